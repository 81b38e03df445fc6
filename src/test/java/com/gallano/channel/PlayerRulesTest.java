/*
 * Exercises channel-cache and player rules on a box with a logged-in user. Subscriptions get rank
 * strings, are kept in preferences, sent to the server for the user and shown on the subscriber
 * screen, and unsubscribing takes them out of each place. Up and down stop at both ends of a
 * channel list. Program lists mark past and current programs, group them by day and drop text that
 * does not parse. Before each test the server and service start, the first sync is awaited, and
 * then subscriptions are cleared so that each test starts with none.
 */
package com.gallano.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallano.TvBox;
import com.gallano.TvBoxApplication;
import com.gallano.activity.FyzbSubscriberActivity;
import com.gallano.adapter.ProgramListAdapter;
import com.gallano.tv.R;
import com.gallano.util.GlobalConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = PlayerRulesTest.LoggedInBox.class)
public class PlayerRulesTest {
	/** A box on which a user logged in before: the cookie holds the user id and the login. */
	public static class LoggedInBox extends TvBoxApplication {
		@Override
		public void onCreate() {
			// Writing the cookie before super.onCreate gives the app a logged-in user from its
			// first start, with the id u7 that the favorites checks query.
			getSharedPreferences("fyzb_cookie", MODE_PRIVATE).edit().putString("uid", "u7")
					.putString("u", "viewer").putString("p", "secret").commit();
			super.onCreate();
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final ChannelCache cache = ChannelCache.getInstance();
	private StubServer server;

	@Before
	public void start() throws Exception {
		server = TvBox.startServer();
		TvBox.startService();
		// The first sync ends with the user's history; after it nothing else loads subscriptions.
		SharedPreferences record = app.getSharedPreferences("sync_record", 0);
		TvBox.await(() -> record.contains("history_sync_time"));
		// The clear comes after the sync that loads subscriptions, so nothing refills the list
		// during the test.
		cache.clearSubscribers();
	}

	/**
	 * Returns a subscribed channel's rank by scanning the type -4 list, where subscriptions
	 * appear, or null when the channel is not there.
	 */
	private String indexOf(String cid) {
		for (Object item : cache.getChannelsByType(-4)) {
			if (((IndexedItem) item).getCid().equals(cid)) {
				return ((IndexedItem) item).getIndex();
			}
		}
		return null;
	}

	@Test
	public void subscriptionsAreRankedStoredSentAndShownAndUnsubscribingTakesThemOut() throws Exception {
		Channel football = cache.getChannel("ch101a");
		Channel music = cache.getChannel("ch301a");
		// toggleSubscribe returns true when it subscribes and false when it unsubscribes; the
		// first subscription gets rank z.
		assertTrue(cache.toggleSubscribe(football));
		assertEquals("z", indexOf("ch101a"));
		// A new one ranks one step below the first ("y") or one character longer, at random.
		for (int i = 0; i < 8; i++) {
			assertTrue(cache.toggleSubscribe(music));
			String index = indexOf("ch301a");
			assertTrue(index, index.equals("y") || index.matches("z[0-9A-Za-y]"));
			LinkedList shown = cache.getChannelsByType(-4);
			// The list sorts by rank: y comes before z, and any two-character rank starting with z
			// comes after z, so the new channel leads only when it got y.
			assertEquals(index.equals("y") ? music.getCid() : football.getCid(), ((Channel) shown.getFirst()).getCid());
			assertFalse(cache.toggleSubscribe(music));
			// The list handed out before unsubscribing must itself lose the channel, not just
			// lists fetched later.
			assertFalse(shown.contains(music));
		}
		assertTrue(cache.toggleSubscribe(music));
		String stored = app.getSharedPreferences("fyzb_subscriber", 0).getString("subscriber_data", "");
		assertTrue(stored.contains("ch101a") && stored.contains("ch301a"));
		// The server is updated in the background, so the test waits until the user's favorites
		// hold both channels.
		TvBox.await(() -> server.favorites("u7").size() == 2);
		FyzbSubscriberActivity screen = Robolectric.buildActivity(FyzbSubscriberActivity.class).setup().get();
		assertEquals(2, ((GridView) screen.findViewById(R.id.twowaygridview)).getCount());

		// Unsubscribing takes the channel out of the list already handed out, the store and the server.
		LinkedList shown = cache.getChannelsByType(-4);
		assertFalse(cache.toggleSubscribe(football));
		assertEquals(1, shown.size());
		assertFalse(cache.toggleSubscribe(music));
		// With no subscriptions left, the stored key is removed rather than kept empty.
		assertFalse(app.getSharedPreferences("fyzb_subscriber", 0).contains("subscriber_data"));
		TvBox.await(() -> server.favorites("u7").isEmpty());

		// A first entry ranked "0" can't go lower: the new one always gets one character more.
		cache.loadSubscribers("[{\"_id\":\"ch301a\",\"cname\":\"音乐现场\",\"index\":\"0\"}]");
		for (int i = 0; i < 8; i++) {
			assertTrue(cache.toggleSubscribe(football));
			assertTrue(indexOf("ch101a").matches("0[0-9A-Za-y]"));
			assertFalse(cache.toggleSubscribe(football));
		}
	}

	@Test
	public void upAndDownStopAtBothEndsOfTheChannelList() {
		List<Channel> sport = new ArrayList<Channel>(cache.getChannelsByType(1));
		GlobalConfig config = GlobalConfig.instance();
		// Starting at index 1 of three sport channels, false steps toward index 0 and true toward
		// the end, and each returns false without moving at an end: 1 to 0, stop, 0 to 1 to 2,
		// stop, 2 to 1.
		config.initChannelList(sport, sport.get(1), 1);
		assertTrue(config.adjustChannelList(false));
		assertFalse(config.adjustChannelList(false));
		assertEquals(sport.get(0), config.getCurrentChannel());
		assertTrue(config.adjustChannelList(true));
		assertTrue(config.adjustChannelList(true));
		assertFalse(config.adjustChannelList(true));
		assertEquals(sport.get(2), config.getCurrentChannel());
		assertTrue(config.adjustChannelList(false));
		assertEquals(sport.get(1), config.getCurrentChannel());
	}

	@Test
	public void aStartedProgramIsPastOnceTheNextHasStartedAndTheLastStaysCurrent() {
		// Times are in seconds. Programs started two hours and one hour ago make the first past
		// and the second, the last in the list, current.
		long now = System.currentTimeMillis() / 1000;
		cache.loadProgramsFromJson("ch101a", "{\"programs\":[{\"name\":\"上半场\",\"time\":\"" + (now - 7200)
				+ "\"},{\"name\":\"下半场\",\"time\":\"" + (now - 3600) + "\"}]}");
		ProgramListAdapter adapter = new ProgramListAdapter(app, cache.getCachedQuery("ch101a"));
		ListView parent = new ListView(app);
		View past = adapter.getView(0, null, parent);
		View last = adapter.getView(1, null, parent);
		assertEquals(app.getResources().getColor(R.color.fyzb_text_past), ((TextView) past.findViewById(R.id.player_program)).getCurrentTextColor());
		assertEquals(View.INVISIBLE, past.findViewById(R.id.player_flag).getVisibility());
		assertEquals(app.getResources().getColor(R.color.fyzb_text_hightlight_blue), ((TextView) last.findViewById(R.id.player_program)).getCurrentTextColor());
		assertEquals(View.VISIBLE, last.findViewById(R.id.player_flag).getVisibility());

		// A program at midnight is under the day it starts.
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		// The first time is this day's local midnight and the second is the next midnight, so each
		// program falls under its own day's section.
		long today = midnight.getTimeInMillis() / 1000;
		midnight.add(Calendar.DATE, 1);
		cache.loadProgramsFromJson("ch101c", "{\"programs\":[{\"name\":\"晨间\",\"time\":\"" + today
				+ "\"},{\"name\":\"午夜\",\"time\":\"" + midnight.getTimeInMillis() / 1000 + "\"}]}");
		assertArrayEquals(new Object[] { app.getString(R.string.history_section_today), app.getString(R.string.history_section_tomorrow) },
				new ProgramListAdapter(app, cache.getCachedQuery("ch101c")).getSections());

		// Text that does not parse is not cached: the channel then has no program list.
		cache.loadProgramsFromJson("ch101b", "节目单");
		assertTrue(cache.getCachedQuery("ch101b").isEmpty());
	}
}
