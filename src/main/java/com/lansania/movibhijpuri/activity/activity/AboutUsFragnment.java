package com.lansania.movibhijpuri.activity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lansania.movibhijpuri.R;

public class AboutUsFragnment extends Activity {
    TextView aboutme;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);
        toolbar= findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_go_back);
        getIntent().getExtras();
        toolbar.setTitle("About Us");
        aboutme=findViewById(R.id.aboutusme);
        aboutme.setVisibility(View.VISIBLE);

        // The listener is on the whole toolbar, so a tap anywhere on the bar closes this screen;
        // the navigation icon is a button of its own that takes its taps, so it gets one too.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
