/*
 * Shows the channels of one fixed type from ChannelCache as image tiles. reload pulls the cached
 * list, keeps the entries whose status is "good", and notifies both the list view and an optional
 * OnFinishListener. getView recycles row views through a ChannelHolder kept in each view's tag and
 * fills in the name, current program, preview image and hot marker.
 */
package com.gallano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gallano.channel.Channel;
import com.gallano.channel.ChannelCache;
import com.gallano.tv.R;
import com.gallano.util.ImageOptions;
import com.gallano.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public final class ChannelAdapter extends BaseAdapter {
	/**
	 * Filtered copy of the cache list; getChannels hands out this live list, not a copy of it.
	 */
	private List channels;
	private LayoutInflater inflater = null;
	private int channelType;
	private OnFinishListener listener = null;
	/**
	 * Online count at or above which the hot marker is shown; the constructor replaces this
	 * default with an integer resource.
	 */
	private int hotIconThreshold = 1000;
	private DisplayImageOptions imageOptions;
	public final Channel getChannel(int position) {
		if ((position >= 0) && (position < this.channels.size()))
			return (Channel) this.channels.get(position);
		return null;
	}

	public final List getChannels() {
		return this.channels;
	}

	public final void setListener(OnFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * The list is cleared before it is refilled, so a channel dropped from the cache, or no longer
	 * "good", disappears. onFinish reports whether the cache had any channels, not whether any
	 * passed the filter: three cached channels that all have another status leave the adapter
	 * empty but still report true.
	 */
	public final void reload() {
		List list=ChannelCache.getInstance().getChannelsByType(this.channelType);

		if (this.channels.size() > 0) {
			this.channels.clear();
		}
		boolean hasChannels = !list.isEmpty();
		if ((hasChannels) && (!this.channels.equals(list)))
			for (Channel ch : (LinkedList<Channel>) list) {
				if ("good".equals(ch.getStatus())) {
					this.channels.add(ch);
				}
			}
		notifyDataSetChanged();
		if (this.listener != null) {
			this.listener.onFinish(hasChannels);
		}
	}

	public final int getCount() {
		return this.channels.size();
	}

	public final Object getItem(int position) {
		return getChannel(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = this.inflater.inflate(R.layout.channel_item_view, null);
		// The holder is written back to the tag only after a non-null channel is bound, so a row
		// first used for a null entry builds a new holder the next time it is bound.
		ChannelHolder channelHolder = (ChannelHolder) convertView.getTag();
		if (channelHolder == null) {
			channelHolder = new ChannelHolder(this, convertView);
		}
		Channel ch = ((Channel) this.channels.get(position));
		if (ch == null) {
			// INVISIBLE keeps the program line's space in the layout.
			channelHolder.program.setVisibility(View.INVISIBLE);
			channelHolder.name.setText("");
		} else {
			String cname =ch.getCname();
			String program =ch.getProgram();
			String online = ch.getOnline();
			if (!StringUtil.isEmpty(program)) {
				channelHolder.program.setVisibility(View.VISIBLE);
				channelHolder.program.setText(program);
			} else {
				channelHolder.program.setVisibility(View.INVISIBLE);
			}
			if (!StringUtil.isEmpty(cname)) {
				channelHolder.name.setText(cname);
			} else {
				channelHolder.name.setText("");
			}
			// A missing or non-numeric online value falls back to 0, which hides the marker. With
			// a threshold of 1000, "999" hides it and "1000" shows it.
			int onlineNum = 0;
			try {
				onlineNum = Integer.parseInt(online);
			} catch (Exception e) {
			}
			if (onlineNum >= this.hotIconThreshold)
				channelHolder.offcut.setVisibility(View.VISIBLE);
			else
				channelHolder.offcut.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(ch.getImageUrl(),
					channelHolder.preview, this.imageOptions);

			convertView.setTag(channelHolder);
		}
		return convertView;
	}

	public ChannelAdapter(Context context, int channelType) {
		this.channelType = channelType;
		this.channels = new LinkedList();
		this.inflater = LayoutInflater.from(context);
		this.hotIconThreshold = context.getResources().getInteger(
				R.integer.fyzb_show_hoticon_number);
		this.imageOptions = ImageOptions.defaultOptions();
	}
}
