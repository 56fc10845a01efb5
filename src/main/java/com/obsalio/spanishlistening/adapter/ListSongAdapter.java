/*
 * Feeds the song list RecyclerView with one row per song, showing the title, formatted date, a
 * watched marker, a download-or-delete icon and a bookmark icon. Row state comes from the
 * DownloadManager and SongStateManager singletons at bind time and is then mirrored in each icon's
 * tag. The click handlers read that tag to choose between downloading and deleting, or between
 * adding and removing a bookmark. Tapping a row reports the whole array and the position to the
 * OnSongSelectedListener and marks the song watched. Downloads run in DownloadService, and
 * deletions go through a confirmation dialog and are recorded in DownloadHistory.
 */
package com.obsalio.spanishlistening.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.manager.DownloadHistory;
import com.obsalio.spanishlistening.manager.DownloadManager;
import com.obsalio.spanishlistening.manager.SongStateManager;
import com.obsalio.spanishlistening.model.Song;
import com.obsalio.spanishlistening.services.DownloadService;
import com.obsalio.spanishlistening.utils.DataUtils;
import com.obsalio.spanishlistening.utils.PermissionUtils;
import com.obsalio.spanishlistening.utils.ToastUtils;

public class ListSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sentinel tags stored on the icons; they are compared by reference, so only these exact
     * objects count as a match.
     */
    final public static Object BOOKMARKED_TAG = new Object();
    final public static Object NOT_BOOKMARKED_TAG = new Object();
    private final static Object DOWNLOADED_TAG = new Object();
    private final static Object NOT_DOWNLOADED_TAG = new Object();

    /**
     * Starts as an empty array, so getItemCount returns 0 before any songs arrive.
     */
    private Song[] songs = new Song[0];
    private DownloadManager downloadManager;
    private final Activity activity;
    private SongStateManager songStateManager;
    private OnSongSelectedListener listener;
    private DownloadHistory downloadHistory;

    public ListSongAdapter(Activity activity) {
        downloadManager = DownloadManager.getInstance(activity);
        songs = new Song[0];
        this.activity = activity;
        songStateManager = SongStateManager.getInstance(this.activity);
        downloadHistory = DownloadHistory.getInstance(this.activity);
        // A do-nothing default lets row taps work before a real listener is set; with it in place,
        // taps still mark the song watched.
        listener = new OnSongSelectedListener() {
            @Override
            public void onSongSelected(Song[] songs, int position) {

            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.list_song_item, parent, false);
            return new RecyclerItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binds nothing when the position is not inside the current songs array.
        if (holder instanceof RecyclerItemViewHolder && position < songs.length) {
            final Song song = songs[position];
            final RecyclerItemViewHolder itemHolder = (RecyclerItemViewHolder) holder;
            itemHolder.text.setText(song.getTitle());
            itemHolder.txtDate.setText(DataUtils.formatDate(song.getDate()));
            if (songStateManager.isWatched(song)) {
                itemHolder.txtWatched.setVisibility(View.VISIBLE);
            } else {
                itemHolder.txtWatched.setVisibility(View.GONE);
            }

            // The icon and its tag are kept in step: the delete icon goes with DOWNLOADED_TAG for
            // a downloaded song, and the download icon goes with NOT_DOWNLOADED_TAG otherwise.
            if (!downloadManager.isDownloaded(song)) {
                itemHolder.imgDownload.setImageResource(R.drawable.ic_action_download);
                itemHolder.imgDownload.setTag(NOT_DOWNLOADED_TAG);
            } else {
                itemHolder.imgDownload.setImageResource(R.drawable.ic_action_delete);
                itemHolder.imgDownload.setTag(DOWNLOADED_TAG);
            }
            itemHolder.imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice uses the tag, so it follows whatever the last bind or click set
                    // rather than a fresh DownloadManager check; startDownload and removeDownload
                    // check again before acting.
                    if (itemHolder.imgDownload.getTag() != DOWNLOADED_TAG) {
                        startDownload(song, (ImageView) view);
                    } else {
                        removeDownload(song, (ImageView) view);
                    }

                }
            });



            if (songStateManager.isBookmarked(song)) {
                itemHolder.imgPlaylist.setImageResource(R.drawable.ic_action_bookmark);
                itemHolder.imgPlaylist.setTag(BOOKMARKED_TAG);
            } else {
                itemHolder.imgPlaylist.setImageResource(R.drawable.ic_action_not_bookmark);
                itemHolder.imgPlaylist.setTag(NOT_BOOKMARKED_TAG);
            }
            itemHolder.imgPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleBookmark(song, (ImageView) view);
                }
            });

            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The watched mark is saved only when a listener is set, and the position is
                    // the one captured at bind time.
                    if (listener != null) {
                        listener.onSongSelected(songs, position);
                        songStateManager.markWatched(song);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return songs.length;
    }

    /**
     * Unlike updateSongs, this does not notify the RecyclerView, so the caller has to trigger a
     * refresh itself.
     */
    public void setSongs(Song[] songs) {
        this.songs = songs;
    }

    private void startDownload(Song song, ImageView imgDownload) {
        // Without storage permission, only the request with code 100 is sent; the user has to tap
        // again after granting it.
        if (!PermissionUtils.hasPermission(activity)) {
            PermissionUtils.requestPermission(activity, 100);
        } else {
            // A song already on disk is not downloaded again; instead the icon, tag and
            // DownloadHistory are brought in line with it.
            if (downloadManager.isDownloaded(song)) {
                ToastUtils.showAlert(activity, "This episode has been downloaded!");
                imgDownload.setTag(DOWNLOADED_TAG);
                downloadHistory.addSong(song);
                imgDownload.setImageResource(R.drawable.ic_action_delete);
            } else {
                if (DownloadService.isStorageAvailable()) {
                    Intent downloadService = new Intent(activity, DownloadService.class);
                    Bundle bundle = new Bundle();
                    // The song travels to DownloadService as a Serializable extra under
                    // SONG_DOWNLOAD, and the icon is not changed here.
                    bundle.putSerializable("SONG_DOWNLOAD", song);
                    downloadService.putExtras(bundle);
                    activity.startService(downloadService);
                    ToastUtils.show(activity, "Downloading");

                } else {
                    ToastUtils.showAlert(activity, "External storage is not available");
                }
            }
        }
    }

    private void removeDownload(final Song song, final ImageView imgDownload) {
        if (!PermissionUtils.hasPermission(activity)) {
            PermissionUtils.requestPermission(activity, 100);
        } else {
            // If the file is already gone, the icon, tag and history are reset without asking the
            // user.
            if (!downloadManager.isDownloaded(song)) {
                ToastUtils.showAlert(activity, "This episode hasn't been downloaded!");
                imgDownload.setImageResource(R.drawable.ic_action_download);
                imgDownload.setTag(NOT_DOWNLOADED_TAG);
                downloadHistory.removeSong(song);
            } else {
                new AlertDialog.Builder(activity)
                        .setTitle("Delete file")
                        .setMessage("Are you sure you want to delete this lesson?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The icon, tag and history change only when DownloadManager
                                // reports that the delete succeeded.
                                if (downloadManager.delete(song)) {
                                    ToastUtils.show(activity, "Deleted");
                                    imgDownload.setImageResource(R.drawable.ic_action_download);
                                    imgDownload.setTag(NOT_DOWNLOADED_TAG);
                                    downloadHistory.removeSong(song);
                                } else {
                                    ToastUtils.show(activity, "Can not delete episode!");
                                }

                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();


            }
        }
    }



    private void toggleBookmark(Song song, ImageView iconBookmark) {
        Object tag = iconBookmark.getTag();
        // Chooses by the icon's tag, so a tap undoes the state the last bind or tap displayed; for
        // example, a row bound as bookmarked removes the bookmark and switches to the empty icon.
        if (tag == BOOKMARKED_TAG) {
            songStateManager.removeBookmark(song);
            iconBookmark.setImageResource(R.drawable.ic_action_not_bookmark);
            iconBookmark.setTag(NOT_BOOKMARKED_TAG);
        } else {
            songStateManager.addBookmark(song);
            iconBookmark.setImageResource(R.drawable.ic_action_bookmark);
            iconBookmark.setTag(BOOKMARKED_TAG);
        }
    }

    public void updateSongs(Song[] newSongs) {
        // Replaces the array and redraws all rows, which reads download, bookmark and watched
        // state from the managers again.
        this.songs = newSongs;
        notifyDataSetChanged();
    }

    public void setOnSongSelectedListener(OnSongSelectedListener listener) {
        this.listener = listener;
    }

    class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.imgDownload) ImageView imgDownload;

        @InjectView(R.id.imgPlayList) ImageView imgPlaylist;

        @InjectView(R.id.label) TextView text;
        @InjectView(R.id.txt_date) TextView txtDate;
        @InjectView(R.id.txt_watched) TextView txtWatched;

        private View rootView;

        private RecyclerItemViewHolder(View view) {
            super(view);
            // The whole row is kept so that onBindViewHolder can make the entire item clickable.
            rootView = view;
            ButterKnife.inject(this, view);
        }
    }

    public interface OnSongSelectedListener {
        void onSongSelected(Song[] songs, int position);
    }
}
