/*
 * Keeps a list of lessons as a JSON array string under one key of the "lesson_state"
 * SharedPreferences file. Every operation loads the whole array, changes it and writes it back
 * with apply, so nothing is cached between calls and getInstance can return a new object each
 * time. The package-level static helpers take the preferences and key, so other classes can keep
 * lists the same way. Lessons are matched by id only.
 */
package com.obsalio.spanishlistening.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsalio.spanishlistening.model.Song;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The downloaded lessons, kept as JSON in SharedPreferences. Its static helpers also keep the
 * bookmarks of SongStateManager.
 */
public class DownloadHistory {
    private static final String KEY_SONGS = "downloaded_songs";
    private final SharedPreferences prefs;

    private DownloadHistory(Context context) {
        prefs = context.getSharedPreferences("lesson_state", Context.MODE_PRIVATE);
    }

    public static DownloadHistory getInstance(Context context) {
        return new DownloadHistory(context);
    }

    public void addSong(Song song) {
        add(prefs, KEY_SONGS, song);
    }

    public void removeSong(Song song) {
        remove(prefs, KEY_SONGS, song);
    }

    public Song[] getSongs() {
        return load(prefs, KEY_SONGS);
    }

    static Song[] load(SharedPreferences prefs, String key) {
        Song[] songs = Song.getListSongFromJson(prefs.getString(key, "[]"));
        // A missing key reads as "[]", and a null parse result becomes an empty array, so callers
        // always get a non-null array.
        return songs == null ? new Song[0] : songs;
    }

    static boolean contains(SharedPreferences prefs, String key, Song song) {
        for (Song saved : load(prefs, key)) {
            if (saved.getId() == song.getId()) {
                return true;
            }
        }
        return false;
    }

    static void add(SharedPreferences prefs, String key, Song song) {
        // Adding a lesson whose id is already stored does nothing, so the list never holds two
        // entries with the same id.
        if (!contains(prefs, key, song)) {
            List<Song> songs = new ArrayList<>(Arrays.asList(load(prefs, key)));
            songs.add(song);
            save(prefs, key, songs);
        }
    }

    /**
     * Keeps every lesson whose id differs and rewrites the list even when nothing matched.
     */
    static void remove(SharedPreferences prefs, String key, Song song) {
        List<Song> songs = new ArrayList<>();
        for (Song saved : load(prefs, key)) {
            if (saved.getId() != song.getId()) {
                songs.add(saved);
            }
        }
        save(prefs, key, songs);
    }

    private static void save(SharedPreferences prefs, String key, List<Song> songs) {
        // apply writes asynchronously, but a load right after still sees the new value through the
        // same SharedPreferences object.
        prefs.edit().putString(key, Song.toJsonString(songs.toArray(new Song[0]))).apply();
    }
}
