/*
 * While the service's player is playing, wakes about every 20 ms and broadcasts playposition with
 * the current position and the total duration. It holds the service's monitor the whole time, but
 * wait releases it during each pause, so the synchronized play and onDestroy can still run. The
 * loop ends when the player is null or not playing.
 */
package com.brasaza.music.ui;

import android.content.Intent;

final class PlayPositionThread extends Thread {
	final MusicPlayService service;
	PlayPositionThread(MusicPlayService service) {
		this.service = service;
	}
	
	// 播放期间定时广播当前播放进度
	@Override
	public final void run() {
		synchronized (service) {
		while (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
			try {
				service.wait(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(service.mediaPlayer!= null){
				int position = service.mediaPlayer.getCurrentPosition();
				// Checked again after the wait so no progress is sent once playback has stopped.
				if(service.mediaPlayer.isPlaying()){
					int total = service.mediaPlayer.getDuration();
					Intent i = new Intent("com.musicsky.musicplayer.playposition");
					i.putExtra("position", position);
					i.putExtra("total", total);
					service.sendBroadcast(i);
				}
			}
		}
		}
	}
}
