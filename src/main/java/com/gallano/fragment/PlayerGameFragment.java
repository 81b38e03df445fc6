/*
 * Shows a grid of channels from ChannelAdapter for one category and broadcasts a channel change
 * when a playable channel is clicked. onCreateView reads whichPos from the arguments to pick the
 * category key and finds the progress bar, content layout and grid. initContentView then builds
 * the adapter, whose OnFinishListener switches between progress and content. On success it also
 * broadcasts the item count that PlayerDialogFragment displays. onDestroy clears the listener so
 * the adapter stops calling into this fragment. Clicks pass through AppUtil.isFastClick, a network
 * check and a status check.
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
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gallano.adapter.ChannelAdapter;
import com.gallano.adapter.OnFinishListener;
import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.channel.Channel;
import com.gallano.tv.R;
import com.gallano.util.AppUtil;
import com.gallano.util.Logger;
import com.gallano.util.ToastUtil;

@SuppressLint("ValidFragment")
public class PlayerGameFragment extends Fragment {
	private GridView player_dialog_channelGrid;
	ChannelAdapter mAdapter;
	public static final String NAME_KEY = "CHANNEL_NAME", URL_KEY = "CHANNEL_URL", TITLE_KEY = "TITLE_NAME";
	private String TAG = "palyerGameFragment";
	/**
	 * Set from whichPos when the view is created; the click handlers read this instance's key.
	 */
	int mChannelKey;
	ProgressBar player_dialog_progressBar;
	RelativeLayout player_dialog_contentView;

	private void initContentView() {

		// Unlike the menu fragments, a new adapter is built on every view creation, so each
		// created view binds its own adapter to its own grid.
		mAdapter = new ChannelAdapter(getActivity(), mChannelKey);
		mAdapter.setListener(new OnFinishListener() {
			@Override
			public void onFinish(boolean bSucc) {
				// The count is read from getCount at the moment of success, e.g. 12 loaded
				// channels broadcast channel_number 12.
				if (bSucc) {
					player_dialog_progressBar.setVisibility(View.GONE);
					player_dialog_contentView.setVisibility(View.VISIBLE);
					Intent it = new Intent();
					it.setAction("android.intent.action.Fyzb_channel_adpter_number");
					it.putExtra("channel_number", mAdapter.getCount());
					getActivity().sendBroadcast(it);
				} else {
					// A failed load keeps the spinner shown and the grid hidden, and nothing in
					// this fragment retries.
					player_dialog_progressBar.setVisibility(View.VISIBLE);
					player_dialog_contentView.setVisibility(View.GONE);
				}

			}
		});
		// The reload starts before the adapter is attached to the grid; results arrive through the
		// listener set above, so that listener must be set first.
		updateChannel();

		player_dialog_channelGrid.setClipChildren(false);
		player_dialog_channelGrid.setAdapter(mAdapter);

		player_dialog_channelGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Repeat clicks that arrive too quickly are dropped with no message.
						if (!AppUtil.isFastClick()) {
							// Without a network the user gets the network error and no channel change.
							if (!AppUtil.isNetworkAvailable(getActivity())) {
								ToastUtil.showNetworkError(getActivity());
							} else {
								// 定位当前游戏的位置
								int pos = position;
								if (pos >= 0) {
									Channel chanel = mAdapter.getChannel(pos);
									// Only a channel whose status is exactly "good" is switched
									// to; a null channel or any other status shows the cannot-play
									// tip instead.
									if ((chanel != null)
											&& "good".equals(chanel.getStatus())) {
										Intent it = new Intent();
										Logger.debug("======发送切换频道的广播");
										it.setAction("android.intent.action.Fyzb_channel_change");
										it.putExtra("channel_id",
												chanel.getCid());
										getActivity().sendBroadcast(it);
										if (mChannelKey == PlayerDialogFragment.SPORT) {
											
											Analytics.getInstance().onEvent(getActivity(), EventType.PLAYER, "play_from_game");
										}else{
											Analytics.getInstance().onEvent(getActivity(), EventType.PLAYER, "play_from_sport");
										}
									} else {
										ToastUtil.show(getActivity(),
												R.string.channel_cannot_play_tip);
									}
								}

							}
						}
					}
				});

	}
	
	/**
	 * The position goes into the arguments, so it survives recreation by the system, unlike the
	 * playbill list.
	 */
	public static PlayerGameFragment newInstance(int whichPos) {
		PlayerGameFragment f = new PlayerGameFragment();
		Bundle bdl = new Bundle();
		bdl.putInt("whichPos", whichPos);
		f.setArguments(bdl);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.player_dialog_game_layout, null);
		// If the argument is missing it defaults to 1. A value of 1 selects SPORT and any other
		// value selects GAME.
		int whichPos = getArguments().getInt("whichPos", 1);
		if (whichPos == 1) {
			mChannelKey = PlayerDialogFragment.SPORT;
		} else {
			mChannelKey = PlayerDialogFragment.GAME;
		}
		player_dialog_progressBar = (ProgressBar) view
				.findViewById(R.id.player_dialog_progress);
		player_dialog_contentView = (RelativeLayout) view
				.findViewById(R.id.player_dialog_contentview);

		player_dialog_channelGrid = (GridView) view
				.findViewById(R.id.player_dialog_twowaygridview);
		initContentView();
		return view;
	}

	@Override
	public void onDestroy() {
		Logger.debug(TAG + " onDestroy");
		// Null only if the view was never created.
		if (mAdapter != null) {
			mAdapter.setListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Logger.debug(TAG + " onPause");
		Analytics.getInstance().onPause(getActivity());
		super.onPause();

	}

	@Override
	public void onResume() {
		Logger.debug(TAG + " onResume");
		Analytics.getInstance().onResume(getActivity());
		super.onResume();
	}

	@Override
	public void onStart() {
		Logger.debug(TAG + " onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.debug(TAG + " onStop");
		super.onStop();
	}

	/**
	 * Called by initContentView right after the adapter is built, and does nothing before then.
	 */
	public void updateChannel() {
		if (mAdapter != null) {
			mAdapter.reload();
		}
	}
}
