/*
 * Checks the history screen: plays written as JSON into the fyzb_history preferences are grouped
 * under today, recent and early headers. Replaying a channel moves it under today, and a history
 * broadcast after clearing the cache empties the screen. The screen opens with the stub server up
 * but before the service starts, so it first shows its empty view and fills only once the service
 * has run. The shown helper reads headers and names at both ends of the grid and merges them in
 * order without duplicates.
 */
package com.gallano.activity;

import static com.gallano.activity.ChannelScreensTest.app;
import static com.gallano.activity.ChannelScreensTest.assertBackCloses;
import static com.gallano.activity.ChannelScreensTest.click;
import static com.gallano.activity.ChannelScreensTest.leave;
import static com.gallano.activity.ChannelScreensTest.names;
import static com.gallano.activity.ChannelScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gallano.TvBox;
import com.gallano.channel.ChannelCache;
import com.gallano.tv.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {
	private static JSONObject watched(String cid, long time) throws Exception {
		// The grid's names do not come from cname: ch101a is shown as 足球频道 although cname is the
		// id.
		return new JSONObject().put("cid", cid).put("cname", cid).put("watchTime", time);
	}

	/**
	 * What the grid shows from top to bottom: each section header (title and the resource id of
	 * its timeline image) and channel name, scrolling down once for the rows below the screen.
	 */
	private static List<String> shown(StickyGridHeadersGridView grid) {
		List<String> shown = new ArrayList<String>();
		// Selecting position 0 and then the last scrolls the grid to each end; names(grid) idles
		// the looper so the scroll is laid out before the children are read.
		for (int position : new int[] { 0, grid.getCount() - 1 }) {
			grid.setSelection(position);
			names(grid);
			for (int i = 0; i < grid.getChildCount(); i++) {
				View header = grid.getHeaderAt(i);
				TextView name = grid.getChildAt(i).findViewById(R.id.timeline_channel_name);
				// A child with a header yields its title plus the resource id of its timeline
				// image; otherwise its channel name, or null for a filler cell.
				String text = header != null ? ((TextView) header.findViewById(R.id.history_timeline_title)).getText() + " "
						+ shadowOf(header.findViewById(R.id.history_timeline_drawable).getBackground()).getCreatedFromResId()
						: name != null ? name.getText().toString() : null;
				// Both scroll positions may show the same rows, so entries already collected are
				// skipped.
				if (text != null && !shown.contains(text)) {
					shown.add(text);
				}
			}
		}
		return shown;
	}

	@Test
	public void historyShowsTheStoredPlaysUnderTodayRecentAndEarly() throws Exception {
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// today is local midnight; day is 86,400,000 ms, written with L so the product is computed
		// as long.
		long today = midnight.getTimeInMillis(), day = 24 * 3600 * 1000L;
		// yesterday 23:59 is recent; 7 days before tonight is early
		JSONArray stored = new JSONArray().put(watched("ch101a", System.currentTimeMillis()))
				.put(watched("ch201a", today - 60000)).put(watched("ch301a", today - 6 * day - 60000));
		// commit writes synchronously, so the history is stored before the server, screen or
		// service start.
		app().getSharedPreferences("fyzb_history", 0).edit().putString("history_data", stored.toString()).commit();

		TvBox.startServer();
		ActivityController<FyzbHistoryActivity> screen = Robolectric.buildActivity(FyzbHistoryActivity.class,
				new Intent(app(), FyzbHistoryActivity.class)).setup();
		FyzbHistoryActivity history = screen.get();
		StickyGridHeadersGridView grid = history.findViewById(R.id.fyzb_sticky_channels);
		View empty = history.findViewById(R.id.fyzb_empty_view);
		assertTrue(empty.isShown());
		assertEquals("共0个频道", text(history, R.id.tv_progrom_number));
		// The service starts only after the empty state is checked; the grid fills once it has
		// run.
		TvBox.startService();
		TvBox.await(() -> grid.getCount() > 0);
		assertFalse(empty.isShown());
		assertEquals("共3个频道", text(history, R.id.tv_progrom_number));
		assertEquals(Arrays.asList("今天 " + R.drawable.timeline_1, "足球频道", "最近 " + R.drawable.timeline_2, "竞技游戏",
				"更早 " + R.drawable.timeline_3, "音乐现场"), shown(grid));

		// played again, it is under today on return
		Intent player = click(grid, 12, 600);
		assertEquals("ch201a", player.getStringExtra("channel_id"));
		// Stopping the screen before the player and restarting it after mimics returning from
		// playback; the reordered sections prove the screen reloads then, and the recent section
		// vanishes once empty.
		screen.pause().stop();
		leave(player);
		screen.restart().start().resume();
		assertEquals(Arrays.asList("今天 " + R.drawable.timeline_1, "竞技游戏", "足球频道", "更早 " + R.drawable.timeline_3,
				"音乐现场"), shown(grid));

		// a history broadcast, as the service sends after loading the history, reloads it
		ChannelCache.getInstance().clearHistory();
		app().sendBroadcast(new Intent("android.intent.action.Fyzb_Update_Channel_data").putExtra("reason", "history"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(empty.isShown());
		assertEquals("共0个频道", text(history, R.id.tv_progrom_number));
		assertBackCloses(history);
	}
}
