/*
 * When the animation starts, resizes the layout's selectBg view to the height and width given at
 * construction; the cancel, end and repeat callbacks do nothing.
 */
package com.gallano.ui;

import android.animation.Animator;
import android.widget.FrameLayout;

/**
 * @function 动画监听适配
 *
 */
final class LayoutSizeAnimatorListener implements Animator.AnimatorListener
{
  final LancherLayout layout;
  private final int height;
  private final int width;

  LayoutSizeAnimatorListener(LancherLayout layout, int height, int width)
  {
    this.layout = layout;
    this.height = height;
    this.width = width;
  }

  @Override
  public final void onAnimationCancel(Animator animation)
  {
  }

  @Override
  public final void onAnimationEnd(Animator animation)
  {
  }

  @Override
  public final void onAnimationRepeat(Animator animation)
  {
  }

  @Override
  public final void onAnimationStart(Animator animation)
  {
    // The cast needs FrameLayout params, else it throws ClassCastException; setLayoutParams then
    // applies the edited size.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.layout.selectBg.getLayoutParams();
    layoutParams.height = this.height;
    layoutParams.width = this.width;
    this.layout.selectBg.setLayoutParams(layoutParams);
  }
}
