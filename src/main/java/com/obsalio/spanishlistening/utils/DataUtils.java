/*
 * Static helpers for text: a blank check, a GZIP round-trip of UTF-8 text, and turning stored ISO
 * dates into display form.
 */
package com.obsalio.spanishlistening.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DataUtils {

    public static boolean isEmpty(String text) {
        // Null and whitespace-only text both count as empty.
        return text == null || text.trim().length() == 0;
    }

    /**
     * GZIP of the text's UTF-8 bytes; an empty array when it can't be compressed.
     */
    public static byte[] compress(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            // text must not be null: getBytes would throw a NullPointerException, which is not
            // caught here.
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
            // close writes the GZIP trailer, so the bytes are read only after it; reading them
            // earlier would give incomplete data.
            gzip.close();
        } catch (IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }

    /**
     * The text that compress was given, or null when the bytes are not its output.
     */
    public static String decompress(byte[] compressed) {
        try {
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(compressed));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end of the data; any IOException, including one from a
            // corrupt trailer, makes the method return null.
            while ((read = gzip.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * "2017-03-14" becomes "Mar 14, 2017"; text in another form is returned as it is.
     */
    public static String formatDate(String date) {
        try {
            // Locale.US keeps month names in English whatever the device language is.
            return new SimpleDateFormat("MMM d, yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
