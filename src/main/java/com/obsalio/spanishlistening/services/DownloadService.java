/*
 * Handles one intent at a time on IntentService's worker thread. onHandleIntent reads the lesson,
 * and download streams the audio into a temporary file beside the final one and then renames it
 * into place. Only a successful download is added to DownloadHistory, and the result toast is
 * posted to the main looper because the worker thread has none.
 */
package com.obsalio.spanishlistening.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.obsalio.spanishlistening.manager.DownloadHistory;
import com.obsalio.spanishlistening.manager.DownloadManager;
import com.obsalio.spanishlistening.model.Song;
import com.obsalio.spanishlistening.utils.DebugLog;
import com.obsalio.spanishlistening.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the audio of the lesson given under "SONG_DOWNLOAD" to DownloadManager's file, records
 * it in DownloadHistory and toasts the result.
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    public static boolean isStorageAvailable() {
        // True only when external storage is mounted for both reading and writing.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or one without the extra, is ignored without a toast.
        final Song song = intent == null ? null : (Song) intent.getSerializableExtra("SONG_DOWNLOAD");
        if (song == null) {
            return;
        }
        final boolean success = download(song);
        if (success) {
            DownloadHistory.getInstance(this).addSong(song);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(getApplicationContext(),
                                (success ? "Downloaded: " : "Download failed: ") + song.getTitle());
            }
        });
    }

    private boolean download(Song song) {
        DownloadManager downloadManager = DownloadManager.getInstance(this);
        File file = downloadManager.getFile(song);
        // Writing to a .tmp sibling means a partial download never sits at the path that
        // isDownloaded checks.
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            // The result of mkdirs is not checked; a missing folder shows up as an IOException
            // when the temp file is opened.
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(downloadManager.getAudioUrl(song)).openConnection();
            // Any status other than 200 counts as failure and leaves the final file untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            // An empty body fails here, and so does a rename that cannot be done.
            return temp.length() > 0 && temp.renameTo(file);
        } catch (IOException e) {
            DebugLog.error("DownloadService", "Download failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Removes whatever a failure left behind; after a successful rename nothing exists at
            // the temp path.
            temp.delete();
        }
    }
}
