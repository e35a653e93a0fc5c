/*
 * Shows a zoom animation on the title. It clears the banner suppression once the day of the last
 * banner open has passed, then opens HomeActivity after three seconds and finishes.
 */
package com.lansania.movibhijpuri.activity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lansania.movibhijpuri.R;

import java.util.Calendar;

public class SplashScreen extends Activity {
    Animation animZoomOut;
    /**
     * Delay in milliseconds before HomeActivity starts.
     */
    private static int SPLASH_TIME_OUT = 3000;
    SharedPreferences mPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startZoomOutAnimation();
        mPreferences = getSharedPreferences("first_time", Context.MODE_PRIVATE);

        // A value of 0 means no banner has been opened yet, so there is nothing to reset.
        long lastOpened=mPreferences.getLong("time",0);
        if (lastOpened!=0) {
            Log.d("time", ""+lastOpened);
            Log.d("time1", "" + getFormattedDate(lastOpened).equalsIgnoreCase("Yesterday"));
            Log.d("time11", "" + getFormattedDate(lastOpened).equalsIgnoreCase("Today"));

            // Banner ads come back on any day after the one the user last opened one on
            if (!getFormattedDate(lastOpened).equalsIgnoreCase("Today")) {
                // commit writes synchronously, well before HomeActivity starts three seconds later
                // and reads the flag.
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putBoolean("firstTime", true);
                edit.commit();

            }

        }
        // finish removes the splash, so back from HomeActivity does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i =new Intent(SplashScreen.this, HomeActivity.class);
                startActivity(i);
                finish();
            }
        },SPLASH_TIME_OUT);

    }

    /**
     * Compares year and day of year in the device's time zone. Example: 23:50 on 31 December and
     * now 00:10 on 1 January gives "Yesterday", because the cloned calendar moves back into the
     * previous year. Any other day returns a formatted date, which the caller only tests against
     * "Today".
     */
    public String getFormattedDate(long timeInMillis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeInMillis);

        Calendar now = Calendar.getInstance();
        // The clone keeps the subtraction of one day from changing now.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DATE, -1);

        final String dateTimeFormatString = "EEEE, MMMM d, h:mm aa";
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            return "Today";
        } else if (yesterday.get(Calendar.YEAR) == time.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)){
            return "Yesterday";
        } else if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            return DateFormat.format(dateTimeFormatString, time).toString();
        } else {
            return DateFormat.format("MMMM dd yyyy, h:mm aa", time).toString();
        }
    }


    /**
     * Loads the zoom-out animation and runs it on the title view.
     */
    public void startZoomOutAnimation() {
        this.animZoomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out_animation);
        findViewById(R.id.title).startAnimation(this.animZoomOut);
    }
}
