// Stand-in for the sticky-list-headers library's adapter interface (not served by any registry
// in this package); it holds only what the project's adapters implement.
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into groups. Rows with the same header id form one group, and
 * the group's header view is shown above its first row.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
