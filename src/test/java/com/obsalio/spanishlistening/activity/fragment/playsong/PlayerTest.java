/*
 * Plays lessons through PlaySongFragment with Robolectric's ShadowMediaPlayer. start launches
 * MainActivity and registers media info for every home lesson's audio URL so the shadow player can
 * prepare them. play(ms) advances the main looper clock, which moves the playback position and so
 * the transcript highlight. tap opens a lesson by list and row index. scrolls swaps in a
 * transcript listener that counts auto-scroll calls. Notes, playlist switching, settings and the
 * sentence-finding rule are checked against the visible views.
 */
package com.obsalio.spanishlistening.activity.fragment.playsong;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obsalio.spanishlistening.Host;
import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.activity.MainActivity;
import com.obsalio.spanishlistening.adapter.TranscriptAdapter;
import com.obsalio.spanishlistening.data.content.CategoryManager;
import com.obsalio.spanishlistening.manager.DownloadManager;
import com.obsalio.spanishlistening.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    MainActivity a;

    void start() throws Exception {
        a = (MainActivity) Host.launch();
        // Each source gets a 20,000 ms duration and no preparation delay; an unregistered source
        // could not be prepared by the shadow player.
        for (CategoryManager.SubCategory c : CategoryManager.getInstance().getSubCategories(a, 0))
            for (Song s : c.songs)
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DownloadManager.getInstance(a).getAudioUrl(s)),
                        new ShadowMediaPlayer.MediaInfo(20000, 0));
    }

    View row(int list, int row) {
        // Children of layout_sub_categories alternate between a header and a list, so list k is
        // child 2k + 1; list 1 is child 3.
        return ((ViewGroup) ((ViewGroup) v(R.id.layout_sub_categories)).getChildAt(list * 2 + 1)).getChildAt(row);
    }

    void tap(int list, int row) {
        row(list, row).performClick();
        Host.idle();
    }

    void play(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    int[] scrolls() {
        // A one-element array lets the anonymous listener count calls while the test reads the
        // result.
        int[] n = {0};
        // Replaces the fragment's listener, so clicks on transcript items do nothing for the rest
        // of the test.
        tr().setOnTranscriptClickListener(new TranscriptAdapter.OnTranscriptClickListener() {
            public void onClickItem(int p) {}
            public void onScrollToPosition(int p) { n[0]++; }
        });
        return n;
    }

    <T extends View> T v(int id) {
        return (T) a.findViewById(id);
    }

    TranscriptAdapter tr() {
        return (TranscriptAdapter) ((RecyclerView) v(R.id.recycle_transcript)).getAdapter();
    }

    int notes() { // the rows the notes page shows
        return ((RecyclerView) v(R.id.recycle_note)).getChildCount();
    }

    boolean lit(int row) {
        View r = ((RecyclerView) v(R.id.recycle_transcript)).getChildAt(row);
        // Expects a plain ColorDrawable background on the row; any other drawable fails the cast.
        return ((android.graphics.drawable.ColorDrawable) r.getBackground()).getColor() == a.getColor(R.color.player_highlight);
    }

    // tap a lesson, it plays, highlight follows time, notes, playlist switch, back
    @Test
    public void playLesson() throws Exception {
        start();
        tap(0, 0);
        assertEquals("Hola, ¿qué tal?", ((TextView) v(R.id.txt_song_title)).getText().toString());
        assertEquals("Pause", ((Button) v(R.id.btn_play)).getText().toString());
        assertEquals(0, tr().getHighlightedPosition());
        int[] n = scrolls();
        // 4,100 ms passes the second sentence's start, so the highlight moves to row 1 with
        // exactly one auto-scroll.
        play(4100);
        assertEquals(1, tr().getHighlightedPosition());
        assertEquals(1, n[0]);
        // In the default mode the translation line stays hidden.
        assertEquals(View.GONE, ((RecyclerView) v(R.id.recycle_transcript)).getChildAt(0).findViewById(R.id.txt_translation).getVisibility());
        assertTrue(lit(1));
        assertFalse(lit(0));
        assertEquals(5, notes());
        ListView lv = v(R.id.listView);
        // Picking playlist row 1 switches lessons inside the player. The transcript now has 3
        // lines, the notes drop to 4, and the current entry gains a two-character marker, which
        // substring(2) strips.
        lv.getChildAt(1).performClick();
        Host.idle();
        assertEquals("Buenos días", ((TextView) v(R.id.txt_song_title)).getText().toString());
        assertEquals(3, tr().getItemCount());
        assertEquals(4, notes());
        assertTrue(((TextView) lv.getChildAt(1).findViewById(R.id.txt_playlist_title)).getText().toString().startsWith("▶"));
        assertEquals("Buenos días", ((TextView) lv.getChildAt(1).findViewById(R.id.txt_playlist_title)).getText().toString().substring(2));
        play(8100);
        assertEquals(2, tr().getHighlightedPosition());
        a.onBackPressed();
        Host.idle();
        // After back the player is gone and the played lesson's row is marked watched.
        assertNull(v(R.id.txt_song_title));
        assertEquals(View.VISIBLE, row(0, 0).findViewById(R.id.txt_watched).getVisibility());
    }

    // auto-scroll off and Spanish+English mode change the player; upgrade entry opens the dialog
    @Test
    public void settings() throws Exception {
        start();
        android.view.Menu m = ((NavigationView) v(R.id.navigation_view)).getMenu();
        m.performIdentifierAction(R.id.menu_setting, 0);
        Host.idle();
        // Turns auto-scroll off and selects the Spanish-plus-English mode; the upgrade link is
        // visible and opens the upgrade dialog.
        v(R.id.switch_auto_scroll).performClick();
        v(R.id.radio_mode_both).performClick();
        assertEquals(View.VISIBLE, v(R.id.txt_upgrade).getVisibility());
        v(R.id.txt_upgrade).performClick();
        Host.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Upgrade\nUpgrade to remove all ads.\n", Host.texts(d.getWindow().getDecorView()).substring(0, 35));
        d.dismiss();
        m.performIdentifierAction(R.id.menu_home, 0);
        Host.idle();
        tap(0, 0);
        // With auto-scroll off the highlight still moves to row 1, but no scroll call is made. The
        // translation is shown.
        int[] n = scrolls();
        play(4100);
        assertEquals(1, tr().getHighlightedPosition());
        assertEquals(0, n[0]);
        TextView t = ((RecyclerView) v(R.id.recycle_transcript)).getChildAt(0).findViewById(R.id.txt_translation);
        assertEquals(View.VISIBLE, t.getVisibility());
        assertEquals("Hello, my name is Ana.", t.getText().toString());
    }

    // Rules: current sentence by position; notes empty state; switch from a lesson without notes
    @Test
    public void rules() throws Exception {
        // findSentence returns the last sentence whose start is at or before the position, or -1
        // before the first. For example, 2,999 gives 0 and 3,000 gives 1.
        java.util.List s = Song.getSongFromJson("{\"conversations\":[{\"start\":1000},{\"start\":3000}]}").getConversations();
        assertEquals(-1, PlaySongFragment.findSentence(s, 999));
        assertEquals(0, PlaySongFragment.findSentence(s, 1000));
        assertEquals(0, PlaySongFragment.findSentence(s, 2999));
        assertEquals(1, PlaySongFragment.findSentence(s, 3000));
        start();
        // This lesson has no notes, so the error box shows and the notes list is invisible.
        // Switching to playlist row 0 restores the list with 6 notes.
        tap(1, 1);
        assertEquals(View.VISIBLE, v(R.id.errorBox).getVisibility());
        assertEquals(View.INVISIBLE, v(R.id.recycle_note).getVisibility());
        ((ListView) v(R.id.listView)).getChildAt(0).performClick();
        Host.idle();
        assertEquals(View.INVISIBLE, v(R.id.errorBox).getVisibility());
        assertEquals(6, notes());
    }
}
