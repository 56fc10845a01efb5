/*
 * Supplies list rows for the lesson titles of a playlist, reusing convertView when one is given.
 * The row at selectedIndex shows its title through the player_playlist_current string, in bold on
 * the highlight colour; other rows are plain on the background colour. setSelectedIndex moves the
 * mark and redraws all rows. Each row's click passes its position to the listener set by
 * setOnItemClickListener.
 */
package com.obsalio.spanishlistening.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.model.Song;

/**
 * Lesson titles of a playlist, the selected one marked; a tap on a row goes to the listener.
 */
public class PlaylistAdapter extends BaseAdapter {
    private final Activity activity;
    private final Song[] songs;
    private int selectedIndex;
    private OnItemClickListener listener;

    public PlaylistAdapter(Activity activity, Song[] songs, int selectedIndex) {
        this.activity = activity;
        // A null array becomes empty, so getCount returns 0 instead of throwing.
        this.songs = songs != null ? songs : new Song[0];
        // Not range-checked: an index outside the list simply marks no row.
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return songs.length;
    }

    @Override
    public Object getItem(int position) {
        return songs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_playlist, parent, false);
        }
        TextView txtTitle = view.findViewById(R.id.txt_playlist_title);
        String title = songs[position].getTitle();
        boolean selected = position == selectedIndex;
        // Text, typeface and background are set for both states, because a reused row may still
        // carry the selected look from another position.
        txtTitle.setText(selected ? activity.getString(R.string.player_playlist_current, title) : title);
        txtTitle.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        view.setBackgroundColor(ContextCompat.getColor(activity,
                selected ? R.color.player_highlight : R.color.player_background));

        // A fresh listener per bind captures this row's position and replaces the one left on a
        // reused view. The listener field is read at click time, so one set after binding still
        // applies.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
