/*
 * Binds the five views of a song list row (title label, date, download icon, bookmark icon and
 * watched marker) into ListSongAdapter.RecyclerItemViewHolder, and sets them all back to null on
 * reset.
 */
package com.obsalio.spanishlistening.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obsalio.spanishlistening.R;

public class ListSongAdapter$RecyclerItemViewHolder$$ViewInjector<T extends ListSongAdapter.RecyclerItemViewHolder>
        implements ButterKnife.Injector<T> { @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted field name when the row layout lacks that id.
    view = finder.findRequiredView(source, R.id.label, "field 'text'");
    target.text = finder.castView(view, R.id.label, "field 'text'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.imgDownload, "field 'imgDownload'");
    target.imgDownload = finder.castView(view, R.id.imgDownload, "field 'imgDownload'");
    // The id is R.id.imgPlayList, but the holder field it fills is imgPlaylist, which is used as
    // the bookmark icon.
    view = finder.findRequiredView(source, R.id.imgPlayList, "field 'imgPlaylist'");
    target.imgPlaylist = finder.castView(view, R.id.imgPlayList, "field 'imgPlaylist'");
    view = finder.findRequiredView(source, R.id.txt_watched, "field 'txtWatched'");
    target.txtWatched = finder.castView(view, R.id.txt_watched, "field 'txtWatched'");
}

    @Override public void reset(T target) {
        target.text = null;
        target.txtDate = null;
        target.imgDownload = null;
        target.imgPlaylist = null;
        target.txtWatched = null;
    } }
