/*
 * Play modes; MusicActivity steps through them by ordinal and labels each one from play_modes.
 */
package com.brasaza.music.config;

/** How MusicReceiver picks the song after one ends. */
public enum PlayMode {
	ORDER, SINGLE, RANDOM
}
