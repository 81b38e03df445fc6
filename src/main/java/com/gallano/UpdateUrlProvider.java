/*
 * Picks the update-check URL from the build's version type, and maps each device type to a
 * platform number.
 */
package com.gallano;

import com.gallano.util.GlobalConfig;

public final class UpdateUrlProvider {

	public static String getUpdateUrl() {
		String url;

		switch (GlobalConfig.VERSIONTYPE) {
		// TV builds append the enum name rather than its platform string, giving partner
		// "fyzb_TV".
		case TV:
			url = "http://resource.update-host.example/android/update.php?platform=android&partner=fyzb_"
					+ DeviceType.TV.name();
			break;

		default:
			url = "http://resource.update-host.example/android/update.php?platform=android&partner=fyzb";
			break;
		}

		return url;
	}

	/**
	 * The platform number of each DeviceType, indexed by its ordinal: PHONE 1, PAD 2, TV 3.
	 */
	public static int[] getPlatformOrdinals() {
		// The array is sized by the number of constants, so a constant added without a line here
		// maps to 0.
		int[] ordinals = new int[DeviceType.values().length];
		ordinals[DeviceType.PHONE.ordinal()] = 1;
		ordinals[DeviceType.PAD.ordinal()] = 2;
		ordinals[DeviceType.TV.ordinal()] = 3;
		return ordinals;
	}

}
