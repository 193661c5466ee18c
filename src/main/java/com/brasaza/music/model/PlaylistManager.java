/*
 * One shared, ordered song list. MainActivity and the list screens clear it and refill it,
 * MusicActivity reads a song by position, and neighbours are found by title through a linear scan.
 */
package com.brasaza.music.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The playlist that the list screens fill and the player walks; songs are found by title. */
public class PlaylistManager {
	private static final PlaylistManager instance = new PlaylistManager();
	private final List<SongItem> songs = new ArrayList<SongItem>();
	private final Random random = new Random();

	public static PlaylistManager getInstance() {
		return instance;
	}

	public void clear() {
		songs.clear();
	}

	public void addSong(SongItem song) {
		songs.add(song);
	}

	public SongItem getSong(int position) {
		return songs.get(position);
	}

	/** null at the list's end or for a title not in it; getPrevious likewise. */
	public SongItem getNext(String title) {
		int i = indexOf(title);
		// The last index gives null, so nothing wraps here. With 3 songs, the title at index 2
		// gives null.
		return i < 0 || i == songs.size() - 1 ? null : songs.get(i + 1);
	}

	public SongItem getPrevious(String title) {
		int i = indexOf(title);
		// A missing title (-1) and the first song (0) both fall under i <= 0.
		return i <= 0 ? null : songs.get(i - 1);
	}

	/**
	 * On an empty list, getFirst, getLast and getRandom all throw: get(0) and get(-1) are out of
	 * bounds, and nextInt(0) rejects a zero bound.
	 */
	public SongItem getFirst() {
		return songs.get(0);
	}

	public SongItem getLast() {
		return songs.get(songs.size() - 1);
	}

	public SongItem getRandom() {
		return songs.get(random.nextInt(songs.size()));
	}

	private int indexOf(String title) {
		for (int i = 0; i < songs.size(); i++) {
			// The first matching title wins, so with duplicate titles stepping always starts from
			// the earliest copy. A stored song with a null title makes equals throw here.
			if (songs.get(i).getTitle().equals(title)) {
				return i;
			}
		}
		return -1;
	}
}
