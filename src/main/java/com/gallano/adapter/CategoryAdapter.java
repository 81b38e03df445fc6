/*
 * Backs a list of channel categories. setCategories fills it from an array, getView draws each
 * category as a text row, and setSelectedIndex marks one row as highlighted. getView reads both
 * the list and the selected position, so each change to either is followed by notifyDataSetChanged
 * to redraw the rows.
 */
package com.gallano.adapter;

import android.content.Context;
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

public final class CategoryAdapter extends BaseAdapter {
	/**
	 * Holds only non-null ChannelType entries, in array order; getCategory and getView index into
	 * it directly.
	 */
	private List categories;
	private LayoutInflater inflater = null;
	private OnFinishListener listener = null;
	private int selectedIndex = 0;
	private Integer limit = 100;
	/**
	 * Every inflated row is stamped with this object; a recycled view whose tag is not this same
	 * object is discarded and reinflated.
	 */
	private Integer tagKey = 200;

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	public final int indexOfCategory(ChannelType category) {
		return this.categories.indexOf(category);
	}

	/**
	 * There is no range check here: a value outside the list leaves no row highlighted.
	 */
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	/**
	 * A null array is ignored entirely. An empty array keeps the current categories but still
	 * notifies and reports false. A non-empty array replaces them and drops null entries, so [A,
	 * null, B] gives two rows and reports true.
	 */
	public final void setCategories(ChannelType[] types) {
		if (types != null) {
			boolean hasItems = types.length != 0;
			if (hasItems) {
				this.categories.clear();
				ChannelCache.getInstance().toSparseArray();
				for (int index = 0; index < types.length; index++) {
					ChannelType type = types[index];
					if (type != null)
						this.categories.add(type);
				}
			}
			notifyDataSetChanged();
			if (this.listener != null) {
				this.listener.onFinish(hasItems);
			}
		}
	}

	/**
	 * Returns null for any position outside 0..size-1 rather than throwing.
	 */
	public final ChannelType getCategory(int position) {
		if ((position >= 0) && (position < this.categories.size()))
			return (ChannelType) this.categories.get(position);
		return null;
	}

	public final int getCount() {
		return this.categories.size();
	}

	public final Object getItem(int position) {
		return getCategory(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {

		ChannelType channType = (ChannelType) this.categories.get(position);
		// A null entry gets a freshly inflated row with no text set.
		if (channType == null) {
			convertView = this.inflater
					.inflate(R.layout.tv1_item_category_list, null);
			convertView.setTag(this.tagKey);
		} else {
			if ((convertView == null)
					|| (convertView.getTag() != this.tagKey)) {
				convertView = this.inflater
						.inflate(R.layout.tv1_item_category_list, null);
				convertView.setTag(this.tagKey);
			}
			TextView text = (TextView) convertView.findViewById(R.id.tv_content);
			text.setText(channType.name);
			// Bold goes with the highlight colour and normal with the normal colour.
			if (position == this.selectedIndex) {
				text.setTextColor(convertView.getResources().getColor(
						R.color.fyzb_color_category_text_hightlight));
				text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else {
				text.setTextColor(convertView.getResources().getColor(
						R.color.fyzb_color_category_text_normal));
				text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}

		}
		return convertView;
	}
	  public CategoryAdapter(Context context)
	  {
	    this.inflater = LayoutInflater.from(context);
	    this.categories = new ArrayList();

	  }

}
