/*
 * A plain mutable record, built by MainActivity from string resources or by MusicActivity from
 * intent extras.
 */
package com.brasaza.music.model;

/** url: a file path, or a raw resource id in decimal text; duration: milliseconds. */
public class SongItem {
	private String url;
	private String title;
	private String artist;
	/**
	 * Duration is kept as text. MusicActivity passes it to Integer.parseInt, so a null or
	 * non-numeric value throws there.
	 */
	private String duration;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
