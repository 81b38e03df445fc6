/*
 * Kinds of device, each carrying the platform string it reports; for example, TV reports
 * "android_tv".
 */
package com.gallano;

public enum DeviceType {
	PHONE("android"), PAD("android_pad"), TV("android_tv");

	private String platformName;

	private DeviceType(String platformName) {
		this.platformName = platformName;
	}

	public final String getPlatformName() {
		return platformName;
	}
}
