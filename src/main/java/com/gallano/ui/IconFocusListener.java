/*
 * Handles focus changes on the six LancherLayout icons. On gain it stores the highlight's target
 * position and size in the layout, scales the icon and posts a message to animHandler, which moves
 * selectBg there. On loss it scales the icon back and hides selectBg.
 */
package com.gallano.ui;

import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import com.gallano.tv.R;
import com.gallano.util.AnimationFactory;

final class IconFocusListener implements View.OnFocusChangeListener {
	
	final LancherLayout layout;
	
	IconFocusListener(LancherLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		
		//游戏、综艺、体育图标获取焦点时放大
		boolean zoomIcon = true;
		// iconIndex must match the order that initViews gives layout.iconViews: game 0, variety 1,
		// sport 2, setting 3, sub 4, hosity 5.
		int iconIndex = 0;
		
		Resources resources = layout.getResources();
		switch (v.getId()) {
		case R.id.iv_game_icon:
			iconIndex = 0;
			// The width adds selectBgWidth on each side and the height adds selectBgBaseWidth;
			// both hold the same dimension after LancherLayout's initializer.
			layout.focusWidth = resources.getDimensionPixelSize(R.dimen.fyzb_home_gamebg_width) 
					+ layout.selectBgWidth * 2;
			layout.focusHeight = resources.getDimensionPixelSize(R.dimen.fyzb_home_gamebg_height) 
					+ layout.selectBgBaseWidth * 2;
			layout.targetX = layout.firstIconX;
			layout.targetY = layout.selectTop;
		    break;
		case R.id.iv_varitey_icon:
			iconIndex = 1;
			layout.focusWidth = resources.getDimensionPixelSize(R.dimen.fyzb_home_gamebg_width) 
					+ layout.selectBgWidth * 2;
			layout.focusHeight = resources.getDimensionPixelSize(R.dimen.fyzb_home_gamebg_height) 
					+ layout.selectBgBaseWidth * 2;
			layout.targetX = layout.secondIconX;
			layout.targetY = layout.selectTop;
			break;
		case R.id.iv_sport_icon:
			iconIndex = 2;
			layout.focusWidth = resources.getDimensionPixelSize(R.dimen.fyzb_home_gamebg_width) 
					+ layout.selectBgWidth * 2;
			layout.focusHeight = resources.getDimensionPixelSize(R.dimen.fyzb_home_gamebg_height) 
					+ layout.selectBgBaseWidth * 2;
			layout.targetX = layout.thirdIconX;
			layout.targetY = layout.selectTop;
			break;
		// These three icons do not zoom. Setting and sub share settingIconX, and sub and hosity
		// sit on the lower row at subSelectTop.
		case R.id.iv_setting_icon:
			zoomIcon = false;
			iconIndex = 3;
			layout.targetX = layout.settingIconX;
			layout.targetY = layout.selectTop;
			layout.focusWidth = resources.getDimensionPixelSize(R.dimen.fyzb_home_setting_icon_width) 
					+ layout.selectBgWidth * 2;
			layout.focusHeight = resources.getDimensionPixelSize(R.dimen.fyzb_home_setting_icon_hight) 
					+ layout.selectBgBaseWidth * 2;
			break;
		case R.id.iv_sub_icon:
			zoomIcon = false;
			iconIndex = 4;
			layout.targetX = layout.settingIconX;
			layout.targetY = layout.subSelectTop;
			layout.focusWidth = resources.getDimensionPixelSize(R.dimen.fyzb_home_subcriber_icon_width) 
					+ layout.selectBgWidth * 2;
			layout.focusHeight = resources.getDimensionPixelSize(R.dimen.fyzb_home_subcriber_icon_height) 
					+ layout.selectBgBaseWidth * 2;
			break;
		case R.id.iv_hosity_icon:
			zoomIcon = false;
			iconIndex = 5;
			layout.targetX = layout.subIconX;
			layout.targetY = layout.subSelectTop;
			layout.focusWidth = resources.getDimensionPixelSize(R.dimen.fyzb_home_subcriber_icon_width) 
					+ layout.selectBgWidth * 2;
			layout.focusHeight = resources.getDimensionPixelSize(R.dimen.fyzb_home_subcriber_icon_height) 
					+ layout.selectBgBaseWidth * 2;
			break;
		// An unknown view falls back to index 0 and leaves the stored position and size unchanged.
		default:
			zoomIcon = false;
			iconIndex = 0;
			break;
		}
		if (hasFocus) {
			// Only game, variety and sport scale to 1.1. The others animate from 1.0 to 1.0, which
			// leaves their size unchanged.
			float toScale = zoomIcon ? 1.1F : 1.0F;
			float toScaleCH = zoomIcon ? 1.1F : 1.0F;
			Animation animation = AnimationFactory.createScaleAnimation(1.0f, toScale, 1.0f, toScaleCH);
			layout.iconViews[iconIndex].startAnimation(animation);
			/**
			 * 图标获取焦点，高亮容器开始播放位移和缩放动画
			 */
			Message message = new Message();
			message.what = 0;
			// The boxed Boolean is required, because AnimationHandler drops messages whose obj is
			// not a Boolean.
			message.obj = zoomIcon;
			layout.animHandler.sendMessage(message);
			layout.selectBg.setVisibility(View.VISIBLE);
		} else {
			// Reverses the gain animation, from the same scale back to 1.0.
			float fromScale = zoomIcon ? 1.1F : 1.0F;
			float fromScaleCH = zoomIcon ? 1.1F : 1.0F;
			Animation animation = AnimationFactory.createScaleAnimation(fromScale, 1.0F, fromScaleCH, 1.0F);
			layout.iconViews[iconIndex].startAnimation(animation);
			layout.selectBg.setVisibility(View.INVISIBLE);
		}
	}
}
