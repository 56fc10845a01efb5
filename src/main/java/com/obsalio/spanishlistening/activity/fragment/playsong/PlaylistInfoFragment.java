/*
 * Shows the playing screen's playlist as a list with the current song highlighted. newInstance
 * stores the songs as JSON in the arguments, compressed when compression yields bytes, along with
 * the current index. loadData unpacks them, builds the PlaylistAdapter and scrolls to the current
 * row. Callers move the highlight by calling setCurrentIndex and then updateSelection. A click
 * listener set before the views exist is kept and handed to the adapter once it is built.
 */
package com.obsalio.spanishlistening.activity.fragment.playsong;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.activity.fragment.BaseFragment;
import com.obsalio.spanishlistening.adapter.PlaylistAdapter;
import com.obsalio.spanishlistening.model.Song;
import com.obsalio.spanishlistening.utils.DataUtils;

public class PlaylistInfoFragment extends BaseFragment {
    private Song[] songs;
    private int currentIndex;
    private PlaylistAdapter adapter;
    private PlaylistAdapter.OnItemClickListener clickListener;
    /**
     * True once the highlight for the current currentIndex has been pushed to the adapter;
     * setCurrentIndex and loadData clear it so updateSelection acts again.
     */
    private boolean highlightApplied;

    @InjectView(R.id.listView) ListView listView;

    @Override
    protected void initViews(View fragmentView) {

    }

    @Override
    protected void loadData() {
        super.loadData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            highlightApplied = false;
            String json = "";
            // The flag written by newInstance picks which of the two argument keys holds the JSON.
            if (bundle.getBoolean("ARG_IS_COMPRESSED"))
                json = DataUtils.decompress(bundle.getByteArray("ARG_SONG_JSON_COMPRESSED"));
            else
                json = bundle.getString("ARG_SONG_JSON");

            currentIndex = getArguments().getInt("ARG_CUR_SONG_INDEX");
            songs = Song.getListSongFromJson(json);
        }

        adapter = new PlaylistAdapter(getActivity(), songs, currentIndex);
        // Applies a listener that setClickListener received before the adapter existed.
        if (clickListener != null) {
            adapter.setOnItemClickListener(clickListener);
        }
        listView.setAdapter(adapter);
        // Clears highlightApplied so updateSelection below really applies the highlight for this
        // index.
        setCurrentIndex(currentIndex);
        updateSelection();
        listView.setSelection(currentIndex);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_playlist_info;
    }

    public static PlaylistInfoFragment newInstance(Song[] listSong, int currentIndex) {
        PlaylistInfoFragment playlistInfoFragment = new PlaylistInfoFragment();

        Bundle args = new Bundle();
        byte[] songJsonCompressed = DataUtils.compress(Song.toJsonString(listSong));
        // An empty result means compression gave nothing usable, so the plain JSON string is
        // stored instead, and the flag tells loadData which form to read.
        if (songJsonCompressed.length > 0) {
            args.putByteArray("ARG_SONG_JSON_COMPRESSED", songJsonCompressed);
            args.putBoolean("ARG_IS_COMPRESSED", true);
            Log.d("PlaylistInfoFragment", "COMPRESS: " + songJsonCompressed.length + " : " + listSong.length);
        } else {
            args.putString("ARG_SONG_JSON", Song.toJsonString(listSong));
            args.putBoolean("ARG_IS_COMPRESSED", false);
        }
        args.putInt("ARG_CUR_SONG_INDEX", currentIndex);

        playlistInfoFragment.setArguments(args);
        return playlistInfoFragment;
    }

    public void setCurrentIndex(int position) {
        highlightApplied = false;
        currentIndex = position;
    }

    public void updateSelection() {
        // Skips repeated calls for the same index, and calls made before loadData has built the
        // adapter or while the list is not bound.
        if (highlightApplied || adapter == null || listView == null)
            return;
        adapter.setSelectedIndex(currentIndex);
        listView.invalidate();
        highlightApplied = true;
    }

    public void setClickListener(PlaylistAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
        if (adapter != null)
            adapter.setOnItemClickListener(listener);
    }
}
