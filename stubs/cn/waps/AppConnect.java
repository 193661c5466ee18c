package cn.waps;

import android.content.Context;

/** Stand-in for the cn.waps ad SDK, which no registry serves. It shows no ads. */
public class AppConnect {
	private static AppConnect instance;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void close() {
	}
}
