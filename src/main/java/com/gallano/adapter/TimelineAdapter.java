/*
 * Feeds a sticky-header grid with channels of one group type from ChannelCache, keeping only those
 * whose status equals "good". The constructor and reload run the same pipeline: filter visible
 * channels, find where each secondary type first appears, turn those starts into channel-type
 * slots, then record the section starts that would leave a partly filled row. getHeaderIndex maps
 * a data position to its section, and getAdjustedPosition turns a data position into a grid
 * position that counts header rows and padding cells. getPositionForChannel finds where a category
 * begins, and header views carry no data.
 */
package com.gallano.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gallano.channel.Channel;
import com.gallano.channel.ChannelCache;
import com.gallano.channel.ChannelType;
import com.gallano.tv.R;
import com.gallano.util.ImageOptions;
import com.gallano.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 列表页适配器
 */
public final class TimelineAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private List channels;

	private LayoutInflater inflater;

	/**
	 * Channels whose status equals "good"; every position the grid uses indexes this list.
	 */
	private ArrayList visibleChannels;

	private DisplayImageOptions imageOptions;

	/**
	 * First index in visibleChannels of each distinct secondary type, in order of first
	 * appearance.
	 */
	private int[] sectionStarts;

	/**
	 * Channel types for the sections in grouped order; trailing entries can be null, and
	 * getPositionForChannel skips them.
	 */
	private ChannelType[] channelSlots;

	private int groupType;

	/**
	 * Grid column count; 1 turns off header-position tracking and position adjustment.
	 */
	private int columns;

	private int hotThreshold;

	/**
	 * Each tag is set on a header view and later compared by identity with the same Integer
	 * object, which tells the empty first header apart from inflated ones.
	 */
	private Integer firstHeaderTag;

	private Integer headerTag;

	private OnFinishListener listener;

	/**
	 * Section starts whose gap from the previous recorded start is not a multiple of columns;
	 * getAdjustedPosition counts padding cells from them.
	 */
	private ArrayList headerPositions;

	/**
	 * 构造列表页适配器
	 * 
	 * @param context
	 *            上下文环境对象
	 * @param columns
	 *            显示列数
	 */
	public TimelineAdapter(Context context, int columns) {
		this.groupType = 3;
		this.hotThreshold = 1000;
		this.columns = 1;
		this.firstHeaderTag = 1;
		this.headerTag = 2;

		this.columns = columns;

		this.hotThreshold = context.getResources().getInteger(R.integer.fyzb_show_hoticon_number);

		this.inflater = LayoutInflater.from(context);

		this.channels = ChannelCache.getInstance().getChannelsByType(this.groupType);

		this.visibleChannels = new ArrayList();

		// Keeps only channels whose status equals "good"; the raw list is read as Channel
		// elements.
		for (Channel channel : (List<Channel>) this.channels) {
			if ("good".equals(channel.getStatus())) {
				this.visibleChannels.add(channel);
			}
		}

		this.imageOptions = ImageOptions.defaultOptions();

		// Starts come before slots, and both fields are assigned before buildHeaderPositions,
		// because it reads this.sectionStarts through getSectionStart.
		int[] sectionStarts = this.computeSectionStarts();
		ChannelType[] channelSlots = this.buildSlots(sectionStarts);

		this.channelSlots = channelSlots;
		this.sectionStarts = sectionStarts;

		this.buildHeaderPositions(channelSlots);
	}

	/**
	 * 构造头部放置位置列表
	 * 
	 * @param slots
	 *            列表包含的频道类型
	 */
	private void buildHeaderPositions(ChannelType[] slots) {
		// One column never needs padding; headerPositions then stays as it was, which
		// getAdjustedPosition treats as no adjustment when null.
		if (null == slots || 1 == this.columns) {
			return;
		}

		int slotCount = slots.length;
		if (slotCount <= 0) {
			return;
		}

		int[] positionCache = new int[slotCount];

		int headerCount = 0;
		int lastPosition = 0;

		for (int i = 0; i < slotCount; i++) {
			// getSectionStart clamps i, so slots past the last section reuse the last start.
			int sectionStart = this.getSectionStart(i);

			// A start is recorded when its gap from the previous recorded start is not a multiple
			// of columns. With 3 columns and starts 0, 4, 7: 0 leaves 0 and is skipped, 4 leaves 1
			// and is recorded, and 7-4=3 leaves 0 and is skipped.
			int line_remain = (sectionStart - lastPosition) % this.columns;
			if (line_remain != 0) {
				positionCache[headerCount] = sectionStart;
				headerCount++;
				lastPosition = sectionStart;
			}
		}

		if (null != this.headerPositions) {
			this.headerPositions.clear();
		}

		// positionCache has one entry per slot, so unused trailing entries are 0 and are copied
		// too; getAdjustedPosition stops at the first 0.
		this.headerPositions = new ArrayList(headerCount);

		for (int position : positionCache) {
			this.headerPositions.add(Integer.valueOf(position));
		}
	}

	/**
	 * 构造列表包含的频道。
	 * 
	 * @param sectionStarts
	 *            区分每个频道类型起始位置的数组
	 * 
	 * @return 列表包含的频道
	 */
	private ChannelType[] buildSlots(int[] sectionStarts) {
		// Groups each section's type under its parent type, keeping parents in first-seen order.
		LinkedHashMap valids = new LinkedHashMap();

		// Lookup from type id to ChannelType, used both for the parent id from getType and for the
		// child id from getSecType.
		SparseArray channelTypes = ChannelCache.getInstance().toSparseArray();
		for (int i = 0; i < sectionStarts.length; i++) {
			Channel channel = (Channel) this.visibleChannels.get(sectionStarts[i]);

			ChannelType computed_parent_type = (ChannelType) channelTypes.get(channel.getType());
			ChannelType computed_current_type = (ChannelType) channelTypes.get(channel.getSecType());

			List value = (List) valids.get(computed_parent_type);
			if (null == value) {
				value = new ArrayList();
			}
			value.add(computed_current_type);
			valids.put(computed_parent_type, value);
		}

		// Counts every parent plus the children of each parent with more than one child. Parents
		// A{a1,a2} and B{b1} give 2 + 2 = 4 slots, filled as a1, a2, B, with the last left null.
		int valid_count = valids.keySet().size();

		for (List child_valids : (Collection<List>) valids.values()) {
			if (child_valids.size() > 1) {
				valid_count += child_valids.size();
			}
		}

		ChannelType[] slots = new ChannelType[valid_count];

		int slotStartPosition = 0;

		for (Map.Entry<ChannelType, List> entry : (Set<Map.Entry<ChannelType, List>>) valids.entrySet()) {
			final ChannelType valid_key = entry.getKey();
			final List valid_value = entry.getValue();

			// A parent with several child sections is replaced by those children; a parent with
			// one child section stands for it.
			if (valid_value.size() > 1) {
				for (ChannelType type : (List<ChannelType>) valid_value) {
					slots[slotStartPosition] = type;
					slotStartPosition++;
				}
			} else {
				slots[slotStartPosition] = valid_key;
				slotStartPosition++;
			}
		}

		return slots;
	}

	/**
	 * 获取指定位置的首个数据
	 * 
	 * @param position
	 *            指定位置
	 * 
	 * @return 该位置的首个数据
	 */
	private int getSectionStart(int position) {
		int index = position;

		// Clamps the index into range, so any slot past the last section maps to the last start.
		if (index >= this.sectionStarts.length) {
			index = this.sectionStarts.length - 1;
		} else if (index < 0) {
			index = 0;
		}

		return this.sectionStarts[index];
	}

	/**
	 * 计算频道列表中所有分区起始位置
	 * 
	 * @return 分区数据对应的位置
	 */
	private int[] computeSectionStarts() {
		Map gidposition = new HashMap();

		ArrayList sectionPositions = new ArrayList();

		for (int i = 0; i < this.visibleChannels.size(); i++) {
			Channel channel = (Channel) this.visibleChannels.get(i);
			int section = channel.getSecType();

			// The first occurrence of each secondary type marks a section start; the same type
			// appearing again after other types does not start a new one.
			if (!gidposition.containsKey(section)) {
				gidposition.put(section, Integer.valueOf(i));
				sectionPositions.add(Integer.valueOf(i));
			}
		}

		int[] positions = new int[sectionPositions.size()];

		for (int i = 0; i < positions.length; i++) {
			positions[i] = ((Integer) sectionPositions.get(i)).intValue();
		}

		return positions;
	}

	/**
	 * 获取调整后的位置
	 * 
	 * @param expectPosition
	 *            期望位置
	 * 
	 * @return 调整后的位置
	 */
	public final int getAdjustedPosition(int expectPosition) {
		// With one column, or no recorded header positions, data and grid positions are the same.
		if (null == this.headerPositions || 1 == this.columns) {
			return expectPosition;
		}

		int lastPosition = 0;
		int augment = 0;

		for (Integer headerPosition : (ArrayList<Integer>) this.headerPositions) {
			// Only headers at or before the target add padding. The loop ends at a 0 entry, which
			// covers both a header at the very start and the zero fill from buildHeaderPositions.
			if (0 == headerPosition || expectPosition < headerPosition) {
				break;
			}

			int line_remain = (headerPosition - lastPosition) % this.columns;

			// Each counted header pads the partly filled row before it out to full width: columns
			// minus the remainder.
			augment += this.columns - line_remain;

			lastPosition = headerPosition;
		}

		// Adds the padding plus one full row for each header up to this position's section. With 3
		// columns, sectionStarts {0, 4} and headerPositions {4, 0}, position 5 gets padding 3-1=2
		// and header index 1, so 5 + 2 + 2*3 = 13.
		expectPosition = expectPosition + augment + (1 + this.getHeaderIndex(expectPosition)) * this.columns;

		return expectPosition;
	}

	/**
	 * 获取指定频道类型的位置
	 * 
	 * @param channelType
	 *            频道类型。
	 * 
	 * @return 指定频道类型对应的位置，没找到返回0。
	 */
	public final int getPositionForChannel(ChannelType channelType) {
		int position = 0;

		if (null != channelType) {
			for (int i = 0; i < this.channelSlots.length; i++) {
				ChannelType slot_category = this.channelSlots[i];

				if (null != slot_category) {
					// Matches a slot by its own category id or by its parent id, so asking for a
					// parent finds the first of its child sections.
					if (channelType.categoryId == slot_category.categoryId
							|| channelType.categoryId == slot_category.parentId) {
						// Returns the data position of the section's first channel, not a grid
						// position; slot i is read as section i.
						position = this.getSectionStart(i);
						break;
					}
				}
			}
		}

		return position;
	}

	/**
	 * 复制播放数据
	 * 
	 * @return 复制数据
	 */
	public final ArrayList copyChannels() {
		// ArrayList.clone is shallow: the list is new but holds the same Channel objects.
		return (ArrayList) this.visibleChannels.clone();
	}

	/**
	 * 设置数据就绪通知接收者
	 * 
	 * @param listener
	 *            数据就绪通知接收者
	 */
	public final void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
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
		if (position >= 0 && position < this.visibleChannels.size()) {
			return (Channel) this.visibleChannels.get(position);
		} else {
			return null;
		}
	}

	/**
	 * 刷新被缓存频道数据
	 */
	public final void reload() {
		// Rebuilds the visible channels, section starts, slots and header positions. The listener
		// then gets true only if any channel is visible.
		this.channels = ChannelCache.getInstance().getChannelsByType(this.groupType);

		this.visibleChannels = new ArrayList();

		for (Channel channel : (List<Channel>) this.channels) {
			if ("good".equals(channel.getStatus())) {
				this.visibleChannels.add(channel);
			}
		}

		int[] sectionStarts = this.computeSectionStarts();
		ChannelType[] channelSlots = this.buildSlots(sectionStarts);

		this.channelSlots = channelSlots;
		this.sectionStarts = sectionStarts;

		this.buildHeaderPositions(channelSlots);

		this.notifyDataSetChanged();

		if (null != this.listener) {
			this.listener.onFinish(!this.visibleChannels.isEmpty());
		}
	}

	/**
	 * 获取指定位置的头部序号
	 * 
	 * @param position
	 *            指定位置
	 * 
	 * @return 头部对应的序号
	 */
	public int getHeaderIndex(int position) {
		// Returns the last section whose start is at or before position, or 0 with no sections;
		// starts {0, 4, 9} map 3 to 0 and 12 to 2.
		int index = 0;

		if (null == this.sectionStarts || this.sectionStarts.length == 0) {
			return index;
		}

		for (int i = 0; i < this.sectionStarts.length; i++) {
			if (position < this.sectionStarts[i]) {
				index = i - 1;

				return index;
			}
		}

		return this.sectionStarts.length - 1;
	}

	/**
	 * 获取唯一的频道类型
	 * 
	 * @return 唯一的频道类型
	 */
	public final ChannelType[] getChannelSlots() {
		if (null == this.channelSlots && this.channelSlots.length < 0) {
			this.reload();
		}

		return this.channelSlots;
	}

	@Override
	public int getCount() {
		return this.visibleChannels.size();
	}

	@Override
	public long getHeaderId(int position) {
		// Header ids are section indices, so every channel of one section shares a header.
		return this.getHeaderIndex(position);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// The first section gets an invisible zero-size header, so no title appears above the
		// first group.
		if (0 == position) {
			// A recycled view is reused only when its tag is the same Integer object, so the empty
			// first header and inflated headers never stand in for each other.
			if (null == convertView || convertView.getTag() != this.firstHeaderTag) {
				convertView = new View(parent.getContext());
				convertView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));

				convertView.setTag(this.firstHeaderTag);

				// Headers are neither focusable nor clickable, so focus and touches go to channel
				// cells.
				convertView.setFocusable(false);
				convertView.setFocusableInTouchMode(false);
				convertView.setClickable(false);
			}
		} else {
			if (null == convertView || convertView.getTag() != this.headerTag) {
				convertView = this.inflater.inflate(R.layout.view_item_category_header, parent, false);

				convertView.setTag(this.headerTag);

				convertView.setFocusable(false);
				convertView.setFocusableInTouchMode(false);
				convertView.setClickable(false);
			}
		}

		return convertView;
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
		TimelineHolder holder = null;
		if (null == convertView) {
			convertView = this.inflater.inflate(R.layout.view_item_stickylist, parent, false);
			holder = new TimelineHolder(this, convertView);
			convertView.setTag(holder);

			// The cell root takes no focus or clicks; the bound channel is instead attached to
			// contentLayout.
			convertView.setFocusable(false);
			convertView.setFocusableInTouchMode(false);
			convertView.setClickable(false);
		} else {
			holder = (TimelineHolder) convertView.getTag();
		}

		Channel channel = (Channel) this.visibleChannels.get(position);

		holder.nameView.setText(channel.getCname());

		String channle_program = channel.getProgram();
		if (!StringUtil.isEmpty(channle_program)) {
			holder.programView.setVisibility(View.VISIBLE);
			holder.programView.setText(channle_program);
		} else {
			holder.programView.setVisibility(View.GONE);
		}

		// A missing or non-numeric online count stays 0, which hides the hot mark.
		int hot_number = 0;
		try {
			hot_number = Integer.parseInt(channel.getOnline());
		} catch (Exception e) {
		}

		if (hot_number >= this.hotThreshold) {
			holder.offcutView.setVisibility(View.VISIBLE);
		} else {
			holder.offcutView.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(channel.getImageUrl(), holder.previewView, this.imageOptions);
		// Re-tagged on every bind, so a recycled cell's content layout always holds the channel it
		// currently shows.
		holder.contentLayout.setTag(channel);

		return convertView;
	}
}
