/*
 * Category list listener for the zongyi screen. It ignores fast repeat clicks, marks the clicked
 * category selected and scrolls the grid to the position the grid adapter gives for that category.
 */
package com.gallano.activity;

import android.view.View;
import android.widget.AdapterView;

import com.gallano.util.AppUtil;

final class ZongyiListItemClickListener implements AdapterView.OnItemClickListener
{
	ZongyiListItemClickListener(FyzbZongyiActivity activity)
	{
		zongyiActivity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (AppUtil.isFastClick())
			return;

		try
		{
			// The flag is set before the grid moves, so the grid's selection callback does not
			// move the list index again. Any exception from the lookup is swallowed.
			zongyiActivity.skipNextSelection = true;
			zongyiActivity.indexAdapter.setSelectedIndex(position);
			int idx = zongyiActivity.gridAdapter.getPositionForChannel(zongyiActivity.indexAdapter.getCategory(position));
			zongyiActivity.gridView.setSelection(zongyiActivity.gridAdapter.getAdjustedPosition(idx));
		} catch (Exception ex)
		{
		}
	}

	final FyzbZongyiActivity zongyiActivity;
}
