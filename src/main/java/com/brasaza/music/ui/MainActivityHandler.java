/*
 * Clears MainActivity's exitPending flag whenever a message arrives, which ends the two-second
 * window for a second back press.
 */
package com.brasaza.music.ui;

import android.os.Handler;
import android.os.Message;

final class MainActivityHandler  extends Handler {
	final MainActivity activity;

	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	activity.exitPending = false;
    }
}
