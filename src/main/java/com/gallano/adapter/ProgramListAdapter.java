/*
 * Shows a program schedule with sticky date headers and a section index. At construction each
 * program is labelled today, tomorrow or its own date text by comparing its start with the coming
 * midnight. The first position of each distinct label is recorded, together with its title, for
 * SectionIndexer and header ids. Those sections are computed once, while getHeaderView and
 * getHeaderId recompute labels from the clock on each call. Rows are coloured past, current or
 * future by comparing now with each program's start and the next program's start.
 */
package com.gallano.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.gallano.channel.ProgramEntry;
import com.gallano.tv.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播节目单适配器
 */
public final class ProgramListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
	/**
	 * programState treats the next entry as the following program, so the list is read in
	 * start-time order.
	 */
	private List programs;

	private LayoutInflater inflater;

	private Resources resources;

	/**
	 * First list position of each distinct time label, in list order; index-aligned with
	 * sectionTitles.
	 */
	private int[] sectionPositions;

	private String[] sectionTitles;

	/**
	 * 构造直播节目单适配器
	 * 
	 * @param context
	 *            上下文环境对象
	 * @param programs
	 *            要显示的节目列表
	 */
	public ProgramListAdapter(Context context, List programs) {
		this.resources = context.getResources();
		this.inflater = LayoutInflater.from(context);
		this.programs = programs;
		this.sectionPositions = this.computeSectionPositions();
		this.sectionTitles = this.computeSectionTitles(sectionPositions);
	}

	/**
	 * 获取给定的节目信息中包含的状态信息
	 * 
	 * @param program
	 *            要获取的节目信息
	 * 
	 * @return 给定节目对应的状态信息
	 */
	private ProgramState programState(ProgramEntry program) {
		/*
		 * 默认新建对象作为标准时间
		 */
		Date now = new Date(System.currentTimeMillis());

		ProgramState state = null;

		// A null entry, or a program whose start time is still ahead, is FETURE.
		if (null == program || now.before(program.time)) {
			state = ProgramState.FETURE;
		} else {
			// indexOf finds the first equal entry, so duplicate entries share the state of the
			// first one.
			int index = this.programs.indexOf(program);
			// A started program is PAST once the next one has also started, otherwise CURRENT, so
			// the last program never becomes PAST. For entries at 19:00 and 20:00, now 19:30 makes
			// 19:00 CURRENT and now 20:30 makes it PAST.
			if (index + 1 < this.programs.size()
					&& now.after(((ProgramEntry) this.programs.get(index + 1)).time)) {
				state = ProgramState.PAST;
			} else {
				state = ProgramState.CURRENT;
			}
		}

		return state;
	}

	/**
	 * 获取指定位置的标签信息
	 * 
	 * @param position
	 *            指定位置
	 * 
	 * @return 标签信息
	 */
	private String getTimeLabel(int position) {
		long time = ((ProgramEntry) this.programs.get(position)).time.getTime();

		Date now = new Date(System.currentTimeMillis());
		// setHours(24) rolls the date over to the next day's 00 hour; with minutes and seconds
		// zeroed, only stray milliseconds remain.
		now.setHours(24);
		now.setMinutes(0);
		now.setSeconds(0);

		// Integer division by 1000 drops those milliseconds, leaving exactly the coming midnight.
		long nowTime = now.getTime() / 1000 * 1000;
		// since is the time from the program's start to the coming midnight. A program at 20:00
		// today gives +4 h (today), 00:00 today +24 h (today), and 00:00 tomorrow 0 (tomorrow).
		long since = nowTime - time;
		String dateLabel = null;

		/*
		 * 节目期望的准确时间为当前凌晨[00:00:00,24:00:00)时间段，那么该节目单应该属于今天
		 */
		if (0 < since && since <= HISTORY_GROUP_TIME_AUGMENT) {
			dateLabel = this.resources.getString(R.string.history_section_today);
			/*
			 * 节目期望的准确时间为明天[00:00:00,24:00:00)时间段，那么该节目单应该属于明天
			 */
		} else if (-HISTORY_GROUP_TIME_AUGMENT < since && since <= 0) {
			dateLabel = this.resources.getString(R.string.history_section_tomorrow);
		} else {
			// Programs outside those two days use the entry's own dateText.
			dateLabel = ((ProgramEntry) this.programs.get(position)).dateText;
		}

		return dateLabel;
	}

	/**
	 * 计算节目单中所有分区标签位置
	 * 
	 * @return 标签数据对应的位置
	 */
	private int[] computeSectionPositions() {
		Map gidposition = new HashMap();

		ArrayList sectionPositions = new ArrayList();

		for (int i = 0; i < this.programs.size(); i++) {
			String section = this.getTimeLabel(i);

			// Only the first position of each label is kept, so a label that comes back after a
			// gap does not open a new section.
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
	 * 将指定的分区位置转换成标签数据
	 * 
	 * @param positions
	 *            要转换的分区位置
	 * 
	 * @return 标签数据
	 */
	private String[] computeSectionTitles(int[] positions) {
		String[] titles = new String[positions.length];

		for (int i = 0; i < titles.length; i++) {
			titles[i] = this.getTimeLabel(positions[i]);
		}

		return titles;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		if (null == convertView) {
			textView = (TextView) this.inflater.inflate(R.layout.view_item_head_program_list, parent, false);
			convertView = textView;
		} else {
			textView = (TextView) convertView;
		}

		textView.setText(this.getTimeLabel(position));

		// Header colour follows the state of the program at this position: white for FETURE, the
		// past colour otherwise.
		if (ProgramState.FETURE == this.programState((ProgramEntry) this.programs.get(position))) {
			textView.setTextColor(this.resources.getColor(android.R.color.white));
		} else {
			textView.setTextColor(this.resources.getColor(R.color.fyzb_text_past));
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		String time_label = this.getTimeLabel(position);

		long header_id = 0;

		// The id is the index of the first stored title equal to the label, or 0 when none
		// matches.
		for (int i = 0; i < this.sectionTitles.length; i++) {
			if (this.sectionTitles[i].equals(time_label)) {
				header_id = i;
				break;
			}
		}

		return header_id;
	}

	@Override
	public int getCount() {
		return this.programs.size();
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < this.programs.size()) {
			return this.programs.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		int index = section;

		// Out-of-range sections are clamped to the first or last section.
		if (index >= this.sectionPositions.length) {
			index = this.sectionPositions.length - 1;
		} else if (index < 0) {
			index = 0;
		}

		return this.sectionPositions[index];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the last section whose start is at or before position; with starts {0, 5, 12},
		// position 7 maps to 1 and 20 maps to 2.
		int section = this.sectionPositions.length - 1;
		for (int i = 0; i < this.sectionPositions.length; i++) {
			if (position < this.sectionPositions[i]) {
				section = i - 1;
				break;
			}
		}
		return section;
	}

	@Override
	public Object[] getSections() {
		return this.sectionTitles;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramHolder holder = null;
		if (null == convertView) {
			convertView = this.inflater.inflate(R.layout.view_item_program_list, parent, false);
			holder = new ProgramHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProgramHolder) convertView.getTag();
		}

		ProgramEntry program = (ProgramEntry) this.programs.get(position);

		holder.flagView.setVisibility(View.VISIBLE);
		holder.programView.setText(program.shortTime + "   " + program.title);

		switch (this.programState(program)) {
		case PAST:
			holder.programView.setTextColor(this.resources.getColor(R.color.fyzb_text_past));
			break;

		case CURRENT:
			holder.programView.setTextColor(this.resources.getColor(R.color.fyzb_text_hightlight_blue));
			break;

		default:
			holder.programView.setTextColor(this.resources.getColor(android.R.color.white));
			break;
		}

		// The flag is shown unconditionally first, then kept visible only on the CURRENT row.
		if (ProgramState.CURRENT == this.programState(program)) {
			holder.flagView.setVisibility(View.VISIBLE);
		} else {
			holder.flagView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * One day in milliseconds (86,400,000), the width of both the today and the tomorrow windows.
	 */
	private static final long HISTORY_GROUP_TIME_AUGMENT = 24 * 60 * 60 * 1000;
}
