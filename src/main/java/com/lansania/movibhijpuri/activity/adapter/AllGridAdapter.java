/*
 * Builds the home grid from two parallel string-array resources. The titles set the tile count and
 * text. The URLs pair with titles by index and go, with the title, as extras to MainActivity; a
 * title with no URL opens the about screen.
 */
package com.lansania.movibhijpuri.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansania.movibhijpuri.R;
import com.lansania.movibhijpuri.activity.activity.AboutUsFragnment;
import com.lansania.movibhijpuri.activity.activity.MainActivity;

/**
 * The home screen's category grid: a tile for each list that the drawer opens, then one for the
 * about screen. HomeActivity sets no click listener on the grid, so each tile starts its own screen.
 */
public class AllGridAdapter extends BaseAdapter {
    private final Context context;
    private final String[] titles;
    private final String[] urls;

    public AllGridAdapter(Context context) {
        this.context = context;
        this.titles = context.getResources().getStringArray(R.array.grid_titles);
        this.urls = context.getResources().getStringArray(R.array.grid_urls);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when there is one; the cast needs grid_item's root to be a
        // TextView.
        TextView tile = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false));
        tile.setText(titles[position]);
        // Set again on every bind, so a recycled tile opens the screen for the position this
        // listener captures, not for the one it last showed.
        tile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent;
                // In the home test, tile 5 of six takes the about branch, while tiles 0 and 1
                // carry URLs.
                if (position < urls.length) {
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("title", titles[position]);
                    intent.putExtra("url", urls[position]);
                } else {
                    intent = new Intent(context, AboutUsFragnment.class);
                }
                context.startActivity(intent);
            }
        });
        return tile;
    }
}
