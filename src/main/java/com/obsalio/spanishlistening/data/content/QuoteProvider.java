/*
 * Returns one of six fixed Spanish sayings, picked at random on each call.
 */
package com.obsalio.spanishlistening.data.content;

import java.util.Random;

/**
 * Short quotes about learning Spanish for the drawer header.
 */
public class QuoteProvider {
    private static final String[] QUOTES = {
            "Poco a poco se va lejos.",
            "Querer es poder.",
            "La práctica hace al maestro.",
            "Escucha un poco cada día.",
            "Un idioma nuevo es una vida nueva.",
            "Nunca es tarde para aprender."
    };

    public static String getRandomQuote() {
        // nextInt(QUOTES.length) yields 0 to 5, always a valid index.
        return QUOTES[new Random().nextInt(QUOTES.length)];
    }
}
