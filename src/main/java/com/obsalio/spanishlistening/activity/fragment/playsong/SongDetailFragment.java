/*
 * Base for song detail pages: setSongData stores a song, and refreshContent shows it when it is
 * pending.
 */
package com.obsalio.spanishlistening.activity.fragment.playsong;

import com.obsalio.spanishlistening.activity.fragment.BaseFragment;
import com.obsalio.spanishlistening.model.Song;

public abstract class SongDetailFragment extends BaseFragment {
    abstract public void setSongData(Song song);

    abstract public void refreshContent();
}
