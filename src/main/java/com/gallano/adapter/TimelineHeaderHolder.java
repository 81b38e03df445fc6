package com.gallano.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.tv.R;

/**
 * Keeps the image and title of one timeline header so a reused header view skips findViewById.
 */
final class TimelineHeaderHolder {
	final HistoryTimelineAdapter adapter;
	ImageView drawable;
	TextView title;

	public TimelineHeaderHolder(HistoryTimelineAdapter paramHistoryTimelineAdapter, View paramView) {
		this.adapter = paramHistoryTimelineAdapter;

		this.drawable = null;
		this.title = null;
		this.drawable = ((ImageView) paramView.findViewById(R.id.history_timeline_drawable));
		this.title = ((TextView) paramView.findViewById(R.id.history_timeline_title));
	}
}
