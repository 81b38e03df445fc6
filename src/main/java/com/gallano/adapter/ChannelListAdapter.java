/*
 * Backs a list of channels of one fixed type taken from ChannelCache. refresh pulls the latest
 * list, keeps or replaces the held list, redraws, and tells the listener whether any channel came
 * back. Each row shows the name, the current program, a preview image loaded through ImageLoader,
 * and a hot mark when the online count reaches a threshold read from resources.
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

/**
 * 频道列表适配器
 */
public final class ChannelListAdapter extends BaseAdapter {
	/**
	 * Channel bound by the most recent getView call; it is shared across calls, so it only means
	 * something inside one getView.
	 */
	private Channel current;

	private Context context;

	private OnFinishListener listener;

	private LinkedList channels;

	private LayoutInflater inflater;

	private int hotThreshold;

	private DisplayImageOptions imageOptions;

	/**
	 * 构造频道列表适配器
	 * 
	 * @param context
	 *            上下文环境对象
	 */
	public ChannelListAdapter(Context context) {
		this.hotThreshold = 1000;

		this.context = context;
		this.inflater = LayoutInflater.from(this.context);

		this.channels = new LinkedList();

		this.imageOptions = ImageOptions.defaultOptions();

		// Replaces the 1000 assigned above, so the displayed threshold always comes from the
		// integer resource.
		this.hotThreshold = context.getResources().getInteger(R.integer.fyzb_show_hoticon_number);
	}

	/**
	 * 获取给定位置的对应频道
	 * 
	 * @param position
	 *            给定位置
	 * 
	 * @return 给定位置的对应频道
	 */
	public final Channel getChannel(int position) {
		if (position >= 0 && position < this.channels.size()) {
			return (Channel) this.channels.get(position);
		} else {
			return null;
		}
	}

	/**
	 * 刷新频道列表缓存数据
	 */
	public final void refresh() {
		LinkedList new_channels = ChannelCache.getInstance().getChannelsByType(-4);

		boolean has_channels = !new_channels.isEmpty();

		// The held list is swapped only for a non-empty cache result that differs by equals. An
		// equal result keeps the old instance, and an empty result installs a fresh empty list
		// rather than the cache's own.
		if (has_channels && !this.channels.equals(new_channels)) {
			this.channels = new_channels;
		} else if (!has_channels) {
			this.channels = new LinkedList();
		}

		// Runs on every refresh, even when the held list was kept.
		this.notifyDataSetChanged();

		if (null != this.listener) {
			// Reports whether the cache returned any channels, not whether the held list changed.
			this.listener.onFinish(has_channels);
		}
	}

	/**
	 * 设置数据就绪通知接收器
	 * 
	 * @param listener
	 *            数据就绪通知接收器
	 */
	public final void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取播放项所有的频道
	 * 
	 * @return 播放项所有的频道
	 */
	public final LinkedList getChannels() {
		return this.channels;
	}

	@Override
	public int getCount() {
		return this.channels.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getChannel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = this.inflater.inflate(R.layout.channel_item_view, null);
		}

		// Freshly inflated rows carry no tag, so a holder is built on first bind and stored on the
		// view for later reuse.
		ChannelViewHolder holder = convertView.getTag() == null ? new ChannelViewHolder(this, convertView)
				: (ChannelViewHolder) convertView.getTag();

		this.current = (Channel) this.channels.get(position);
		// A null entry blanks the row instead of failing.
		if (null == this.current) {
			holder.programText.setVisibility(View.INVISIBLE);
			holder.nameText.setText("");
		} else {
			String name = this.current.getCname();
			String program = this.current.getProgram();
			String hot_number = this.current.getOnline();

			if (!StringUtil.isEmpty(program)) {
				holder.programText.setVisibility(View.VISIBLE);
				holder.programText.setText(program);
			} else {
				holder.programText.setVisibility(View.INVISIBLE);
			}

			if (!StringUtil.isEmpty(name)) {
				holder.nameText.setText(name);
			} else {
				holder.nameText.setText("");
			}

			// A missing or non-numeric online count stays 0, which hides the hot mark; for example
			// "1500" against a threshold of 1000 shows it, "abc" does not.
			int hot_value = 0;
			try {
				hot_value = Integer.parseInt(hot_number);
			} catch (Exception e) {
			}

			if (hot_value >= this.hotThreshold) {
				holder.offcutImage.setVisibility(View.VISIBLE);
			} else {
				holder.offcutImage.setVisibility(View.GONE);
			}

			ImageLoader.getInstance().displayImage(this.current.getImageUrl(), holder.previewImage, this.imageOptions);

			convertView.setTag(holder);
		}

		ImageLoader.getInstance().displayImage(null == this.current ? null : this.current.getImageUrl(), holder.previewImage, this.imageOptions);

		convertView.setTag(holder);

		return convertView;
	}
}
