/*
 * Maps clicks on the dialog's three tabs to content switches in the PlayerDialogFragment it holds,
 * ignoring clicks that AppUtil.isFastClick reports as too quick.
 */
package com.gallano.fragment;

import android.view.View;

import com.gallano.tv.R;
import com.gallano.util.AppUtil;

class TabOnClickListener implements View.OnClickListener
{
	final PlayerDialogFragment fragment;
	TabOnClickListener(PlayerDialogFragment f)
	{
		fragment = f;
	}
	@Override
	public void onClick(View v)
	{
		if (!AppUtil.isFastClick())
		{
			int id = v.getId();
			switch (id) {
			case R.id.tab_bt_1:
				// GAME is 1, which PlayerGameFragment turns into channel key SPORT. Tab 3 passes
				// 2, which becomes GAME.
				fragment.changeToGamefragment(PlayerDialogFragment.GAME);
				break;
			case R.id.tab_bt_2:
				// Tab 2 ignores the category constants and shows the variety fragment.
				fragment.changeToVarietyfragment();
				break;
			case R.id.tab_bt_3:
				fragment.changeToGamefragment(PlayerDialogFragment.SPORT);
				break;
			default:
				break;
			}
		}
	}

}
