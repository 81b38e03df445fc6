// Stand-in for the video player screen (a renderer that is not rebuilt here): it shows the name
// and id of the channel it would play and does the host's part for the project's player menus.
// Keys: MENU opens the all-channels dialog (PlayerDialogFragment); DPAD_UP / DPAD_DOWN go to the
// previous / next channel of GlobalConfig's list; DPAD_LEFT opens the watch history menu;
// DPAD_RIGHT the subscriptions menu; INFO the program list of the playing channel; DPAD_CENTER /
// ENTER subscribes or unsubscribes the playing channel; BACK closes an open menu, else leaves.
// While a menu is open only MENU and BACK are the player's; the other keys go to the menu.
package org.videolan.vlc.gui.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.channel.Channel;
import com.gallano.channel.ChannelCache;
import com.gallano.fragment.MenuHosityFragment;
import com.gallano.fragment.MenuPlaybillFragment;
import com.gallano.fragment.MenuSubscribeFragment;
import com.gallano.fragment.PlayerDialogFragment;
import com.gallano.util.GlobalConfig;

public class VideoPlayerActivity extends FragmentActivity {
	public static final String EXTRA_CHANNEL_ID = "channel_id";

	/** Settings the real player reads; kept as given. */
	static String fifoDir;
	static boolean hardwareDecoding;

	private final int containerId = View.generateViewId();
	private String currentCid;
	private TextView channelText;
	/** The menu shown in the container, or null. */
	private Fragment menu;

	private final BroadcastReceiver channelChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			play(intent.getStringExtra("channel_id"));
		}
	};

	/**
	 * Starts the player on the channel. The last argument is not used by this stand-in.
	 */
	public static void startWithChannelID(Context context, String cid, boolean flag) {
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.putExtra(EXTRA_CHANNEL_ID, cid);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void setFifoDir(Context context, String dir) {
		fifoDir = dir;
	}

	public static void setHardwareDecoding(Context context, boolean enabled) {
		hardwareDecoding = enabled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		channelText = new TextView(this);
		channelText.setTextColor(Color.WHITE);
		channelText.setTextSize(24);
		channelText.setGravity(Gravity.CENTER);
		root.addView(channelText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		FrameLayout container = new FrameLayout(this);
		container.setId(containerId);
		root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);

		registerReceiver(channelChangeReceiver, new IntentFilter("android.intent.action.Fyzb_channel_change"));
		play(getIntent().getStringExtra(EXTRA_CHANNEL_ID));
	}

	/**
	 * Makes cid the playing channel and shows its name and id.
	 */
	private void play(String cid) {
		currentCid = cid;
		Channel channel = ChannelCache.getInstance().getChannel(cid);
		if (channel != null && channel.getCname() != null) {
			channelText.setText("正在播放：" + channel.getCname() + "\n" + cid);
		} else {
			channelText.setText("正在播放：" + cid);
		}
	}

	private void openMenu(Fragment fragment) {
		menu = fragment;
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}

	private void closeMenu() {
		getSupportFragmentManager().beginTransaction().remove(menu).commit();
		menu = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			PlayerDialogFragment.newInstance().show(getSupportFragmentManager(), "player_dialog");
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		if (menu != null) {
			return super.onKeyDown(keyCode, event);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// true takes the next channel, false the previous one.
			if (GlobalConfig.instance().adjustChannelList(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
				play(GlobalConfig.instance().getCurrentChannel().getCid());
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			openMenu(MenuHosityFragment.newInstance());
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			openMenu(MenuSubscribeFragment.newInstance());
			return true;
		case KeyEvent.KEYCODE_INFO:
			openMenu(MenuPlaybillFragment.newInstance(ChannelCache.getInstance().getCachedQuery(currentCid)));
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			Channel channel = ChannelCache.getInstance().getChannel(currentCid);
			if (channel != null) {
				boolean subscribed = ChannelCache.getInstance().toggleSubscribe(channel);
				Toast.makeText(this, subscribed ? "已订阅" : "已取消订阅", Toast.LENGTH_SHORT).show();
			}
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
		if (menu != null) {
			closeMenu();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		GlobalConfig.instance().setVideoPlaying(false);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(channelChangeReceiver);
		GlobalConfig.instance().setVideoPlaying(false);
		super.onDestroy();
	}
}
