/*
 * The player screen. onCreate takes the current song either from the shared playlist or from
 * intent extras, shows it, registers receivers for the prepare, completion and position
 * broadcasts, and binds MusicPlayService. Play and pause go through the service's static methods.
 * Previous and Next don't change the song directly: they send the completion broadcast, and
 * MusicReceiver then chooses the song using playMode and previousPressed. onDestroy stops playback
 * and undoes the registrations and the binding.
 */
package com.brasaza.music.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasaza.music.R;
import com.brasaza.music.config.PlayMode;
import com.brasaza.music.model.PlaylistManager;
import com.brasaza.music.model.SongItem;

/** The player: "islocal" plays the playlist's song at "position", else the extras' file. */
public class MusicActivity extends Activity implements View.OnClickListener {
	/**
	 * Static and reset by every onCreate, so it reflects the most recently created player.
	 */
	static boolean isResourceSong = false;
	static Context context;
	/**
	 * Static, so code outside this instance can reach it. onCreate overwrites it along with
	 * context.
	 */
	static Button playButton;
	MusicPlayService playService;
	SongItem currentSong;
	PlayMode playMode = PlayMode.ORDER;
	/**
	 * Only the Previous button sets this flag, and only clearPreviousPressed clears it. It goes
	 * together with the "pre" extra on the completion broadcast.
	 */
	boolean previousPressed = false;
	TextView titleText;
	TextView artistText;
	TextView durationText;
	private ProgressBar progressBar;
	private Button modeButton;
	private final BroadcastReceiver receiver = new MusicReceiver(this);
	private final ServiceConnection connection = new MusicServiceConnection(this);
	// 播放进度
	private final BroadcastReceiver positionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			// The max is reset on every tick from "total". A missing extra gives 0 for either
			// value.
			progressBar.setMax(intent.getIntExtra("total", 0));
			progressBar.setProgress(intent.getIntExtra("position", 0));
		}
	};

	static String formatTime(int ms) {
		// Minutes don't wrap at 60 and seconds are truncated. 205000 ms gives 205000/60000 = 3 and
		// 205 % 60 = 25, so "03:25". 3600000 ms gives "60:00".
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music);
		context = this;
		titleText = findViewById(R.id.title);
		artistText = findViewById(R.id.artist);
		durationText = findViewById(R.id.duration);
		progressBar = findViewById(R.id.progress);
		playButton = findViewById(R.id.play);
		modeButton = findViewById(R.id.mode);
		// play_modes is indexed by ordinal, so its labels must follow the enum order ORDER,
		// SINGLE, RANDOM.
		modeButton.setText(getResources().getStringArray(R.array.play_modes)[playMode.ordinal()]);
		for (int id : new int[] {R.id.previous, R.id.play, R.id.next, R.id.mode}) {
			findViewById(id).setOnClickListener(this);
		}

		Intent intent = getIntent();
		isResourceSong = intent.getBooleanExtra("islocal", false);
		if (isResourceSong) {
			// The playlist must already hold this position, or get throws.
			currentSong = PlaylistManager.getInstance().getSong(intent.getIntExtra("position", 0));
		} else {
			currentSong = new SongItem();
			currentSong.setUrl(intent.getStringExtra("url"));
			currentSong.setTitle(intent.getStringExtra("title"));
			currentSong.setArtist(intent.getStringExtra("author"));
			currentSong.setDuration(intent.getStringExtra("duration"));
		}
		titleText.setText(currentSong.getTitle());
		artistText.setText(currentSong.getArtist());
		// The duration must be decimal milliseconds. A missing or non-numeric extra makes parseInt
		// throw, and the screen fails to open.
		durationText.setText(formatTime(Integer.parseInt(currentSong.getDuration())));

		// One receiver takes both actions, so MusicReceiver tells prepare and completion apart
		// itself.
		IntentFilter filter = new IntentFilter("com.musicsky.musicplayer.playprepare");
		filter.addAction("com.musicsky.musicplayer.playcompleted");
		registerReceiver(receiver, filter);
		registerReceiver(positionReceiver, new IntentFilter("com.musicsky.musicplayer.playposition"));
		bindService(new Intent(this, MusicPlayService.class), connection, BIND_AUTO_CREATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			// refreshPlayState reads isPlaying again after the call, so the icon shows the
			// service's actual state rather than the intended one.
			if (MusicPlayService.isPlaying()) {
				MusicPlayService.pause();
			} else {
				playService.startPlayback();
			}
			refreshPlayState();
			break;
		case R.id.previous:
		case R.id.next:
			// Stepping reuses the completion broadcast, so it takes the same path as a song
			// ending. Previous also adds "pre" and sets the flag.
			Intent i = new Intent("com.musicsky.musicplayer.playcompleted");
			if (v.getId() == R.id.previous) {
				previousPressed = true;
				i.putExtra("pre", "pre");
			}
			sendBroadcast(i);
			break;
		case R.id.mode:
			// This steps ORDER to SINGLE to RANDOM and back to ORDER. From RANDOM (ordinal 2), (2
			// + 1) % 3 = 0 gives ORDER.
			playMode = PlayMode.values()[(playMode.ordinal() + 1) % PlayMode.values().length];
			modeButton.setText(getResources().getStringArray(R.array.play_modes)[playMode.ordinal()]);
			// Only SINGLE turns looping on, and leaving SINGLE turns it off again.
			MusicPlayService.setLooping(PlayMode.SINGLE.equals(playMode));
			break;
		default:
			break;
		}
	}

	void clearPreviousPressed() {
		previousPressed = false;
	}

	void onPlayPrepared() {
		// This reads the duration from the service's shared MediaPlayer, so it must run after the
		// prepare broadcast has arrived.
		progressBar.setMax(MusicPlayService.mediaPlayer.getDuration());
		progressBar.setProgress(0);
	}

	void refreshPlayState() {
		playButton.setBackgroundResource(
				MusicPlayService.isPlaying() ? R.drawable.pause : R.drawable.play);
	}

	@Override
	protected void onDestroy() {
		// 离开播放界面时停止播放
		MusicPlayService.stop();
		unregisterReceiver(receiver);
		unregisterReceiver(positionReceiver);
		unbindService(connection);
		super.onDestroy();
	}
}
