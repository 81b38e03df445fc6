/*
 * Drives the channel screens under Robolectric: the variety grid with its category index, the
 * subscription grid and the sport grid's play rules. Each test first starts the stub server and
 * the service and polls the recorded broadcasts for one whose "reason" extra is "all_channels". It
 * then opens a screen with an explicit intent carrying the menu's extras. The static helpers read
 * names off a list's laid-out children and click cells after advancing the main looper. Each click
 * returns the next started activity, so plays are checked on the player intent, not on a running
 * player. HistoryScreenTest imports these helpers statically.
 */
package com.gallano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallano.TvBox;
import com.gallano.channel.ChannelCache;
import com.gallano.tv.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.videolan.vlc.gui.video.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest {
	static Application app() {
		// Robolectric builds a fresh application for each test, so broadcasts and started
		// activities recorded here belong to the current test only.
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the stub server and FyzbService and waits for the service's channel broadcast. */
	static void loadChannels() throws Exception {
		TvBox.startServer();
		TvBox.startService();
		TvBox.await(() -> {
			// getBroadcastIntents keeps every broadcast sent so far, so one sent before polling
			// began still counts, and broadcasts with any other reason are passed over.
			for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
				if ("all_channels".equals(sent.getStringExtra("reason"))) {
					return true;
				}
			}
			return false;
		});
	}

	/** Opens a screen as the home's menu does; title 0 for the screens it starts without extras. */
	static <T extends Activity> T open(Class<T> type, int channelName, int title) {
		Intent intent = new Intent(app(), type);
		// With title 0 no extras are put at all, so channelName is ignored too, as in
		// open(FyzbSubscriberActivity.class, 0, 0).
		if (title != 0) {
			intent.putExtra("CHANNEL_NAME", channelName);
			intent.putExtra("TITLE_NAME", app().getString(title));
		}
		// setup() runs create, start, postCreate, resume and visible, so the lists are laid out
		// and have children when the test reads them.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The channel (or category) names the list shows, in order. */
	static List<String> names(AdapterView<?> list) {
		// Idling first lets adapter changes posted by a broadcast or a selection reach the views;
		// only laid-out children are read, so rows off screen are not listed.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each child is searched for all three text ids; a child holding none of them adds
			// nothing, so filler cells leave no entry.
			for (int id : new int[] { R.id.channel_name, R.id.timeline_channel_name, R.id.tv_content }) {
				TextView name = list.getChildAt(i).findViewById(id);
				if (name != null) {
					names.add(name.getText().toString());
				}
			}
		}
		return names;
	}

	/**
	 * Clicks the cell at the grid position waitMs after the last click and returns the player
	 * intent the click started, or null.
	 */
	static Intent click(AdapterView<?> grid, int position, long waitMs) {
		// Advancing the looper clock by waitMs lets the app's fast-click interval since the
		// previous click pass; callers use 600 to clear it and 100 to stay inside it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
		// Drains activities started earlier, so the value returned below can only come from this
		// click.
		while (shadowOf(app()).getNextStartedActivity() != null) {
		}
		// getChildAt takes an index among visible children, so the adapter position is offset by
		// the first visible one: position 12 with first visible 4 clicks child 8.
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position,
				grid.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app()).getNextStartedActivity();
	}

	static String played(AdapterView<?> grid, int position) {
		Intent started = click(grid, position, 600);
		return started == null ? null : started.getStringExtra("channel_id");
	}

	/** Opens the player the click started and leaves it with BACK. */
	static void leave(Intent player) {
		// The player is built from the started intent and closed with BACK; the play test needs
		// this before a second cell may start.
		Robolectric.buildActivity(VideoPlayerActivity.class, player).setup().get().onBackPressed();
	}

	static void assertBackCloses(Activity screen) {
		screen.findViewById(R.id.layout_back_button).performClick();
		// performClick runs the listener at once, so the screen is already finishing without
		// idling.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void varietyGridUnderCategoriesWithTheIndexInStep() throws Exception {
		loadChannels();
		// Channel name 3 with the variety title is what HomeTest expects the variety icon to send.
		FyzbZongyiActivity variety = open(FyzbZongyiActivity.class, 3, R.string.fyzb_left_varitey_text);
		StickyGridHeadersGridView grid = variety.findViewById(R.id.fyzb_channels);
		ListView index = variety.findViewById(R.id.fyzb_channels_index);
		// ch302c is forbidden; each sub-category starts on a new row under its header
		assertEquals(Arrays.asList("音乐现场", "歌唱新秀", "脱口秀场", "旅游纪实"), names(grid));
		assertEquals("共4个频道", text(variety, R.id.tv_progrom_number));
		// Grid positions count header and filler cells, not just channels: the first category is
		// selected at 4, the second at 12 with its header at child 8, so each category starts a
		// fresh row.
		assertNotNull(grid.getHeaderAt(8));
		assertEquals("脱口秀场", ((TextView) grid.getChildAt(12).findViewById(R.id.timeline_channel_name)).getText());
		assertEquals(Arrays.asList("音乐", "谈话与纪实"), names(index));

		// selecting in the grid highlights its category; clicking a category moves the grid to it
		int highlight = app().getResources().getColor(R.color.fyzb_color_category_text_hightlight);
		grid.setSelection(12);
		// Idling runs the selection's posted work, which recolours the index, before the colours
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(highlight, ((TextView) index.getChildAt(1)).getCurrentTextColor());
		assertFalse(highlight == ((TextView) index.getChildAt(0)).getCurrentTextColor());

		// The index list is clicked through the same helper; 600 ms keeps each click outside the
		// fast-click window.
		click(index, 0, 600);
		assertEquals(4, grid.getSelectedItemPosition());
		assertEquals(highlight, ((TextView) index.getChildAt(0)).getCurrentTextColor());
		click(index, 1, 600);
		assertEquals(12, grid.getSelectedItemPosition());

		assertEquals("ch302a", played(grid, 12));
		assertBackCloses(variety);
	}

	@Test
	public void subscriptionsListTheSubscribedAndPlayOnlyGoodOnes() throws Exception {
		loadChannels();
		ChannelCache cache = ChannelCache.getInstance();
		// Emptied first so the screen starts in its empty state whatever the loaded data marked as
		// subscribed.
		cache.clearSubscribers();
		FyzbSubscriberActivity subscriptions = open(FyzbSubscriberActivity.class, 0, 0);
		AdapterView<?> grid = subscriptions.findViewById(R.id.twowaygridview);
		assertTrue(subscriptions.findViewById(R.id.fyzb_empty_view).isShown());
		assertEquals("共0个频道", text(subscriptions, R.id.tv_progrom_number));

		// subscribed in the player, then the service's next channel broadcast
		cache.toggleSubscribe(cache.getChannel("ch101a"));
		cache.toggleSubscribe(cache.getChannel("ch101c"));
		app().sendBroadcast(new Intent("android.intent.action.Fyzb_Update_Channel_data").putExtra("reason", "all_channels"));
		List<String> names = names(grid);
		assertEquals(2, names.size());
		assertFalse(subscriptions.findViewById(R.id.fyzb_empty_view).isShown());
		assertEquals("共2个频道", text(subscriptions, R.id.tv_progrom_number));

		// The test does not fix the order of the two subscriptions, so the bad one's position is
		// looked up and the other is 1 - bad: bad 0 plays position 1.
		int bad = names.indexOf("网球频道");
		assertNull(played(grid, bad));
		// A refused play shows the cannot-play toast instead of starting the player.
		assertTrue(ShadowToast.showedToast(app().getString(R.string.channel_cannot_play_tip)));
		assertEquals("ch101a", played(grid, 1 - bad));
		assertBackCloses(subscriptions);
	}

	@Test
	public void playNeedsTheNetworkAndOnePlayerAtATime() throws Exception {
		loadChannels();
		FyzbGameActivity sport = open(FyzbGameActivity.class, 1, R.string.fyzb_left_sport_text);
		AdapterView<?> grid = sport.findViewById(R.id.twowaygridview);
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network info is kept and restored after the offline check, since the rest
		// of the test needs a network.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertNull(played(grid, 0));
		assertTrue(ShadowToast.showedToast(app().getString(R.string.network_unreachable_msg)));
		shadowOf(connectivity).setActiveNetworkInfo(network);

		// Clicked directly rather than through played so the intent is kept for leave.
		Intent player = click(grid, 0, 600);
		assertEquals("ch101a", player.getStringExtra("channel_id"));
		assertNull(played(grid, 1)); // a player is open
		leave(player);
		// 100 ms after the previous click is inside the fast-click interval, so nothing starts
		// even though no player is open.
		assertNull(click(grid, 1, 100)); // within 500 ms of the last click
		assertEquals("ch101b", played(grid, 1));

		// The history is stored as JSON text; the quoted ids show both plays were recorded.
		String stored = app().getSharedPreferences("fyzb_history", 0).getString("history_data", "");
		assertTrue(stored, stored.contains("\"ch101a\"") && stored.contains("\"ch101b\""));
	}
}
