/*
 * Shows the vocabulary notes of one song, or an error box when its sentences hold no words.
 * loadData parses the song JSON from the arguments and attaches a NoteAdapter built with the
 * auto-scroll setting. setSongData only stores a song and marks it stale. refreshContent, which
 * onResume also calls, renders that song once through showNotes and does not render again until
 * the next setSongData.
 */
package com.obsalio.spanishlistening.activity.fragment.playsong;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.InjectView;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.adapter.NoteAdapter;
import com.obsalio.spanishlistening.model.Sentence;
import com.obsalio.spanishlistening.model.Song;
import com.obsalio.spanishlistening.prefs.AppPreferences;

import java.util.ArrayList;

public class SongNoteFragment extends SongDetailFragment {
    @InjectView(R.id.recycle_note) RecyclerView recyclerViewNote;
    @InjectView(R.id.errorBox) View errorView;

    private NoteAdapter noteAdapter;
    private Song song;
    /**
     * False until showNotes has rendered the current song; setSongData clears it.
     */
    private boolean dataLoaded = false;
    private String TAG = "SongNoteFragment";

    public static SongNoteFragment newInstance(String json) {
        SongNoteFragment fragment = new SongNoteFragment();
        Bundle args = new Bundle();
        args.putString("ARG_SONG_JSON", json);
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
            Log.d(TAG, "show song note =" + song.getTitle());
        }
        // The adapter starts with the parsed song; showNotes hands it the song again later when
        // the song has words.
        noteAdapter = new NoteAdapter(getActivity(), song, AppPreferences.getInstance(getContext()).isAutoScroll());
        recyclerViewNote.setAdapter(noteAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_song_note;
    }


    @Override
    public void setSongData(Song song) {
        this.song = song;
        dataLoaded = false;
        Log.d(TAG, "updateSongData");
    }

    @Override
    public void refreshContent() {
        if (!dataLoaded) {
            showNotes();
            dataLoaded = true;
        }

    }

    private void showNotes() {
        // Both views are reset first, since an earlier empty song may have swapped their
        // visibility.
        errorView.setVisibility(View.INVISIBLE);
        recyclerViewNote.setVisibility(View.VISIBLE);

        // Words from every sentence are gathered only to learn whether the song has any notes at
        // all; for example, two sentences with zero words each lead to the empty state.
        ArrayList wordList = new ArrayList<>();
        for (Sentence sentence : song.getConversations()) {
            wordList.addAll(sentence.getWords());
        }
        if (wordList.size() > 0) {
            noteAdapter.setSong(song);
        } else {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        recyclerViewNote.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
    }
}
