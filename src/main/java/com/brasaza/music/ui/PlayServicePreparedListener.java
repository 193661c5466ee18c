/*
 * Broadcasts playprepare when the service's player reports that it is prepared, so MusicReceiver
 * starts playback and the position thread.
 */
package com.brasaza.music.ui;

import android.media.MediaPlayer;

final class PlayServicePreparedListener implements MediaPlayer.OnPreparedListener {
	final MusicPlayService service;
	
	PlayServicePreparedListener(MusicPlayService service) {
		this.service = service;
	}
	
	@Override
	public final  void onPrepared(MediaPlayer mp){
		service.sendPlayBroadcast("com.musicsky.musicplayer.playprepare");
	}
}
