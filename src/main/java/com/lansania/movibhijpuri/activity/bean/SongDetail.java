package com.lansania.movibhijpuri.activity.bean;

import java.io.Serializable;

/**
 * One video of a list, filled by Gson from the list's JSON.
 */
public class SongDetail implements Serializable {
    private String SONG_NAME;
    private String SINGER_NAME;
    private String SONG_URL;

    public String getSONG_NAME() {
        return SONG_NAME;
    }

    public String getSINGER_NAME() {
        return SINGER_NAME;
    }

    public String getSONG_URL() {
        return SONG_URL;
    }
}
