/*
 * Shows the live-booking channel grid backed by ChannelListAdapter, with a back button and date
 * and week titles. The adapter is refreshed in onCreate and again on every onResume, so the first
 * launch refreshes twice. A receiver for the channel-update broadcast is registered in onCreate
 * and removed in onDestroy. onDestroy also clears the adapter's finish listener. onPause and
 * onResume end and start the "history" standing-page analytics event.
 */
package com.gallano.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallano.adapter.ChannelListAdapter;
import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.tv.R;
import com.gallano.util.AppUtil;
import com.gallano.util.Logger;
import com.gallano.util.ToastUtil;

/**
 * FYZB 直播预约Activity
 * */
@SuppressLint("NewApi") public class FyzbSubscriberActivity extends BaseActivity {
	/**
	 * Registered in onCreate and unregistered in onDestroy; a failure while unregistering is only
	 * printed, so destruction still goes on.
	 */
	private BroadcastReceiver channelUpdateReceiver;
	
	private RelativeLayout contentLayout;
	
	private LinearLayout backButtonLayout;
	//场次
	TextView programNumberView;
	//正在刷新
	ProgressBar progressBar;
	//视频
	GridView gridView;
	//直播预约列表适配器
	ChannelListAdapter adapter;
	//空View <!-- 数据为空界面 -->
	View emptyView;
	
	private String logTag = "FyzbSubscriberActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fyzb_subscriber_layout);
		
		progressBar = (ProgressBar) findViewById(R.id.progress);
		contentLayout = (RelativeLayout) findViewById(R.id.contentview);
		programNumberView = (TextView) findViewById(R.id.tv_progrom_number); // 场次
		gridView = (GridView) findViewById(R.id.twowaygridview);
		backButtonLayout = (LinearLayout) findViewById(R.id.layout_back_button); // 返回按钮布局
		// The back button listener, the adapter's finish listener, the item click listener and the
		// receiver are all given this activity as their context.
		backButtonLayout.setOnClickListener(new SubscriberFinishClickListener(FyzbSubscriberActivity.this)); // 设置"返回"布局的Click监听事件
		
		emptyView = findViewById(R.id.fyzb_empty_view); // 空View <!-- 数据为空界面 -->
		
		// 联赛名称 控件
		TextView clcTitleView = (TextView) findViewById(R.id.tv_title_game_clc); 
		// 第几轮:字样与数字
		TextView weekTitleView = (TextView) findViewById(R.id.tv_title_game_week); 
		clcTitleView.setText(AppUtil.getDateText());
		weekTitleView.setText(AppUtil.getWeekText());
		
		adapter = new ChannelListAdapter(FyzbSubscriberActivity.this);
		
		adapter.setOnFinishListener(new SubscriberChannelFinishListener(FyzbSubscriberActivity.this)); // FYZB Activity 回调监听
		// The first load; onResume calls refresh again each time the page returns to the
		// foreground.
		adapter.refresh(); // 刷新数据
		
		// Lets item views draw outside their own cell bounds inside the grid.
		gridView.setClipChildren(false);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new SubscriberItemClickListener(FyzbSubscriberActivity.this));
		channelUpdateReceiver = new SubscriberChannelUpdateReceiver(FyzbSubscriberActivity.this);
		IntentFilter filter = new IntentFilter();
		// The receiver only gets broadcasts whose action matches this string exactly, so the
		// sender must use the same text.
		filter.addAction("android.intent.action.Fyzb_Update_Channel_data");
		registerReceiver(channelUpdateReceiver, filter);	
		
		// Going offline only shows a toast here; the adapter, listeners and receiver are still set
		// up.
		if(!AppUtil.isNetworkAvailable(FyzbSubscriberActivity.this)){
			ToastUtil.showNetworkError(FyzbSubscriberActivity.this);
		}
	}
	
	@Override
	public void onDestroy()
	{
		Logger.debug(logTag + " onDestroy");
		try {
			unregisterReceiver(channelUpdateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (adapter != null) {
			// Drops the adapter's reference to a listener built on this activity, so no later
			// adapter callback reaches a destroyed page.
			adapter.setOnFinishListener(null);
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause()
	{
		Logger.debug(logTag + " onPause");
		// Closes the "history" standing-page event that onResume opens; the type and label must
		// match the start call.
		Analytics.getInstance().onEventEnd(this, EventType.STANDING_PAGE, "history");
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		Logger.debug(logTag + " onResume");
		if (adapter != null) {
			// The null check guards against onResume arriving without a finished onCreate.
			adapter.refresh();
		}
		Analytics.getInstance().onEventStart(this, EventType.STANDING_PAGE, "history");
		super.onResume();
	}
	
	@Override
	public void onStart()
	{
		Logger.debug(logTag + " onStart");
		super.onStart();
	}
    
	@Override
	public void onStop()
	{
		Logger.debug(logTag + " onStop");
		super.onStop();
	}
}
