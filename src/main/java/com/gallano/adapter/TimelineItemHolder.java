package com.gallano.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.tv.R;

/**
 * Keeps one grid item's child views. content is the container whose width getView may set and
 * which carries the shown Channel as its tag.
 */
final class TimelineItemHolder {
	final HistoryTimelineAdapter adapter;
	View content;
	ImageView preview;
	TextView program;
	TextView name;
	ImageView offcut;

	public TimelineItemHolder(HistoryTimelineAdapter paramHistoryTimelineAdapter, View paramView) {
		this.adapter = paramHistoryTimelineAdapter;

		this.preview = null;
		this.program = null;
		this.name = null;

		this.offcut = null;
		this.content = paramView.findViewById(R.id.ll_content);
		this.preview = ((ImageView) paramView.findViewById(R.id.timeline_channel_preview));
		this.program = ((TextView) paramView
				.findViewById(R.id.timeline_channel_program));
		this.name = ((TextView) paramView.findViewById(R.id.timeline_channel_name));
		this.offcut = ((ImageView) paramView.findViewById(R.id.iv_offcut));

	}
}
