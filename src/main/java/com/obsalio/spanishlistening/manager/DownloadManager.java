/*
 * Derives a lesson's local file under external storage and its remote address from its audio name.
 * The object holds no state, so every getInstance result behaves the same, and getFile is the one
 * path that isDownloaded, delete and DownloadService share.
 */
package com.obsalio.spanishlistening.manager;

import android.content.Context;
import android.os.Environment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obsalio.spanishlistening.model.Song;

import java.io.File;

/**
 * Where each lesson's audio is stored on external storage and where it is fetched from.
 */
public class DownloadManager {

    public static DownloadManager getInstance(Context context) {
        return new DownloadManager();
    }

    public File getFile(Song song) {
        // For audio "l1.mp3" this is SpanishListening/l1.mp3 under the external storage root; the
        // folder is not created here.
        return new File(Environment.getExternalStorageDirectory(), "SpanishListening/" + song.getAudio());
    }

    public boolean isDownloaded(Song song) {
        File file = getFile(song);
        // A zero-length file counts as not downloaded.
        return file.exists() && file.length() > 0;
    }

    public boolean delete(Song song) {
        return getFile(song).delete();
    }

    public String getAudioUrl(Song song) {
        // Plain concatenation, so the audio_url value must end with the separator that goes before
        // the file name.
        return FirebaseRemoteConfig.getInstance().getString("audio_url") + song.getAudio();
    }
}
