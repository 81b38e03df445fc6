/*
 * Covers the feedback screen and the service's automatic report against the stub server, whose
 * feedbacks() lists each posted report's fields. A manual post joins the checked labels with "|"
 * in the data JSON's options field and closes the screen on success. With nothing checked or the
 * feedback host down, the screen stays open with a toast. The service tests drain the serial
 * AsyncTask executor and then read the posted reports and the sync_record preferences. The
 * automatic report goes out when no feedback_sync_time is stored and is skipped when it is 29 days
 * old.
 */
package com.gallano.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.widget.CheckBox;

import com.gallano.TvBox;
import com.gallano.tv.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingFeedbackTest {
	/**
	 * BOXES and LABELS are parallel: box i must show label i.
	 */
	private static final int[] BOXES = { R.id.cb1, R.id.cb2, R.id.cb3, R.id.cb4, R.id.cb5, R.id.cb6 };
	private static final int[] LABELS = { R.string.feedback_option1, R.string.feedback_option2,
			R.string.feedback_option3, R.string.feedback_option4, R.string.feedback_option5, R.string.feedback_option6 };

	private final Application app = RuntimeEnvironment.getApplication();

	private boolean toasted(int resId) {
		// Only the latest toast is compared, so an earlier matching toast does not count.
		return app.getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkedLabelsArePostedThenTheScreenCloses() throws Exception {
		StubServer server = TvBox.startServer();
		SettingFeedbackActivity feedback = Robolectric.setupActivity(SettingFeedbackActivity.class);
		for (int i = 0; i < BOXES.length; i++) {
			CheckBox box = (CheckBox) feedback.findViewById(BOXES[i]);
			assertTrue(box.isShown());
			assertEquals(app.getString(LABELS[i]), box.getText().toString());
		}
		// cb2 and cb5 are BOXES[1] and BOXES[4], so the options expected below are those two
		// labels in box order.
		feedback.findViewById(R.id.cb2).performClick();
		feedback.findViewById(R.id.cb5).performClick();
		feedback.findViewById(R.id.bt_feedback_sub).performClick();

		// Posting and closing are polled for rather than idled through.
		TvBox.await(() -> feedback.isFinishing());
		assertTrue(toasted(R.string.mesg_feedback_success));
		List<Map<String, String>> kept = server.feedbacks();
		assertEquals(1, kept.size());
		assertEquals("andnative_user", kept.get(0).get("app"));
		assertEquals("android_tv", kept.get(0).get("platform"));
		assertEquals("1.0.0", kept.get(0).get("version"));
		assertEquals(app.getString(LABELS[1]) + "|" + app.getString(LABELS[4]),
				new JSONObject(kept.get(0).get("data")).getString("options"));
	}

	@Test
	public void nothingCheckedOrNoAnswerKeepsTheScreenOpen() throws Exception {
		StubServer server = TvBox.startServer();
		SettingFeedbackActivity feedback = Robolectric.setupActivity(SettingFeedbackActivity.class);
		feedback.findViewById(R.id.bt_feedback_sub).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(toasted(R.string.mesg_feedback_empty_content));

		server.setDown("feedback.tvapp.example", true);
		feedback.findViewById(R.id.cb1).performClick();
		// Half a second on the looper clock passes the fast-click interval before the second
		// submit.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		feedback.findViewById(R.id.bt_feedback_sub).performClick();
		TvBox.await(() -> toasted(R.string.mesg_feedback_fail));
		assertFalse(feedback.isFinishing());
		// A failed post leaves nothing on the server, and the screen stays open.
		assertTrue(server.feedbacks().isEmpty());

		feedback.findViewById(R.id.layout_back_button).performClick();
		assertTrue(feedback.isFinishing());
	}

	/** Waits until FeedbackSyncTask, on AsyncTask's serial executor, has run. */
	private static void awaitFeedbackSyncTask() throws Exception {
		CountDownLatch after = new CountDownLatch(1);
		// The serial executor runs tasks in order, so once this latch counts down, every task
		// queued before it has run, FeedbackSyncTask included if the service queued it first.
		AsyncTask.SERIAL_EXECUTOR.execute(after::countDown);
		TvBox.await(() -> after.getCount() == 0);
	}

	@Test
	public void serviceSendsTheAutoReportWithNoRecord() throws Exception {
		StubServer server = TvBox.startServer();
		TvBox.startService();
		awaitFeedbackSyncTask();
		List<Map<String, String>> kept = server.feedbacks();
		assertEquals(1, kept.size());
		assertEquals("andnative_auto_tv", kept.get(0).get("app"));
		assertFalse(new JSONObject(kept.get(0).get("data")).has("options"));
		// A stored positive feedback_sync_time shows the send was recorded.
		assertTrue(app.getSharedPreferences("sync_record", 0).getLong("feedback_sync_time", -1) > 0);
	}

	@Test
	public void serviceSendsNoneWhenTheLastIsYoungerThan30Days() throws Exception {
		StubServer server = TvBox.startServer();
		// 29 days is 2,505,600,000 ms, more than an int holds, so the L keeps the product long.
		long days29 = 29L * 24 * 60 * 60 * 1000;
		app.getSharedPreferences("sync_record", 0).edit()
				.putLong("feedback_sync_time", System.currentTimeMillis() - days29).commit();
		TvBox.startService();
		awaitFeedbackSyncTask();
		// A stored check_update_sync_time shows the service's sync ran, so the empty feedback list
		// means skipped rather than not yet sent.
		assertTrue(app.getSharedPreferences("sync_record", 0).getLong("check_update_sync_time", -1) > 0);
		assertTrue(server.feedbacks().isEmpty());
	}
}
