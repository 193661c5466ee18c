/*
 * Runs the launcher under Robolectric and prints the rows MainActivity lists. host(), which
 * MusicAppTest shares, starts the in-memory MediaStoreProvider and inserts three audio rows. It
 * registers every file and every raw resource as playable with its duration in ShadowMediaPlayer,
 * and routes bindService for MusicPlayService to a service set up here. The caller must shut down
 * the returned provider.
 */
package com.brasaza.music.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.provider.MediaStore.Audio.Media;
import android.widget.ListAdapter;
import com.brasaza.music.R;
import mediastore.MediaStoreProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The README's start in Robolectric, the host; the name keeps it out of the test suite. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/** MediaStore songs, not in title order: title, artist, file, duration in ms. */
	static final String[][] SONGS = {{"Moon", "Ann", "/sdcard/moon.mp3", "163000"},
			{"Autumn", "Bob", "/sdcard/autumn.mp3", "161000"}, {"Blue", "Cy", "/sdcard/blue.mp3", "205000"}};

	@Test
	public void start() {
		MediaStoreProvider media = host();
		// This adapter is filled from song_titles, not from the MediaStore rows.
		ListAdapter songs = Robolectric.setupActivity(MainActivity.class).getListAdapter();
		System.out.println("MainActivity lists:");
		for (int i = 0; i < songs.getCount(); i++) {
			System.out.println("  " + songs.getItem(i));
		}
		// Closes the provider's database, just as MusicAppTest's tearDown does.
		media.shutdown();
	}

	static MediaStoreProvider host() {
		Application app = RuntimeEnvironment.getApplication();
		MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// The raw songs get their durations from the same resource the player screen displays.
		String[] durations = app.getResources().getStringArray(R.array.song_durations);
		for (int i = 0; i < SONGS.length; i++) {
			ContentValues values = new ContentValues();
			values.put(Media.TITLE, SONGS[i][0]);
			values.put(Media.ARTIST, SONGS[i][1]);
			values.put(Media.DATA, SONGS[i][2]);
			values.put(Media.DURATION, SONGS[i][3]);
			app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
			playable(SONGS[i][2], SONGS[i][3]);
			// Row i is paired with raw song i, so this SONGS and MainActivity.SONGS must have the
			// same length, or one index runs out.
			playable("android.resource://com.brasaza.music/" + MainActivity.SONGS[i], durations[i]);
		}
		// bindService for MusicPlayService now hands the connection the binder of a service that
		// setupService has already created.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayService.class),
				Robolectric.setupService(MusicPlayService.class).onBind(null));
		return media;
	}

	private static void playable(String source, String ms) {
		// The second argument is the preparation delay, so preparing completes at once and the
		// shadow reports the given duration. A source never registered here makes the shadow's
		// setDataSource fail.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source),
				new ShadowMediaPlayer.MediaInfo(Integer.parseInt(ms), 0));
	}
}
