/*
 * Grid of channels of one type, taken from the intent extras; type 2 is tracked as "game" and any
 * other type as "sport". onCreate builds the title and date, and only when the network is up does
 * it create the ChannelAdapter and attach its load and item-click listeners. The receiver for
 * channel-data broadcasts is registered either way. onResume starts the page analytics and reloads
 * the adapter, onPause ends the analytics, and onDestroy unregisters the receiver and detaches the
 * adapter's listener.
 */
package com.gallano.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallano.adapter.ChannelAdapter;
import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.tv.R;
import com.gallano.util.AppUtil;
import com.gallano.util.Logger;
import com.gallano.util.ToastUtil;

@SuppressLint("NewApi")
public class FyzbGameActivity extends BaseActivity {
	// Begin Region Fields.
	ChannelAdapter channelAdapter;

	/**
	 * Filled from the int extra "CHANNEL_NAME"; it chooses both the adapter's content and the
	 * analytics key.
	 */
	int channelType = 0;

	// End Region Fields.

	// Begin Region Methods.

	private void reloadChannelAdapter() {
		// The null check is needed because the adapter exists only if the network was up in
		// onCreate; without it, onResume would throw when the activity started offline.
		if (this.channelAdapter != null) {
			this.channelAdapter.reload();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fyzb_game_layout);
		// The intent must carry extras; a launch without them throws here.
		this.channelType = this.getIntent().getExtras().getInt("CHANNEL_NAME");
		this.titleName = this.getIntent().getExtras().getString("TITLE_NAME");
		// The field initializer has already run, so the tag becomes the title followed by
		// "FyzbGameActivity"; for example, "Sports" gives "SportsFyzbGameActivity".
		this.tagName = this.titleName + this.tagName;
		this.progressBar = (ProgressBar) this.findViewById(R.id.progress);
		this.contentView = (RelativeLayout) this
				.findViewById(R.id.contentview);
		this.backButtonLayout = (LinearLayout) this
				.findViewById(R.id.layout_back_button);
		this.programNumberView = (TextView) this
				.findViewById(R.id.tv_progrom_number);
		this.titleView = (TextView) this
				.findViewById(R.id.fyzb_game_title1);
		this.channelGrid = (GridView) this
				.findViewById(R.id.twowaygridview);
		TextView titleClcView = (TextView) this
				.findViewById(R.id.tv_title_game_clc);
		TextView titleWeekView = (TextView) this
				.findViewById(R.id.tv_title_game_week);
		titleClcView.setText(AppUtil.getDateText());
		titleWeekView.setText(AppUtil.getWeekText());
		this.titleView.setText(this.titleName);
		if (AppUtil.isNetworkAvailable(this))
		{
			channelAdapter = new ChannelAdapter(FyzbGameActivity.this, channelType);
			channelAdapter.setListener(new GameLoadListener(FyzbGameActivity.this));
			this.reloadChannelAdapter();
			// Turning off clipping lets grid items draw past their own cell bounds.
			this.channelGrid.setClipChildren(false);
			channelGrid.setAdapter(channelAdapter);
			this.channelGrid.setOnItemClickListener(new GameChannelClickListener(
					FyzbGameActivity.this));
		}
		else{
			ToastUtil.showNetworkError(this);
		}
		

		// The receiver is registered even when offline, so it still gets channel-data broadcasts
		// later.
		this.updateReceiver = new GameChannelUpdateReceiver(FyzbGameActivity.this);
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.intent.action.Fyzb_Update_Channel_data");
		FyzbGameActivity.this.registerReceiver(this.updateReceiver,
				localIntentFilter);
		this.backButtonLayout.setOnClickListener(new GameCloseListener(
				FyzbGameActivity.this));
	}

	@Override
	public void onDestroy() {
		Logger.debug(this.tagName + " onDestroy");
		// unregisterReceiver throws if the receiver was never registered, for example when
		// onCreate failed before that step; the catch keeps onDestroy running.
		try {
			unregisterReceiver(this.updateReceiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		if (this.channelAdapter != null){
			// Clearing the listener means callbacks from a load that finishes later no longer
			// reach this destroyed activity.
			this.channelAdapter.setListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Logger.debug(this.tagName + " onPause");
		// It uses the same test as onResume, so the start and end events carry the same key.
		if (this.channelType == 2) {
			Analytics.getInstance().onEventEnd(this, EventType.STANDING_PAGE,
					"game");
		} else {
			Analytics.getInstance().onEventEnd(this, EventType.STANDING_PAGE,
					"sport");
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		Logger.debug(this.tagName + " onResume");
		if (this.channelType == 2) {
			Analytics.getInstance().onEventStart(this,
					EventType.STANDING_PAGE, "game");
		} else {
			Analytics.getInstance().onEventStart(this,
					EventType.STANDING_PAGE, "sport");
		}
		// The grid is refreshed each time the activity comes back to the foreground, not only when
		// it is first created.
		this.reloadChannelAdapter();
		super.onResume();
	}
	
	@Override
	public void onStart() {
		Logger.debug(this.tagName + " onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.debug(this.tagName + " onStop");
		super.onStop();
	}

	// End Region Methods.

	// Begin Region Other.
	private GridView channelGrid;

	private LinearLayout backButtonLayout;

	private TextView titleView;

	private String tagName = "FyzbGameActivity";

	private String titleName;

	RelativeLayout contentView;

	private BroadcastReceiver updateReceiver;

	ProgressBar progressBar;

	TextView programNumberView;
	// End Region Other.
}
