/*
 * Owns one MediaPlayer in a static field, reachable through static helpers and through
 * PlayServiceBinder. play loads a song from a resource id or a file path, starts it and broadcasts
 * playprepare. MusicReceiver answers that broadcast with startPlayback, which launches a
 * PlayPositionThread. A finished song broadcasts playcompleted.
 */
package com.brasaza.music.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

public class MusicPlayService extends Service {
	private final IBinder binder = new PlayServiceBinder(this);
	
	//定义全局变量
	public static MediaPlayer mediaPlayer;
	MediaPlayer.OnPreparedListener preparedListener = new PlayServicePreparedListener(this);
	// A song's end goes to MusicReceiver, which picks the next song by play mode.
	MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			sendPlayBroadcast("com.musicsky.musicplayer.playcompleted");
		}
	};
	void sendPlayBroadcast(String action) {
		sendBroadcast(new Intent(action));
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// The static player exists only between onCreate and onDestroy, which releases it and sets
		// it to null, so the static helpers need a created service.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnCompletionListener(completionListener);
	}
	
	@Override
	public synchronized void onDestroy() {
		mediaPlayer.release();
		mediaPlayer = null;
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	
	public final void startPlayback() {
		mediaPlayer.start();
		new PlayPositionThread(this).start();
	}
	
	
	public static void setLooping(boolean loop) {
		if(mediaPlayer.isPlaying()) {
			mediaPlayer.setLooping(loop);
		}
		
	}
	
	public final synchronized void play(Context context, String path) {
		try {
			// path 为资源 id 时从资源创建播放器
			if(MusicActivity.isResourceSong) {
				if(mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				// MediaPlayer.create returns a player that is already prepared, so no prepare call
				// follows. The new instance needs the completion listener attached again; the
				// prepared listener is not reattached to it.
				mediaPlayer = MediaPlayer.create(context, Integer.valueOf(path));
				mediaPlayer.setOnCompletionListener(completionListener);
			} else {
				// reset returns the player to idle so setDataSource is allowed, and prepare blocks
				// until the file is ready.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
			}
			mediaPlayer.start();
			sendPlayBroadcast("com.musicsky.musicplayer.playprepare");
		} catch(IOException e) {
			Log.e("MusicPlayService","SetDataSource exception! IO exception!\n");
		} catch(IllegalArgumentException e) {
			Log.e("MusicPlayService","SetDataSource exception! Invalid argument!");
		}
	}
	
	public static void pause(){
		if(mediaPlayer.isPlaying())
		mediaPlayer.pause();
	}
	
	public static boolean isPlaying(){
		return mediaPlayer.isPlaying();
	}
	
	public static void stop(){
		mediaPlayer.stop();
	}
}
