/*
 * The launcher list screen. onCreate shows the song_titles array and wires the clicks, onResume
 * clears the shared PlaylistManager and refills it with one SongItem per raw resource, and Back
 * must be pressed twice within two seconds to end the process. The list-music button swaps this
 * screen for MusicListActivity.
 */
package com.brasaza.music.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.brasaza.music.R;
import com.brasaza.music.model.PlaylistManager;
import com.brasaza.music.model.SongItem;

/** The launcher: lists the songs in res/raw; each resume rebuilds the playlist from them. */
public class MainActivity extends ListActivity implements View.OnClickListener {
	/**
	 * Entry i pairs with entry i of song_titles, song_artists and song_durations. Each of those
	 * arrays needs at least SONGS.length entries, or onResume throws.
	 */
	static final int[] SONGS = {R.raw.song1, R.raw.song2, R.raw.song3};
	Context context = this;
	boolean exitPending = false;
	Handler exitHandler = new MainActivityHandler(this);

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, MusicListActivity.class);
		this.startActivity(intent);
		// finish() takes this screen off the back stack, so the two list screens replace each
		// other instead of piling up.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.list_music).setOnClickListener(this);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.song_titles)));
		getListView().setOnItemClickListener(new MainItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// 两秒内再按一次返回键才退出; MainActivityHandler ends the window.
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			AppConnect.getInstance(this).close();
			// System.exit ends the whole process, not just this activity, and it runs only after
			// the AppConnect session is closed.
			System.exit(0);
		}
		// Back never reaches super.onKeyDown, so the default Back action that would close the
		// screen is skipped in both branches.
		return false;
	}

	@Override
	protected void onResume() {
		// The rebuild runs on every resume, so coming back here resets the playlist to the
		// built-in songs and drops whatever a list screen put there.
		super.onResume();
		Resources res = getResources();
		String[] titles = res.getStringArray(R.array.song_titles);
		String[] artists = res.getStringArray(R.array.song_artists);
		String[] durations = res.getStringArray(R.array.song_durations);
		// 重新加载播放列表
		PlaylistManager.getInstance().clear();
		for (int i = 0; i < SONGS.length; i++) {
			SongItem song = new SongItem();
			// The url holds the raw resource id as decimal text, the form SongItem documents for
			// built-in songs.
			song.setUrl(String.valueOf(SONGS[i]));
			song.setTitle(titles[i]);
			song.setArtist(artists[i]);
			song.setDuration(durations[i]);
			PlaylistManager.getInstance().addSong(song);
		}
	}
}
