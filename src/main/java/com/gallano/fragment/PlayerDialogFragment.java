/*
 * Full-screen dialog with three focusable tabs that swaps a child fragment into
 * layout_fragment_content and shows a channel count. onCreateView wires the tab TextViews to one
 * TabOnClickListener and one TabOnFocusChangeListener. Those listeners call back into this
 * fragment's package-level methods and its tab_position and textviews fields. onCreateView also
 * registers a receiver for Fyzb_channel_adpter_number broadcasts that rewrites the count text, and
 * finally shows PlayerGameFragment with position 1. That child sends the count broadcast once its
 * adapter has loaded.
 */
package com.gallano.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gallano.analytics.Analytics;
import com.gallano.tv.R;
import com.gallano.util.Logger;
import com.gallano.util.StringUtil;

public class PlayerDialogFragment extends DialogFragment  {

	int mNum;
	public static final int GAME = 1;
	public static final int SPORT = 2;
	private FragmentManager mFM = null;
	private TabOnClickListener tabClickListener;
	private TabOnFocusChangeListener tabFocusListener;
	private Fragment contentFragment;
	private String TAG = "DialogMainFragment";
	private int click_count = 0;
	private View view;
	/**
	 * Index, 0 to 2, of the tab whose focus last changed; written only by
	 * TabOnFocusChangeListener.
	 */
	int tab_position = 0;
	TextView tv_progrom_number;
	/**
	 * Entries follow tab_bt_1 to tab_bt_3, because TabOnFocusChangeListener styles
	 * textviews[tab_position] and relies on that order.
	 */
	TextView[] textviews = new TextView[3];
	private BroadcastReceiver mBroadcastReceiver;

	public static PlayerDialogFragment newInstance() {
		PlayerDialogFragment f = new PlayerDialogFragment();
		Bundle bdl = new Bundle();
		f.setArguments(bdl);
		return f;
	}

	/**
	 * Each switch builds a new child that replaces whatever sits in the content container; the
	 * child fragment manager is fetched lazily and cached in mFM.
	 */
	public void changeToVarietyfragment() {
		contentFragment = PlayerZongyiFragment.newInstance();
		if (mFM == null) {
			mFM = this.getChildFragmentManager();
		}
		FragmentTransaction ft = mFM.beginTransaction();
		ft.replace(R.id.layout_fragment_content, contentFragment);
		ft.commit();
	}

	final void changeToGamefragment(int whichPos) {
		contentFragment = PlayerGameFragment.newInstance(whichPos);
		if (mFM == null) {
			mFM = this.getChildFragmentManager();
		}
		FragmentTransaction ft = mFM.beginTransaction();
		ft.replace(R.id.layout_fragment_content, contentFragment);
		ft.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style is set in onCreate so that it is in place before the dialog is created.
		setStyle(DialogFragment.STYLE_NORMAL,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fyzb_play_popup_all_channel, null);

		// requestFeature must precede the window's content being set, which DialogFragment does
		// only after onCreateView returns.
		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent background, so only the inflated layout is visible.
		this.getDialog().getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (tabClickListener == null) {
			tabClickListener = new TabOnClickListener(this);
		}
		if (tabFocusListener == null) {
			tabFocusListener = new TabOnFocusChangeListener(this);
		}

		tv_progrom_number = (TextView) view
				.findViewById(R.id.tv_progrom_number);

		textviews[0] = (TextView) view.findViewById(R.id.tab_bt_1);
		textviews[1] = (TextView) view.findViewById(R.id.tab_bt_2);
		textviews[2] = (TextView) view.findViewById(R.id.tab_bt_3);

		// Down links cycle over the tabs 1→2→3→1; up goes 3→2→1, and up from tab 1 stays on tab 1.
		textviews[0].setNextFocusDownId(R.id.tab_bt_2);
		textviews[0].setNextFocusUpId(R.id.tab_bt_1);

		textviews[1].setNextFocusDownId(R.id.tab_bt_3);
		textviews[1].setNextFocusUpId(R.id.tab_bt_1);

		textviews[2].setNextFocusDownId(R.id.tab_bt_1);
		textviews[2].setNextFocusUpId(R.id.tab_bt_2);

		for (int i = 0; i < 3; i++) {
			textviews[i].setOnClickListener(tabClickListener);
			textviews[i].setOnFocusChangeListener(tabFocusListener);
		}

		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				if (StringUtil.isNotEmpty(action)) {
					if (action
							.equals("android.intent.action.Fyzb_channel_adpter_number")) {
						// A missing extra yields 0, so the label then shows a zero count.
						int channel_number = intent.getIntExtra(
								"channel_number", 0);
						tv_progrom_number.setText(String.format(
								getString(R.string.fyzb_channal_number),
								channel_number));
					}
				}
			}
		};

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("android.intent.action.Fyzb_channel_adpter_number");
		// Registered on every view creation and unregistered in onDestroyView, using the receiver
		// held in mBroadcastReceiver.
		this.getActivity().registerReceiver(mBroadcastReceiver, iFilter);

		// Opens with the same value tab_bt_1 passes (GAME, which is 1), and PlayerGameFragment
		// maps that value to the SPORT key.
		changeToGamefragment(1);
		return view;
	}

	@Override
	public void onPause() {
		Logger.debug(TAG + " onPause");
		Analytics.getInstance().onPause(getActivity());
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		this.getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		Analytics.getInstance().onResume(getActivity());
		super.onResume();
	}

}
