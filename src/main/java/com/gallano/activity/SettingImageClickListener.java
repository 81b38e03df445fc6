/*
 * Saves the picture setting chosen on the image settings screen. Each of four option views maps to
 * a value from 0 to 3, which is stored as image_setting in the fyzb_setting_data preferences, and
 * a confirmation toast is shown.
 */
package com.gallano.activity;

import android.content.Context;
import android.view.View;

import com.gallano.tv.R;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.SharedPreferenceUtil;
import com.gallano.util.ToastUtil;

final class SettingImageClickListener implements View.OnClickListener {
	SettingImageClickListener(SettingImageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Preferences are written through the application context, while the toast and its text
		// use the activity.
		Context appContext = GlobalConfig.instance().getApplicationContext();
		// Rapid repeat clicks are dropped before anything is shown or saved.
		if(AppUtil.isFastClick()) {
			return;
		}
		// For example, the third option stores 2, and ids other than the four options change
		// nothing.
		switch (v.getId()) {
        case R.id.tv_setting_image1:
            ToastUtil.show(activity, activity.getResources().getString(R.string.setting_ok_text));
            SharedPreferenceUtil.saveInt(appContext, "fyzb_setting_data", "image_setting", 0);
            break;
        case R.id.tv_setting_image2:
            ToastUtil.show(activity, activity.getResources().getString(R.string.setting_ok_text));
            SharedPreferenceUtil.saveInt(appContext, "fyzb_setting_data", "image_setting", 1);
            break;
        case R.id.tv_setting_image3:
            ToastUtil.show(activity, activity.getResources().getString(R.string.setting_ok_text));
            SharedPreferenceUtil.saveInt(appContext, "fyzb_setting_data", "image_setting", 2);
            break;
        case R.id.tv_setting_image4:
            ToastUtil.show(activity, activity.getResources().getString(R.string.setting_ok_text));
            SharedPreferenceUtil.saveInt(appContext, "fyzb_setting_data", "image_setting", 3);
            break;
        default:
            break;
        }
	}

	final SettingImageActivity activity;
}
