/*
 * Flattens the word notes of every sentence of a lesson, in sentence order, into one list shown as
 * a text row per note. The constructor and setSong both rebuild the list through fillNotes, and
 * setSong then redraws every row.
 */
package com.obsalio.spanishlistening.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.model.Sentence;
import com.obsalio.spanishlistening.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per word note of all the sentences of a lesson.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteHolder> {
    private final Activity activity;
    private final boolean autoScroll;
    private final List<String> notes = new ArrayList<>();

    public NoteAdapter(Activity activity, Song song, boolean autoScroll) {
        this.activity = activity;
        this.autoScroll = autoScroll;
        fillNotes(song);
    }

    public void setSong(Song song) {
        fillNotes(song);
        notifyDataSetChanged();
    }

    private void fillNotes(Song song) {
        // Cleared first, so a song that is null or has no conversations gives an empty list
        // instead of keeping the previous lesson's notes.
        notes.clear();
        if (song == null || song.getConversations() == null) {
            return;
        }
        for (Sentence sentence : song.getConversations()) {
            // Each sentence adds all its words: for example, sentences with 2 and 3 words give 5
            // rows.
            notes.addAll(sentence.getWords());
        }
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_note, parent, false);
        return new NoteHolder(v);
    }

    @Override
    public void onBindViewHolder(NoteHolder holder, int position) {
        holder.txtNote.setText(notes.get(position));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    class NoteHolder extends RecyclerView.ViewHolder {
        TextView txtNote;

        NoteHolder(View view) {
            super(view);
            txtNote = view.findViewById(R.id.txt_note);
        }
    }
}
