/*
 * Exercises MainActivity's lesson lists, player entry, bookmarks, downloads, drawer actions and
 * back handling under Robolectric, mostly by clicking views and reading the window's flattened
 * text. Every instance helper reads the field m, which only go() sets, so each test launches
 * first. Drawer actions go through menu(), which idles the main looper so fragment changes are
 * applied before the next assertion. The static serve and await helpers are also imported by
 * LessonRulesTest. serve stands up a local HTTP endpoint and publishes it as the lesson audio URL.
 * await polls for toasts raised from the download service's background work.
 */
package com.obsalio.spanishlistening.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.*;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;
import com.obsalio.spanishlistening.*;
import com.obsalio.spanishlistening.activity.fragment.listsong.SubCategoryFragment;
import com.obsalio.spanishlistening.activity.fragment.playsong.PlaySongFragment;
import com.obsalio.spanishlistening.adapter.ListSongAdapter;
import com.obsalio.spanishlistening.data.content.*;
import com.obsalio.spanishlistening.manager.*;
import com.obsalio.spanishlistening.model.Song;
import com.obsalio.spanishlistening.prefs.AppPreferences;
import com.obsalio.spanishlistening.services.DownloadService;
import com.obsalio.spanishlistening.utils.DataUtils;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Title of the first home lesson; the tests look for it in list text, in the bookmark and
     * download lists, and in the download toast.
     */
    static final String T = "Hola, ¿qué tal?";
    MainActivity m;

    /**
     * Keeps the launched activity in m and also returns it, so a test can chain a call such as
     * onNewIntent or onBackPressed.
     */
    MainActivity go() throws Exception {
        return m = (MainActivity) Host.launch();
    }

    /**
     * The browse check relies on the newline-separated form Host.texts gives: category name, title
     * and date appear as consecutive lines.
     */
    String texts() {
        return Host.texts(m.getWindow().getDecorView());
    }

    /**
     * findViewById returns the first match in the hierarchy, so in a list this is the first row's
     * icon.
     */
    ImageView v(int id) {
        return (ImageView) m.findViewById(id);
    }

    /**
     * Fires a drawer item as a tap would, then idles so the new fragment is in place before the
     * caller reads the screen.
     */
    void menu(int id) {
        m.navigationView.getMenu().performIdentifierAction(id, 0);
        Host.idle();
    }

    /**
     * Binding to port 0 lets the system pick a free port, which is read back so the published URL
     * points at it. Every path answers with the given status and a body of three zero bytes. The
     * declared length of 3 matches what is written, and download checks that size on disk. The
     * caller must stop the server.
     */
    public static HttpServer serve(int code) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            x.sendResponseHeaders(code, 3);
            x.getResponseBody().write(new byte[3]);
            x.close();
        });
        s.start();
        Host.publish("{\"audio_url\":\"http://127.0.0.1:" + s.getAddress().getPort() + "/\"}");
        return s;
    }

    /**
     * Waits at most 100 rounds of 20 ms, about two seconds, idling the looper each round so posted
     * toasts appear. It returns quietly on timeout and leaves the failure to the caller's next
     * assertion.
     */
    public static void await(int toasts) throws Exception {
        for (int n = 0; n < 100 && ShadowToast.shownToastCount() < toasts; n++) {
            Thread.sleep(20);
            Host.idle();
        }
    }

    @Test
    public void browse() throws Exception {
        go();
        assertTrue(texts().contains("Saludos\n" + T + "\nJan 8, 2024\n"));
        ((ViewGroup) v(R.id.imgPlayList).getParent()).performClick();
        Host.idle();
        assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlaySongFragment);
        // A single back stack entry means the back press below returns to the list.
        assertEquals(1, m.getSupportFragmentManager().getBackStackEntryCount());
        m.onBackPressed();
        Host.idle();
        // Having opened a lesson, its row now shows the watched marker.
        assertEquals(View.VISIBLE, m.findViewById(R.id.txt_watched).getVisibility());
    }

    @Test
    public void bookmark() throws Exception {
        go();
        // The tag is compared by identity with the adapter's constant, so only that exact object
        // counts as bookmarked.
        v(R.id.imgPlayList).performClick();
        assertSame(ListSongAdapter.BOOKMARKED_TAG, v(R.id.imgPlayList).getTag());
        menu(R.id.menu_play_list);
        assertTrue(texts().contains(T));
        // A second click on the same icon removes the bookmark, so the bookmark list no longer
        // contains the lesson.
        v(R.id.imgPlayList).performClick();
        menu(R.id.menu_play_list);
        assertFalse(texts().contains(T));
    }

    @Test
    public void download() throws Exception {
        // The server starts before launch so the published audio URL is already in place when the
        // app starts.
        HttpServer s = serve(200);
        go();
        ShadowApplication a = shadowOf(m.getApplication());
        // The click is expected to start DownloadService, so the write permission and mounted
        // storage are provided first.
        a.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears earlier service starts so the next started service is the one triggered by the
        // click.
        a.clearStartedServices();
        v(R.id.imgDownload).performClick();
        Intent i = a.getNextStartedService();
        Song song = (Song) i.getSerializableExtra("SONG_DOWNLOAD");
        // Robolectric records started services but does not run them, so the test builds the
        // service with the captured intent and starts it by hand.
        Robolectric.buildService(DownloadService.class, i).create().startCommand(0, 1);
        // Waits until two toasts have shown; only the latest, the success toast, is checked.
        await(2);
        s.stop(0);
        DownloadManager dm = DownloadManager.getInstance(m);
        assertEquals("Downloaded: " + T, ShadowToast.getTextOfLatestToast());
        // Three bytes, the exact body the local server sent.
        assertEquals(3, dm.getFile(song).length());
        menu(R.id.menu_download);
        assertTrue(texts().contains(T));
        // In the download list the row icon becomes the delete drawable.
        assertEquals(R.drawable.ic_action_delete, shadowOf(v(R.id.imgDownload).getDrawable()).getCreatedFromResId());
        v(R.id.imgDownload).performClick();
        // The click only opens a confirmation dialog, so the file is still there until the
        // positive button is pressed.
        assertTrue(dm.isDownloaded(song));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(dm.getFile(song).exists());
        // Confirming deletes the file and also empties the download history.
        assertEquals(0, DownloadHistory.getInstance(m).getSongs().length);
    }

    @Test // a compressed lesson list and an index open the player on that lesson
    public void playFromIntent() throws Exception {
        // Takes the songs of the first subcategory of category 0, as loaded by the launched
        // activity.
        Song[] songs = CategoryManager.getInstance().getSubCategories(go(), 0).get(0).songs.toArray(new Song[0]);
        // The lesson list travels compressed as JSON, and index 1 selects the second song, whose
        // title the player must show.
        m.onNewIntent(new Intent().putExtra("NOT_INTENT_IS_COMPRESSED", true).putExtra("NOT_INTENT_INDEX", 1)
                .putExtra("NOT_INTENT_LISTSONG_COMPRESSED", DataUtils.compress(Song.toJsonString(songs))));
        Host.idle();
        assertEquals(songs[1].getTitle(), ((TextView) m.findViewById(R.id.txt_song_title)).getText().toString());
    }

    @Test
    public void notification() throws Exception {
        // A notification intent with feature_id 2 must open the subcategory screen, titled by
        // CategoryManager.getScreenName(2).
        go().onNewIntent(new Intent().putExtra("type_notify", 1000).putExtra("feature_id", 2));
        Host.idle();
        assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SubCategoryFragment);
        assertEquals(CategoryManager.getScreenName(2), ((Toolbar) m.findViewById(R.id.toolbar)).getTitle());
        assertTrue(texts().contains("Reservar un hotel"));
    }

    @Test
    public void headerQuote() throws Exception {
        TextView q = go().navigationView.getHeaderView(0).findViewById(R.id.txt_quote);
        Set<String> all = new HashSet<>();
        // Two hundred random draws gather the quote pool, so the header's quote can be checked as
        // one of its members.
        for (int n = 0; n < 200; n++) all.add(QuoteProvider.getRandomQuote());
        assertTrue(all.contains(q.getText().toString()));
        assertEquals("fonts/DancingScript-Bold.ttf", shadowOf(q.getTypeface()).getFontDescription().getFamilyName());
        AppPreferences p = AppPreferences.getInstance(m);
        p.setPremium(true);
        // A long press on the quote turns premium off and announces development mode.
        q.performLongClick();
        assertFalse(p.isPremium());
        assertEquals("You are in development mode", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rate() throws Exception {
        go();
        menu(R.id.menu_rate);
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The rate entry starts a VIEW intent whose id query parameter is the app's own package
        // name.
        assertEquals(m.getPackageName(), i.getData().getQueryParameter("id"));
    }

    @Test
    public void back() throws Exception {
        // The first back press only shows the press-again toast.
        go().onBackPressed();
        assertEquals(m.getString(R.string.toast_press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        // Three seconds later the press-again window has closed, so the next press shows a second
        // toast instead of exiting. The third press, made within the window, finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        m.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }
}
