/*
 * Shows a song's transcript, one row per conversation sentence, in a RecyclerView. loadData parses
 * the song JSON from the arguments, reads the auto-scroll setting from the inherited preferences,
 * installs MyCustomLayoutManager and then calls setSong. setSong marks the data stale through
 * updateSongData, and refreshTranscript rebuilds the TranscriptAdapter only while it is stale, so
 * onResume and repeated calls reuse the existing adapter. The host can highlight a sentence by its
 * position through highlightSentence.
 */
package com.obsalio.spanishlistening.activity.fragment.playsong;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.activity.fragment.BaseFragment;
import com.obsalio.spanishlistening.adapter.MyCustomLayoutManager;
import com.obsalio.spanishlistening.adapter.TranscriptAdapter;
import com.obsalio.spanishlistening.model.Song;
import com.obsalio.spanishlistening.utils.DebugLog;

public class SongInfoFragment extends BaseFragment {
    private OnSongInfoListener listener;

    @InjectView(R.id.recycle_transcript) RecyclerView recyclerViewTranscript;
    private Song song;
    private TranscriptAdapter transcriptAdapter;
    private MyCustomLayoutManager layoutManager;
    /**
     * False means the current song has not yet been put into a TranscriptAdapter;
     * refreshTranscript sets it to true after building one.
     */
    private boolean dataLoaded = false;
    private String TAG = "SongInfoFragment";

    private boolean autoScroll = true;
    private int scrollPosition = 0;

    public int currentIndex = 0;

    public static SongInfoFragment newInstance(String songJson) {
        SongInfoFragment fragment = new SongInfoFragment();
        Bundle args = new Bundle();
        args.putString("ARG_SONG_JSON", songJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View fragmentView) {

    }

    @Override
    protected void loadData() {
        super.loadData();
        if (getArguments() != null) {
            song = Song.getSongFromJson(getArguments().getString("ARG_SONG_JSON"));
            DebugLog.log(TAG, "show song info ="+ song.getTitle());
        }

        autoScroll = preferences.isAutoScroll();

        // The layout manager is installed before setSong so that the adapter lands in a
        // RecyclerView that can lay it out.
        setupLayoutManager();
        setSong(song);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_song_info;
    }


    private void setupLayoutManager() {
        layoutManager = new MyCustomLayoutManager(getContext());
        recyclerViewTranscript.setLayoutManager(layoutManager);
    }

    public void setSong(Song song) {
        updateSongData(song);
        refreshTranscript();

    }

    /**
     * Only stores the song and marks it stale; nothing is shown until refreshTranscript runs.
     */
    public void updateSongData(Song song) {
        this.song = song;
        dataLoaded = false;
        DebugLog.log(TAG, "updateSongData");
    }

    public void refreshTranscript() {
        if (!dataLoaded) {
            setupAdapter();
            dataLoaded = true;
        }
    }

    public void highlightSentence(int position) {
        // Ignored until setupAdapter has run, and while the transcript list is hidden or not
        // bound.
        if (transcriptAdapter != null)
            if (recyclerViewTranscript != null && recyclerViewTranscript.getVisibility() == View.VISIBLE)
                transcriptAdapter.highlight(position);
    }

    private void setupAdapter() {
        // Built from the song's conversations, with the auto-scroll flag read in loadData and the
        // stored transcript mode; song must be set before this runs.
        transcriptAdapter = new TranscriptAdapter(getActivity(), song.getConversations(), autoScroll, preferences.getTranscriptMode());
        recyclerViewTranscript.setAdapter(transcriptAdapter);
        transcriptAdapter.setOnTranscriptClickListener(new TranscriptAdapter.OnTranscriptClickListener() {
            @Override
            public void onClickItem(int position) {
            }

            @Override
            public void onScrollToPosition(int position) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing when the adapter for the current song already exists; otherwise it builds
        // the adapter now.
        refreshTranscript();
    }

    public void setListener(OnSongInfoListener listener) {
        this.listener = listener;
    }


    public interface OnSongInfoListener {
    }
}
