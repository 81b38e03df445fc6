/*
 * Shows watched channels from ChannelCache (type -3) as a sticky-header grid, split into today,
 * recent and early sections by watch time. The cache list is copied into items. From items the
 * adapter derives parallel arrays of section starts, title ids and header drawables, rebuilt in
 * the constructor and on every reload. getHeaderView picks a header from the row's current
 * section, and reload also tells an optional OnFinishListener whether any row exists.
 */
package com.gallano.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gallano.channel.ChannelCache;
import com.gallano.channel.Channel;
import com.gallano.channel.WatchedChannel;
import com.gallano.tv.R;
import com.gallano.util.ImageOptions;
import com.gallano.util.Logger;
import com.gallano.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HistoryTimelineAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {
	/**
	 * The list as returned by the cache. items is a separate ArrayList copy of it, so later
	 * changes to one list do not reach the other.
	 */
	private List history;
	private ArrayList items;
	private LayoutInflater inflater;
	private Context context;
	private DisplayImageOptions imageOptions;
	/** 标题与分块样式对应关系 */
	private Integer[] sectionTitles;
	/**
	 * Index i here, in sectionTitles and in sectionStarts all describe the same section, numbered
	 * by its first row.
	 */
	private int[] sectionDrawables;
	private int[] sectionStarts;

	private OnFinishListener listener;
	/**
	 * When nonzero, getView forces each tile's content width to this many pixels; 0 keeps the
	 * layout's own width.
	 */
	private int itemWidth;
	private int hotIconThreshold = 1000;

	/**
	 * Records the first row index of each distinct section in one pass over items: [today, recent,
	 * recent, early] gives [0, 1, 3], and an empty list gives [].
	 */
	private int[] findSectionStarts() {
		Map currStartsMap = new HashMap();
		ArrayList currStarts = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			int sectionType = sectionOf(i);
			if (!currStartsMap.containsKey(sectionType)) {
				currStartsMap.put(sectionType, i);
				currStarts.add(i);
			}
		}
		int[] starts = new int[currStarts.size()];
		for (int i = 0; i < starts.length; i++) {
			starts[i] = (Integer) currStarts.get(i);
		}
		return starts;
	}

	/** 返回每个节标题对应的图片资源ID */
	private int[] buildSectionDrawables(int[] starts) {
		// Picks the header picture for each section start; the default case only logs and leaves
		// 0.
		int[] drawables = new int[starts.length];
		for (int i = 0; i < drawables.length; i++) {
			switch (sectionOf(starts[i])) {
			case R.string.history_section_today:
				drawables[i] = R.drawable.timeline_1;
				break;
			case R.string.history_section_recent:
				drawables[i] = R.drawable.timeline_2;
				break;
			case R.string.history_section_early:
				drawables[i] = R.drawable.timeline_3;
				break;
			default:
				Logger.trace("不忍直视  " + "unknown section indice");
				break;
			}
		}
		return drawables;

	}

	private Integer[] buildSectionTitles(int[] starts) {
		Integer[] sectionTitles = new Integer[starts.length];
		for (int i = 0; i < sectionTitles.length; i++) {
			switch (sectionOf(starts[i])) {

			case R.string.history_section_today:
				sectionTitles[i] = R.string.history_section_today;
				break;
			case R.string.history_section_recent:
				sectionTitles[i] = R.string.history_section_recent;
				break;
			case R.string.history_section_early:
				sectionTitles[i] = R.string.history_section_early;
				break;
			default:
				Logger.trace("不忍直视  " + "unknown section indice");
				break;
			}
		}
		return sectionTitles;
	}

	/** 未来日期与今日日期间隔>=7天，返回R.string.history_section_early */
	private int sectionOf(int i) {
		long watchTime = ((WatchedChannel) items.get(i)).getWatchTime();

		// setHours(24) rolls this date to the local midnight that ends today; seconds are zeroed
		// but the current milliseconds stay.
		Date date = new Date(System.currentTimeMillis());
		/** 今日 */
		date.setHours(24);
		date.setMinutes(0);
		date.setSeconds(0);

		// This is the gap from the end of today back to the watch time. At 15:00, a watch at 10:00
		// today is 14 h back, under one day, so it counts as today. One three days back is under
		// seven days, so it counts as recent, and anything older counts as early.
		long time = date.getTime() - watchTime;
		/** 1000 * 60 * 60 * 24 */
		if (time < 86400000L) {
			return R.string.history_section_today;
		}
		/** 1000 * 60 * 60 * 24 * 7 */
		else if (time < 604800000L) {
			return R.string.history_section_recent;
		} else {

			return R.string.history_section_early;
		}
	}



	public final WatchedChannel getItemAt(int position) {
		if ((position >= 0) && (position < this.items.size()))
			return (WatchedChannel) this.items.get(position);
		return null;
	}

	/**
	 * Returns a shallow copy: callers may change the returned list without affecting the adapter,
	 * but the channel objects in it are shared.
	 */
	public final ArrayList getItems() {
		return (ArrayList) this.items.clone();
	}

	public final void setListener(OnFinishListener listener) {
		this.listener = listener;
	}

	/** 刷新 */
	public final void reload() {
		// Items are replaced before the builders below, which read them through sectionOf. The
		// listener is called after notifying, with true when at least one row exists.
		this.history = ChannelCache.getInstance().getChannelsByType(-3);

		this.items = new ArrayList(this.history);
		int[] starts = findSectionStarts();
		Integer[] sectionTitles = buildSectionTitles(starts);
		int[] sectionDrawables = buildSectionDrawables(starts);
		this.sectionTitles = sectionTitles;
		this.sectionDrawables = sectionDrawables;
		this.sectionStarts = starts;
		notifyDataSetChanged();

		if (this.listener != null)
			this.listener.onFinish(!this.items.isEmpty());
	}

	public final int getCount() {
		return this.items.size();
	}

	/**
	 * Returns the section's title string id, so rows in the same section share a header.
	 */
	public final long getHeaderId(int position) {
		return sectionOf(position);
	}

	@SuppressLint("NewApi")
	public final View getHeaderView(int position, View convertView,
			ViewGroup parent) {

		TimelineHeaderHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.view_item_timeline_header, parent, false);
			holder = new TimelineHeaderHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (TimelineHeaderHolder) convertView.getTag();
		}

		// The section is recomputed from the clock here. A section missing from sectionTitles,
		// such as after midnight has passed since the last reload, leaves index 0 and takes the
		// first section's drawable.
		int sectionTitle = sectionOf(position);
		holder.title
				.setText(convertView.getResources().getString(sectionTitle));
		int sectionIndex = 0;
		for (int i = 0; i < sectionTitles.length; i++) {
			if (sectionTitle == sectionTitles[i]) {
				sectionIndex = i;
				break;
			}
		}

		holder.drawable.setBackgroundResource(sectionDrawables[sectionIndex]);
		return convertView;
	}

	public final Object getItem(int position) {
		return getItemAt(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {

		TimelineItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_item_stickylist,
					parent, false);
			holder = new TimelineItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (TimelineItemHolder) convertView.getTag();
		}

		// Every history entry is drawn, whatever its status. An empty program hides its line with
		// GONE, so the tile closes up around it.
		Channel ch = ((Channel) this.items.get(position));
		holder.name.setText(ch.getCname());
		String program = ch.getProgram();
		if (StringUtil.isEmpty(program)) {
			holder.program.setVisibility(View.GONE);
		} else {
			holder.program.setVisibility(View.VISIBLE);

			holder.program.setText(program);
		}

		// A missing or non-numeric count becomes 0, so the hot marker is hidden.
		String onlineNum = ch.getOnline();
		int onlineCount = 0;
		try {
			onlineCount = Integer.parseInt(onlineNum);
		} catch (Exception e) {
		}
		if (onlineCount >= this.hotIconThreshold) {

			holder.offcut.setVisibility(View.VISIBLE);
		}

		else {
			holder.offcut.setVisibility(View.GONE);
		}

		// requestLayout is needed because changing the width field of the existing LayoutParams
		// does not by itself start a new layout pass.
		if (this.itemWidth != 0) {
			holder.content.getLayoutParams().width = this.itemWidth;
			convertView.requestLayout();
		}

		ImageLoader.getInstance().displayImage(ch.getImageUrl(),
				holder.preview, this.imageOptions);
		/**给content设置tag,即通过content就可以得到对应显示的内容 */
		holder.content.setTag(ch);
		return convertView;
	}

	/**
	 * Does the same cache copy and section build as reload, and reads the hot-marker threshold
	 * from an integer resource in place of the default 1000. It neither notifies nor calls the
	 * listener.
	 */
	public HistoryTimelineAdapter(Context context) {
		this.context=context;
		inflater = LayoutInflater.from(this.context);
		this.history =ChannelCache.getInstance().getChannelsByType(-3);
		this.items= new ArrayList(this.history);		
		this.imageOptions = ImageOptions.defaultOptions();
		this.hotIconThreshold = context.getResources().getInteger(
				R.integer.fyzb_show_hoticon_number);
		int[] starts = findSectionStarts();
		Integer[] sectionTitles=buildSectionTitles(starts);
		int[] sectionDrawables=buildSectionDrawables(starts);
		this.sectionTitles = sectionTitles;
		this.sectionDrawables = sectionDrawables;
		this.sectionStarts = starts;

	}
}
