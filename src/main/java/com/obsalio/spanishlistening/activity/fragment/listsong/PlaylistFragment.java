/*
 * Lists either the bookmarked lessons (type 0) or the downloaded ones (any other type) in a single
 * RecyclerView. A tapped lesson is handed, with the whole list, to MainActivity.playSongs.
 * initViews reads the type from the arguments newInstance stored, titles the toolbar and builds
 * the adapter. onResume reloads the list from SongStateManager or DownloadHistory each time the
 * screen shows, so lessons bookmarked or downloaded elsewhere appear on return.
 */
package com.obsalio.spanishlistening.activity.fragment.listsong;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.activity.MainActivity;
import com.obsalio.spanishlistening.activity.fragment.BaseFragment;
import com.obsalio.spanishlistening.adapter.ListSongAdapter;
import com.obsalio.spanishlistening.data.content.CategoryManager;
import com.obsalio.spanishlistening.manager.DownloadHistory;
import com.obsalio.spanishlistening.manager.SongStateManager;
import com.obsalio.spanishlistening.model.Song;

/**
 * The bookmarked lessons (type 0) or the downloaded ones (type 1).
 */
public class PlaylistFragment extends BaseFragment {
    private int type;
    private ListSongAdapter adapter;
    private TextView txtEmpty;

    public static PlaylistFragment newInstance(int type) {
        PlaylistFragment fragment = new PlaylistFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_playlist;
    }

    @Override
    protected void initViews(View fragmentView) {
        // Read here, before onResume, which is the first place that relies on it.
        type = getArguments().getInt("ARG_TYPE");
        Toolbar toolbar = fragmentView.findViewById(R.id.toolbar);
        // Type 0 gives id 9999, which CategoryManager.getScreenName titles "Play list"; any other
        // type gives 9991, titled "Download".
        toolbar.setTitle(CategoryManager.getScreenName(type == 0 ? 9999 : 9991));
        ((MainActivity) getActivity()).setupDrawerToggle(toolbar);

        txtEmpty = fragmentView.findViewById(R.id.txt_empty);
        RecyclerView recyclerView = fragmentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ListSongAdapter(getActivity());
        adapter.setOnSongSelectedListener(new ListSongAdapter.OnSongSelectedListener() {
            @Override
            public void onSongSelected(Song[] songs, int position) {
                ((MainActivity) getActivity()).playSongs(songs, position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every resume rather than once in loadData, so the list always reflects the
        // stored state.
        Song[] songs = type == 0 ? SongStateManager.getInstance(getActivity()).getBookmarks()
                : DownloadHistory.getInstance(getActivity()).getSongs();
        adapter.updateSongs(songs);
        // An empty list shows the txt_empty message and hides nothing else.
        txtEmpty.setVisibility(songs.length == 0 ? View.VISIBLE : View.GONE);
    }
}
