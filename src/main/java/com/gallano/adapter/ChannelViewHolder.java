/*
 * Keeps the preview image, program text, name text and offcut image views of one channel row,
 * looked up once by id from the row view given to the constructor, plus a link to the owning
 * ChannelListAdapter.
 */
package com.gallano.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.tv.R;

final class ChannelViewHolder {
	final ChannelListAdapter owner;
	ImageView previewImage = null;
	TextView programText = null;
	TextView nameText = null;
	ImageView offcutImage = null;

	public ChannelViewHolder(final ChannelListAdapter owner, View view) {
		this.owner = owner;
		previewImage = (ImageView) view.findViewById(R.id.channel_preview);
		programText = (TextView) view.findViewById(R.id.channel_program);
		nameText = (TextView) view.findViewById(R.id.channel_name);
		offcutImage = (ImageView) view.findViewById(R.id.iv_offcut);
	}
}
