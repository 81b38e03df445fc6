/*
 * Checks what a service start does when both the primary and the backup host are down. The first
 * pass fails, so the no-data toast appears, the cache stays empty and no all_channels broadcast is
 * sent. Once the primary is back, a retry fills the cache and sends it, within the await's limit.
 */
package com.gallano.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallano.TvBox;
import com.gallano.channel.ChannelCache;
import com.gallano.tv.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** In a class of its own: it needs the process's channel cache still empty. */
@RunWith(RobolectricTestRunner.class)
public class FyzbServiceNoDataTest {
	@Test
	public void noDataShowsTheTipAndRetriesSoon() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		final List<String> reasons = new ArrayList<String>();
		// The receiver is registered before the service starts so that no broadcast from its first
		// pass is missed.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reasons.add(intent.getStringExtra("reason"));
			}
		}, new IntentFilter("android.intent.action.Fyzb_Update_Channel_data"));
		StubServer server = TvBox.startServer();
		// Both hosts are marked down, so neither the primary nor the backup can answer the first
		// pass.
		server.setDown("api.tvservice.example", true);
		server.setDown("backup.mobile.tvservice.example", true);
		FyzbService service = TvBox.startService();
		String tip = app.getString(R.string.tip_update_no_data);
		TvBox.await(() -> ShadowToast.showedToast(tip));
		assertTrue(ChannelCache.getInstance().isChannelsEmpty());
		assertFalse(reasons.contains("all_channels"));
		// the next pass comes within 20 s, not 15 minutes
		server.setDown("api.tvservice.example", false);
		TvBox.await(() -> reasons.contains("all_channels"));
		assertFalse(ChannelCache.getInstance().isChannelsEmpty());
		// The class has no @After, so the test stops the service and the server itself.
		service.onDestroy();
		server.stop();
	}
}
