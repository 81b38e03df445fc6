/*
 * Caches the views of one TimelineAdapter grid cell so a recycled cell can be rebound without
 * lookups: the content layout, preview image, program and name text, and the hot mark image.
 */
package com.gallano.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.tv.R;

final class TimelineHolder {
	public TimelineHolder(TimelineAdapter adapter, View source) {
		super();

		this.owner = adapter;

		this.previewView = null;
		this.programView = null;
		this.nameView = null;
		this.offcutView = null;

		this.contentLayout = source.findViewById(R.id.ll_content);
		this.previewView = (ImageView) source.findViewById(R.id.timeline_channel_preview);
		this.programView = (TextView) source.findViewById(R.id.timeline_channel_program);
		this.nameView = (TextView) source.findViewById(R.id.timeline_channel_name);
		this.offcutView = (ImageView) source.findViewById(R.id.iv_offcut);
	}

	/**
	 * TimelineAdapter sets the bound Channel as this view's tag on each bind, so the channel can
	 * be read back from it.
	 */
	View contentLayout;

	ImageView previewView;

	TextView programView;

	TextView nameView;

	/**
	 * Shown only when the channel's online count reaches the adapter's threshold, otherwise gone.
	 */
	ImageView offcutView;

	final TimelineAdapter owner;
}
