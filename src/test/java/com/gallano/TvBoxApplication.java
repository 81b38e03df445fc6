package com.gallano;

import static org.robolectric.Shadows.shadowOf;

import android.app.IUriGrantsManager;
import android.content.pm.PackageManager;
import android.content.pm.ParceledListSlice;

import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The TV box's part: Android grants a pre-23 target the permissions its manifest asks for before
 * the app starts; a box has no open-device-id service for the analytics SDK to bind, but has the
 * uri-grants service that SDK reads the app's persisted grants from (none); with no touchscreen
 * its windows are not in touch mode, so the D-pad focus shows. Robolectric grants none, binds any
 * service, has no uri-grants service and starts in touch mode. Named in robolectric.properties.
 */
public class TvBoxApplication extends FyzbApplication {
	@Override
	public void onCreate() {
		// Each test starts the app anew, as a new process would: its process-wide state starts empty.
		ReflectionHelpers.setStaticField(GlobalConfig.class, "mInstance", null);
		ReflectionHelpers.setStaticField(GlobalConfig.class, "isInit", false);
		ReflectionHelpers.setStaticField(AppUtil.class, "lastClickTime", -500L);
		try {
			shadowOf(this).grantPermissions(getPackageManager()
					.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		shadowOf(this).declareActionUnbindable("com.uodis.opendevice.OPENIDS_SERVICE");
		ShadowServiceManager.addBinderService("uri_grants", IUriGrantsManager.class,
				(IUriGrantsManager) Proxy.newProxyInstance(IUriGrantsManager.class.getClassLoader(),
						new Class<?>[] { IUriGrantsManager.class }, (proxy, method, args) -> method.getReturnType()
								== ParceledListSlice.class ? new ParceledListSlice<>(new ArrayList<>()) : null));
		super.onCreate();
	}
}
