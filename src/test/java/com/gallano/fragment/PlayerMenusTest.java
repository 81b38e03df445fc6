/*
 * Drives the player screens end to end under Robolectric: each test opens the sport list, clicks a
 * cell, takes the VideoPlayerActivity that the click started, then sends keys or clicks to its
 * menus and reads the caption the player shows. The @Before method starts the StubServer and the
 * service and waits for the config and a first sync. It then asks for the channels again so the
 * lists reflect the config, and empties the shared subscriptions and history. All helpers share
 * the main looper: presses and picks idle it so posted work runs before the asserts, and later
 * moves its clock forward before each click.
 */
package com.gallano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallano.TvBox;
import com.gallano.activity.FyzbGameActivity;
import com.gallano.channel.Channel;
import com.gallano.channel.ChannelCache;
import com.gallano.tv.R;
import com.gallano.util.GlobalConfig;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.vlc.gui.video.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayerMenusTest {
	/**
	 * Application shared by every helper: it sends the broadcasts, resolves colours and strings,
	 * and its shadow records the broadcasts sent.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		TvBox.startServer();
		// The sync thread is read by reflection because the wait below needs its state;
		// TIMED_WAITING is taken as the thread sleeping between passes.
		Thread sync = ReflectionHelpers.getField(TvBox.startService(), "updateThread");
		// The config hides ch201c and may come after the first pass: once both are done the
		// channels are asked for again, so they are listed with it.
		TvBox.await(() -> GlobalConfig.instance().cidTypes.containsKey("ch201c") && sync.getState() == Thread.State.TIMED_WAITING);
		// Recorded broadcasts are dropped so the next wait can only match an all_channels
		// broadcast sent after this refresh, not one left from the first pass.
		shadowOf(app).clearBroadcastIntents();
		// The refresh_daquan reason makes the service fetch the channels again, now with the
		// config in place.
		app.sendBroadcast(new Intent("android.intent.action.Fyzb_refresh_data").putExtra("reason", "refresh_daquan"));
		TvBox.await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> "all_channels".equals(sent.getStringExtra("reason"))));
		// The cache is a process-wide singleton, so subscriptions and history left by another test
		// are cleared; the counts asserted later (one subscription, four history rows) then come
		// only from this test.
		ChannelCache.getInstance().clearSubscribers();
		ChannelCache.getInstance().clearHistory();
	}

	/** Opens the sport list (as the home does) and clicks the channel at the position. */
	private VideoPlayerActivity playFromSportList(int position) throws Exception {
		// CHANNEL_NAME 1 selects the sport channels (type 1), so cell 0 is ch101a and cell 1 is
		// ch101b.
		Intent list = new Intent(app, FyzbGameActivity.class).putExtra("CHANNEL_NAME", 1).putExtra("TITLE_NAME", "体育");
		FyzbGameActivity game = Robolectric.buildActivity(FyzbGameActivity.class, list).setup().get();
		// Without this wait the grid click that follows could land inside the fast-click window
		// and be ignored.
		later();
		AdapterView<?> grid = game.findViewById(R.id.twowaygridview);
		// No view is passed; the position also serves as the item id.
		grid.performItemClick(null, position, position);
		return TvBox.follow(VideoPlayerActivity.class);
	}

	/** The text the player shows: the channel it plays. */
	private static String playing(VideoPlayerActivity player) {
		// Takes the first child of the content root, then that child's first TextView; its caption
		// is the channel name and then its cid on a second line.
		ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		return ((TextView) root.getChildAt(0)).getText().toString();
	}

	/**
	 * A full key stroke is a down and an up event; idling afterwards runs whatever the key handler
	 * posted before the caller asserts.
	 */
	private static void press(VideoPlayerActivity player, int keyCode) {
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets more than AppUtil.isFastClick's 500 ms pass, so the next click counts. */
	private static void later() {
		// Advances the main looper's clock by 600 ms and runs the tasks that come due meanwhile.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private int colour(int id) {
		// Resolves a colour resource so it can be compared with getCurrentTextColor.
		return app.getResources().getColor(id);
	}

	/** Clicks the row or cell showing the channel. */
	private static void pick(AdapterView<?> list, String cid) {
		// The fast-click window is cleared first so the click is not dropped.
		later();
		// Items that are not a Channel are skipped, and the first cell with a matching cid is
		// clicked; if no item matches, the test fails with the cid in the message.
		for (int p = 0; p < list.getCount(); p++) {
			Object item = list.getItemAtPosition(p);
			if (item instanceof Channel && cid.equals(((Channel) item).getCid())) {
				list.performItemClick(null, p, p);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail(cid + " is not listed");
	}

	@Test
	public void listOpensThePlayerOnTheChannelAndLeavingLetsTheNextClickPlay() throws Exception {
		// Cell 1 of the sport list is ch101b.
		VideoPlayerActivity player = playFromSportList(1);
		assertEquals("正在播放：篮球频道\nch101b", playing(player));
		assertTrue(GlobalConfig.instance().isVideoPlaying());

		// BACK must finish the player and clear the playing flag; otherwise the second list below
		// could not start playback again.
		press(player, KeyEvent.KEYCODE_BACK);
		assertTrue(player.isFinishing());
		assertFalse(GlobalConfig.instance().isVideoPlaying());
		// A new list activity is built and its cell 0 plays ch101a, which shows that leaving the
		// player freed the next click.
		assertEquals("正在播放：足球频道\nch101a", playing(playFromSportList(0)));
	}

	@Test
	public void popupFromThePlayerSwitchesToAChannelOfEachKindOfTab() throws Exception {
		VideoPlayerActivity player = playFromSportList(0);
		// MENU opens the popup, which is looked up by its fragment tag; its views are found
		// through the dialog window's decor view.
		press(player, KeyEvent.KEYCODE_MENU);
		PlayerDialogFragment popup = (PlayerDialogFragment) player.getSupportFragmentManager().findFragmentByTag("player_dialog");
		View dialog = popup.getDialog().getWindow().getDecorView();
		TextView number = dialog.findViewById(R.id.tv_progrom_number);
		TextView tab1 = dialog.findViewById(R.id.tab_bt_1);
		TextView tab2 = dialog.findViewById(R.id.tab_bt_2);
		TextView tab3 = dialog.findViewById(R.id.tab_bt_3);

		// Focus goes to tab 1 and then to tab 2, so the asserts check that the focused tab is
		// highlighted (colour, bold, bitmap background) and that the tab which lost focus is back
		// to normal.
		tab1.requestFocus();
		tab2.requestFocus();
		assertEquals(colour(R.color.fyzb_color_category_text_hightlight), tab2.getCurrentTextColor());
		assertEquals(Typeface.BOLD, tab2.getTypeface().getStyle());
		assertTrue(tab2.getBackground() instanceof BitmapDrawable);
		assertEquals(colour(R.color.fyzb_color_category_text_normal), tab1.getCurrentTextColor());
		assertEquals(Typeface.NORMAL, tab1.getTypeface().getStyle());

		// Tab 1 opens on the game channels (type 2), tab 3 holds the sport channels (type 1).
		assertEquals(app.getString(R.string.fyzb_left_game_text), tab1.getText());
		// Two game channels are counted, ch201a and ch201b; ch201c is not listed because the
		// config hides it.
		assertEquals(app.getString(R.string.fyzb_channal_number, 2), number.getText().toString());
		pick((AdapterView<?>) dialog.findViewById(R.id.player_dialog_twowaygridview), "ch201b");
		assertEquals("正在播放：棋牌天地\nch201b", playing(player));

		// Each tab click is spaced out with later so it is not ignored as a fast click.
		later();
		tab3.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.fyzb_left_sport_text), tab3.getText());
		pick((AdapterView<?>) dialog.findViewById(R.id.player_dialog_twowaygridview), "ch101b");
		assertEquals("正在播放：篮球频道\nch101b", playing(player));

		// Tab 2: the variety grid beside its category list.
		later();
		tab2.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Four variety channels are counted: ch301a, ch301b, ch302a and ch302b.
		assertEquals(app.getString(R.string.fyzb_channal_number, 4), number.getText().toString());
		ListView categories = dialog.findViewById(R.id.fyzb_channels_index);
		// Tab 2 shows a category list with two entries next to its grid.
		assertEquals(2, categories.getCount());
		pick((AdapterView<?>) dialog.findViewById(R.id.fyzb_channels), "ch302a");
		assertEquals("正在播放：脱口秀场\nch302a", playing(player));
	}

	@Test
	public void popupStillShowsTheCountAfterThePlayerPausesAndResumesTwice() throws Exception {
		VideoPlayerActivity player = playFromSportList(0);
		// The popup is open before the pause and resume rounds, so the count broadcast below is
		// sent to a popup that has gone through them.
		press(player, KeyEvent.KEYCODE_MENU);
		for (int i = 0; i < 2; i++) {
			ShadowInstrumentation.getInstrumentation().callActivityOnPause(player);
			ShadowInstrumentation.getInstrumentation().callActivityOnResume(player);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The count broadcast goes out after two pause and resume rounds; the assert holds only if
		// the popup's label still takes the new number.
		player.sendBroadcast(new Intent("android.intent.action.Fyzb_channel_adpter_number").putExtra("channel_number", 7));
		shadowOf(Looper.getMainLooper()).idle();
		PlayerDialogFragment popup = (PlayerDialogFragment) player.getSupportFragmentManager().findFragmentByTag("player_dialog");
		assertEquals(app.getString(R.string.fyzb_channal_number, 7), popup.tv_progrom_number.getText().toString());
	}

	/** The section title shown above the history row, or null when the row has none. */
	private static String header(ListView list, int position) {
		// getChildAt counts the rows on screen, so a position equals a child index only while the
		// list is scrolled to the top.
		TextView title = list.getChildAt(position).findViewById(R.id.history_menu_title);
		// A row that does not start a group keeps its header view but hides it (GONE), so isShown
		// is false and the method returns null.
		return title != null && title.isShown() ? title.getText().toString() : null;
	}

	private static String program(String name, long time) {
		// Time is written in seconds: 7,200,000 ms gives "7200", and the integer division drops
		// leftover milliseconds.
		return "{\"name\":\"" + name + "\",\"time\":\"" + time / 1000 + "\"}";
	}

	@Test
	public void playerKeysOpenHistorySubscriptionsAndProgramList() throws Exception {
		ChannelCache cache = ChannelCache.getInstance();
		long now = System.currentTimeMillis();
		long hour = 3600 * 1000L;
		// History gets one channel watched now, one 72 hours ago and one 240 hours ago, so it
		// falls into today, recent and early sections.
		cache.addToHistory(cache.getChannel("ch101b"), now);
		cache.addToHistory(cache.getChannel("ch201a"), now - 72 * hour);
		cache.addToHistory(cache.getChannel("ch301a"), now - 240 * hour);
		// ch201a gets programs that started two hours and one hour ago and one that starts in an
		// hour; the middle one is current, so its row is expected flagged.
		cache.loadProgramsFromJson("ch201a", "[" + program("赛前", now - 2 * hour) + "," + program("半决赛", now - hour) + ","
				+ program("赛后", now + hour) + "]");
		VideoPlayerActivity player = playFromSportList(0);

		// CENTER subscribes, DOWN steps to the next channel of the list.
		press(player, KeyEvent.KEYCODE_DPAD_CENTER);
		// The key subscribes the channel playing at that moment, ch101a.
		assertTrue(cache.isSubscribed("ch101a"));
		press(player, KeyEvent.KEYCODE_DPAD_DOWN);
		// ch101b follows ch101a in the sport list.
		assertEquals("正在播放：篮球频道\nch101b", playing(player));

		press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		ListView subscribed = player.findViewById(R.id.paly_subscribe_listview);
		assertEquals(1, subscribed.getCount());
		pick(subscribed, "ch101a");
		assertEquals("正在播放：足球频道\nch101a", playing(player));
		press(player, KeyEvent.KEYCODE_BACK);
		// BACK removes the subscription menu, so its list can no longer be found.
		assertEquals(null, player.findViewById(R.id.paly_subscribe_listview));

		// History: two channels of today under one header, then the recent and the early one.
		press(player, KeyEvent.KEYCODE_DPAD_LEFT);
		ListView history = player.findViewById(R.id.fyzb_hosity_sticky_channels);
		// Four rows: ch101a and ch101b, both played today, then ch201a (72 hours) and ch301a (240
		// hours).
		assertEquals(4, history.getCount());
		assertEquals(app.getString(R.string.history_section_today), header(history, 0));
		assertEquals(null, header(history, 1));
		assertEquals(app.getString(R.string.history_section_recent), header(history, 2));
		assertEquals(app.getString(R.string.history_section_early), header(history, 3));
		// Playing ch201a makes the INFO key below list that channel's programs.
		pick(history, "ch201a");
		assertEquals("正在播放：竞技游戏\nch201a", playing(player));
		press(player, KeyEvent.KEYCODE_BACK);

		// The program list of the playing channel: past, current (flagged), future.
		press(player, KeyEvent.KEYCODE_INFO);
		ListView programs = player.findViewById(R.id.fyzb_sticky_playbills);
		// Expected text colours for the past, current and future rows, in that order.
		int[] colours = { R.color.fyzb_text_past, R.color.fyzb_text_hightlight_blue, android.R.color.white };
		for (int i = 0; i < 3; i++) {
			View row = programs.getChildAt(i);
			assertEquals(colour(colours[i]), ((TextView) row.findViewById(R.id.player_program)).getCurrentTextColor());
			// Only row 1, the current program, shows the flag.
			assertEquals(i == 1, row.findViewById(R.id.player_flag).getVisibility() == View.VISIBLE);
		}
	}
}
