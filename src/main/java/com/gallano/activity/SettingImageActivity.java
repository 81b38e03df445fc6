/*
 * Builds the picture-setting screen: four option views share one click listener, and the index
 * saved under "image_setting" in "fyzb_setting_data" decides which option gets focus when the page
 * opens.
 */
package com.gallano.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallano.tv.R;
import com.gallano.util.SharedPreferenceUtil;

public class SettingImageActivity extends BaseActivity {

	private TextView[] optionViews = new TextView[4];
	
	private int selectedIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_item_image);
		
		LinearLayout backButtonLayout = (LinearLayout) findViewById(R.id.layout_back_button);
		backButtonLayout.setOnClickListener(new ImageFinishClickListener(SettingImageActivity.this));
		
		optionViews[0] = (TextView) findViewById(R.id.tv_setting_image1);
		optionViews[1] = (TextView) findViewById(R.id.tv_setting_image2);
		optionViews[2] = (TextView) findViewById(R.id.tv_setting_image3);
		optionViews[3] = (TextView) findViewById(R.id.tv_setting_image4);
		
		// One listener instance serves all four options, so it must tell them apart by the clicked
		// view.
		SettingImageClickListener clickListener = new SettingImageClickListener(SettingImageActivity.this);
		for(int i = 0; i < optionViews.length; i++) {
			optionViews[i].setOnClickListener(clickListener);
		}
		//get save state
		selectedIndex = SharedPreferenceUtil.getInt(SettingImageActivity.this,
				"fyzb_setting_data", "image_setting", 0);
		// Saved values 0 to 3 focus the matching option. Any other value, such as 5 or -1, falls
		// back to the first option, as does a missing preference through its default of 0.
		if(selectedIndex == 0) {
			optionViews[0].requestFocus();
		} else if(selectedIndex == 1) {
			optionViews[1].requestFocus();
		} else if(selectedIndex == 2) {
			optionViews[2].requestFocus();
		} else if(selectedIndex == 3) {
			optionViews[3].requestFocus();
		} else {
			optionViews[0].requestFocus();
		}
	}
}
