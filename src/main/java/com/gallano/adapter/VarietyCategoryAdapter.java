/*
 * Lists channel categories given as a ChannelType array and highlights one selected position with
 * a highlight colour and bold text. setItems replaces the list only for a non-empty array,
 * skipping null entries, then redraws and tells the listener whether the array had items.
 * setSelected stores a new position and redraws.
 */
package com.gallano.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallano.channel.ChannelCache;
import com.gallano.channel.ChannelType;
import com.gallano.tv.R;

import java.util.ArrayList;
import java.util.List;

public final class VarietyCategoryAdapter extends BaseAdapter {
	private List items;

	private LayoutInflater inflater;

	private OnFinishListener listener;

	/**
	 * A position, not a category, is highlighted; it is not changed when items change.
	 */
	private int selected;

	private Resources resources;

	private Integer sentinelTag;

	private Integer viewTag;

	public VarietyCategoryAdapter(Context context) {
		this.listener = null;
		this.selected = 0;
		this.sentinelTag = 100;
		this.viewTag = 200;

		this.inflater = LayoutInflater.from(context);

		this.items = new ArrayList();
	}

	public int getSelected() {
		return this.selected;
	}

	public int indexOfCategory(ChannelType category) {
		// Uses ChannelType equality and returns -1 when the category is absent.
		return this.items.indexOf(category);
	}

	public void setSelected(int selected) {
		this.selected = selected;

		this.notifyDataSetChanged();
	}

	public void setItems(ChannelType[] categories) {
		// A null array does nothing at all, not even a redraw; an empty one keeps the old items
		// but still reports false.
		if (null != categories) {
			boolean valid = categories.length != 0;

			if (valid) {
				this.items.clear();
				ChannelCache.getInstance().toSparseArray();

				for (int i = 0, len = categories.length; i < len; i++) {
					ChannelType child_category = categories[i];

					if (null != child_category) {
						this.items.add(child_category);
					}
				}
			}

			this.notifyDataSetChanged();

			if (null != this.listener) {
				this.listener.onFinish(valid);
			}
		}
	}

	public ChannelType getCategory(int position) {
		if (position >= 0 && position < this.items.size()) {
			return (ChannelType) this.items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getCategory(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelType channelType = (ChannelType) this.items.get(position);

		if (null == convertView) {
			convertView = this.inflater.inflate(R.layout.player_dialog_variety_category_list, parent, false);
			convertView.setTag(this.viewTag);
		}

		// Looked up on every bind, since this adapter keeps no holder.
		TextView textView = (TextView) convertView.findViewById(R.id.tv_content);
		textView.setText(channelType.name);

		this.resources = convertView.getResources();
		// With selected 2, only position 2 gets the highlight colour and bold; every other row
		// gets the normal colour and style, which also resets recycled views.
		textView.setTextColor(this.resources
				.getColor(position == this.selected ? R.color.fyzb_color_category_text_hightlight
						: R.color.fyzb_color_category_text_normal));

		textView.setTypeface(position == this.selected ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface
				.defaultFromStyle(Typeface.NORMAL));

		return convertView;
	}
}
