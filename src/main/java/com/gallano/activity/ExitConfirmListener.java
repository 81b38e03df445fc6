/*
 * Confirm button of the exit dialog: it turns the home activity's main view black, plays an exit
 * animation on it, then schedules an ExitTimerTask 500 ms later to do the actual exit.
 */
package com.gallano.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.animation.Animation;

import com.gallano.util.ExitAnimation;

import java.util.Timer;

//退出的确认按钮
final class ExitConfirmListener implements DialogInterface.OnClickListener{

	final FyzbHomeActivity activity;

	/**
	 * Created on each click and cancelled by ExitTimerTask once it has run.
	 */
	Timer timer;

	ExitConfirmListener(FyzbHomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//点击确定，主页面显示黑色的背景，给一个退出的动画然后页面消失
		activity.mainView.setBackgroundColor(Color.BLACK);
    	Animation exitAnimation = new ExitAnimation();
    	activity.mainView.startAnimation(exitAnimation);
    	timer =new Timer();
    	timer.schedule(new ExitTimerTask(this), 500);
	}

}
