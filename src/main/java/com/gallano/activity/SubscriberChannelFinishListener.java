/*
 * Finish callback for the subscriber channel grid. It writes the grid's item count into the count
 * label, then hides the progress bar and shows either the grid or the empty view, depending on
 * whether data arrived.
 */
package com.gallano.activity;

import android.view.View;

import com.gallano.adapter.OnFinishListener;
import com.gallano.tv.R;

final class SubscriberChannelFinishListener implements OnFinishListener
{
	SubscriberChannelFinishListener(FyzbSubscriberActivity activity)
	{
		subscriberActivity = activity;
	}

	public final void onFinish(boolean hasData)
	{
		// The count is written in both cases, so with no data the label shows the grid's current
		// count.
		subscriberActivity.programNumberView.setText(String.format(subscriberActivity.getString(R.string.fyzb_channal_number),
				subscriberActivity.gridView.getCount()));

		if (hasData)
		{
			// The progress bar is made invisible rather than gone in both branches, so it keeps
			// its layout space.
			subscriberActivity.progressBar.setVisibility(View.INVISIBLE);
			subscriberActivity.emptyView.setVisibility(View.GONE);
			subscriberActivity.gridView.setVisibility(View.VISIBLE);
		}
		else
		{
			subscriberActivity.progressBar.setVisibility(View.INVISIBLE);
			subscriberActivity.gridView.setVisibility(View.INVISIBLE);
			subscriberActivity.emptyView.setVisibility(View.VISIBLE);
		}
	}

	 final FyzbSubscriberActivity subscriberActivity;
}
