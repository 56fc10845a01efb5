/*
 * Binds SongInfoFragment's recyclerViewTranscript field to the R.id.recycle_transcript view in the
 * given source, and sets it back to null on reset so the fragment no longer holds the view.
 */
package com.obsalio.spanishlistening.activity.fragment.playsong;

import android.view.View;

import butterknife.ButterKnife;

import com.obsalio.spanishlistening.R;

public class SongInfoFragment$$ViewInjector<T extends SongInfoFragment>
        implements ButterKnife.Injector<T> { @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle_transcript, "field 'recyclerViewTranscript'");
    target.recyclerViewTranscript = finder.castView(view, R.id.recycle_transcript, "field 'recyclerViewTranscript'");
}

    @Override public void reset(T target) {
        target.recyclerViewTranscript = null;
    } }
