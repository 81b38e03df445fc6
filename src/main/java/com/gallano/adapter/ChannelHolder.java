/*
 * Caches the preview, program, name and hot-marker views of one channel row, so
 * ChannelAdapter.getView can reuse them from the row's tag without repeating findViewById.
 */
package com.gallano.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.tv.R;

final class ChannelHolder {
	final ChannelAdapter adapter;
	ImageView preview;
	TextView program;
	TextView name;
	ImageView offcut;

	public ChannelHolder(ChannelAdapter adapter, View itemView) {
		this.preview = null;
		this.program = null;
		this.name = null;
		this.offcut = null;
		this.adapter = adapter;
		this.preview = ((ImageView) itemView.findViewById(R.id.channel_preview));
		this.program = ((TextView) itemView.findViewById(R.id.channel_program));
		this.name = ((TextView) itemView.findViewById(R.id.channel_name));
		this.offcut = ((ImageView) itemView.findViewById(R.id.iv_offcut));
	}
}
