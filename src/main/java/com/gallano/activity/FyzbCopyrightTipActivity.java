/*
 * Gate shown before the welcome screen. When "show_copyright" in "ui_parameter" is false, it
 * forwards straight to the welcome activity and finishes. Otherwise it shows the tip layout and
 * gives the checkbox, continue button and back button to listener objects that are handed this
 * activity.
 */
package com.gallano.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.gallano.tv.R;
import com.gallano.util.SharedPreferenceUtil;

public class FyzbCopyrightTipActivity extends Activity {

	// Begin Region Methods.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// skip the tip once the user has chosen not to see it again
		boolean isSkip = !SharedPreferenceUtil.getBoolean(FyzbCopyrightTipActivity.this,
				"ui_parameter", "show_copyright", true);
		if (isSkip) {
			Intent intent = new Intent(FyzbCopyrightTipActivity.this, FyzbWelcomActivity.class);
			startActivity(intent);
			// Finishing takes the tip off the back stack, so pressing back on the welcome screen
			// does not return here.
			FyzbCopyrightTipActivity.this.finish();
		} else {
			// The views are only looked up on this branch; on the skip path all three fields stay
			// null.
			this.setContentView(R.layout.layout_copyright_tip);
			selectCheckBox = (CheckBox) this.findViewById(R.id.cb_select_bt);
			continueButton = (Button) this.findViewById(R.id.bt_continue);
			backButton = (Button) this.findViewById(R.id.bt_back);
			selectCheckBox.setOnCheckedChangeListener(new CopyrightCheckListener(this));
			continueButton.setOnClickListener(new CopyrightAgreeListener(this));
			backButton.setOnClickListener(new CopyrightCloseListener(this));
		}
	}

	// End Region Methods.

	// Begin Region Other
	Button backButton;
	/**
	 * Both buttons are package-private, unlike the checkbox, so other classes in this package can
	 * read them.
	 */
	Button continueButton;
	private CheckBox selectCheckBox;
	// End Region Other.
}
