/*
 * Lesson record that Gson reads and writes by field name, so renaming a field changes the JSON it
 * writes and stops JSON that was stored earlier from filling that field.
 */
package com.obsalio.spanishlistening.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A lesson: title, date ("yyyy-MM-dd"), audio file name and its timed sentences.
 */
public class Song implements Serializable {
    int id;
    String title;
    String date;
    String audio;
    List<Sentence> conversations;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getAudio() {
        return audio;
    }

    public List<Sentence> getConversations() {
        // Null when the JSON has no conversations entry.
        return conversations;
    }

    public String toJsonString() {
        // Writes every field, the sentences included.
        return new Gson().toJson(this);
    }

    public static Song getSongFromJson(String json) {
        return new Gson().fromJson(json, Song.class);
    }

    public static Song[] getListSongFromJson(String json) {
        return new Gson().fromJson(json, Song[].class);
    }

    public static String toJsonString(Song[] songs) {
        return new Gson().toJson(songs);
    }
}
