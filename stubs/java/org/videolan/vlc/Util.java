// Stand-in for the video player's library loader (the native player is not rebuilt here): it
// hands out one shared placeholder instance.
package org.videolan.vlc;

import android.content.Context;

public class Util {
	private static Object instance;

	/**
	 * The same instance on every call, made on the first one.
	 */
	public static synchronized Object getLibVlcInstance(Context context) {
		if (instance == null) {
			instance = new Object();
		}
		return instance;
	}
}
