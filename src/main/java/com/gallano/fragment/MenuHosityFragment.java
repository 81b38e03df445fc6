/*
 * Shows a sticky-header list of history entries from HistoryMenuAdapter and turns a tap into a
 * channel-change broadcast. onCreateView inflates the layout and stores the list in a static field
 * that getListView exposes. initContentView then builds the adapter and click listener once and
 * reloads the adapter. onResume reloads again once the adapter exists. A click logs two analytics
 * events and broadcasts the chosen item's cid under the Fyzb_channel_change action.
 */
package com.gallano.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.gallano.adapter.ChannelMenuAdapter;
import com.gallano.adapter.HistoryMenuAdapter;
import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.tv.R;

@SuppressLint("ValidFragment")
public class MenuHosityFragment extends Fragment {
	/**
	 * Static, so getListView returns the list from the most recently created view of any instance.
	 */
	private static StickyListHeadersListView channelList;
	private ChannelMenuAdapter subscriberAdapter = null;
	HistoryMenuAdapter mAdapter=null;	
	public static ListView getListView() {
		return channelList;
	}

	private void initContentView() {
		// Built once per instance; every call, first or later, still reaches the reload below.
		if (mAdapter == null) {

			mAdapter = new HistoryMenuAdapter(getActivity());			
			channelList.setAdapter(mAdapter);
			channelList.requestFocus(0);

			channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Analytics.getInstance().onEvent(getActivity(), EventType.PLAYER, "play_from_menu_history");
					// The position is appended after a double underscore, e.g. position 3 logs
					// "history__3".
					Analytics.getInstance().onEvent(getActivity(), EventType.SELECT_POSITION_HISTORY, "history__" + position);
					Intent it = new Intent();
					it.setAction("android.intent.action.Fyzb_channel_change");
					// The clicked position indexes the adapter's items directly, and only the
					// item's cid travels in the broadcast, under the key channel_id.
					it.putExtra("channel_id", mAdapter.getItemAt(position).getCid());
					getActivity().sendBroadcast(it);
				}
			});
		}
		mAdapter.reload();
	}

	public static MenuHosityFragment newInstance() {
		MenuHosityFragment f = new MenuHosityFragment();
		Bundle bdl = new Bundle();
		f.setArguments(bdl);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.view_player_history, null);
		channelList=(StickyListHeadersListView)view.findViewById(R.id.fyzb_hosity_sticky_channels);
		initContentView();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.getInstance().onPause(getActivity());
	}

	@Override
	public void onResume() {
		// Guarded because the adapter exists only once onCreateView has run initContentView.
		if(mAdapter!=null){
			mAdapter.reload();
		}
		Analytics.getInstance().onResume(getActivity());
		super.onResume();
	}
	
	public void updateChannel() {
		if(subscriberAdapter != null) {
			subscriberAdapter.refresh();
		}
	}
}
