/*
 * Builds a 50 ms accelerating scale animation about the view's centre that holds its final scale
 * after it ends.
 */
package com.gallano.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public final class AnimationFactory
{
    public static Animation createScaleAnimation(float fromX, float toX, float fromY, float toY)
    {
        // A pivot of 0.5 of the view's own size is its centre, so growth spreads evenly to all
        // sides.
        ScaleAnimation scalAnim = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scalAnim.setFillAfter(true);
        scalAnim.setInterpolator(new AccelerateInterpolator());
        scalAnim.setDuration(50);

        return scalAnim;
    }
}
