/*
 * Plays one lesson from a list with a single MediaPlayer and keeps the pager's info, note and
 * playlist pages in step with it. newInstance packs the songs as JSON with an index; loadData
 * unpacks them, clamps the index, builds the pager and starts playback. playCurrentSong prepares
 * the player asynchronously from the downloaded file or the audio URL. Once prepared, playback
 * starts along with a main-thread ticker that every 300 ms maps the play position to a sentence
 * and highlights it. A playlist tap runs switchSong, which updates the pages and restarts
 * playback. onDestroyView stops the ticker and releases the player.
 */
package com.obsalio.spanishlistening.activity.fragment.playsong;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.activity.fragment.BaseFragment;
import com.obsalio.spanishlistening.adapter.PlaylistAdapter;
import com.obsalio.spanishlistening.adapter.SongPagerAdapter;
import com.obsalio.spanishlistening.manager.DownloadManager;
import com.obsalio.spanishlistening.model.Sentence;
import com.obsalio.spanishlistening.model.Song;
import com.obsalio.spanishlistening.utils.DebugLog;

import java.util.List;

/**
 * Plays songs[index] and shows its transcript, notes and playlist pages; the transcript follows the
 * sentence being spoken.
 */
public class PlaySongFragment extends BaseFragment {
    /**
     * The highlight can trail the audio by up to this many milliseconds.
     */
    private static final long TICK_MS = 300;
    private static final String TAG = "PlaySongFragment";

    private TextView txtTitle;
    private Button btnPlay;
    private ViewPager viewPager;
    private SongPagerAdapter adapter;

    private Song[] songs;
    private int index;
    private MediaPlayer player;
    /**
     * True only from onPrepared until the next reset or release; togglePlay ignores taps while it
     * is false.
     */
    private boolean prepared;
    /**
     * Index of the sentence last sent to the info page, or -1 for none, so the ticker does not
     * re-highlight the same sentence on every run.
     */
    private int currentSentence = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stops rescheduling itself once the player is gone or not playing, so pause and completion
     * end the loop. onPrepared and togglePlay restart it with handler.post.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player == null || !player.isPlaying()) {
                return;
            }
            updateSentence(player.getCurrentPosition());
            handler.postDelayed(this, TICK_MS);
        }
    };

    public static PlaySongFragment newInstance(Song[] songs, int index) {
        PlaySongFragment fragment = new PlaySongFragment();
        Bundle args = new Bundle();
        args.putString("ARG_SONGS_JSON", Song.toJsonString(songs));
        args.putInt("ARG_INDEX", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The last sentence whose start has been reached at positionMs, or -1 before the first.
     */
    static int findSentence(List<Sentence> sentences, long positionMs) {
        // Null sentences give -1, the same result as a position before the first start.
        int found = -1;
        if (sentences == null) {
            return found;
        }
        // Scans every sentence and keeps the last match instead of stopping early. With starts 0,
        // 2000 and 5000 and a position of 3000, the result is 1. With unordered starts, the result
        // is the highest index whose start is reached.
        for (int i = 0; i < sentences.size(); i++) {
            if (sentences.get(i).getStart() <= positionMs) {
                found = i;
            }
        }
        return found;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_play_song;
    }

    @Override
    protected void initViews(View fragmentView) {
        txtTitle = fragmentView.findViewById(R.id.txt_song_title);
        btnPlay = fragmentView.findViewById(R.id.btn_play);
        viewPager = fragmentView.findViewById(R.id.view_pager);

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlay();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The songs travel as a JSON string because the Bundle carries them between creation and
        // view setup.
        songs = Song.getListSongFromJson(getArguments().getString("ARG_SONGS_JSON"));
        index = getArguments().getInt("ARG_INDEX");
        // An index outside the list falls back to the first lesson.
        if (index < 0 || index >= songs.length) {
            index = 0;
        }
        txtTitle.setText(songs[index].getTitle());

        // Playlist taps on the third page go to switchSong.
        adapter = new SongPagerAdapter(getChildFragmentManager(), songs, index,
                new PlaylistAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switchSong(position);
                    }
                },
                new SongInfoFragment.OnSongInfoListener() {
                });
        // All three pages stay alive so a lesson switch can reach each of them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        // Playback starts as soon as the screen's view is built.
        playCurrentSong();
    }

    /**
     * Switches to the lesson at position: sets the title, then updates each page. The info and
     * note pages are updated only once their views exist; the playlist page whenever its fragment
     * exists. Playback restarts last.
     */
    private void switchSong(int position) {
        index = position;
        Song song = songs[index];
        txtTitle.setText(song.getTitle());

        SongInfoFragment infoFragment = adapter.getInfoFragment();
        if (infoFragment != null && infoFragment.getView() != null) {
            infoFragment.setSong(song);
        }
        SongDetailFragment noteFragment = adapter.getNoteFragment();
        if (noteFragment != null && noteFragment.getView() != null) {
            noteFragment.setSongData(song);
            noteFragment.refreshContent();
        }
        PlaylistInfoFragment playlistFragment = adapter.getPlaylistFragment();
        if (playlistFragment != null) {
            playlistFragment.setCurrentIndex(position);
            playlistFragment.updateSelection();
        }

        playCurrentSong();
    }

    private void playCurrentSong() {
        // The ticker is stopped and state cleared first, so the old lesson's position never
        // highlights a sentence of the new one and taps are ignored until the new source is
        // prepared.
        handler.removeCallbacks(ticker);
        currentSentence = -1;
        prepared = false;
        btnPlay.setText(R.string.player_play);

        // The player is created once with its listeners; later calls reset it to the idle state,
        // which setDataSource requires.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                    btnPlay.setText(R.string.player_pause);
                    handler.post(ticker);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.removeCallbacks(ticker);
                    btnPlay.setText(R.string.player_play);
                }
            });
        } else {
            player.reset();
        }

        Song song = songs[index];
        DownloadManager downloadManager = DownloadManager.getInstance(getContext());
        // A downloaded lesson plays from its local file path; otherwise it streams from the
        // lesson's audio URL.
        String source = downloadManager.isDownloaded(song)
                ? downloadManager.getFile(song).getAbsolutePath()
                : downloadManager.getAudioUrl(song);
        // prepareAsync returns at once, and onPrepared starts playback later. If setting the
        // source fails, the error is only logged: the button stays on Play and prepared stays
        // false, so togglePlay does nothing.
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            DebugLog.error(TAG, "Can not play " + source + ": " + e);
        }
    }

    private void togglePlay() {
        if (player == null || !prepared) {
            return;
        }
        // The ticker is removed before either branch, so resuming never leaves two ticker loops
        // queued.
        handler.removeCallbacks(ticker);
        if (player.isPlaying()) {
            player.pause();
            btnPlay.setText(R.string.player_play);
        } else {
            player.start();
            btnPlay.setText(R.string.player_pause);
            handler.post(ticker);
        }
    }

    private void updateSentence(long positionMs) {
        // Uses the current lesson's conversations, so after switchSong the ticker reads the new
        // lesson's sentence starts.
        int sentence = findSentence(songs[index].getConversations(), positionMs);
        SongInfoFragment infoFragment = adapter.getInfoFragment();
        // Nothing changes when the result is negative, repeats currentSentence, or the info page
        // is missing. In the last case currentSentence is left unchanged, so a later tick tries
        // again.
        if (sentence >= 0 && sentence != currentSentence && infoFragment != null) {
            currentSentence = sentence;
            infoFragment.highlightSentence(sentence);
        }
    }

    @Override
    public void onDestroyView() {
        // The ticker is removed before release so no queued run calls isPlaying on a released
        // player. The player is nulled so the next view creation builds a new one.
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        super.onDestroyView();
    }
}
