/*
 * Once the binding completes, stores the MusicPlayService on MusicActivity and at once plays the
 * current song's URL, so currentSong must be set before binding; on disconnect it clears the
 * reference.
 */
package com.brasaza.music.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MusicServiceConnection implements ServiceConnection {
	final MusicActivity activity;
	
	MusicServiceConnection(MusicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName className,IBinder service ) {
			activity.playService =((PlayServiceBinder)service).getService();
			activity.playService.play(MusicActivity.context, activity.currentSong.getUrl());
	}
			
	@Override
	public final void onServiceDisconnected(ComponentName className){
			activity.playService = null;
	}
}
