/*
 * Shows one video at a time in a VideoView with its song and singer names, then moves through the
 * serialized list that came with it. onCreate reads every input from the starting intent, wires
 * the completion listener and plays the first item from its own extras. play is the one step that
 * updates both labels and starts the view. The position field is the shared cursor: it starts at
 * the passed index, and only the completion listener moves it forward.
 */
package com.lansania.movibhijpuri.activity.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.lansania.movibhijpuri.R;
import com.lansania.movibhijpuri.activity.bean.SongDetail;

import java.util.ArrayList;

/**
 * Plays the video that MainActivity's row was tapped for, under the list's title, then the next
 * ones of the list until it ends.
 */
public class VideoplayFragnment extends AppCompatActivity {
    private VideoView videoView;
    private TextView songName;
    private TextView singerName;
    private ArrayList<SongDetail> songs;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplay);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("toolbartitle"));
        toolbar.setNavigationIcon(R.drawable.ic_go_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        songName = findViewById(R.id.songname);
        singerName = findViewById(R.id.singername);
        videoView = findViewById(R.id.videoview);
        videoView.setMediaController(new MediaController(this));
        // A missing "array" extra leaves songs null; the completion check guards against that.
        songs = (ArrayList<SongDetail>) getIntent().getSerializableExtra("array");
        position = getIntent().getIntExtra("postion", 0);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Moves on only while a later item exists. With two songs at position 0 it plays
                // index 1; the next completion sees 1 + 1 < 2 as false and leaves the last video
                // shown.
                if (songs != null && position + 1 < songs.size()) {
                    SongDetail next = songs.get(++position);
                    play(next.getSONG_NAME(), next.getSINGER_NAME(), next.getSONG_URL());
                }
            }
        });
        // The first video comes from its own extras, not from songs.get(position); autoplay then
        // carries on from position + 1.
        play(getIntent().getStringExtra("songname"), getIntent().getStringExtra("singername"),
                getIntent().getStringExtra("videourl"));
    }

    private void play(String song, String singer, String url) {
        songName.setText(song);
        singerName.setText(singer);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
