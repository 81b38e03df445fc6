package com.gallano.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.tv.R;

/**
 * Keeps the child views of one channel_item_view row so getView does not look them up again when
 * the row is reused.
 */
final class ChannelHolder {
	final ChannelAdapter adapter;
	ImageView preview;
	TextView program;
	TextView name;
	ImageView offcut;

	public ChannelHolder(ChannelAdapter paramChannelAdapter, View paramView) {
		this.preview = null;
		this.program = null;
		this.name = null;
		this.offcut = null;
		this.adapter = paramChannelAdapter;
		this.preview = ((ImageView) paramView.findViewById(R.id.channel_preview));
		this.program = ((TextView) paramView.findViewById(R.id.channel_program));
		this.name = ((TextView) paramView.findViewById(R.id.channel_name));
		this.offcut = ((ImageView) paramView.findViewById(R.id.iv_offcut));
	}
}
