package com.gallano.activity;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.gallano.channel.ChannelType;

/**
 * Keeps the index list in step with the grid by highlighting the type group of the selected grid
 * item.
 */
final class ZongyiItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	ZongyiItemSelectedListener(FyzbZongyiActivity activity)
	{
		zongyiActivity = activity;
	}

	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		int typeIdx = zongyiActivity.gridAdapter.getHeaderIndex(position);
		// A position with no type, or a type missing from the index, changes nothing.
		if (-1 != typeIdx)
		{
			ChannelType types[] = zongyiActivity.gridAdapter.getChannelSlots();
			int idx = zongyiActivity.indexAdapter.indexOfCategory(types[typeIdx]);
			if (-1 != idx)
			{
				if (idx != zongyiActivity.indexAdapter.getSelectedIndex())
				{
					// A set skipNextSelection consumes one selection change without moving the index. The
					// list click listener sets it just before it moves the grid itself.
					if (zongyiActivity.skipNextSelection)
						zongyiActivity.skipNextSelection = false;
					else
					{
						zongyiActivity.indexAdapter.setSelectedIndex(idx);
						// API 11 to 15 jump straight to the index; other versions scroll smoothly.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
						{
							zongyiActivity.indexListView.setSelection(idx);
						} else
						{
							zongyiActivity.indexListView.smoothScrollToPosition(idx);
						}
					}
				}
				else // the grid move of a list click lands in the group it selected
					zongyiActivity.skipNextSelection = false;
			}
		}
	}

	public final void onNothingSelected(AdapterView parent)
	{
	}

	final FyzbZongyiActivity zongyiActivity;
}
