/*
 * Drives HomeActivity under Robolectric through its grid, drawer items, exit dialog, double back,
 * banner and update check. idle drains the main looper so posted work runs. next reads the latest
 * started intent after that. select fires a drawer item as if it were tapped. Shared preferences
 * and system properties set in one step stay visible to later activities in the same test.
 */
package com.lansania.movibhijpuri.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lansania.movibhijpuri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.lansania.movibhijpuri";
    private static final String ALL_MOVIES = "https://videos.example/VideoJson/allbhojpurimovi.json";
    /**
     * JUnit makes a new instance for each test, so each test starts from a home that is already
     * created, started, resumed and visible.
     */
    private HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    private static void idle() {
        // Runs the tasks that are due now; it does not move the clock past delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // A start triggered from a click handler may be posted, so the looper is drained before
        // the shadow is asked.
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private void select(int menuItem) {
        NavigationView navigationView = home.findViewById(R.id.navigation_view);
        // Invokes the item through the menu, as a tap on it would.
        navigationView.getMenu().performIdentifierAction(menuItem, 0);
    }

    @Test
    public void homeShowsTitleToggleAndTilesThatOpenAListOrTheAboutScreen() {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("SuperHit Bhojpuri Movi Collections", toolbar.getTitle().toString());
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        GridView grid = home.findViewById(R.id.homeScreenGrid);
        assertEquals(6, grid.getAdapter().getCount());

        // The tile is bound straight from the adapter, outside the GridView. This works because
        // the click listener sits on the tile itself.
        TextView tile = (TextView) grid.getAdapter().getView(1, null, grid);
        assertEquals("Dinesh Lal Yadav (Nirahua) Bhojpuri Movi", tile.getText().toString());
        tile.performClick();
        Intent list = next();
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Dinesh Lal Yadav (Nirahua) Bhojpuri Movi", list.getStringExtra("title"));
        assertEquals("https://videos.example/VideoJson/dineshlalmovi.json", list.getStringExtra("url"));
        // Tile 0 opens the list with the all-movies URL.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(ALL_MOVIES, next().getStringExtra("url"));

        grid.getAdapter().getView(5, null, grid).performClick();
        // Tile 5, the last of six, starts the about screen, which is built here from that very
        // intent.
        AboutUsFragnment about = Robolectric.buildActivity(AboutUsFragnment.class, next()).setup().get();
        TextView text = about.findViewById(R.id.aboutusme);
        assertTrue(text.isShown() && text.getText().length() > 0);
        // A click on the toolbar view finishes the screen. A fresh instance then checks the back
        // arrow on its own, found as the toolbar's ImageButton child.
        about.findViewById(R.id.toolbar).performClick();
        assertTrue(about.isFinishing());
        about = Robolectric.buildActivity(AboutUsFragnment.class).setup().get();
        Toolbar bar = about.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue("the back arrow closes it", about.isFinishing());
    }

    @Test
    public void drawerListOpensAfterTheInterstitial() {
        select(R.id.kesri);
        // next drains the looper first, so a start that the drawer item posts is still seen.
        Intent list = next();
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Khesari Lal Yadav Bhojpuri Songs", list.getStringExtra("title"));
        assertEquals("https://videos.example/VideoJson/keshrilalamovi.json", list.getStringExtra("url"));
        select(R.id.allsongs);
        assertEquals(ALL_MOVIES, next().getStringExtra("url"));
    }

    @Test
    public void drawerRateAndShareOpenTheStorePage() {
        // Rate and share both lead to the same view intent for the app's store page.
        for (int item : new int[] {R.id.action_rate, R.id.action_share}) {
            select(item);
            Intent store = next();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(STORE, store.getDataString());
        }
    }

    @Test
    public void drawerExitAsksAndNoKeepsTheApp() {
        select(R.id.logout);
        // A support AlertDialog, found through ShadowDialog. ShadowAlertDialog tracks the
        // framework class that the update dialog below uses.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Are You Sure You want to Exit", message.getText().toString());
        // No closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void secondBackWithinTwoSecondsSendsTheAppBack() throws InterruptedException {
        home.onBackPressed();
        idle();
        TextView snackbar = home.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Please Press Back Again to Exit ", snackbar.getText().toString());
        // Sleeping past two seconds makes the next press count as a first one again. Only the
        // third press, right after it, moves the task back.
        Thread.sleep(2100);
        home.onBackPressed();
        assertFalse(shadowOf(home).isTaskMovedToBack());
        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void bannerShowsUntilFirstOpenedThenStaysOff() {
        View ads = home.findViewById(R.id.adsContainer);
        AdView banner = home.findViewById(R.id.adView2);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(ads, banner.getParent());
        banner.performClick();
        // The click stores firstTime as false along with the current time, which must fall within
        // the last minute.
        SharedPreferences preferences = home.getSharedPreferences("first_time", Context.MODE_PRIVATE);
        assertFalse(preferences.getBoolean("firstTime", true));
        assertTrue(System.currentTimeMillis() - preferences.getLong("time", 0) < 60_000);
        // The banner is removed from its container.
        assertNull(banner.getParent());

        // A new home reads the stored flag and hides the ad container.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.adsContainer).getVisibility());
    }

    @Test
    public void startAsksTheStoreAndTheUpdateDialogOpensTheMarketOrCloses() throws Exception {
        // A loopback socket on a free port, with a backlog of one, acts as the HTTPS proxy.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Points the HTTPS proxy port at this socket, so the store check from the new home
            // arrives here as a CONNECT request.
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // accept gives up after ten seconds instead of blocking the test when no request
            // comes.
            proxy.setSoTimeout(10_000);
            // The socket closes without an answer, so the store can't be read.
            try (Socket store = proxy.accept()) {
                String request = new BufferedReader(new InputStreamReader(store.getInputStream())).readLine();
                assertTrue(request, request.startsWith("CONNECT play.google.com:443"));
            }
        } finally {
            // Reset even when an assertion fails, so this closed socket's port is no longer the
            // proxy port.
            System.setProperty("https.proxyPort", "9");
        }
        // Gives the failed check time to finish in the background before the looper runs whatever
        // it posted.
        Thread.sleep(500);
        idle();
        assertNull("no dialog when the store can't be read", ShadowAlertDialog.getLatestAlertDialog());

        // Called directly, since the failed check showed nothing.
        home.alertForForceUpdateApp();
        // A framework AlertDialog, which is the class that ShadowAlertDialog tracks.
        android.app.AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // Update opens the market page for this package and closes the dialog; the negative button
        // below only closes it.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent market = next();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.lansania.movibhijpuri", market.getDataString());
        assertFalse(update.isShowing());
        home.alertForForceUpdateApp();
        update = ShadowAlertDialog.getLatestAlertDialog();
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(update.isShowing());
    }
}
