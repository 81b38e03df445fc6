/*
 * Shows the variety channel list on the player screen as a grid of channels with section headers,
 * fed by TimelineAdapter, beside a category list fed by VarietyCategoryAdapter, and keeps the two
 * in step. onCreateView finds the views and stores both lists in static fields, which the static
 * getters expose; initContentView then builds the adapters and listeners. Selecting a grid item
 * moves the category list to that item's section, and clicking a category moves the grid to that
 * category's channels, with isCategoryClick marking that jump. Playing a channel, from a grid
 * click or from playChannelFromDialog, broadcasts a channel change and adds the channel to the
 * history cache.
 */
package com.gallano.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.gallano.adapter.OnFinishListener;
import com.gallano.adapter.TimelineAdapter;
import com.gallano.adapter.VarietyCategoryAdapter;
import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.channel.Channel;
import com.gallano.channel.ChannelCache;
import com.gallano.channel.ChannelType;
import com.gallano.tv.R;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.Logger;
import com.gallano.util.ToastUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * 播放页面综艺频道列表Fragment
 * 
 */
public class PlayerZongyiFragment extends Fragment {

	private View rootView;
	/**
	 * onCreateView prefixes this with mChannelKey, giving "entertainmentPlayerVarietyFragment";
	 * the startsWith check stops a recreated view from adding the prefix twice.
	 */
	private String TAG = "PlayerVarietyFragment";
	private String mChannelKey = "entertainment";
	TimelineAdapter mAdapter;
	VarietyCategoryAdapter mCategoryListAdapter;
	ProgressBar progressBar;
	LinearLayout contentView;
	Intent intent;
	/**
	 * The static list fields are set in onCreateView and nulled in onDestroy, so the static
	 * getters return null outside that span.
	 */
	public static ListView categoryList;
	/**
	 * Only a category click writes this; a category chosen by scrolling the grid does not update
	 * it.
	 */
	public static int cateSelectPosition;
	protected static StickyGridHeadersGridView channelList;
	/**
	 * Set by a category click so the grid selection it causes can be told apart from a selection
	 * made in the grid itself.
	 */
	boolean isCategoryClick = false;

	public static int getCateSelectPosition() {
		return cateSelectPosition;
	}

	public static ListView getCategoryListView() {
		return categoryList;
	}

	public static StickyGridHeadersGridView getGridChannelList() {
		return channelList;
	}

	/**
	 * Read when the fragment is constructed, so GlobalConfig must already hold resources by then.
	 */
	private int columnCount = GlobalConfig.instance().getResources()
			.getInteger(R.integer.channel_zongyi_grid_columns);

	/**
	 * 初始化视图数据
	 */
	private void initContentView() {
		mAdapter = new TimelineAdapter(getActivity(), columnCount);
		// Registered before reload() so the result of that first load reaches this listener.
		mAdapter.setOnFinishListener(new OnFinishListener() {
			@Override
			public void onFinish(boolean success) {
				if (success) {
					progressBar.setVisibility(View.INVISIBLE);
					contentView.setVisibility(View.VISIBLE);
					intent = new Intent();
					intent.setAction("android.intent.action.Fyzb_channel_adpter_number");
					// The broadcast carries the adapter's item count at the moment loading
					// finished.
					intent.putExtra("channel_number", mAdapter.getCount());
					getActivity().sendBroadcast(intent);
				} else {
					// A failed load keeps the spinner visible and the grid hidden.
					progressBar.setVisibility(View.VISIBLE);
					contentView.setVisibility(View.INVISIBLE);
				}
			}
		});
		mAdapter.reload();
		channelList.setClipChildren(false);
		channelList.setAdapter(mAdapter);
		channelList.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView parent, View view,
					int position, long id) {
				int cateSec = mAdapter.getHeaderIndex(position);
				// A header index of -1 means the position has no section, so the category list is
				// left alone.
				if (-1 != cateSec) {
					// 根据部分节头找出分类
					ChannelType[] cateData = mAdapter.getChannelSlots();
					int catePos = mCategoryListAdapter
							.indexOfCategory(cateData[cateSec]);
					// Does nothing when the section's category is not in the category list or is
					// already selected.
					if (-1 != catePos && catePos != mCategoryListAdapter.getSelected()) {
						if (isCategoryClick) {
							isCategoryClick = false;
						} else {
							mCategoryListAdapter.setSelected(catePos);
							// GINGERBREAD_MR1 is API 10 and JELLY_BEAN is API 16, so API 11 to 15
							// jump directly with setSelection, while every other level scrolls
							// smoothly.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN&&Build.VERSION.SDK_INT >Build.VERSION_CODES.GINGERBREAD_MR1) {
							categoryList.setSelection(catePos);
							} else {
							categoryList.smoothScrollToPosition(catePos);
							}
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView arg0) {
			}
		});
		channelList.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// The fast-click guard runs before the network check, so a rapid repeat tap
				// returns without showing the network toast.
				if (AppUtil.isFastClick()) {
					return;
				}
				if (!AppUtil.isNetworkAvailable(getActivity())) {
					ToastUtil.showNetworkError(getActivity());
					return;
				}
				if (position >= 0) {
					Channel ch = mAdapter.getChannel(position);
					// Only a status of exactly "good" is playable; a null channel or any other
					// status gets the cannot-play toast.
					if (ch != null&&"good".equals(ch.getStatus())) {
						Logger.debug("======播放页面发送切换频道的广播");
						Intent intent = new Intent();
						intent.setAction("android.intent.action.Fyzb_channel_change");
						intent.putExtra("channel_id", ch
								.getCid());
						getActivity().sendBroadcast(intent);
						// Gives GlobalConfig a copy of the adapter's channels together with the
						// chosen channel and its grid position.
						GlobalConfig.instance().initChannelList(
								mAdapter.copyChannels(), ch, position);
						ChannelCache.getInstance().addToHistory(ch,
								System.currentTimeMillis());
					} else {
						ToastUtil.show(getActivity(), R.string.channel_cannot_play_tip);
					}
				}
			}
		});
		// Created after mAdapter.reload() and filled from the same getChannelSlots() array that
		// onItemSelected indexes with the header index.
		mCategoryListAdapter = new VarietyCategoryAdapter(getActivity());
		mCategoryListAdapter.setItems(mAdapter.getChannelSlots());
		categoryList.setDivider(null);
		categoryList.setAdapter(mCategoryListAdapter);
		categoryList.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				if(AppUtil.isFastClick()){
					return;
				}
				try {
					// Set before the grid moves, so the onItemSelected call that follows clears
					// the flag instead of selecting a category again.
					isCategoryClick = true;
					mCategoryListAdapter.setSelected(position);
					cateSelectPosition =position;
					// The category maps to a channel position, which getAdjustedPosition turns
					// into the grid position to select.
					int pos = mAdapter
							.getAdjustedPosition(mAdapter
									.getPositionForChannel(mCategoryListAdapter
											.getCategory(position)));
					channelList.setSelection(pos);
				} catch (Exception e) {
				}
			}
		});
	}

	public static PlayerZongyiFragment newInstance() {
		final PlayerZongyiFragment fragment = new PlayerZongyiFragment();
		final Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root gets no layout params from a container.
		rootView = inflater
				.inflate(R.layout.player_dialog_variety_layout, null);
		if (!TAG.startsWith(mChannelKey))
			TAG = mChannelKey + TAG;
		Logger.debug(TAG + " onCreate");
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		contentView = (LinearLayout) rootView
				.findViewById(R.id.channel_list_ex_content);
		categoryList = (ListView) rootView
				.findViewById(R.id.fyzb_channels_index);
		channelList = (StickyGridHeadersGridView) rootView
				.findViewById(R.id.fyzb_channels);
		// initContentView dereferences progressBar, contentView and both lists, so all four must
		// be found first.
		initContentView();
		return rootView;
	}

	@Override
	public void onDestroy() {
		Logger.debug(TAG + " onDestroy");
		if (mAdapter != null) {
			// Drops the finish listener so a later load result no longer calls back into this
			// fragment.
			mAdapter.setOnFinishListener(null);
		}
		if (categoryList != null) {
			categoryList.setAdapter(null);
		}
		// The static views hold the activity; the next instance finds its own.
		categoryList = null;
		channelList = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Logger.debug(TAG + " onPause");
		// Analytics pause here is paired with the resume call in onResume.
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
	 * Checks run in this order: network, null channel, fast click, then status, each returning
	 * false. It returns true only if the broadcast, the history entry and both analytics events
	 * all run without an exception. Unlike a grid click it logs analytics, does not pass the
	 * channel list to GlobalConfig, and uses the given activity rather than getActivity().
	 */
	public boolean playChannelFromDialog(Activity activity, Channel ch) {
		boolean succ = false;
		if (!AppUtil.isNetworkAvailable(activity)) {
			ToastUtil.showNetworkError(activity);
			return false;
		}
		if (ch == null) {
			return false;
		}
		if (AppUtil.isFastClick()) {
			return false;
		}
		if (!"good".equals(ch.getStatus())) {
			ToastUtil.show(activity, R.string.channel_cannot_play_tip);
			return false;
		}
		try {
			Logger.debug("======播放页面发送切换频道的广播");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.Fyzb_channel_change");
			intent.putExtra("channel_id", ch.getCid());
			activity.sendBroadcast(intent);
			ChannelCache.getInstance().addToHistory(ch, System.currentTimeMillis());
			Analytics.getInstance().onEvent(activity, EventType.PLAYER, "play_count");
			Analytics.getInstance().onEvent(activity, EventType.CHANNEL_LIST, ch.getCname());
			succ = true;
		} catch (Exception e) {
			Logger.trace("不忍直视  ", e);
		}
		return succ;
	}

	public void updateChannel() {
		// Does nothing until onCreateView has built the adapters; afterwards it reloads the
		// channels and refills the categories from the new slots.
		if (mAdapter != null) {
			mAdapter.reload();
			mCategoryListAdapter.setItems(mAdapter.getChannelSlots());
		}
	}
}
