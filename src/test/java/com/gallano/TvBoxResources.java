package com.gallano;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A TV box's framework says views start out of touch mode (config_defaultInTouchMode false), so a
 * view may take the focus in onCreate, before its window is attached; Robolectric's says true.
 * Named in robolectric.properties.
 */
@Implements(Resources.class)
public class TvBoxResources extends ShadowResources {
	@RealObject
	private Resources real;

	@Implementation
	protected boolean getBoolean(int id) {
		return id != Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android")
				&& reflector(ResourcesReflector.class, real).getBoolean(id);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		boolean getBoolean(int id);
	}
}
