/*
 * Dispatches the update screen's single button by the activity's buttonAction: 7 starts the
 * download, 8 hands the downloaded APK to the install path, and 9 cancels.
 */
package com.gallano.activity;

import android.view.View;

import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.StringUtil;

import java.io.File;

final class SettingUpdateButtonListener implements View.OnClickListener {
	SettingUpdateButtonListener(SettingUpdateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		switch (activity.buttonAction) {
			default:
			{
				break;
			}

			// 开始更新
			case 7 :
			{
				// Each action ignores fast repeat clicks and logs an UPDATE_APP event; start and
				// cancel work by posting messages 2 and 3 to the screen's handler.
				if(!AppUtil.isFastClick()) {
					Analytics.getInstance().onEvent(activity, EventType.UPDATE_APP, "update");
					activity.handler.sendEmptyMessage(2);
				}
				break;
			}

			// 安装
			case 8:
			{
				if(!AppUtil.isFastClick()) {
					String fileName = GlobalConfig.instance().getUpdateClientFile();
					// Install needs a stored update file path; without one, nothing is logged or
					// started.
					if (StringUtil.isNotEmpty(fileName)) {
						activity.notifyApkReady(new File(fileName));
						Analytics.getInstance().onEvent(activity, EventType.UPDATE_APP, "install");
					}
				}
				break;
			}

			// 取消
			case 9 :
			{
				if(!AppUtil.isFastClick()) {
					Analytics.getInstance().onEvent(activity, EventType.UPDATE_APP, "cancel");
					activity.handler.sendEmptyMessage(3);
				}
				break;
			}
		}
	}

	final SettingUpdateActivity activity;
}
