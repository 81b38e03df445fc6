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

/**
 * Lists ChannelType categories and draws the one at selectedIndex in the highlight colour and in
 * bold.
 */
public final class CategoryAdapter extends BaseAdapter {
	private List categories;
	private LayoutInflater inflater = null;
	private OnFinishListener listener = null;
	private int selectedIndex = 0;
	private Integer limit = 100;
	private Integer tagKey = 200;

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	public final int indexOfCategory(ChannelType paramChannelType) {
		return this.categories.indexOf(paramChannelType);
	}

	/**
	 * Any index outside 0..getCount()-1 leaves every row in the normal style.
	 */
	public final void setSelectedIndex(int paramInt) {
		this.selectedIndex = paramInt;
		notifyDataSetChanged();
	}

	/**
	 * A null array changes nothing and calls no listener. An empty array keeps the old categories
	 * but still refreshes and reports false. Null entries are skipped.
	 */
	public final void setCategories(ChannelType[] paramArrayOfChannelType) {
		if (paramArrayOfChannelType != null) {
			boolean hasItems = paramArrayOfChannelType.length != 0;
			if (hasItems) {
				this.categories.clear();
				ChannelCache.getInstance().toSparseArray();
				for (int index = 0; index < paramArrayOfChannelType.length; index++) {
					ChannelType type = paramArrayOfChannelType[index];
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

	public final ChannelType getCategory(int paramInt) {
		if ((paramInt >= 0) && (paramInt < this.categories.size()))
			return (ChannelType) this.categories.get(paramInt);
		return null;
	}

	public final int getCount() {
		return this.categories.size();
	}

	public final Object getItem(int paramInt) {
		return getCategory(paramInt);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View paramView1,
			ViewGroup paramViewGroup) {

		ChannelType channType = (ChannelType) this.categories.get(paramInt);
		// setCategories never adds null, so this branch only returns an empty, tagged row.
		if (channType == null) {
			paramView1 = this.inflater
					.inflate(R.layout.tv1_item_category_list, null);
			paramView1.setTag(this.tagKey);
		} else {
			// A row is reused only when it is tagged with this adapter's own tagKey object. The
			// check compares references, not values.
			if ((paramView1 == null)
					|| (paramView1.getTag() != this.tagKey)) {
				paramView1 = this.inflater
						.inflate(R.layout.tv1_item_category_list, null);
				paramView1.setTag(this.tagKey);
			}
			TextView text = (TextView) paramView1.findViewById(R.id.tv_content);
			text.setText(channType.name);
			// Bold goes with the highlight colour and normal with the normal colour.
			if (paramInt == this.selectedIndex) {
				text.setTextColor(paramView1.getResources().getColor(
						R.color.fyzb_color_category_text_hightlight));
				text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else {
				text.setTextColor(paramView1.getResources().getColor(
						R.color.fyzb_color_category_text_normal));
				text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}

		}
		return paramView1;
	}
	  public CategoryAdapter(Context paramContext)
	  {
	    this.inflater = LayoutInflater.from(paramContext);
	    this.categories = new ArrayList();

	  }

}
