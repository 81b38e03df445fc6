// Stand-in for the video player library's CPU check (the native player is not rebuilt here).
package org.videolan.libvlc;

import android.content.Context;
import android.os.Build;

public class LibVlcUtil {

	/**
	 * True when the device has an ABI the player library is built for.
	 */
	public static boolean checkCPUInfo(Context context) {
		for (String abi : Build.SUPPORTED_ABIS) {
			if (abi.startsWith("arm") || abi.startsWith("x86")) {
				return true;
			}
		}
		return false;
	}
}
