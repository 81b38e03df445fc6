/*
 * Routes clicks on the home screen's icons to other activities. The sport, game and variety icons
 * pass a channel number (1, 2, 3) and a localized title through one shared Bundle. The other three
 * icons open the subscription, history and settings activities with no extras.
 */
package com.gallano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gallano.tv.R;

final class HomeMenuClickListener implements View.OnClickListener{

	final FyzbHomeActivity activity;
	/**
	 * The same Bundle is reused for every click, and each channel case writes both keys, so values
	 * from an earlier click are replaced.
	 */
	Bundle extras;//用来传递消息
	
	HomeMenuClickListener(FyzbHomeActivity homeActivity){
		activity = homeActivity;
		extras = new Bundle();
	}
	
	//设置点击事件，进入对应页面
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.iv_sport_icon:
			extras.putInt("CHANNEL_NAME", 1);//体育频道
			extras.putString("TITLE_NAME", activity.getResources().getString(R.string.fyzb_left_sport_text));
			Intent intent1 = new Intent(activity,FyzbGameActivity.class);
			intent1.putExtras(extras);
			activity.startActivity(intent1);
			break;
		
		case R.id.iv_game_icon:
			extras.putInt("CHANNEL_NAME", 2);//游戏频道
			extras.putString("TITLE_NAME", activity.getResources().getString(R.string.fyzb_left_game_text));
			Intent intent2 = new Intent(activity,FyzbGameActivity.class);
			intent2.putExtras(extras);
			activity.startActivity(intent2);
			break;
		
		case R.id.iv_varitey_icon:
			extras.putInt("CHANNEL_NAME", 3);//综艺频道
			extras.putString("TITLE_NAME", activity.getResources().getString(R.string.fyzb_left_varitey_text));
			// Variety opens its own activity, while sport and game share FyzbGameActivity and
			// differ only by channel number and title.
			Intent intent3 = new Intent(activity,FyzbZongyiActivity.class);
			intent3.putExtras(extras);
			activity.startActivity(intent3);
			break;
		
		case R.id.iv_sub_icon:
			Intent intent4 = new Intent(activity,FyzbSubscriberActivity.class);
			activity.startActivity(intent4);
			break;
		case R.id.iv_hosity_icon: 
			Intent intent5 = new Intent(activity,FyzbHistoryActivity.class);
			activity.startActivity(intent5);
			break;
		case R.id.iv_setting_icon:
			Intent intent6 = new Intent(activity,FyzbSettingActivity.class);
			activity.startActivity(intent6);
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
		
	}

}
