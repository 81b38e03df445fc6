/*
 * Caches the program and name text views of one history menu row, stored in the row's tag by
 * HistoryMenuAdapter.getView.
 */
package com.gallano.adapter;

import android.view.View;
import android.widget.TextView;

import com.gallano.tv.R;

final class HistoryMenuItemHolder {
	final HistoryMenuAdapter adapter;

	TextView program;
	TextView name;


	public HistoryMenuItemHolder(
			HistoryMenuAdapter adapter, View itemView) {
		this.adapter = adapter;

	
		this.program = null;
		this.name = null;
	
		this.program = ((TextView) itemView.findViewById(R.id.tv_channel_program));
		this.name = ((TextView) itemView.findViewById(R.id.tv_channel_name));
	
	}
}
