/*
 * Checks that the sport screen, opened after the server starts but before the background service
 * has loaded any channel, keeps its content hidden until the service delivers channels. It then
 * lists only the good channels with their count, marks the first with the hot icon and plays the
 * channel of a clicked item. The game screen, opened afterwards, must list its channels without
 * the one the config hides. It uses the ChannelScreensTest helpers, and TvBox starts the server
 * and then the service in that order.
 */
package com.gallano.activity;

import static com.gallano.activity.ChannelScreensTest.assertBackCloses;
import static com.gallano.activity.ChannelScreensTest.names;
import static com.gallano.activity.ChannelScreensTest.open;
import static com.gallano.activity.ChannelScreensTest.played;
import static com.gallano.activity.ChannelScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.gallano.TvBox;
import com.gallano.tv.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Alone in its class: the sport screen opens before the service has loaded any channel. */
@RunWith(RobolectricTestRunner.class)
public class SportGameScreenTest {
	@Test
	public void sportAndGameListTheirGoodChannelsOnceTheServiceHasThem() throws Exception {
		TvBox.startServer();
		FyzbGameActivity sport = open(FyzbGameActivity.class, 1, R.string.fyzb_left_sport_text);
		View content = sport.findViewById(R.id.contentview);
		GridView grid = sport.findViewById(R.id.twowaygridview);
		// The service has not run yet, so the content must still be hidden; starting the service
		// before opening the screen would skip the empty state this class exists to check.
		assertFalse(content.isShown());
		TvBox.startService();
		TvBox.await(() -> content.isShown());
		// ch101c is not good; ch101a's 1520 viewers earn the hot icon
		assertEquals(Arrays.asList("足球频道", "篮球频道"), names(grid));
		assertEquals("共2个频道", text(sport, R.id.tv_progrom_number));
		assertTrue(grid.getChildAt(0).findViewById(R.id.iv_offcut).isShown());
		assertFalse(grid.getChildAt(1).findViewById(R.id.iv_offcut).isShown());
		// The second item must play ch101b, which ties the listed order to the channel ids.
		assertEquals("ch101b", played(grid, 1));
		assertBackCloses(sport);

		// ch201c is hidden by the config
		FyzbGameActivity game = open(FyzbGameActivity.class, 2, R.string.fyzb_left_game_text);
		assertEquals(Arrays.asList("竞技游戏", "棋牌天地"), names((GridView) game.findViewById(R.id.twowaygridview)));
		assertEquals("共2个频道", text(game, R.id.tv_progrom_number));
		assertEquals(game.getString(R.string.fyzb_left_game_text), text(game, R.id.fyzb_game_title1));
	}
}
