/*
 * Opens the variety screen while the channel cache is empty, loads the channels, then pauses and
 * resumes it as a user coming back would. The category index must then list two categories, and
 * clicking the second must move the channel grid's selection to position 12.
 */
package com.gallano.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.gallano.tv.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** In a class of its own: it needs the process's channel cache still empty. */
@RunWith(RobolectricTestRunner.class)
public class VarietyBeforeChannelsTest {
	@Test
	public void varietyOpenedBeforeTheChannelsArriveMovesToACategoryOnceTheyDo() throws Exception {
		Intent intent = new Intent(ChannelScreensTest.app(), FyzbZongyiActivity.class).putExtra("CHANNEL_NAME", 3)
				.putExtra("TITLE_NAME", ChannelScreensTest.app().getString(R.string.fyzb_left_varitey_text));
		ActivityController<FyzbZongyiActivity> variety = Robolectric.buildActivity(FyzbZongyiActivity.class, intent).setup();
		ChannelScreensTest.loadChannels();
		// the user comes back to the screen after the channels came
		variety.pause().resume();
		ListView index = variety.get().findViewById(R.id.fyzb_channels_index);
		// Two entries show that the index was filled on resume, which could not happen at creation
		// while the cache was empty.
		assertEquals(2, ChannelScreensTest.names(index).size());
		ChannelScreensTest.click(index, 1, 600);
		assertEquals(12, ((StickyGridHeadersGridView) variety.get().findViewById(R.id.fyzb_channels)).getSelectedItemPosition());
	}
}
