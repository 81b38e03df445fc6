/*
 * Shows the About screen: a reflection of the layout's icon image is built once with BitmapUtil
 * and set on a second image view, and the back button closes the page through its listener.
 */
package com.gallano.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallano.tv.R;
import com.gallano.ui.BitmapUtil;

public class SettingAboutActivity extends BaseActivity{

	private ImageView reflectionView;
	
	private ImageView iconView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_item_about);
		reflectionView = (ImageView) findViewById(R.id.iv_imagereflect);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		// The reflection is taken from the icon's bitmap at creation time, so it only reflects the
		// icon image the layout sets.
		reflectionView.setImageBitmap(BitmapUtil.createReflection(BitmapUtil.getBitmap(iconView)));
		
		LinearLayout backButtonLayout = (LinearLayout) findViewById(R.id.layout_back_button);
		backButtonLayout.setOnClickListener(new AboutFinishClickListener(SettingAboutActivity.this));
	}	
}
