/*
 * Shows one channel's programmes in a sticky-header grid (TimelineAdapter), with a side index list
 * (CategoryAdapter) built from the grid adapter's channel slots. The channel id and page title
 * come from the launching intent's extras. Both adapters are created only when the network is up,
 * which is why later lifecycle methods check gridAdapter for null. On each onResume the grid
 * reloads and the index is rebuilt from the new slots. The channel-update receiver is registered
 * in onCreate even when offline, and removed in onDestroy.
 */
package com.gallano.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallano.adapter.CategoryAdapter;
import com.gallano.adapter.OnFinishListener;
import com.gallano.adapter.TimelineAdapter;
import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.tv.R;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.Logger;
import com.gallano.util.ToastUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

@SuppressLint("NewApi") public class FyzbZongyiActivity extends BaseActivity {
	protected StickyGridHeadersGridView gridView;
	private BroadcastReceiver updateReceiver;
	/**正在刷新**/
	ProgressBar progressBar;
	/**场次**/
	TextView programNumberView;
	
	/**频道列表总布局**/
	LinearLayout channelListContent;
	
	/**索引listView**/ 
	ListView indexListView;
	
	private LinearLayout backButtonLayout;
	
	private TextView titleView;
	
	/**
	 * Read as an int from the "CHANNEL_NAME" extra; Bundle.getInt gives 0 when the key is missing.
	 */
	private int channelId;
	
	private String title;
	
	private String logTag = " Fragment";
	
	CategoryAdapter indexAdapter;
	
	TimelineAdapter gridAdapter;
	
	boolean skipNextSelection = false;
	
	/** GridView 每行item的个数 **/
	private int gridColumns = GlobalConfig.instance().getResources().getInteger(R.integer.channel_zongyi_grid_columns);
	
	/**
	 * gridColumns is read from resources when the field is initialised, before this method runs,
	 * and is passed to TimelineAdapter below.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fyzb_zongyi_layout);
		
		// Requires the launching intent to carry extras; getExtras returns null otherwise and this
		// line would throw.
		channelId = getIntent().getExtras().getInt("CHANNEL_NAME");
		title = getIntent().getExtras().getString("TITLE_NAME");
		// A missing title becomes an empty string, so the title view is cleared instead of being
		// set to null.
		title = title != null ? title : "";
		
		Logger.debug(logTag + " onCreate");
		
		progressBar = (ProgressBar) findViewById(R.id.progress);
		programNumberView = (TextView) findViewById(R.id.tv_progrom_number);
		titleView = (TextView) findViewById(R.id.fyzb_game_title1);
		channelListContent = (LinearLayout) findViewById(R.id.channel_list_ex_content); // 频道列表总布局
		indexListView = (ListView) findViewById(R.id.fyzb_channels_index);
		gridView = (StickyGridHeadersGridView) findViewById(R.id.fyzb_channels);
		backButtonLayout = (LinearLayout) findViewById(R.id.layout_back_button);
		backButtonLayout.setOnClickListener(new ZongyiFinishClickListener(FyzbZongyiActivity.this)); // 设置"返回"布局的Click监听事件
		
		//联赛名称控件
		TextView clcTitleView = (TextView) findViewById(R.id.tv_title_game_clc); 
		//第几轮:字样与数字
		TextView weekTitleView = (TextView) findViewById(R.id.tv_title_game_week); 
		clcTitleView.setText(AppUtil.getDateText());
		weekTitleView.setText(AppUtil.getWeekText());
		// 页面"综艺"-"title":title 控件TextView
		titleView.setText(title);
		
		// Offline, only a toast is shown; gridAdapter and indexAdapter stay null.
		if (!AppUtil.isNetworkAvailable(FyzbZongyiActivity.this)) {
			ToastUtil.showNetworkError(FyzbZongyiActivity.this);
		} else {
			gridAdapter = new TimelineAdapter(FyzbZongyiActivity.this, gridColumns);
			gridAdapter.setOnFinishListener(new ZongyiChannelFinishListener(FyzbZongyiActivity.this)); // GridView中视频信息回调监听
			gridView.setClipChildren(false);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new ZongyiItemClickListener(FyzbZongyiActivity.this));

			gridView.setOnItemSelectedListener(new ZongyiItemSelectedListener(FyzbZongyiActivity.this)); 
			
			indexAdapter = new CategoryAdapter(FyzbZongyiActivity.this);
			// The index shows the grid adapter's slots at this moment, so it must be set again
			// after each reload, as onResume does.
			indexAdapter.setCategories(gridAdapter.getChannelSlots()); // 设置索引ListView数据
			indexListView.setDivider(null);
			indexListView.setAdapter(indexAdapter);
			indexListView.setOnItemClickListener(new ZongyiListItemClickListener(FyzbZongyiActivity.this));
		}
		// Registered outside the network branch, so onDestroy always has a registered receiver to
		// remove.
		updateReceiver = new ZongyiChannelUpdateReceiver(FyzbZongyiActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.Fyzb_Update_Channel_data");
		registerReceiver(updateReceiver, filter);	
	}
	
	@Override
	public void onDestroy()
	{
		Logger.debug(logTag + " onDestroy");
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (gridAdapter != null) {
			// Clears the grid adapter's callback, which was built on this activity, before the
			// activity is destroyed.
			gridAdapter.setOnFinishListener((OnFinishListener)null);
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause()
	{
		Logger.debug(logTag + " onPause");
		// Ends the "entertainment" standing-page event that onResume starts.
		Analytics.getInstance().onEventEnd(this, EventType.STANDING_PAGE, "entertainment");
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		Logger.debug(logTag + " onResume");
		Analytics.getInstance().onEventStart(this, EventType.STANDING_PAGE, "entertainment");
		if (gridAdapter != null) {
			// Order matters: reload first, then fetch the slots so the index matches the reloaded
			// grid. indexAdapter is never null here because both adapters are created in the same
			// branch.
			gridAdapter.reload();
			indexAdapter.setCategories(gridAdapter.getChannelSlots());
		}
		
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
