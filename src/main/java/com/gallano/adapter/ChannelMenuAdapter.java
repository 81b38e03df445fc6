/*
 * Backs a menu list of channels of the same fixed type from ChannelCache, refreshed by the same
 * keep-or-replace rule as the channel list but with no listener. Each row shows the channel name
 * and a program line built from a prefix string resource plus the program. When the channel, its
 * name or its program is missing, the row falls back to tip strings from resources.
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
import com.gallano.util.StringUtil;

import java.util.LinkedList;

/**
 * 频道菜单适配器
 */
public final class ChannelMenuAdapter extends BaseAdapter {
	private Channel channel;

	private Context context;

	private LinkedList channels;

	private LayoutInflater inflater;

	/**
	 * 构造频道菜单适配器
	 * 
	 * @param context
	 *            上下文环境对象
	 */
	public ChannelMenuAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);

		this.channels = new LinkedList();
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

		// Only a differing non-empty result replaces the list; an empty one installs a fresh empty
		// list.
		if (has_channels && !this.channels.equals(new_channels)) {
			this.channels = new_channels;
		} else if (!has_channels) {
			this.channels = new LinkedList();
		}

		// Redraws on every call, even when the held list was kept.
		this.notifyDataSetChanged();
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
		ChannelMenuHolder holder = null;
		if (null == convertView) {
			convertView = this.inflater.inflate(R.layout.channel_item_menu_view, null);
			// The holder is attached as the tag at inflation, so the cast in the else branch
			// relies on recycled views coming from this method.
			holder = new ChannelMenuHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChannelMenuHolder) convertView.getTag();
		}

		// Kept in a field, but read only within this call.
		this.channel = (Channel) this.channels.get(position);

		if (null == this.channel) {
			holder.programView.setText(R.string.menu_tip_nochannl);
			holder.nameView.setText(R.string.menu_tip_nochannlname);
		} else {
			String channel_name = this.channel.getCname();
			String channle_program = this.channel.getProgram();
			if (!StringUtil.isEmpty(channle_program)) {
				// Prefix and program are joined by one space, so a program "News" shows as the
				// prefix, a space, then "News".
				holder.programView.setText(this.context.getResources().getString(R.string.menu_tip_palying_nowchannl)
						+ " " + channle_program);
			} else {
				holder.programView.setText(this.context.getResources().getString(R.string.menu_tip_nochannl));
			}

			if (!StringUtil.isEmpty(channel_name)) {
				holder.nameView.setText(channel_name);
			} else {
				holder.nameView.setText(this.context.getResources().getString(R.string.menu_tip_nochannlname));
			}
		}

		return convertView;
	}
}
