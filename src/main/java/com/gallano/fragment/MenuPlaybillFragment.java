/*
 * Displays a list of program entries through ProgramListAdapter, fed with the list handed to
 * newInstance. onCreateView inflates the layout, and initContentView builds the adapter once and
 * removes the dividers. It also posts a focus request so focus is requested on a later pass of the
 * UI thread rather than during onCreateView. Beyond that, the fragment only forwards pause and
 * resume to Analytics.
 */
package com.gallano.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gallano.adapter.ProgramListAdapter;
import com.gallano.analytics.Analytics;
import com.gallano.tv.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MenuPlaybillFragment extends Fragment {
	ListView programListView;
	/**
	 * The list newInstance was given; empty in a fragment the system recreates.
	 */
	private List mPlaybillList = new ArrayList();
	private ProgramListAdapter playBillAdapter = null;

	private void initContentView() {
		// Guarded so a second onCreateView keeps the existing adapter rather than building another
		// over the same list.
		if (playBillAdapter == null) {
			playBillAdapter = new ProgramListAdapter(getActivity(),
					mPlaybillList);
			programListView.setDivider(null);
			programListView.post(new Runnable() {
				@Override
				public void run() {
					programListView.requestFocus(0);
				}
			});
			// Setting the adapter after queuing the focus request is fine, since the posted
			// Runnable runs only after this method returns.
			programListView.setAdapter(playBillAdapter);
		}
	}

	/**
	 * Unlike the other menus, this sets no arguments and passes its data through the field.
	 */
	public static MenuPlaybillFragment newInstance(List mlist) {
		MenuPlaybillFragment f = new MenuPlaybillFragment();
		f.mPlaybillList = mlist;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_player_playbill, null);
		programListView = (ListView) view.findViewById(R.id.fyzb_sticky_playbills);
		initContentView();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.getInstance().onPause(getActivity());
	}

	@Override
	public void onResume() {
		Analytics.getInstance().onResume(getActivity());
		super.onResume();
	}
}
