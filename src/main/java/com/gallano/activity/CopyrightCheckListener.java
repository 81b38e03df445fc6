/*
 * Gates the tip's continue and back buttons on a check box: while it is unchecked, neither button
 * can take focus or be clicked, and checking it restores both.
 */
package com.gallano.activity;

import android.widget.CompoundButton;

final class CopyrightCheckListener implements CompoundButton.OnCheckedChangeListener {
	CopyrightCheckListener(FyzbCopyrightTipActivity copyrightTipActivity) {
		this.activity = copyrightTipActivity;
	}

	public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
		// Only the new checked state matters, and the same four flags are set either way, all to
		// false or all to true.
		if (!isChecked) {
			activity.continueButton.setFocusable(false);
			activity.backButton.setFocusable(false);
			activity.continueButton.setClickable(false);
			activity.backButton.setClickable(false);
		} else {
			activity.continueButton.setFocusable(true);
			activity.backButton.setFocusable(true);
			activity.continueButton.setClickable(true);
			activity.backButton.setClickable(true);
		}
	}

	final FyzbCopyrightTipActivity activity;
}
