/*
 * getView shows a cached frame, or else a placeholder, and queues a ThumbnailLoader on a
 * two-thread pool. The loader grabs a frame off the main thread, then caches it and shows it. The
 * URL serves as both the cache key and the ImageView tag, which lets a finished loader tell
 * whether the row still shows its video. After releaseLoaders has shut the pool, rows still bind,
 * but uncached ones keep the placeholder.
 */
package com.lansania.movibhijpuri.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansania.movibhijpuri.R;
import com.lansania.movibhijpuri.activity.bean.SongDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The rows of a video list: song name, singer name, and a thumbnail that a background loader takes
 * from the video itself, with a placeholder until then and where it can't.
 */
public class CustomVideoAdapter extends BaseAdapter {
    private final ArrayList<SongDetail> songs;
    private final Context context;
    /**
     * Read in getView and written in onPostExecute, both on the main thread. Failed frames are not
     * stored, so their rows try again on each bind.
     */
    private final HashMap<String, Bitmap> thumbnails = new HashMap<>();
    /**
     * Package-visible so that tests in this package can check isShutdown. At most two frames load
     * at once, and further loaders wait in the queue.
     */
    final ExecutorService loaders = Executors.newFixedThreadPool(2);

    /**
     * No caller passes true and nothing tells what the flag means: it changes nothing.
     */
    public CustomVideoAdapter(ArrayList<SongDetail> songs, Context context, boolean flag) {
        this.songs = songs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.video_row, parent, false);
        SongDetail song = songs.get(position);
        ((TextView) row.findViewById(R.id.songname)).setText(song.getSONG_NAME());
        ((TextView) row.findViewById(R.id.singername)).setText(song.getSINGER_NAME());
        ImageView thumbnail = row.findViewById(R.id.thumbnail);
        // Tagged before any load starts, so a loader that finishes for an earlier binding of this
        // reused view sees a different URL.
        thumbnail.setTag(song.getSONG_URL());
        Bitmap loaded = thumbnails.get(song.getSONG_URL());
        if (loaded != null) {
            thumbnail.setImageBitmap(loaded);
        } else {
            thumbnail.setImageResource(android.R.drawable.ic_media_play);
            // A shut-down pool would reject the task with a RejectedExecutionException.
            if (!loaders.isShutdown()) {
                new ThumbnailLoader(thumbnail, song.getSONG_URL()).executeOnExecutor(loaders);
            }
        }
        return row;
    }

    /**
     * Stops the loaders still running; the screen calls it when it goes.
     */
    public void releaseLoaders() {
        // Interrupts running loaders and drops queued ones, which then never run.
        loaders.shutdownNow();
    }

    private class ThumbnailLoader extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView thumbnail;
        private final String url;

        ThumbnailLoader(ImageView thumbnail, String url) {
            this.thumbnail = thumbnail;
            this.url = url;
        }

        protected Bitmap doInBackground(Void... voids) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Passes an empty header map. A URL that can't be opened throws a RuntimeException
                // here, which ends as a null frame.
                retriever.setDataSource(url, new HashMap<String, String>());
                return retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                return null;
            } finally {
                // A failure in release itself is swallowed, so it can't replace the frame or null
                // that is already being returned.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        protected void onPostExecute(Bitmap bitmap) {
            // With no frame the placeholder stays and nothing is cached.
            if (bitmap == null) {
                return;
            }
            // Cached even when the row has moved on, so the next bind of this URL shows the frame
            // without loading it again.
            thumbnails.put(url, bitmap);
            // The row may show another video by now.
            if (url.equals(thumbnail.getTag())) {
                thumbnail.setImageBitmap(bitmap);
            }
        }
    }
}
