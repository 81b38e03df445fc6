/*
 * Shows the subscribed channels from ChannelMenuAdapter in a list and broadcasts a channel change
 * when one is clicked. onCreateView stores the list in a static field exposed by getListView.
 * initContentView then sets, once, the adapter, one-pixel dividers, a posted focus request and the
 * click listener, and refreshes. onResume refreshes again through updateChannel, which does
 * nothing until the adapter exists and is also public for other callers.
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

import com.gallano.adapter.ChannelMenuAdapter;
import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.tv.R;

@SuppressLint("ValidFragment")
public class MenuSubscribeFragment extends Fragment {
	static ListView subscribe_listview;
	ChannelMenuAdapter subscriberAdapter = null;

	public static ListView getListView() {
		return subscribe_listview;
	}

	private void initContentView() {
		if (subscriberAdapter == null) {

			subscriberAdapter = new ChannelMenuAdapter(getActivity());
			subscribe_listview.setDividerHeight(1);
			subscribe_listview.setAdapter(subscriberAdapter);

			// Focus is requested through post so it happens after the list is in place, not while
			// the view is still being built.
			subscribe_listview.post(new Runnable() {
				@Override
				public void run() {
					subscribe_listview.requestFocus(0);
				}
			});

			subscribe_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Analytics.getInstance().onEvent(getActivity(), EventType.PLAYER, "player_from_menu_favorite");
					// The clicked position is logged with a prefix, e.g. position 0 gives
					// "subscribe__0".
					Analytics.getInstance().onEvent(getActivity(), EventType.SELECT_POSITION_FAVORITE, "subscribe__" + position);
					
					Intent it = new Intent();
					it.setAction("android.intent.action.Fyzb_channel_change");
					// getChannel resolves the row to its channel, and its cid goes out as
					// channel_id under the same action the history menu uses.
					it.putExtra("channel_id", subscriberAdapter.getChannel(
							position).getCid());
					getActivity().sendBroadcast(it);
				}
			});
		}
		// Runs on every view creation, including the first, so a freshly built adapter is
		// refreshed at once.
		updateChannel();
	}

	public static MenuSubscribeFragment newInstance() {
		MenuSubscribeFragment f = new MenuSubscribeFragment();
		Bundle bdl = new Bundle();
		f.setArguments(bdl);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_player_subscribe, null);
		subscribe_listview = (ListView) view
				.findViewById(R.id.paly_subscribe_listview);
		initContentView();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Analytics.getInstance().onPause(getActivity());
		super.onPause();
	}

	@Override
	public void onResume() {
		updateChannel();
		Analytics.getInstance().onResume(getActivity());
		super.onResume();
	}

	public void updateChannel() {
		if (subscriberAdapter != null) {
			subscriberAdapter.refresh();
		}
	}
}
