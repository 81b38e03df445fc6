/*
 * Finish callback for the zongyi channel list. With data it writes the adapter's count into the
 * label, hides the progress bar and shows the list content. Without data it keeps the progress bar
 * visible, hides the content and leaves the label unchanged.
 */
package com.gallano.activity;

import android.view.View;

import com.gallano.adapter.OnFinishListener;
import com.gallano.tv.R;

final class ZongyiChannelFinishListener implements OnFinishListener
{
	ZongyiChannelFinishListener(FyzbZongyiActivity activity)
	{
		zongyiActivity = activity;
	}

	public final void onFinish(boolean hasData)
	{
		if (hasData)
		{
			zongyiActivity.programNumberView.setText(String.format(zongyiActivity.getString(R.string.fyzb_channal_number),
					zongyiActivity.gridAdapter.getCount()));
			zongyiActivity.progressBar.setVisibility(View.INVISIBLE);
			zongyiActivity.channelListContent.setVisibility(View.VISIBLE);
		}
		else
		{
			zongyiActivity.progressBar.setVisibility(View.VISIBLE);
			zongyiActivity.channelListContent.setVisibility(View.INVISIBLE);
		}
	}

	final FyzbZongyiActivity zongyiActivity;
}
