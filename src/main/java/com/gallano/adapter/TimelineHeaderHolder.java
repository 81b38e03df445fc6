/*
 * Caches the timeline picture and title views of one grid section header, kept in the header
 * view's tag by HistoryTimelineAdapter.getHeaderView.
 */
package com.gallano.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.tv.R;

final class TimelineHeaderHolder {
	final HistoryTimelineAdapter adapter;
	ImageView drawable;
	TextView title;

	public TimelineHeaderHolder(HistoryTimelineAdapter adapter, View itemView) {
		this.adapter = adapter;

		this.drawable = null;
		this.title = null;
		this.drawable = ((ImageView) itemView.findViewById(R.id.history_timeline_drawable));
		this.title = ((TextView) itemView.findViewById(R.id.history_timeline_title));
	}
}
