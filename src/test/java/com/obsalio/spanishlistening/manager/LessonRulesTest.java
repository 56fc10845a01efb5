/*
 * Tests lesson state rules away from any screen: bookmarks and download history, compression of
 * song lists, and failed downloads. song builds a minimal Song with a non-ASCII title and an audio
 * name derived from its id. The failed-download test reuses ListScreensTest's serve and await to
 * run DownloadService against a local server, first answering 404 and then stopped.
 */
package com.obsalio.spanishlistening.manager;

import static org.junit.Assert.*;

import android.content.*;
import android.os.Environment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obsalio.spanishlistening.model.Song;
import com.obsalio.spanishlistening.services.DownloadService;
import com.obsalio.spanishlistening.utils.DataUtils;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import static com.obsalio.spanishlistening.activity.ListScreensTest.*;

@RunWith(RobolectricTestRunner.class)
public class LessonRulesTest {
    Context c = RuntimeEnvironment.getApplication();

    static Song song(int id) {
        return Song.getSongFromJson("{\"id\":" + id + ",\"title\":\"¿Dónde? ñ\",\"audio\":\"a" + id + ".mp3\"}");
    }

    @Test // bookmarks, history: persist, no duplicates, kept apart
    public void statePersists() {
        // Each manager is fetched anew on every call, and two rounds add the same song twice, so
        // one entry each shows duplicates are dropped.
        for (int n = 0; n < 2; n++) {
            SongStateManager.getInstance(c).addBookmark(song(1));
            DownloadHistory.getInstance(c).addSong(song(2));
        }
        Song[] b = SongStateManager.getInstance(c).getBookmarks();
        Song[] h = DownloadHistory.getInstance(c).getSongs();
        assertEquals(1, b.length);
        assertEquals(1, h.length);
        assertEquals("a2.mp3", h[0].getAudio());
        // Removing the bookmark leaves the download history untouched.
        SongStateManager.getInstance(c).removeBookmark(song(1));
        assertFalse(SongStateManager.getInstance(c).isBookmarked(song(1)));
        assertEquals(1, DownloadHistory.getInstance(c).getSongs().length);
    }

    @Test // compress round trip, non-ASCII; foreign bytes: null
    public void compressRoundTrip() {
        String json = Song.toJsonString(new Song[]{song(1), song(2)});
        // The round trip keeps non-ASCII titles intact.
        Song[] back = Song.getListSongFromJson(DataUtils.decompress(DataUtils.compress(json)));
        assertEquals(2, back.length);
        assertEquals("¿Dónde? ñ", back[1].getTitle());
        // Bytes not produced by compress decompress to null.
        assertNull(DataUtils.decompress(new byte[]{1, 2, 3}));
    }

    @Test // 404, then unreachable: no file, no history, toast
    public void failedDownload() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HttpServer s = serve(404);
        // Fetching with zero cache expiry and activating puts the audio URL published by serve
        // into effect.
        FirebaseRemoteConfig.getInstance().fetch(0L);
        FirebaseRemoteConfig.getInstance().activateFetched();
        for (int n = 1; n < 3; n++) {
            Robolectric.buildService(DownloadService.class,
                    new Intent().putExtra("SONG_DOWNLOAD", song(n))).create().startCommand(0, 1);
            // Each failure adds one toast, so round n waits for n toasts.
            await(n);
            assertEquals("Download failed: ¿Dónde? ñ", ShadowToast.getTextOfLatestToast());
            assertFalse(DownloadManager.getInstance(c).getFile(song(n)).exists());
            assertEquals(0, DownloadHistory.getInstance(c).getSongs().length);
            // Stopping the server after round 1 makes round 2 hit an unreachable port; a second
            // stop is harmless.
            s.stop(0);
        }
    }
}
