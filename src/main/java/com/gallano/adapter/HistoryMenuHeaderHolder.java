/*
 * Caches the timeline picture and title views of one section header, kept in the header view's tag
 * by HistoryMenuAdapter.getHeaderView.
 */
package com.gallano.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.tv.R;

final class HistoryMenuHeaderHolder {
	final HistoryMenuAdapter adapter;
	ImageView drawable;
	TextView title;

	public HistoryMenuHeaderHolder(HistoryMenuAdapter adapter,
			View itemView) {
		this.adapter = adapter;

		this.drawable = null;
		this.title = null;
		this.drawable = ((ImageView) itemView
				.findViewById(R.id.history_menu_drawable));
		this.title = ((TextView) itemView.findViewById(R.id.history_menu_title));
	}
}
