/*
 * Runs the app's home screen: a grid backed by AllGridAdapter, a navigation drawer, a banner ad
 * and a check of the installed version against the store page. Category entries in the drawer put
 * a title and a feed URL into the shared listIntent field, then load an interstitial ad; that ad's
 * listener starts the list screen when the ad closes or fails to load. The banner depends on the
 * "firstTime" flag in the "first_time" preferences, which MainActivity also reads and writes and
 * SplashScreen resets. A network lookup of the store version runs in the background after startup
 * and may raise an update dialog.
 */
package com.lansania.movibhijpuri.activity.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lansania.movibhijpuri.R;
import com.lansania.movibhijpuri.activity.adapter.AllGridAdapter;
import com.lansania.movibhijpuri.activity.utility.Utility;

import org.jsoup.Jsoup;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    AllGridAdapter allGridAdapter;
    GridView homeScreenGrid;
    Intent listIntent;
    private InterstitialAd interstitialAd;
    private AdView mAdView;
    /**
     * Time in milliseconds of the last back press. It starts at 0, so the first press always takes
     * the snackbar branch.
     */
    long previousTime;
    private DrawerLayout drawerLayout;
    NavigationView navigationView;
    SharedPreferences mPreferences;
    /**
     * Counts banner opens in this activity instance; only the first open writes the preferences.
     */
    int openEvent=0;
    private int coinCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init must run first, because it assigns the toolbar, drawer and navigation view that the
        // following calls dereference.
        init();
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.ic_menu);
        initNavigationDrawer();
        // Ties the drawer to the toolbar's navigation button. The two string resources are the
        // accessibility descriptions for opening and closing.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.app_name, R.string.app_name);
        this.drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
        this.toolbar.setTitle("SuperHit Bhojpuri Movi Collections");
        // Returns at once; any update dialog appears later, when the background lookup finishes.
        checkForceUpdateStatus();

    }

    public void init() {
        this.navigationView = findViewById(R.id.navigation_view);
        this.drawerLayout = findViewById(R.id.drawer);
        this.toolbar = findViewById(R.id.toolbar);
          this.homeScreenGrid = findViewById(R.id.homeScreenGrid);
        this.allGridAdapter = new AllGridAdapter(this);
        setAdaptor();
        // "firstTime" defaults to true, so a fresh install shows the banner. The same file and key
        // are used by MainActivity and SplashScreen.
        this.mPreferences = getSharedPreferences("first_time", Context.MODE_PRIVATE);
        // The banner is shown until the user opens it once; the splash screen re-enables it from the next day on
        if (this.mPreferences.getBoolean("firstTime", true)) {
            loadAdMobAd();
        }
        else {
            removeView();
        }

    }

    /**
     * The banner that loads and is listened to is the layout's adView2. Only onAdOpened does any
     * work.
     */
    public void loadAdMobAd() {
        this.mAdView = new AdView(this);
        this.mAdView.setAdSize(AdSize.BANNER);
        this.mAdView.setAdUnitId(getResources().getString(R.string.admob_banner_ad2));
        this.mAdView = findViewById(R.id.adView2);
        this.mAdView.loadAd(new AdRequest.Builder().build());
        // Makes the container visible; removeView later takes the banner out of this container.
        findViewById(R.id.adsContainer).setVisibility(View.VISIBLE);

        this.mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int i) {
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onAdOpened() {
                // Example: the first open raises openEvent from 0 to 1 and writes the flag and the
                // time. A second open makes it 2 and writes nothing.
                HomeActivity.this.openEvent = HomeActivity.this.openEvent + 1;
                if (HomeActivity.this.openEvent == 1) {
                    Log.d("TheJobStart", "" + HomeActivity.this.openEvent);
                    SharedPreferences.Editor edit = HomeActivity.this.mPreferences.edit();
                    // False hides the banner here and in MainActivity on their next start, until
                    // SplashScreen sets it back.
                    edit.putBoolean("firstTime", false);

                    // SplashScreen reads "time" and sets "firstTime" back to true when this moment
                    // falls on an earlier calendar day.
                    edit.putLong("time", System.currentTimeMillis());

                    // commit writes synchronously, so the flag and the time are stored before the
                    // banner is removed.
                    edit.commit();
                    HomeActivity.this.removeView();
                }
            }

            public void onAdLeftApplication() {
            }

            public void onAdClosed() {
            }
        });
    }

    /**
     * Takes the current mAdView out of adsContainer.
     */
    public void removeView() {
        ((LinearLayout) findViewById(R.id.adsContainer)).removeView(this.mAdView);
    }

    private void setAdaptor() {
        // Sets a fresh AllGridAdapter on the grid.
        this.homeScreenGrid.setAdapter(new AllGridAdapter(this));
    }

    public final void onClick(View view) {
    }

    public void initNavigationDrawer() {
        this.navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // listIntent is reset on every selection. Entries that open no list leave it
                // without extras.
                HomeActivity.this.listIntent = new Intent(HomeActivity.this, MainActivity.class);
                HomeActivity.this.drawerLayout.closeDrawers();
                // Rate and share open the store page. The four category entries fill listIntent
                // for the interstitial listener. Logout asks for confirmation first.
                switch (menuItem.getItemId()) {
                    case R.id.action_rate :
                        // A VIEW intent with a web URL lets the system choose which installed app
                        // shows the page.
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lansania.movibhijpuri"));
                        HomeActivity.this.startActivity(intent);
                        break;
                    case R.id.action_share :
                        Intent shareIntent = new Intent("android.intent.action.VIEW");
                        shareIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lansania.movibhijpuri"));
                        HomeActivity.this.startActivity(shareIntent);
                        break;
                    case R.id.allsongs :
                        HomeActivity.this.listIntent = new Intent(HomeActivity.this, MainActivity.class);
                        // MainActivity reads these two keys: "title" for its toolbar and "url" as
                        // the address of the JSON feed it downloads.
                        HomeActivity.this.listIntent.putExtra("title", "All Bhojpuri Movi");
                        HomeActivity.this.listIntent.putExtra("url", "https://videos.example/VideoJson/allbhojpurimovi.json");
                        // The list is not started here; the interstitial listener starts listIntent
                        // once the ad closes or fails to load.
                        HomeActivity.this.loadInterstitialAd();
                        HomeActivity.this.drawerLayout.closeDrawers();
                        break;
                    case R.id.dinesh :
                        HomeActivity.this.listIntent = new Intent(HomeActivity.this, MainActivity.class);
                        HomeActivity.this.listIntent.putExtra("title", "Dinesh Lal Yadav (Nirahua) Bhojpuri Movi");
                        HomeActivity.this.listIntent.putExtra("url", "https://videos.example/VideoJson/dineshlalmovi.json");
                        HomeActivity.this.loadInterstitialAd();
                        HomeActivity.this.drawerLayout.closeDrawers();
                        break;
                    case R.id.kesri :
                        HomeActivity.this.listIntent = new Intent(HomeActivity.this, MainActivity.class);
                        HomeActivity.this.listIntent.putExtra("title", "Khesari Lal Yadav Bhojpuri Songs");
                        HomeActivity.this.listIntent.putExtra("url", "https://videos.example/VideoJson/keshrilalamovi.json");
                        HomeActivity.this.loadInterstitialAd();
                        HomeActivity.this.drawerLayout.closeDrawers();
                        break;
                    case R.id.logout :
                        // "No" has a null listener, so it only dismisses the dialog.
                        new AlertDialog.Builder(HomeActivity.this).setMessage("Are You Sure You want to Exit").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                HomeActivity.this.finish();
                                // Ends the whole process, not just this activity.
                                System.exit(1);
                            }
                        }).setNegativeButton("No", null).show();
                        break;
                    case R.id.manoj :
                        HomeActivity.this.listIntent = new Intent(HomeActivity.this, MainActivity.class);
                        HomeActivity.this.listIntent.putExtra("title", "Manoj Tiwari Bhojpuri Songs");
                        HomeActivity.this.listIntent.putExtra("url", "https://videos.example/VideoJson/manjomovi.json");
                        HomeActivity.this.loadInterstitialAd();
                        HomeActivity.this.drawerLayout.closeDrawers();
                        break;
                    case R.id.pawan :
                        HomeActivity.this.listIntent = new Intent(HomeActivity.this, MainActivity.class);
                        HomeActivity.this.listIntent.putExtra("title", "Ravi Kishan Bhojpuri Movi");
                        HomeActivity.this.listIntent.putExtra("url", "https://videos.example/VideoJson/ravikishanmovi.json");
                        HomeActivity.this.loadInterstitialAd();
                        HomeActivity.this.drawerLayout.closeDrawers();
                        break;
                }
                // Returning true reports the item as handled for every id, including ids that no
                // case matches.
                return true;
            }
        });
    }

    // A second back press within two seconds sends the app to the background
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: previousTime 10,000 and now 11,500 gives 12,000 > 11,500, so the task goes to
        // the background. Now 12,500 fails the test and shows the snackbar instead.
        if (this.previousTime + 2000 > currentTime) {
            // The task moves behind other apps; the activity is not finished.
            moveTaskToBack(true);
            // The time is updated here as well, so another press within two seconds also sends the
            // task back.
            this.previousTime = currentTime;
            return;
        }
        this.previousTime = currentTime;
        Snackbar.make(this.navigationView, "Please Press Back Again to Exit ", Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("StaticFieldLeak")
    private void checkForceUpdateStatus() {
        final String currentVersion = Utility.getAppVersionName(this);
        new AsyncTask<Void, Void, String>() {
            // Fetches the store page with Jsoup and takes the text of the first element whose
            // itemprop is "softwareVersion". If no element matches, first() returns null and the
            // call throws. That exception, like any network failure, is caught and leaves null.
            protected String doInBackground(Void[] voidArr) {
                String storeVersion = null;
                try {
                    storeVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=com.lansania.movibhijpuri").get().getElementsByAttributeValue("itemprop", "softwareVersion").first().text();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return storeVersion;
            }

            protected void onPostExecute(String storeVersion) {
                super.onPostExecute(storeVersion);
                // Null means the lookup failed, and no dialog is shown. The comparison is plain
                // string inequality, so "1.2" installed against "1.3" listed shows the dialog, and
                // so does any other difference.
                if (storeVersion != null && !currentVersion.equals(storeVersion)) {
                    HomeActivity.this.alertForForceUpdateApp();
                }
            }
        }.execute();
    }

    /**
     * Builds the update dialog. "Update" opens the store app's page for this package; "Cancel"
     * only closes the dialog.
     */
    public void alertForForceUpdateApp() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Bhojpuri Songs Collections App New Version Update is Available\n" + "1.Unstall Old Version \n" + "2.Install new Version");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                HomeActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + Utility.getAppPackageName(HomeActivity.this.getBaseContext()))));
                dialogInterface.cancel();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // Back and outside taps cannot dismiss the dialog; only its buttons close it.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Destroys the banner only if loadAdMobAd created one.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.mAdView != null) {
            this.mAdView.destroy();
        }
    }

    /**
     * A new interstitial is created for every tap. The list opens whether the ad closes or fails,
     * and listIntent is read when the callback fires, so a later drawer tap changes which list
     * opens.
     */
    private void loadInterstitialAd() {
        // The old instance and its listener are replaced on each call.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_ad2));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown as soon as it is ready; closing it leads to onAdClosed.
                HomeActivity.this.interstitialAd.show();
            }

            public void onAdClosed() {
                super.onAdClosed();
                // listIntent is read now, not when the ad was requested.
                HomeActivity.this.startActivity(HomeActivity.this.listIntent);
            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed ad still opens the list, so ad errors never block navigation.
                HomeActivity.this.startActivity(HomeActivity.this.listIntent);
            }
        });
    }
}
