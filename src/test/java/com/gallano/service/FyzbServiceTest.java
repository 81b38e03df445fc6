/*
 * Tests the background sync of FyzbService against the StubServer. setUp clears the singleton
 * cache's subscriptions and history and registers a receiver that records the reason of every
 * channel-data broadcast. A test starts the service and waits for a pass: its reason must arrive
 * and the sync thread must be idle and asleep. It then checks the cache lists by type, the
 * SharedPreferences files written and what the server received for a user. tearDown destroys the
 * service and joins its thread before the server stops.
 */
package com.gallano.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.gallano.TvBox;
import com.gallano.channel.Channel;
import com.gallano.channel.ChannelCache;
import com.gallano.login.LoginInfo;
import com.gallano.net.NetworkType;
import com.gallano.tv.R;
import com.gallano.util.GlobalConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FyzbServiceTest {
	private static final String PRIMARY = "api.tvservice.example";
	private static final String BACKUP = "backup.mobile.tvservice.example";
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Singleton shared across tests in the process, so setUp clears the per-user lists.
	 */
	private final ChannelCache cache = ChannelCache.getInstance();
	/** The reasons of the channel-data broadcasts the screens hear, in order. */
	private final List<String> reasons = new ArrayList<String>();
	private StubServer server;
	private FyzbService service;

	@Before
	public void setUp() throws Exception {
		cache.clearSubscribers();
		cache.clearHistory();
		// A new test instance gets a new list, so the reasons never carry over between tests.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reasons.add(intent.getStringExtra("reason"));
			}
		}, new IntentFilter("android.intent.action.Fyzb_Update_Channel_data"));
		server = TvBox.startServer();
	}

	@After
	public void tearDown() throws Exception {
		stopService();
		server.stop();
	}

	@Test
	public void firstSyncFillsTheListsStoresThemAndLeavesOutForbiddenAndHiddenChannels() throws Exception {
		startFirst();
		// Not signed in, so the pass sends only classify and then all_channels.
		assertEquals(Arrays.asList("classify", "all_channels"), reasons);
		// the config (newfcids) comes from the service's other task
		TvBox.await(() -> GlobalConfig.instance().cidTypes.containsKey("ch201c"));
		// The lists are compared exactly, so an extra or misordered channel fails the test; ch201c
		// is not in them.
		assertEquals(Arrays.asList("ch101a", "ch101b", "ch101c"), cids(1));
		assertEquals(Arrays.asList("ch201a", "ch201b"), cids(2));
		assertEquals(Arrays.asList("ch301a", "ch301b", "ch302a", "ch302b"), cids(3));
		// Each of these keys has an entry in the sparse array.
		for (int id : new int[] { 0, 1, 2, 3, 101, 201, 301, 302 }) {
			assertNotNull(cache.toSparseArray().get(id));
		}
		assertNotNull(prefs("fyzb_all_channels").getString("all_channels_data", null));
		// Sync time written within the last minute.
		assertTrue(System.currentTimeMillis() - syncTime() < 60000);
	}

	@Test
	public void storedCopyIsRenewedAfter15MinutesAndLoadedWithin() throws Exception {
		startFirst();
		long stored = syncTime();
		// older than 15 minutes: the next start asks the server again and stores the answer with its time
		prefs("sync_record").edit().putLong("all_channels_sync_time", stored - 16 * 60 * 1000).commit();
		startAgain();
		assertNotNull(prefs("fyzb_all_channels").getString("all_channels_data", null));
		// A new pass stored a time no earlier than the first one.
		assertTrue(syncTime() >= stored);
		// within 15 minutes, with the servers gone, the next start loads the stored copy (and drops it)
		server.setDown(PRIMARY, true);
		server.setDown(BACKUP, true);
		startAgain();
		assertNull(prefs("fyzb_all_channels").getString("all_channels_data", null));
		assertFalse(cache.isChannelsEmpty());
	}

	@Test
	public void deadPrimaryFallsBackToTheBackup() throws Exception {
		// Only the primary is down; the same reasons and a stored copy show the backup answered.
		server.setDown(PRIMARY, true);
		startFirst();
		assertEquals(Arrays.asList("classify", "all_channels"), reasons);
		assertNotNull(prefs("fyzb_all_channels").getString("all_channels_data", null));
	}

	@Test
	public void refreshReasonsWakeTheThreadForTheirPart() throws Exception {
		// Signed in before the start, so the first pass also sends subscriber and history.
		signIn("u7");
		startFirst();
		assertEquals(Arrays.asList("classify", "all_channels", "subscriber", "history"), reasons);
		// what the user does while signed in reaches the server
		cache.toggleSubscribe(cache.getChannel("ch101b"));
		cache.addToHistory(cache.getChannel("ch302a"), System.currentTimeMillis());
		// Wait until the subscription and the history entry reach the server for u7.
		TvBox.await(() -> server.favorites("u7").size() == 1 && server.history("u7").size() == 1);
		// a box that lost its local copy gets it back from the server
		cache.clearSubscribers();
		cache.clearHistory();
		// The local lists were just cleared, so ch101b in the subscription list (type -4) can only
		// come from the server.
		refresh("refresh_subscriber", "subscriber");
		assertEquals(Arrays.asList("ch101b"), cids(-4));
		refresh("refresh_history", "history");
		assertEquals(Arrays.asList("ch302a"), cids(-3));
		// the channels are asked for again (within 15 minutes) and stored anew
		prefs("fyzb_all_channels").edit().clear().commit();
		refresh("refresh_daquan", "classify", "all_channels");
		assertNotNull(prefs("fyzb_all_channels").getString("all_channels_data", null));
		// a screen that crashed has every part of it refreshed
		reasons.clear();
		// The receiver is taken by reflection and called directly, with the service as context,
		// instead of through a broadcast.
		BroadcastReceiver events = ReflectionHelpers.getField(service, "eventReceiver");
		events.onReceive(service, new Intent("android.intent.action.Fyzb_activity_crash_notify"));
		shadowOf(Looper.getMainLooper()).idle();
		// A crash refresh sends all_channels, subscriber and history in that order, with no
		// classify before them.
		assertEquals(Arrays.asList("all_channels", "subscriber", "history"), reasons);
	}

	@Test
	public void loginSendsLocalSubscriptionsAndHistoryAndLogoutClearsThem() throws Exception {
		startFirst();
		cache.toggleSubscribe(cache.getChannel("ch101a"));
		// Watch time 1234 ms is expected to reach the server unchanged as "1234".
		cache.addToHistory(cache.getChannel("ch301a"), 1234L);
		assertTrue(server.favorites("u9").isEmpty());
		// Local data is added before signing in, so the login must upload what was stored while
		// signed out.
		signIn("u9");
		reasons.clear();
		// Reasons are cleared so awaitPass waits for the pass that this login starts.
		app.sendBroadcast(new Intent("android.intent.action.Fyzb_User_Change").putExtra("reason", "login"));
		TvBox.await(() -> server.favorites("u9").size() == 1 && server.history("u9").size() == 1);
		Map<String, String> favorite = server.favorites("u9").get(0);
		assertEquals("ch101a", favorite.get("cid"));
		assertEquals("足球频道", favorite.get("cname"));
		assertEquals("ch301a", server.history("u9").get(0).get("cid"));
		assertEquals("1234", server.history("u9").get(0).get("watchTime"));
		// the login also wakes a pass that syncs them with the server
		awaitPass("history");
		assertEquals(Arrays.asList("ch101a"), cids(-4));
		assertEquals(Arrays.asList("ch301a"), cids(-3));

		reasons.clear();
		app.sendBroadcast(new Intent("android.intent.action.Fyzb_User_Change").putExtra("reason", "logout"));
		// The logout is done once a subscriber broadcast arrives; every assert below checks that
		// something was emptied.
		TvBox.await(() -> reasons.contains("subscriber"));
		assertTrue(cache.getChannelsByType(-4).isEmpty());
		assertTrue(cache.getChannelsByType(-3).isEmpty());
		assertNull(prefs("fyzb_subscriber").getString("subscriber_data", null));
		assertNull(prefs("fyzb_history").getString("history_data", null));
		assertNull(prefs("fyzb_cookie").getString("uid", null));
		// The in-memory cookie's source name is reset to empty.
		assertEquals("", GlobalConfig.instance().getGlobalCookie().sourceName);
	}

	@Test
	public void connectivityChangeUpdatesTheNetworkType() throws Exception {
		startFirst();
		network(ConnectivityManager.TYPE_ETHERNET);
		assertEquals(NetworkType.ETHERNET, GlobalConfig.instance().getActiveNetworkType());
		network(ConnectivityManager.TYPE_WIFI);
		assertEquals(NetworkType.WIFI, GlobalConfig.instance().getActiveNetworkType());
		network(ConnectivityManager.TYPE_MOBILE);
		assertEquals(NetworkType.MOBILE, GlobalConfig.instance().getActiveNetworkType());
		// The mobile network switch shows a tip toast.
		assertEquals(app.getString(R.string.tip_using_mobile_network), ShadowToast.getTextOfLatestToast());
	}

	/** Starts the service as Android does for FyzbApplication and waits for its first pass. */
	private void startFirst() throws Exception {
		service = TvBox.startService();
		awaitPass("all_channels");
	}

	/** Another start of the service (a new run of the app) and its first pass. */
	private void startAgain() throws Exception {
		stopService();
		reasons.clear();
		// Built directly instead of through TvBox; startCommand passes flags 0 and start id 1.
		service = Robolectric.buildService(FyzbService.class).create().startCommand(0, 1).get();
		awaitPass("all_channels");
	}

	private void stopService() throws Exception {
		if (service != null) {
			service.onDestroy();
			// Joining the thread, for up to 30 s, keeps a pass of the old service from running
			// into the next start or test.
			service.updateThread.join(30000);
			service = null;
		}
	}

	/** Waits for the reason, then for the sync thread to be asleep after its pass. */
	private void awaitPass(String reason) throws Exception {
		TvBox.await(() -> reasons.contains(reason));
		// The reason can arrive before the pass ends; waiting until updating is false and the
		// thread is asleep means the pass has finished writing.
		TvBox.await(() -> !service.updating && service.updateThread.getState() == Thread.State.TIMED_WAITING);
		// Runs pending main-looper work so receivers see the last broadcasts before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void refresh(String what, String... expected) throws Exception {
		reasons.clear();
		app.sendBroadcast(new Intent("android.intent.action.Fyzb_refresh_data").putExtra("reason", what));
		// Waits on the last expected reason; the exact comparison then checks the order and that
		// no other reason came.
		awaitPass(expected[expected.length - 1]);
		assertEquals(Arrays.asList(expected), reasons);
	}

	/** What a sign-in does (it is not part of this app): the stored user, the user in memory, the cookie. */
	private void signIn(String uid) {
		// Keys u, p and uid as the service is expected to read them.
		prefs("fyzb_cookie").edit().putString("u", "tester").putString("p", "secret").putString("uid", uid).commit();
		LoginInfo user = GlobalConfig.instance().getUserInfo();
		user.username = "tester";
		user.password = "secret";
		GlobalConfig.instance().getGlobalCookie().sourceName = uid;
		GlobalConfig.instance().getGlobalCookie().extras.put("uid", uid);
	}

	private void network(int type) throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> cids(int type) {
		List<String> cids = new ArrayList<String>();
		for (Object channel : cache.getChannelsByType(type)) {
			// getChannelsByType returns untyped items, so each one is cast to Channel.
			cids.add(((Channel) channel).getCid());
		}
		return cids;
	}

	private SharedPreferences prefs(String file) {
		// Mode 0 is MODE_PRIVATE.
		return app.getSharedPreferences(file, 0);
	}

	private long syncTime() {
		// -1 when no sync time has been stored.
		return prefs("sync_record").getLong("all_channels_sync_time", -1);
	}
}
