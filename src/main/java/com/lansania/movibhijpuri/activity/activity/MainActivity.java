/*
 * Shows the video list for one category. It reads the "title" and "url" extras, downloads the feed
 * in an AsyncTask through FileReadUtility, parses it with Gson into AllSongsInfo and displays it
 * with CustomVideoAdapter. A tap on an entry opens VideoplayFragnment with that entry's data and
 * the whole list. Pull-to-refresh runs a new download. The adapter's loaders are released when the
 * list is replaced, on back and on destroy. The banner follows the same "first_time" preference
 * rule as HomeActivity.
 */
package com.lansania.movibhijpuri.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.lansania.movibhijpuri.R;
import com.lansania.movibhijpuri.activity.adapter.CustomVideoAdapter;
import com.lansania.movibhijpuri.activity.bean.AllSongsInfo;
import com.lansania.movibhijpuri.activity.utility.FileReadUtility;
import com.lansania.movibhijpuri.activity.utility.Utility;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private Toolbar toolbar;
    private ListView videosongList;
    /**
     * Feed address from the extras, passed to every download task.
     */
    String url;
    Bundle bundle;
    /**
     * Last downloaded text, written on the background thread.
     */
    String jsonString;
    String title;
    CustomVideoAdapter customVideoAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    SharedPreferences mPreferences;
    /**
     * Counts banner opens here; only the first one stores the flag and the time.
     */
    int openEvent=0;
    private AdView mAdView;
    private int coinCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        this.toolbar =  findViewById(R.id.toolbar);
        // Expects the "title" and "url" extras that HomeActivity's category entries put; both are
        // cast to String.
        this.bundle = getIntent().getExtras();
        this.title = (String) this.bundle.get("title");
        this.url = (String)  this.bundle.get("url");
        this.toolbar.setTitle(this.title);
        this.toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_go_back));
        init();
        // Routes the toolbar's back icon through onBackPressed, so the loaders are released just
        // as with the back key.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              onBackPressed();
            }
        });
    }

    public void init() {
        this.videosongList = findViewById(R.id.listview);
        final LinearLayout notnetwork = findViewById(R.id.notnetwork);
        // An AsyncTask can run only once, so this instance serves only the first load; onRefresh
        // creates new ones.
        final AsynTasks asynTasks = new AsynTasks();
        this.mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        this.mSwipeRefreshLayout.setOnRefreshListener(this);
        this.mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        // post runs after the view is attached, so setRefreshing actually shows the indicator.
        this.mSwipeRefreshLayout.post(new Runnable() {
            public void run() {
                MainActivity.this.mSwipeRefreshLayout.setRefreshing(true);
                // Offline, no download starts: the notnetwork view appears and the indicator
                // stops. A later swipe still tries to load.
                if (Utility.isOnline(MainActivity.this)){
                    asynTasks.execute(MainActivity.this.url);
                }
                else {
                    notnetwork.setVisibility(View.VISIBLE);
                    MainActivity.this.mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        this.mPreferences = getSharedPreferences("first_time", Context.MODE_PRIVATE);
        // Same rule as HomeActivity: show the banner until the user has opened one on the current
        // day.
        if (this.mPreferences.getBoolean("firstTime", true)) {
            loadAdMobAd();
        }
        else {
            removeView();
        }

    }

    /**
     * Same banner logic as HomeActivity, but using the layout's adView and the admob_banner_ad
     * unit string.
     */
    public void loadAdMobAd() {
        this.mAdView = new AdView(this);
        this.mAdView.setAdSize(AdSize.BANNER);
        this.mAdView.setAdUnitId(getResources().getString(R.string.admob_banner_ad));
        this.mAdView = findViewById(R.id.adView);
        this.mAdView.loadAd(new AdRequest.Builder().build());
        findViewById(R.id.adsContainer).setVisibility(View.VISIBLE);

        this.mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int i) {
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onAdOpened() {
                MainActivity.this.openEvent = MainActivity.this.openEvent + 1;
                if (MainActivity.this.openEvent == 1) {
                    Log.d("TheJobStart", "" + MainActivity.this.openEvent);
                    SharedPreferences.Editor edit = MainActivity.this.mPreferences.edit();
                    edit.putBoolean("firstTime", false);

                    // SplashScreen compares this time with today to decide whether the banner
                    // comes back.
                    edit.putLong("time", System.currentTimeMillis());

                    edit.commit();
                    MainActivity.this.removeView();
                }
            }

            public void onAdLeftApplication() {
            }

            public void onAdClosed() {
            }
        });
    }


    public void removeView() {
        ((LinearLayout) findViewById(R.id.adsContainer)).removeView(this.mAdView);
    }
    @Override
    public void onClick(View view) {
    }


    /**
     * A swipe shows the indicator again and loads the list anew; onPostExecute clears it.
     */
    @Override
    public void onRefresh() {
        this.mSwipeRefreshLayout.setRefreshing(true);
        // This path does not check connectivity; a result that parses to null ends in the toast.
        new AsynTasks().execute(this.url);
    }

    /**
     * Downloads the feed off the main thread; onPostExecute builds the list on the main thread.
     */
    private class AsynTasks extends AsyncTask<String, Void, String> {
        private AsynTasks() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            // Passes the whole varargs array on; the result is also kept in jsonString.
            MainActivity.this.jsonString = FileReadUtility.jsonToStringforUrl(urls, MainActivity.this);
            return MainActivity.this.jsonString;
        }

        protected void onProgressUpdate(Void... voidArr) {
            super.onProgressUpdate(voidArr);
        }

        protected void onPostExecute(final String json) {
            super.onPostExecute(json);
            // Gson returns null for null or empty input, which leads to the toast branch.
            final AllSongsInfo songsInfo = new Gson().fromJson(json, AllSongsInfo.class);
            if (songsInfo != null) {
                // A reload replaces the adapter, so the old one's loaders are released first.
                if (MainActivity.this.customVideoAdapter != null) {
                    MainActivity.this.customVideoAdapter.releaseLoaders();
                }
                MainActivity.this.customVideoAdapter = new CustomVideoAdapter(songsInfo.getSongsDetail(), MainActivity.this,false);
                MainActivity.this.videosongList.setAdapter(MainActivity.this.customVideoAdapter);
                MainActivity.this.videosongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Intent intent = new Intent(MainActivity.this, VideoplayFragnment.class);
                        // position indexes the same list given to the adapter. The "postion" key
                        // must match, spelling included, the key the player reads.
                        intent.putExtra("songname", songsInfo.getSongsDetail().get(position).getSONG_NAME());
                        intent.putExtra("singername", songsInfo.getSongsDetail().get(position).getSINGER_NAME());
                        intent.putExtra("videourl", songsInfo.getSongsDetail().get(position).getSONG_URL());
                        intent.putExtra("postion", position);
                        // The whole list goes along with the index, so the player gets both.
                        intent.putExtra("array", songsInfo.getSongsDetail());
                        intent.putExtra("toolbartitle", MainActivity.this.title);
                        MainActivity.this.startActivity(intent);
                    }
                });
            } else {
                Toast.makeText(MainActivity.this.getBaseContext(), "Error your Internet Connection", Toast.LENGTH_SHORT).show();
            }
            // Runs in both branches, so the indicator always stops after a load.
            MainActivity.this.mSwipeRefreshLayout.setRefreshing(false);
        }
    }
    @Override
    public void onBackPressed() {
        // super finishes the activity; the loaders are released afterwards.
        super.onBackPressed();
        if (customVideoAdapter!=null){
            customVideoAdapter.releaseLoaders();
        }
    }

    @Override
    protected void onDestroy() {
        // After a back press this releases the loaders a second time, since onBackPressed already
        // did.
        super.onDestroy();
        if (this.mAdView != null) {
            this.mAdView.destroy();
        }
        if (customVideoAdapter!=null){
            customVideoAdapter.releaseLoaders();
        }
    }
}
