/*
 * Moves the highlight background selectBg of a LancherLayout to the layout's current targetX and
 * targetY in a 150 ms animation. This happens when a message arrives whose obj is a Boolean, as
 * IconFocusListener sends on focus gain. The fields are read when the message is handled, not when
 * it is sent.
 */
package com.gallano.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

/**
 * 首页高亮背景容器的动画处理器，根据目标坐标和大小播放位移动画
 */
final class AnimationHandler extends Handler {
	final LancherLayout layout;
	
	AnimationHandler(LancherLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		Object obj = msg.obj;
		if (obj == null 
				|| !(obj instanceof Boolean)) {
			return;
		}
		// selectBg is null until initViews runs, so messages that arrive before then are ignored.
		if (layout.selectBg == null) {
			return;
		}
    	layout.selectBg.setVisibility(View.VISIBLE);
    	
    	FrameLayout.LayoutParams layoutParams = 
    			(FrameLayout.LayoutParams) layout.selectBg.getLayoutParams();
    	layout.selectBg.setLayoutParams(layoutParams);
    	
    	//播放位移+缩放动画
    	final ViewPropertyAnimator propertyAnimator = layout.selectBg.animate();
    	LayoutSizeAnimatorListener listener = new LayoutSizeAnimatorListener(layout, layout.focusHeight, layout.focusWidth);
    	propertyAnimator.setListener(listener);
    	propertyAnimator.setDuration(150);
        propertyAnimator.x(layout.targetX);
        propertyAnimator.y(layout.targetY);
        propertyAnimator.start();
	}
}
