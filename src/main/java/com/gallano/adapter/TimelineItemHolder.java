/*
 * Caches the views of one history tile so HistoryTimelineAdapter.getView can reuse them from the
 * row's tag. content is the tile container: getView may force its width and sets its tag to the
 * bound channel.
 */
package com.gallano.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.tv.R;

final class TimelineItemHolder {
	final HistoryTimelineAdapter adapter;
	View content;
	ImageView preview;
	TextView program;
	TextView name;
	ImageView offcut;

	public TimelineItemHolder(HistoryTimelineAdapter adapter, View itemView) {
		this.adapter = adapter;

		this.preview = null;
		this.program = null;
		this.name = null;

		this.offcut = null;
		this.content = itemView.findViewById(R.id.ll_content);
		this.preview = ((ImageView) itemView.findViewById(R.id.timeline_channel_preview));
		this.program = ((TextView) itemView
				.findViewById(R.id.timeline_channel_program));
		this.name = ((TextView) itemView.findViewById(R.id.timeline_channel_name));
		this.offcut = ((ImageView) itemView.findViewById(R.id.iv_offcut));

	}
}
