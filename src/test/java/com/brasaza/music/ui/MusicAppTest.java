/*
 * Robolectric tests of the whole app. Each test gets a fresh MediaStore from Launch.host(), drives
 * the activities through their views or broadcasts, and checks results through the static
 * MusicPlayService.mediaPlayer and MusicActivity fields. Time moves only when idle() advances the
 * main looper, so delayed messages, prepare and completion handling run only there. tearDown
 * destroys any open player, which stops playback, and shuts down the provider.
 */
package com.brasaza.music.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;
import com.brasaza.music.R;
import com.brasaza.music.config.PlayMode;
import com.brasaza.music.model.PlaylistManager;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import mediastore.MediaStoreProvider;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicAppTest {
	private static final String RAW = "android.resource://com.brasaza.music/";
	/**
	 * The field initializer runs for each test instance, so every test gets its own provider and
	 * media registrations.
	 */
	private MediaStoreProvider media = Launch.host();
	/**
	 * open() sets this. tearDown destroys it so a playing song doesn't carry over into the next
	 * test.
	 */
	private ActivityController<MusicActivity> player;

	@After
	public void tearDown() {
		if (player != null) {
			player.destroy();
		}
		media.shutdown();
	}

	@Test
	public void launcherListsBuiltInSongs() {
		ListAdapter songs = Robolectric.setupActivity(MainActivity.class).getListAdapter();
		assertEquals(3, songs.getCount());
		// Index 2 is the third entry of song_titles, in resource order.
		assertEquals("夜曲", songs.getItem(2));
	}

	@Test
	public void buttonsSwitchBetweenListScreens() {
		Activity main = Robolectric.setupActivity(MainActivity.class);
		// Each click must both start the other screen and finish the current one.
		main.findViewById(R.id.list_music).performClick();
		assertStarted(main, MusicListActivity.class);
		Activity list = Robolectric.setupActivity(MusicListActivity.class);
		list.findViewById(R.id.main_music).performClick();
		assertStarted(list, MainActivity.class);
	}

	@Test
	public void mediaStoreSongsListedByTitleKeyWithAlternatingIcons() {
		ActivityController<MusicListActivity> list = Robolectric.buildActivity(MusicListActivity.class).setup();
		// The rows come back sorted by title key, not in insertion order (Moon, Autumn, Blue).
		String[] titles = {"Autumn", "Blue", "Moon"};
		for (int i = 0; i < titles.length; i++) {
			View row = list.get().getListView().getChildAt(i);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.musicitem)).getText().toString());
			// Even rows use flower2 and odd rows use flower1.
			assertEquals(i % 2 == 0 ? R.drawable.flower2 : R.drawable.flower1,
					shadowOf(row.findViewById(R.id.img).getBackground()).getCreatedFromResId());
		}
		list.pause().resume();
		// After the list screen resumes, Moon is last in the playlist, so there is no next song.
		assertNull(PlaylistManager.getInstance().getNext("Moon"));
		ShadowContentResolver.registerProviderInternal("media", null); // the query gives null
		list.pause().resume();
		// A null cursor has to leave an empty list rather than crash.
		assertEquals(0, list.get().getListAdapter().getCount());
	}

	@Test
	public void playlistEndsAndUnknownTitlesGiveNoSong() {
		// MainActivity's resume fills the playlist with the built-in songs, and 清晨 is the first of
		// them.
		Robolectric.setupActivity(MainActivity.class);
		PlaylistManager playlist = PlaylistManager.getInstance();
		assertNull(playlist.getPrevious("清晨"));
		assertNull(playlist.getNext("无"));
		assertNull(playlist.getPrevious("无"));
	}

	@Test
	public void secondBackWithinTwoSecondsExits() {
		assertDoubleBackExits(Robolectric.setupActivity(MainActivity.class));
		assertDoubleBackExits(Robolectric.setupActivity(MusicListActivity.class));
	}

	@Test
	public void builtInSongTappedPlaysFromItsRawResource() {
		assertShows(openBuiltIn(1), "午后", "合成器乙", "00:04");
		assertPlaying(RAW + R.raw.song2);
		assertEquals(R.drawable.pause, icon());
	}

	@Test
	public void mediaStoreSongTappedPlaysItsFile() {
		Activity list = Robolectric.setupActivity(MusicListActivity.class);
		// Item 1 in title order is Blue, whose 205000 ms shows as 03:25.
		shadowOf(((ListActivity) list).getListView()).performItemClick(1);
		assertShows(open(shadowOf(list).getNextStartedActivity()), "Blue", "Cy", "03:25");
		assertPlaying("/sdcard/blue.mp3");
	}

	@Test
	public void fileWithNoMediaIsLoggedNotACrash() {
		// Without the islocal extra the song is built from extras, and this path was never
		// registered, so setting the data source fails.
		open(new Intent().putExtra("url", "/sdcard/none.mp3").putExtra("duration", "1000"));
		assertEquals("SetDataSource exception! Invalid argument!",
				ShadowLog.getLogsForTag("MusicPlayService").get(0).msg);
		assertFalse(MusicPlayService.isPlaying());
	}

	@Test
	public void playButtonPausesAndResumes() {
		openBuiltIn(0);
		MusicActivity.playButton.performClick();
		assertFalse(MusicPlayService.isPlaying());
		assertEquals(R.drawable.play, icon());
		MusicActivity.playButton.performClick();
		assertTrue(MusicPlayService.isPlaying());
		assertEquals(R.drawable.pause, icon());
	}

	@Test
	public void nextOnLastAndPreviousOnFirstWrapAround() {
		MusicActivity activity = openBuiltIn(2);
		// Keeps the old player to check that it was released (state END) when the song changed.
		MediaPlayer played = MusicPlayService.mediaPlayer;
		activity.findViewById(R.id.next).performClick();
		idle(0);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
		// Next on the last built-in song wraps to the first, even though getNext gives null at the
		// list's end.
		assertShows(activity, "清晨", "合成器甲", "00:03");
		assertPlaying(RAW + R.raw.song1);
		activity.findViewById(R.id.previous).performClick();
		idle(0);
		assertPlaying(RAW + R.raw.song3);
	}

	@Test
	public void songEndGoesOnByMode() {
		MusicActivity activity = openBuiltIn(0);
		// 3000 ms of looper time lets the first song complete, and ORDER moves on to the second.
		idle(3000);
		assertPlaying(RAW + R.raw.song2);
		// "pre" counts only after Previous was pressed.
		ended(new Intent().putExtra("pre", "pre"));
		// Previous was never pressed, so "pre" is ignored and playback moves forward.
		assertPlaying(RAW + R.raw.song3);
		activity.playMode = PlayMode.SINGLE;
		ended(new Intent());
		// In SINGLE a completion replays the same song.
		assertPlaying(RAW + R.raw.song3);
		activity.playMode = PlayMode.RANDOM;
		// A random pick can't be predicted, so twenty rounds only check that each pick is a
		// built-in title.
		for (int i = 0; i < 20; i++) {
			ended(new Intent());
			assertTrue(Arrays.asList("清晨", "午后", "夜曲").contains(activity.titleText.getText().toString()));
		}
	}

	@Test
	public void modeButtonCyclesModesAndLoopsSingle() {
		MusicActivity activity = openBuiltIn(0);
		Button mode = activity.findViewById(R.id.mode);
		// The labels expected after each click, starting from ORDER.
		String[] words = {"单曲循环", "随机播放", "顺序播放"};
		for (int i = 0; i < words.length; i++) {
			mode.performClick();
			assertEquals(words[i], mode.getText().toString());
			assertEquals(PlayMode.values()[(i + 1) % words.length], activity.playMode);
			// Looping is on only after the first click, which selects SINGLE.
			assertEquals(i == 0, MusicPlayService.mediaPlayer.isLooping());
		}
	}

	@Test
	public void progressBarFollowsPlayback() throws InterruptedException {
		ProgressBar bar = openBuiltIn(2).findViewById(R.id.progress);
		// The max is the third song's 5000 ms duration, set once preparing finishes.
		assertEquals(5000, bar.getMax());
		idle(1000);
		// After 1000 ms of looper time the bar should read 1000. The short real sleep and the
		// second idle give the position broadcast time to arrive.
		Thread.sleep(200);
		idle(0);
		assertEquals(1000, bar.getProgress());
	}

	@Test
	public void leavingThePlayerStopsTheSong() {
		openBuiltIn(0);
		// Destroying the player is what stops the song. player is set to null so tearDown doesn't
		// destroy it twice.
		player.destroy();
		player = null;
		assertFalse(MusicPlayService.isPlaying());
	}

	private MusicActivity openBuiltIn(int position) {
		ListActivity main = Robolectric.setupActivity(MainActivity.class);
		// This goes through the real launcher click, so the player receives whatever intent that
		// click builds.
		shadowOf(main.getListView()).performItemClick(position);
		return open(shadowOf(main).getNextStartedActivity());
	}

	private MusicActivity open(Intent intent) {
		// setup() runs create, start and resume, and idle(0) then lets the posted prepare and play
		// work run.
		player = Robolectric.buildActivity(MusicActivity.class, intent).setup();
		idle(0);
		return player.get();
	}

	private void ended(Intent intent) {
		// Sent from the player activity so that its registered receiver handles the completion
		// action.
		player.get().sendBroadcast(intent.setAction("com.musicsky.musicplayer.playcompleted"));
		idle(0);
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static int icon() {
		// Reads which drawable was last set as the static play button's background.
		return shadowOf(MusicActivity.playButton.getBackground()).getCreatedFromResId();
	}

	private static void assertStarted(Activity from, Class<?> to) {
		assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	private static void assertShows(MusicActivity activity, String title, String artist, String time) {
		assertEquals(title, activity.titleText.getText().toString());
		assertEquals(artist, activity.artistText.getText().toString());
		assertEquals(time, activity.durationText.getText().toString());
	}

	private static void assertPlaying(String source) {
		// Compares against the DataSource form used at registration, which works for both file
		// paths and android.resource URIs.
		assertEquals(DataSource.toDataSource(source), shadowOf(MusicPlayService.mediaPlayer).getDataSource());
		assertTrue(MusicPlayService.isPlaying());
	}

	private static void assertDoubleBackExits(Activity activity) {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back returns false and only shows the toast.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		idle(2000); // the window has closed: this Back only arms it again
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// 1900 ms is still inside the two-second window the previous press opened.
		idle(1900);
		// System.exit would end the test JVM, so this manager turns it into an exception. The
		// empty checkPermission leaves every other action allowed.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("a second Back within 2 s exits");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Cleared in finally so later tests run without this manager.
			System.setSecurityManager(null);
		}
	}
}
