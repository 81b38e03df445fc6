package com.gallano.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * The home screen's farewell: it fades out while shrinking to its centre over 500 ms, the delay
 * before the app closes.
 */
public final class ExitAnimation extends AnimationSet
{
    public ExitAnimation()
    {
        super(true);
        addAnimation(new AlphaAnimation(1.0F, 0.0F));
        addAnimation(new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
        setDuration(500);
        setFillAfter(true);
    }
}
