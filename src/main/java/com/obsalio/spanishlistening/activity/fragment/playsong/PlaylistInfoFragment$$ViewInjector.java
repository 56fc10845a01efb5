/*
 * Binds PlaylistInfoFragment's listView field to the R.id.listView view found in the given source,
 * and sets that field back to null on reset.
 */
package com.obsalio.spanishlistening.activity.fragment.playsong;

import android.view.View;

import butterknife.ButterKnife;

import com.obsalio.spanishlistening.R;

public class PlaylistInfoFragment$$ViewInjector<T extends PlaylistInfoFragment>
        implements ButterKnife.Injector<T> { @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
}

    @Override public void reset(T target) {
        target.listView = null;
    } }
