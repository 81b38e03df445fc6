/*
 * Settings screen with six entries arranged for the D-pad as two rows of three that wrap around:
 * image, danmaku and key sound on top; update, about and feedback below. Every entry shares one
 * SettingClickListener, and resume and pause start and end the page's analytics.
 */
package com.gallano.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.tv.R;

public class FyzbSettingActivity extends BaseActivity {
	// Begin Region Fields.
	private RelativeLayout[] settingLayouts = new RelativeLayout[6];
	// End Region Fields.

	// Begin Region Methods.
	// Override from Super Class.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fyzb_setting_layout);

		// 图像设置
		this.settingLayouts[0] = ((RelativeLayout) this.findViewById(R.id.layout_image));
		// 弹幕设置
		this.settingLayouts[1] = ((RelativeLayout) this
				.findViewById(R.id.layout_damaku));
		// 按键声音
		this.settingLayouts[2] = ((RelativeLayout) this
				.findViewById(R.id.layout_keysound));
		// 版本更新
		this.settingLayouts[3] = ((RelativeLayout) this
				.findViewById(R.id.layout_update));
		// 关于
		this.settingLayouts[4] = ((RelativeLayout) this
				.findViewById(R.id.layout_about));
		// 意见反馈
		this.settingLayouts[5] = ((RelativeLayout) this
				.findViewById(R.id.layout_feedback));

		// 图像设置
		this.settingLayouts[0].setNextFocusUpId(R.id.layout_update);
		this.settingLayouts[0].setNextFocusDownId(R.id.layout_update);
		this.settingLayouts[0].setNextFocusLeftId(R.id.layout_keysound);
		this.settingLayouts[0].setNextFocusRightId(R.id.layout_damaku);

		// 弹幕设置
		this.settingLayouts[1].setNextFocusUpId(R.id.layout_about);
		this.settingLayouts[1].setNextFocusDownId(R.id.layout_about);
		this.settingLayouts[1].setNextFocusLeftId(R.id.layout_image);
		this.settingLayouts[1].setNextFocusRightId(R.id.layout_keysound);

		// 按键声音
		this.settingLayouts[2].setNextFocusUpId(R.id.layout_feedback);
		this.settingLayouts[2].setNextFocusDownId(R.id.layout_feedback);
		this.settingLayouts[2].setNextFocusLeftId(R.id.layout_damaku);
		this.settingLayouts[2].setNextFocusRightId(R.id.layout_image);

		// 版本更新
		this.settingLayouts[3].setNextFocusUpId(R.id.layout_image);
		this.settingLayouts[3].setNextFocusDownId(R.id.layout_image);
		this.settingLayouts[3].setNextFocusLeftId(R.id.layout_feedback);
		this.settingLayouts[3].setNextFocusRightId(R.id.layout_about);

		// 关于
		this.settingLayouts[4].setNextFocusUpId(R.id.layout_damaku);
		this.settingLayouts[4].setNextFocusDownId(R.id.layout_damaku);
		this.settingLayouts[4].setNextFocusLeftId(R.id.layout_update);
		this.settingLayouts[4].setNextFocusRightId(R.id.layout_feedback);

		// 意见反馈
		this.settingLayouts[5].setNextFocusUpId(R.id.layout_keysound);
		this.settingLayouts[5].setNextFocusDownId(R.id.layout_keysound);
		this.settingLayouts[5].setNextFocusLeftId(R.id.layout_about);
		this.settingLayouts[5].setNextFocusRightId(R.id.layout_update);

		SettingClickListener listener = new SettingClickListener(this);
		// The hard-coded 6 matches the array length, so adding an entry means changing both.
		for (int i = 0; i < 6; i++) {
			this.settingLayouts[i].setOnClickListener(listener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Analytics.getInstance().onEventEnd(this, EventType.STANDING_PAGE,
				"settings_page");
		super.onPause();
	}

	@Override
	public void onResume() {
		Analytics.getInstance().onEventStart(this, EventType.STANDING_PAGE,
				"settings_page");
		super.onResume();
	}
	// End Region Methods.
}
