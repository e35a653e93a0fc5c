package com.lansania.movibhijpuri.activity.bean;

import java.util.ArrayList;

/**
 * A video list as its JSON gives it: {"songsDetail":[{"SONG_NAME":..,"SINGER_NAME":..,"SONG_URL":..}]}.
 */
public class AllSongsInfo {
    ArrayList<SongDetail> songsDetail;

    public ArrayList<SongDetail> getSongsDetail() {
        return songsDetail;
    }
}
