// Stand-in for the sticky-list-headers library's list view (not served by any registry in this
// package): a plain ListView that shows each group's header above the group's first row.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A StickyListHeadersAdapter set here is wrapped so that every row is a vertical LinearLayout of
 * header and row; the header is shown only where the header id differs from the previous row's.
 * Positions, ids and items stay those of the wrapped adapter, so item clicks match its rows.
 * Headers scroll with the list; they do not stick to the top.
 */
public class StickyListHeadersListView extends ListView {

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyListHeadersAdapter) {
			adapter = new HeaderAdapter((StickyListHeadersAdapter) adapter);
		}
		super.setAdapter(adapter);
	}

	/**
	 * One list row: the group's header (hidden when the row does not start a group) above the
	 * wrapped adapter's row. Both are kept so that they are handed back as convert views.
	 */
	private static final class HeaderRow extends LinearLayout {
		View header;
		View item;

		HeaderRow(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
		}
	}

	private static final class HeaderAdapter implements ListAdapter {
		private final StickyListHeadersAdapter adapter;

		HeaderAdapter(StickyListHeadersAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HeaderRow row;
			if (convertView instanceof HeaderRow) {
				row = (HeaderRow) convertView;
			} else {
				row = new HeaderRow(parent.getContext());
			}
			// A row starts a group when it is the first row or its header id differs from the
			// previous row's.
			boolean first = position == 0
					|| adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
			View header = row.header;
			if (first) {
				header = adapter.getHeaderView(position, row.header, row);
			}
			View item = adapter.getView(position, row.item, row);
			if (header != row.header || item != row.item) {
				row.removeAllViews();
				row.header = header;
				row.item = item;
				if (header != null) {
					row.addView(header);
				}
				row.addView(item);
			}
			if (header != null) {
				header.setVisibility(first ? View.VISIBLE : View.GONE);
			}
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
