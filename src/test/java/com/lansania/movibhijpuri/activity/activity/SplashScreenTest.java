/*
 * Checks three things: the launch path from the launcher intent through SplashScreen to
 * HomeActivity, the daily reset of the banner flag that SplashScreen performs at create, and how
 * getFormattedDate labels times. Time is advanced on Robolectric's main looper. The flag lives in
 * the "first_time" preferences, which HomeActivity also reads.
 */
package com.lansania.movibhijpuri.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.lansania.movibhijpuri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherStartsSplashScreenWhichOpensHomeAfterThreeSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry resolves to SplashScreen.
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).create().get();
        TextView title = splash.findViewById(R.id.title);
        // The title's animation is a ScaleAnimation that is already set at create.
        assertTrue(title.getAnimation() instanceof ScaleAnimation);

        // The start falls due at three seconds: nothing by 2900 ms, then a HomeActivity intent
        // once 100 ms more have passed.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Toolbar toolbar = homeActivity.findViewById(R.id.toolbar);
        assertEquals("SuperHit Bhojpuri Movi Collections", toolbar.getTitle().toString());
    }

    @Test
    public void bannerFlagComesBackOnlyWhenLastOpenedBeforeToday() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("first_time", Context.MODE_PRIVATE);
        // commit writes synchronously, so the create below sees these values.
        preferences.edit().putBoolean("firstTime", false).putLong("time", System.currentTimeMillis()).commit();
        // A time from today keeps the flag off.
        Robolectric.buildActivity(SplashScreen.class).create();
        assertFalse(preferences.getBoolean("firstTime", true));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // A time from yesterday turns the flag back on.
        preferences.edit().putLong("time", yesterday.getTimeInMillis()).commit();
        Robolectric.buildActivity(SplashScreen.class).create();
        assertTrue(preferences.getBoolean("firstTime", false));

        yesterday.add(Calendar.DATE, -1);
        // Two days back also restores it, so any earlier day counts, not only yesterday.
        preferences.edit().putBoolean("firstTime", false).putLong("time", yesterday.getTimeInMillis()).commit();
        Robolectric.buildActivity(SplashScreen.class).create();
        assertTrue("two days later too", preferences.getBoolean("firstTime", false));
    }

    @Test
    public void formattedDateComparesCalendarDaysAndYears() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Midnight is the first instant of today, which reads Today. One millisecond earlier is
        // 23:59:59.999 the day before, which reads Yesterday.
        assertEquals("Today", splash.getFormattedDate(midnight.getTimeInMillis()));
        assertEquals("Yesterday", splash.getFormattedDate(midnight.getTimeInMillis() - 1));

        // A year back neither label applies, so the full month, day, year and time pattern is
        // expected.
        midnight.add(Calendar.YEAR, -1);
        assertEquals(DateFormat.format("MMMM dd yyyy, h:mm aa", midnight).toString(),
                splash.getFormattedDate(midnight.getTimeInMillis()));
    }
}
