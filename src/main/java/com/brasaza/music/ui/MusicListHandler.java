/*
 * Clears MusicListActivity's exitPending flag whenever a message arrives, which ends the
 * two-second window for a second back press.
 */
package com.brasaza.music.ui;

import android.os.Handler;
import android.os.Message;

final class MusicListHandler extends Handler {
	final MusicListActivity activity;
	
	MusicListHandler(MusicListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	activity.exitPending = false;
    }
}
