package com.gallano;

import com.gallano.util.GlobalConfig;

public final class UpdateUrlProvider {

	public static String getUpdateUrl() {
		String url;

		switch (GlobalConfig.VERSIONTYPE) {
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

}
