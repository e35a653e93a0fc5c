/*
 * Runs MainActivity and VideoplayFragnment against a local JDK HttpServer that serves a two-video
 * list. Loading, refresh, the banner, back, play order and failure paths all go over real HTTP.
 * serveList starts each test's server and stopServer stops it. open builds a list screen for a
 * path and keeps its controller for later lifecycle steps. waitForLoad blocks until the swipe
 * spinner stops. The test sits in the adapter package so it can read CustomVideoAdapter's
 * package-visible loaders field.
 */
package com.lansania.movibhijpuri.activity.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lansania.movibhijpuri.R;
import com.lansania.movibhijpuri.activity.activity.MainActivity;
import com.lansania.movibhijpuri.activity.activity.VideoplayFragnment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * MainActivity's list and the player, with the list's JSON served on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    private HttpServer server;
    private String base;
    private ActivityController<MainActivity> controller;

    @Before
    public void serveList() throws Exception {
        // Port 0 takes any free port, and backlog 0 leaves the queue length to the system. base
        // records the real port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both video URLs point back at this server, which has no context for them.
        byte[] json = ("{\"songsDetail\":["
                + "{\"SONG_NAME\":\"Song A\",\"SINGER_NAME\":\"Singer A\",\"SONG_URL\":\"" + base + "/a.mp4\"},"
                + "{\"SONG_NAME\":\"Song B\",\"SINGER_NAME\":\"Singer B\",\"SONG_URL\":\"" + base + "/b.mp4\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        // Only paths under /list get the JSON; any other path receives HttpServer's 404.
        server.createContext("/list", exchange -> {
            // The exact body length is declared, and closing the body stream ends the exchange.
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(json);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private MainActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("title", "Hits").putExtra("url", base + path);
        // Kept in the field so a test can drive later lifecycle steps such as destroy.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Polls up to 400 times at 25 ms each, about ten seconds. Each pass drains the main looper so
     * the background load can post its result. Loading counts as done once the swipe layout stops
     * refreshing.
     */
    private static void waitForLoad(MainActivity list) throws InterruptedException {
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_container);
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!swipe.isRefreshing()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("the list did not load");
    }

    @Test
    public void listShowsRowsUnderItsTitleAndBackReleasesLoaders() throws Exception {
        MainActivity list = open("/list");
        waitForLoad(list);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        assertEquals("Hits", toolbar.getTitle().toString());
        ListView rows = list.findViewById(R.id.listview);
        // Binds row 1 of the two straight from the adapter to check its labels.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Song B", ((TextView) row.findViewById(R.id.songname)).getText().toString());
        assertEquals("Singer B", ((TextView) row.findViewById(R.id.singername)).getText().toString());

        CustomVideoAdapter first = (CustomVideoAdapter) rows.getAdapter();
        // A refresh shows the spinner at once, then swaps in a new adapter and shuts the old one's
        // loaders.
        list.onRefresh();
        assertTrue(((SwipeRefreshLayout) list.findViewById(R.id.swipe_container)).isRefreshing());
        waitForLoad(list);
        assertNotSame(first, rows.getAdapter());
        assertTrue(first.loaders.isShutdown());

        View banner = list.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, list.findViewById(R.id.adsContainer).getVisibility());
        // Clicking the banner detaches it and stores firstTime as false.
        banner.performClick();
        assertNull(banner.getParent());
        assertFalse(list.getSharedPreferences("first_time", Context.MODE_PRIVATE).getBoolean("firstTime", true));

        // The toolbar's ImageButton child is the navigation button. It closes the list and
        // releases the current adapter's loaders.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(list.isFinishing());
        assertTrue(((CustomVideoAdapter) rows.getAdapter()).loaders.isShutdown());
    }

    @Test
    public void tappedRowPlaysThenTheNextUntilTheListEndsAndDestroyReleasesLoaders() throws Exception {
        MainActivity list = open("/list");
        waitForLoad(list);
        ListView rows = list.findViewById(R.id.listview);
        // Tapping row 0 starts the player with that row's extras.
        rows.performItemClick(null, 0, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoplayFragnment.class.getName(), play.getComponent().getClassName());

        VideoplayFragnment player = Robolectric.buildActivity(VideoplayFragnment.class, play).setup().get();
        assertEquals("Hits", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle().toString());
        TextView song = player.findViewById(R.id.songname);
        TextView singer = player.findViewById(R.id.singername);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoview));
        assertEquals("Song A", song.getText().toString());
        assertEquals("Singer A", singer.getText().toString());
        assertEquals(base + "/a.mp4", video.getVideoURIString());
        // The shadow reports the view as started.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The listener ignores its MediaPlayer argument, so null is enough. The first completion
        // plays index 1; the second comes at the end of the list and changes nothing.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("Song B", song.getText().toString());
        assertEquals("Singer B", singer.getText().toString());
        assertEquals(base + "/b.mp4", video.getVideoURIString());
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("Song B", song.getText().toString());

        // Destroying the list screen also shuts its adapter's loaders.
        controller.destroy();
        assertTrue(((CustomVideoAdapter) rows.getAdapter()).loaders.isShutdown());
    }

    @Test
    public void failedLoadShowsTheErrorToastAndOfflineTheNotNetworkMessage() throws Exception {
        // No context matches /missing, so the load fails. The screen shows the error toast and
        // sets no adapter.
        MainActivity failed = open("/missing");
        waitForLoad(failed);
        assertEquals("Error your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) failed.findViewById(R.id.listview)).getAdapter());

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isOnline is false, and the offline message is visible after a
        // single idle.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = open("/list");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.notnetwork).getVisibility());
    }
}
