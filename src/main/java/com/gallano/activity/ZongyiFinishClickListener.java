/*
 * Click listener that finishes the given zongyi activity on any click of its view.
 */
package com.gallano.activity;

import android.view.View;

final class ZongyiFinishClickListener implements View.OnClickListener
{
	ZongyiFinishClickListener(FyzbZongyiActivity activity)
	{
		zongyiActivity = activity;
	}

	public final void onClick(View v)
	{
		zongyiActivity.finish();
	}

	final FyzbZongyiActivity zongyiActivity;
}
