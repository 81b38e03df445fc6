/*
 * Shows the viewing history in a grid with sticky headers, fed by HistoryTimelineAdapter. onCreate
 * wires the views, the back button, the adapter and its load listener, the column count from
 * resources, the item clicks and the channel-data receiver; a missing network only triggers a
 * toast. onResume reloads the adapter, and the two protected final methods switch between the
 * progress bar, the empty view and the grid and update the count label.
 */
package com.gallano.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallano.adapter.HistoryTimelineAdapter;
import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.tv.R;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.ToastUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class FyzbHistoryActivity extends BaseActivity {

	// Begin Region Methods.
	protected final void showEmptyState() {
		this.progressBar.setVisibility(View.GONE);
		this.emptyView.setVisibility(View.VISIBLE);
		this.countView.setText(String.format(getString(R.string.fyzb_channal_number), 0));
	}

	/**
	 * Example: with 5 items the grid is shown, the empty view is hidden and the label is formatted
	 * with 5; with 0 items it is the other way round.
	 */
	protected final void updateContent() {
		this.progressBar.setVisibility(View.GONE);
		boolean isEmpty = this.historyAdapter.isEmpty();
		this.emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		this.historyGrid.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		this.countView.setText(String.format(getString(R.string.fyzb_channal_number), this.historyAdapter.getCount()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fyzb_hosity_layout);
		this.emptyView = this.findViewById(R.id.fyzb_empty_view);
		this.historyGrid = (StickyGridHeadersGridView) this.findViewById(R.id.fyzb_sticky_channels);
		TextView titleClcView = (TextView) this.findViewById(R.id.tv_title_game_clc);
		TextView titleWeekView = (TextView) this.findViewById(R.id.tv_title_game_week);
		this.countView =  (TextView) this.findViewById(R.id.tv_progrom_number);
		this.progressBar = (ProgressBar) this.findViewById(R.id.hosity_progress);
		this.backButtonLayout = (LinearLayout) this.findViewById(R.id.layout_back_button);
		titleClcView.setText(AppUtil.getDateText());
		titleWeekView.setText(AppUtil.getWeekText());
		this.backButtonLayout.setOnClickListener(new HistoryCloseListener(FyzbHistoryActivity.this));

		this.historyAdapter = new HistoryTimelineAdapter(FyzbHistoryActivity.this);
		this.historyAdapter.setListener(new HistoryLoadListener(FyzbHistoryActivity.this));
		// The column count is read from an integer resource, so it can differ by device
		// configuration.
		int columns = GlobalConfig.instance().getResources().getInteger(R.integer.channel_hosity_grid_columns);
		this.historyGrid.setNumColumns(columns);
		this.historyGrid.setAdapter(this.historyAdapter);
		this.historyGrid.setOnItemClickListener(new HistoryItemClickListener(FyzbHistoryActivity.this));

		this.updateReceiver = new HistoryUpdateReceiver(FyzbHistoryActivity.this);
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.intent.action.Fyzb_Update_Channel_data");
		registerReceiver(this.updateReceiver, localIntentFilter);

		// The network check comes after all the setup, so it only warns and does not stop the grid
		// from being built.
		if (!AppUtil.isNetworkAvailable(this)) {
			ToastUtil.showNetworkError(this);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(this.updateReceiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case Menu.NONE:
			break;
		case android.R.id.home:
			this.finish();
			break;
		}

		return false;
	}

	@Override
	protected void onPause() {
		Analytics.getInstance().onEventEnd(this, EventType.STANDING_PAGE, "history");
		super.onPause();
	}

	@Override
	public void onResume() {
		Analytics.getInstance().onEventStart(this, EventType.STANDING_PAGE, "history");
		// Reloading on every resume refreshes the list each time the user comes back.
		this.historyAdapter.reload();
		super.onResume();
	}

	// End Region Methods.

	// Begin Region Other
	private StickyGridHeadersGridView historyGrid;

	/**
	 * Package-private, so other classes in this package can reach the adapter.
	 */
	HistoryTimelineAdapter historyAdapter;

	private LinearLayout backButtonLayout;

	private BroadcastReceiver updateReceiver;

	private ProgressBar progressBar;

	private TextView countView;

	private View emptyView;

	// End Region Other.
}
