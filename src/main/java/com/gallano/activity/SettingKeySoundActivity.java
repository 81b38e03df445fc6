/*
 * Toggles the boolean "reboot" preference in "fyzb_setting_data". onCreate shows its current
 * state, and each D-pad left or right press flips it, updating the state text, showing a toast and
 * saving the new value. Both keys flip the value rather than setting a direction.
 */
package com.gallano.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallano.tv.R;
import com.gallano.util.AppUtil;
import com.gallano.util.SharedPreferenceUtil;
import com.gallano.util.ToastUtil;

@SuppressLint("NewApi") public class SettingKeySoundActivity extends BaseActivity {
	private RelativeLayout soundLayout;
	private TextView stateText;
	
	/**
	 * Read fresh from preferences on every call with a default of false; no field caches the
	 * state, so the stored value is the only source of truth.
	 */
	private boolean isRebootEnabled()
	{
		return SharedPreferenceUtil.getBoolean(SettingKeySoundActivity.this,
				"fyzb_setting_data", "reboot", false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_item_reboot);
		
		stateText = (TextView) findViewById(R.id.tv_sound_swtich_text);
		soundLayout = (RelativeLayout) findViewById(R.id.layout_keysound);
		
		// state2 text means enabled and state1 means disabled; the key handler uses the same
		// mapping.
		if (isRebootEnabled()) {
		    stateText.setText(getResources().getString(R.string.setting_switch_state2));
		} else {
			stateText.setText(getResources().getString(R.string.setting_switch_state1));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A key repeated within the fast-click interval is reported unhandled and super is not called.
		if (AppUtil.isFastClick()) {
			return false;
		}
		
		switch (keyCode) 
        {
        	// Left and right do the same flip. Starting from false, pressing right shows state2,
        	// toasts "on" and saves true; pressing left afterwards restores false.
        	case KeyEvent.KEYCODE_DPAD_LEFT:
        		try {
		        	// The current value is read again here, so the flip works from the saved state
		        	// even if the text on screen were out of date.
		        	if (isRebootEnabled()) {
		        		
		        		//on to off
		        		stateText.setText(getResources().getString(R.string.setting_switch_state1));
		        		ToastUtil.show(SettingKeySoundActivity.this, getResources().getString(R.string.setting_switch_toast_off));
		        		
		        		SharedPreferenceUtil.saveBoolean(SettingKeySoundActivity.this,
		        				"fyzb_setting_data", "reboot", false);
		        		
		        	} else {
		        		
		        		//off to on
		        		stateText.setText(getResources().getString(R.string.setting_switch_state2));
		        		ToastUtil.show(SettingKeySoundActivity.this, getResources().getString(R.string.setting_switch_toast_on));
		        		
		        		SharedPreferenceUtil.saveBoolean(SettingKeySoundActivity.this,
		        				"fyzb_setting_data", "reboot", true);
		        	}
        	
        		} catch (Exception e) {
        			
        		}
        		break;
        	case KeyEvent.KEYCODE_DPAD_RIGHT:
        		// Same as the left branch, except the toast is shown before the text changes; the
        		// saved result is identical.
        		try {
        			if (isRebootEnabled()) {
		        		
		        		//on to off
		        		ToastUtil.show(SettingKeySoundActivity.this, getResources().getString(R.string.setting_switch_toast_off));
		        		stateText.setText(getResources().getString(R.string.setting_switch_state1));
		        		SharedPreferenceUtil.saveBoolean(SettingKeySoundActivity.this,
		        				"fyzb_setting_data", "reboot", false);
		        		
		        	} else {
		        		
		        		//off to on
		        		ToastUtil.show(SettingKeySoundActivity.this, getResources().getString(R.string.setting_switch_toast_on));
		        		stateText.setText(getResources().getString(R.string.setting_switch_state2));
		        		SharedPreferenceUtil.saveBoolean(SettingKeySoundActivity.this,
		        				"fyzb_setting_data", "reboot", true);
		        	}
        		} catch (Exception e) {
        			
        		}
        		break;
			default:
				break;
		}

		// After a toggle the key still goes to the default handler; only the fast-click case
		// returns early.
		return super.onKeyDown(keyCode, event);
	}
}
