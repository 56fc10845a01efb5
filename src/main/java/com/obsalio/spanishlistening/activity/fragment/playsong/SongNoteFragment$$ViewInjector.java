/*
 * Binds SongNoteFragment's recyclerViewNote to R.id.recycle_note and errorView to R.id.errorBox
 * from the given source, and sets both fields to null on reset.
 */
package com.obsalio.spanishlistening.activity.fragment.playsong;

import android.view.View;

import butterknife.ButterKnife;

import com.obsalio.spanishlistening.R;

public class SongNoteFragment$$ViewInjector<T extends SongNoteFragment>
        implements ButterKnife.Injector<T> { @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle_note, "field 'recyclerViewNote'");
    target.recyclerViewNote = finder.castView(view, R.id.recycle_note, "field 'recyclerViewNote'");
    view = finder.findRequiredView(source, R.id.errorBox, "field 'errorView'");
    // errorView is a plain View, so no cast is needed here.
    target.errorView = view;
}

    @Override public void reset(T target) {
        target.recyclerViewNote = null;
        target.errorView = null;
    } }
