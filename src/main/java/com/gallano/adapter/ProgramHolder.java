/*
 * Caches the flag image and program text views of one program row, so ProgramListAdapter can
 * rebind recycled views without repeated lookups. It also keeps a link to the adapter that created
 * it.
 */
package com.gallano.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallano.tv.R;

final class ProgramHolder {
	public ProgramHolder(ProgramListAdapter adapter, View source) {
		super();

		this.owner = adapter;

		this.flagView = null;
		this.programView = null;

		this.flagView = (ImageView) source.findViewById(R.id.player_flag);
		this.programView = (TextView) source.findViewById(R.id.player_program);
	}

	ImageView flagView;

	TextView programView;

	final ProgramListAdapter owner;
}
