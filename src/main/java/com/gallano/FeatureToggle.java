package com.gallano;

public final class FeatureToggle {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static FeatureToggle instance = null;

	/**
	 * The field is private and only set here, so isEnabled always returns true.
	 */
	private boolean enabled = true;

	private FeatureToggle() {
		// nothing
	}

	public static FeatureToggle getInstance() {
		if (instance == null) {
			instance = new FeatureToggle();
		}

		return instance;
	}

	public final boolean isEnabled() {
		return enabled;
	}
}
