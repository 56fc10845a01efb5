/*
 * Keeps per-lesson flags in the private "lesson_state" preferences file: watched lessons as a
 * string set of ids, and bookmarks through DownloadHistory's static helpers under their own key.
 * Each getInstance call builds a new wrapper over the same file, so separate instances see each
 * other's writes.
 */
package com.obsalio.spanishlistening.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsalio.spanishlistening.model.Song;

import java.util.HashSet;
import java.util.Set;

/**
 * Watched lessons (by id) and bookmarked lessons (as JSON), kept in SharedPreferences.
 */
public class SongStateManager {
    private static final String KEY_WATCHED = "watched_ids";
    private static final String KEY_BOOKMARKS = "bookmarked_songs";
    private final SharedPreferences prefs;

    private SongStateManager(Context context) {
        prefs = context.getSharedPreferences("lesson_state", Context.MODE_PRIVATE);
    }

    public static SongStateManager getInstance(Context context) {
        return new SongStateManager(context);
    }

    public boolean isWatched(Song song) {
        // Ids are compared as strings, so lesson id 42 is stored and looked up as "42".
        return prefs.getStringSet(KEY_WATCHED, new HashSet<String>()).contains(String.valueOf(song.getId()));
    }

    public void markWatched(Song song) {
        // A copy is taken because the set returned by getStringSet must not be changed in place;
        // storing the changed copy is what records the id, and adding an id twice leaves the set
        // as it was.
        Set<String> watched = new HashSet<>(prefs.getStringSet(KEY_WATCHED, new HashSet<String>()));
        watched.add(String.valueOf(song.getId()));
        prefs.edit().putStringSet(KEY_WATCHED, watched).apply();
    }

    public boolean isBookmarked(Song song) {
        return DownloadHistory.contains(prefs, KEY_BOOKMARKS, song);
    }

    public void addBookmark(Song song) {
        DownloadHistory.add(prefs, KEY_BOOKMARKS, song);
    }

    public void removeBookmark(Song song) {
        DownloadHistory.remove(prefs, KEY_BOOKMARKS, song);
    }

    public Song[] getBookmarks() {
        return DownloadHistory.load(prefs, KEY_BOOKMARKS);
    }
}
