/*
 * Binds each sentence to a row with its text and, in mode 1, its translation; any other mode hides
 * the translation. highlight moves the single highlighted row and refreshes only the old and new
 * rows. When auto-scroll is on and the adapter is attached, highlight also scrolls the list there
 * and tells the listener. The attached RecyclerView is tracked through the attach and detach
 * callbacks, so highlight never scrolls a list the adapter has left.
 */
package com.obsalio.spanishlistening.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.model.Sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a lesson's sentences: Spanish only (mode 0) or Spanish with English (mode 1). One row at
 * a time is highlighted and, with auto-scroll, brought to the top of the list.
 */
public class TranscriptAdapter extends RecyclerView.Adapter<TranscriptAdapter.SentenceHolder> {
    private final Activity activity;
    private final List<Sentence> sentences;
    private final boolean autoScroll;
    private final int transcriptMode;
    /**
     * -1 means no row is highlighted. Only highlight changes it, and only to a valid row.
     */
    private int highlightedPosition = -1;
    private RecyclerView recyclerView;
    private OnTranscriptClickListener listener;

    public TranscriptAdapter(Activity activity, List<Sentence> sentences, boolean autoScroll, int transcriptMode) {
        this.activity = activity;
        // A null list becomes empty, so getItemCount returns 0.
        this.sentences = sentences != null ? sentences : new ArrayList<Sentence>();
        this.autoScroll = autoScroll;
        this.transcriptMode = transcriptMode;
    }

    @Override
    public SentenceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_transcript, parent, false);
        return new SentenceHolder(v);
    }

    @Override
    public void onBindViewHolder(final SentenceHolder holder, int position) {
        Sentence sentence = sentences.get(position);
        holder.txtSentence.setText(sentence.getText());
        // Visibility is set in both branches because rows are recycled between positions.
        if (transcriptMode == 1) {
            holder.txtTranslation.setText(sentence.getTranslation());
            holder.txtTranslation.setVisibility(View.VISIBLE);
        } else {
            holder.txtTranslation.setVisibility(View.GONE);
        }

        // The highlight look is applied or removed on every bind for the same reason, since a
        // recycled row may have been the highlighted one.
        boolean highlighted = position == highlightedPosition;
        holder.itemView.setBackgroundColor(ContextCompat.getColor(activity,
                highlighted ? R.color.player_highlight : R.color.player_background));
        holder.txtSentence.setTypeface(null, highlighted ? Typeface.BOLD : Typeface.NORMAL);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The holder's position is read at click time rather than captured at bind,
                    // since rows can shift. It can be RecyclerView.NO_POSITION (-1) while a row is
                    // being removed.
                    listener.onClickItem(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void highlight(int position) {
        // Out-of-range positions and the row already highlighted are ignored, so repeated calls
        // from a ticker cost nothing. For example, with 2 highlighted, highlight(5) redraws rows 2
        // and 5 and then scrolls to 5.
        if (position < 0 || position >= sentences.size() || position == highlightedPosition) {
            return;
        }
        int old = highlightedPosition;
        highlightedPosition = position;
        // Skipped on the first highlight, when old is -1.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);

        if (autoScroll && recyclerView != null) {
            // smoothScrollToPosition only scrolls until the row is visible; onScrollToPosition
            // lets the listener adjust the position further.
            recyclerView.smoothScrollToPosition(position);
            if (listener != null) {
                listener.onScrollToPosition(position);
            }
        }
    }

    public int getHighlightedPosition() {
        return highlightedPosition;
    }

    public void setOnTranscriptClickListener(OnTranscriptClickListener listener) {
        this.listener = listener;
    }

    class SentenceHolder extends RecyclerView.ViewHolder {
        TextView txtSentence;
        TextView txtTranslation;

        SentenceHolder(View view) {
            super(view);
            txtSentence = view.findViewById(R.id.txt_sentence);
            txtTranslation = view.findViewById(R.id.txt_translation);
        }
    }

    public interface OnTranscriptClickListener {
        void onClickItem(int position);

        void onScrollToPosition(int position);
    }
}
