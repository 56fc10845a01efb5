/*
 * Supplies the three pages of the playing screen: transcript, notes and playlist. getItem builds
 * each page fresh, from the song at currentIndex or from the full array for the playlist. It
 * attaches the listeners given to the constructor and keeps a reference to each page so the host
 * can reach it later through the getters.
 */
package com.obsalio.spanishlistening.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obsalio.spanishlistening.activity.fragment.BaseFragment;
import com.obsalio.spanishlistening.activity.fragment.playsong.PlaylistInfoFragment;
import com.obsalio.spanishlistening.activity.fragment.playsong.SongDetailFragment;
import com.obsalio.spanishlistening.activity.fragment.playsong.SongInfoFragment;
import com.obsalio.spanishlistening.activity.fragment.playsong.SongNoteFragment;
import com.obsalio.spanishlistening.model.Song;

public class SongPagerAdapter extends FragmentPagerAdapter {

	private Song[] songs;
	private int currentIndex;
	private SongInfoFragment.OnSongInfoListener infoListener;
	private PlaylistAdapter.OnItemClickListener playlistListener;

	/**
	 * Each stays null until getItem has created that page; FragmentPagerAdapter calls getItem only
	 * for pages the FragmentManager does not already hold.
	 */
	private SongInfoFragment infoFragment;
	private SongNoteFragment noteFragment;
	private PlaylistInfoFragment playlistFragment;

	public SongPagerAdapter(FragmentManager fm, Song[] songs, int currentIndex,
							PlaylistAdapter.OnItemClickListener playlistListener,
							SongInfoFragment.OnSongInfoListener infoListener) {
		super(fm);
		this.songs = songs;
		this.currentIndex = currentIndex;
		this.playlistListener = playlistListener;
		this.infoListener = infoListener;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		switch (position) {
			case 0:
				// currentIndex must lie inside songs, or this indexing throws.
				infoFragment = SongInfoFragment.newInstance(songs[currentIndex].toJsonString());
				infoFragment.setListener(infoListener);
				fragment = infoFragment;
				break;
			case 1:
				noteFragment = SongNoteFragment.newInstance(songs[currentIndex].toJsonString());
				fragment = noteFragment;
				break;
			case 2:
				playlistFragment = PlaylistInfoFragment.newInstance(songs, currentIndex);
				playlistFragment.setClickListener(playlistListener);

				fragment = playlistFragment;

				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	public SongInfoFragment getInfoFragment() {
		return infoFragment;
	}

	/**
	 * Returned as the SongDetailFragment base type, so callers work with it through setSongData
	 * and refreshContent.
	 */
	public SongDetailFragment getNoteFragment() {
		return noteFragment;
	}

	public PlaylistInfoFragment getPlaylistFragment() {
		return playlistFragment;
	}
}
