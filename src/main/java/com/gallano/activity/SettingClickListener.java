/*
 * Dispatches clicks on the settings screen's rows. Five rows open a sub-activity with a zoom
 * enter/exit transition and log a settings analytics event. The danmaku row opens nothing; it only
 * shows a not-yet-available toast and logs its event.
 */
package com.gallano.activity;

import android.content.Intent;
import android.view.View;

import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.tv.R;
import com.gallano.util.ToastUtil;

final class SettingClickListener implements View.OnClickListener{

	/**
	 * The settings screen that starts the sub-activities and serves as the analytics context.
	 */
	final FyzbSettingActivity activity;
	
	SettingClickListener(FyzbSettingActivity settingActivity){
		activity = settingActivity;	
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_keysound:
			Intent intent1  = new Intent(activity,SettingKeySoundActivity.class);
			activity.startActivity(intent1);
			// Replaces the default window animation of the activity just started with the zoom
			// pair.
			activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			Analytics.getInstance().onEvent(activity, EventType.SETTINGS, "settings_keysounds");
			break;
		case R.id.layout_image:
			Intent intent2  = new Intent(activity,SettingImageActivity.class);
			activity.startActivity(intent2);
			// In this case the event is logged before the transition is overridden, while the
			// other cases log after it.
			Analytics.getInstance().onEvent(activity, EventType.SETTINGS, "settings_imagesetting");
			activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.layout_damaku:
			// No activity opens for this row; the user sees a toast, and the click is still
			// counted in analytics.
			ToastUtil.show(activity, R.string.function_unopen);
			Analytics.getInstance().onEvent(activity, EventType.SETTINGS, "settings_damaku");
			break;
		case R.id.layout_feedback:
			Intent intent4  = new Intent(activity,SettingFeedbackActivity.class);
			activity.startActivity(intent4);
			activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			Analytics.getInstance().onEvent(activity, EventType.SETTINGS, "settings_feedback");
			break;
		case R.id.layout_about:
			Intent intent5  = new Intent(activity,SettingAboutActivity.class);
			activity.startActivity(intent5);
			activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			Analytics.getInstance().onEvent(activity, EventType.SETTINGS, "settings_about");
			break;
		case R.id.layout_update:
			Intent intent6  = new Intent(activity,SettingUpdateActivity.class);
			activity.startActivity(intent6);
			activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			Analytics.getInstance().onEvent(activity, EventType.SETTINGS, "settings_update");
			break;
		// Clicks on any other view do nothing.
		default:
			break;
		}
	}
	
}
