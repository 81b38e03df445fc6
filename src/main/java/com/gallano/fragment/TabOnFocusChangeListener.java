/*
 * Restyles a tab of the PlayerDialogFragment it holds as focus moves. A tab gaining focus gets the
 * selection background, highlight color and bold text. A tab losing focus goes back to a
 * transparent background, the normal color and normal weight.
 */
package com.gallano.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.gallano.tv.R;

class TabOnFocusChangeListener implements View.OnFocusChangeListener {
	final PlayerDialogFragment fragment;

	TabOnFocusChangeListener(PlayerDialogFragment f) {
		fragment = f;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The view's id picks the index stored in the fragment's tab_position, and the styling
		// below uses that index, e.g. tab_bt_3 losing focus sets 2 and resets textviews[2].
		switch (v.getId()) {
		case R.id.tab_bt_1:
			fragment.tab_position = 0;
			break;
		case R.id.tab_bt_2:
			fragment.tab_position = 1;
			break;
		case R.id.tab_bt_3:
			fragment.tab_position = 2;
			break;
		default:
			break;
		}
		if (hasFocus) {
			fragment.textviews[fragment.tab_position]
					.setBackgroundResource(R.drawable.player_allchannel_selectbg);
			fragment.textviews[fragment.tab_position]
					.setTextColor(fragment
							.getResources()
							.getColor(
									R.color.fyzb_color_category_text_hightlight));
			fragment.textviews[fragment.tab_position].setTypeface(Typeface
					.defaultFromStyle(Typeface.BOLD));
		} else {
			fragment.textviews[fragment.tab_position]
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			fragment.textviews[fragment.tab_position]
					.setTextColor(fragment.getResources().getColor(
							R.color.fyzb_color_category_text_normal));
			fragment.textviews[fragment.tab_position].setTypeface(Typeface
					.defaultFromStyle(Typeface.NORMAL));

		}

	}
}
