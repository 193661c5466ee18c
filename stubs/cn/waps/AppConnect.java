/*
 * A minimal AppConnect with just the two calls MainActivity makes.
 */
package cn.waps;

import android.content.Context;

/** Stand-in for the cn.waps ad SDK, which no registry serves. It shows no ads. */
public class AppConnect {
	public static AppConnect getInstance(Context context) {
		return new AppConnect();
	}

	public void close() {
	}
}
