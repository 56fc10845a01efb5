/*
 * Gson fills the package-private fields, and nothing else in this class sets them.
 */
package com.obsalio.spanishlistening.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One timed sentence of a lesson: Spanish text, English translation, start in ms and word notes.
 */
public class Sentence implements Serializable {
    String text;
    String translation;
    long start;
    List<String> words;

    public String getText() {
        return text;
    }

    public String getTranslation() {
        return translation;
    }

    public long getStart() {
        return start;
    }

    public List<String> getWords() {
        // A missing words entry gives a new empty list on each call, so anything added to it is
        // not kept.
        return words == null ? new ArrayList<String>() : words;
    }
}
