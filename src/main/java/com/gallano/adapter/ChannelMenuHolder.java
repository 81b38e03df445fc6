/*
 * Caches the program and name text views of one channel menu row, so ChannelMenuAdapter can rebind
 * a recycled view without looking them up again. It also keeps the adapter that built it.
 */
package com.gallano.adapter;

import android.view.View;
import android.widget.TextView;

import com.gallano.tv.R;

final class ChannelMenuHolder {
	public ChannelMenuHolder(ChannelMenuAdapter adapter, View source) {
		super();

		this.owner = adapter;

		this.programView = null;
		this.nameView = null;

		this.programView = (TextView) source.findViewById(R.id.tv_channel_program);
		this.nameView = (TextView) source.findViewById(R.id.tv_channel_name);
	}

	TextView programView;

	TextView nameView;

	final ChannelMenuAdapter owner;
}
