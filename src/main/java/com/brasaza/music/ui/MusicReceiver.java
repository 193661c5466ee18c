/*
 * Handles the play service's broadcasts for MusicActivity. On playprepare it updates the activity,
 * starts playback with progress reporting and shows the pause icon. On playcompleted it picks the
 * next song by play mode, shows its title, artist and formatted duration, and asks the service to
 * play it. Every received action ends with refreshPlayState.
 */
package com.brasaza.music.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brasaza.music.R;
import com.brasaza.music.config.PlayMode;
import com.brasaza.music.model.PlaylistManager;
import com.brasaza.music.model.SongItem;

final class MusicReceiver extends BroadcastReceiver {
	final MusicActivity musicActivity;

	MusicReceiver(MusicActivity musicActivity) {
		this.musicActivity = musicActivity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		 if (action.equals("com.musicsky.musicplayer.playprepare")) {
		    musicActivity.onPlayPrepared();
		    musicActivity.playService.startPlayback();
		    	MusicActivity.playButton.setBackgroundResource(R.drawable.pause);
		} else if (action.equals("com.musicsky.musicplayer.playcompleted")) {
			SongItem nextSong = new SongItem();
			// 播放模式为PlayMode.ORDER
			if (PlayMode.ORDER.equals(musicActivity.playMode)) {
				// 默认下一首为当前播放歌曲的下一首
				nextSong = PlaylistManager.getInstance().getNext(
						musicActivity.currentSong.getTitle());
				// previousPressed is cleared here. The previous song replaces the default pick
				// only if the intent also carries pre equal to "pre".
				if(musicActivity.previousPressed) {
					musicActivity.clearPreviousPressed();
					String pre = intent.getStringExtra("pre");
					if (pre != null && pre.equals("pre")) {
						nextSong = PlaylistManager.getInstance().getPrevious(
								musicActivity.currentSong.getTitle());
					}
				}
				// With no song picked, playback wraps around. If the current song has no next
				// song, getFirst is used; if it has no previous song, getLast is used. If it has
				// neither, the later check wins, so the first song plays.
				if (nextSong == null) {
					nextSong = musicActivity.currentSong;
					if (PlaylistManager.getInstance().getPrevious(
							musicActivity.currentSong.getTitle()) == null) {
						nextSong = PlaylistManager.getInstance().getLast();
					}
					if (PlaylistManager.getInstance().getNext(
							musicActivity.currentSong.getTitle()) == null) {
						nextSong = PlaylistManager.getInstance().getFirst();
					}
				}

			} else if (PlayMode.SINGLE.equals(musicActivity.playMode)) {
				// 不产生position的变化
				nextSong = musicActivity.currentSong;
			} else if (PlayMode.RANDOM.equals(musicActivity.playMode)) {
				nextSong =PlaylistManager.getInstance().getRandom();
			}
			musicActivity.currentSong = nextSong;
			musicActivity.titleText.setText(musicActivity.currentSong
					.getTitle());
			musicActivity.artistText.setText(musicActivity.currentSong
					.getArtist());
			musicActivity.durationText.setText(MusicActivity.formatTime(
					Integer.parseInt(musicActivity.currentSong.getDuration())));
			musicActivity.playService.play(
					MusicActivity.context,
					musicActivity.currentSong.getUrl());
			}
		musicActivity.refreshPlayState();
		}
}
