/*
 * Hands bound clients the MusicPlayService it was created with; MusicServiceConnection casts the
 * binder and stores that service.
 */
package com.brasaza.music.ui;

import android.os.Binder;

public  final class PlayServiceBinder extends Binder {
	final MusicPlayService service;
	
	public PlayServiceBinder(MusicPlayService service) {
		this.service = service;
	}
	
	public final MusicPlayService getService(){
			return service;
	 }
}
