/*
 * Callback told after a reload whether the adapter's source had any data.
 */
package com.gallano.adapter;

public abstract interface OnFinishListener
{
  public abstract void onFinish(boolean hasData);
}
