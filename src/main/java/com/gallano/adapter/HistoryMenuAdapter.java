/*
 * Lists watched channels from ChannelCache (type -3) in a sticky-header list, grouped into today,
 * recent and early sections by how long before the end of today each was watched. The constructor
 * and reload both read the cache. From the current items they then derive parallel arrays of
 * section start rows, title string ids and header drawables. getHeaderView reads those arrays, so
 * the arrays must be rebuilt whenever items changes.
 */
package com.gallano.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.gallano.channel.ChannelCache;
import com.gallano.channel.WatchedChannel;
import com.gallano.tv.R;
import com.gallano.util.ImageOptions;
import com.gallano.util.Logger;
import com.gallano.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HistoryMenuAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private List items;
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

	/**
	 * Walks items once and records the index of the first row of each distinct section, so
	 * sections [today, today, recent, early, early] give [0, 2, 3]. An empty list gives an empty
	 * array.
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
		// Picks the timeline picture for each section start; sectionOf returns only the three ids
		// handled here, and the default case only logs, leaving 0.
		int[] drawables = new int[starts.length];
		for (int i = 0; i < drawables.length; i++) {
			switch (sectionOf(starts[i])) {
			case R.string.history_section_today:
				drawables[i] = R.drawable.play_timeline_1;
				break;
			case R.string.history_section_recent:
				drawables[i] = R.drawable.play_timeline_2;
				break;
			case R.string.history_section_early:
				drawables[i] = R.drawable.play_timeline_3;
				break;
			default:
				Logger.trace("不忍直视  " + "unknown section indice");
				break;
			}
		}
		return drawables;

	}

	/**
	 * Turns each section start into that section's title string id, which getHeaderView later
	 * matches against the result of sectionOf.
	 */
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

		// setHours(24) below rolls this date to the local midnight that ends today; seconds are
		// zeroed but the current milliseconds stay.
		Date date = new Date(System.currentTimeMillis());
		/** 今日 */
		date.setHours(24);
		date.setMinutes(0);
		date.setSeconds(0);

		// This is the gap from the end of today back to the watch time. At 15:00, a watch at 09:00
		// today is 15 h back, under 86,400,000 ms, so it counts as today. A watch at 20:00
		// yesterday is 28 h back, so it counts as recent, and eight days back counts as early. A
		// watch time after midnight gives a negative gap and counts as today.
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

	@Override
	@SuppressLint("NewApi")
	public final View getHeaderView(int position, View convertView, ViewGroup parent) {
		HistoryMenuHeaderHolder holder;

		if (convertView == null) {
			 convertView =
			 this.inflater.inflate(R.layout.view_menu_hosity_timeline_header,
			 parent, false);
			 holder = new HistoryMenuHeaderHolder(this, convertView);
			 //通过setTag给convertView设置了一个标记，
			 convertView.setTag(holder);
			 
		 } else {
			 //通过getTag就可以得到通过setTag设置的标记
			 holder = (HistoryMenuHeaderHolder) convertView.getTag();
		 }
		// The section is recomputed from the clock here. If it matches no built title, for example
		// when midnight has passed since reload, the loop leaves index 0 and the first section's
		// drawable is used.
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

	public final WatchedChannel getItemAt(int position) {
		if ((position >= 0) && (position < this.items.size()))
			return (WatchedChannel) this.items.get(position);
		return null;
	}



	/** 刷新 */
	public final void reload() {

		// Items are replaced first because the three builders below read them through sectionOf.
		this.items = ChannelCache.getInstance()
				.getChannelsByType(-3);
		int[] starts = findSectionStarts();
		Integer[] sectionTitles = buildSectionTitles(starts);
		int[] sectionDrawables = buildSectionDrawables(starts);
		this.sectionTitles = sectionTitles;
		this.sectionDrawables = sectionDrawables;
		this.sectionStarts = starts;
		notifyDataSetChanged();

	}

	/**
	 * Uses the section's title string id as the header id, so every row of one section reports the
	 * same id and shares one header.
	 */
	@Override
	public final long getHeaderId(int position) {
		return sectionOf(position);
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return getItemAt(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		HistoryMenuItemHolder holder;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.channel_item_menu_view,
					parent, false);
			holder = new HistoryMenuItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HistoryMenuItemHolder) convertView.getTag();
		}
		// A null entry shows the placeholder texts. Otherwise an empty program or name also falls
		// back to a placeholder, and a non-empty program is prefixed with the now-playing string.
		WatchedChannel ch = ((WatchedChannel) this.items.get(position));
		if (ch == null) {
			holder.program.setText(R.string.menu_tip_nochannl);
			holder.name.setText(R.string.menu_tip_nochannlname);
		} else {
			String cname = ch.getCname();
			String program = ch.getProgram();
			if (!StringUtil.isEmpty(program)) {
				holder.program.setText(context.getResources().getString(
						R.string.menu_tip_palying_nowchannl)
						+ " " + program);
			} else {
				holder.program.setText(context.getResources().getString(
						R.string.menu_tip_nochannl));
			}
			if (!StringUtil.isEmpty(cname)) {
				holder.name.setText(cname);
			} else {
				holder.name.setText(context.getResources().getString(
						R.string.menu_tip_nochannlname));
			}
		}
		return convertView;
	}

	/**
	 * Reads the cache and builds the section arrays the same way reload does, minus the
	 * notification.
	 */
	public HistoryMenuAdapter(Context context) {

		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = ChannelCache.getInstance().getChannelsByType(-3);
		
		this.imageOptions = ImageOptions.defaultOptions();
		
		int[] starts = findSectionStarts();
		Integer[] sectionTitles = buildSectionTitles(starts);
		int[] sectionDrawables = buildSectionDrawables(starts);
		this.sectionTitles = sectionTitles;
		this.sectionDrawables = sectionDrawables;
		this.sectionStarts = starts;
	}

}
