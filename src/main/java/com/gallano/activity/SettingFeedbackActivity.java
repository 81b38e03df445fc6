/*
 * Builds the feedback screen: six option checkboxes and a submit button. The submit listener
 * triggers submitFeedback, which gathers device details and the checked option texts into a JSON
 * object. It then stores the wrapped request fields on the activity and starts
 * FeedbackSubmitThread with it. A FeedbackHandler is created for the activity as a field.
 */
package com.gallano.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.tv.R;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.Logger;
import com.gallano.util.ParamUtil;
import com.gallano.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class SettingFeedbackActivity extends BaseActivity {

	private Button submitButton;
	/**
	 * Exactly six slots, all filled in onCreate; submitFeedback reads every box, so each slot must
	 * be set before a submit can happen.
	 */
	CheckBox[] optionBoxes = new CheckBox[6];
	/**
	 * Replaced on each submit with the result of ParamUtil.wrapParams, set on the activity before
	 * the submit thread is started with it.
	 */
	Map formFields;
	final Handler handler = new FeedbackHandler(SettingFeedbackActivity.this);
	
	/**
	 * 收集设备信息与勾选的选项, 提交用户反馈
	 */
	static void submitFeedback(SettingFeedbackActivity activity) {
		// Taps within the fast-click interval are dropped; for an accepted tap the first analytics
		// event is logged even when the network check then fails.
		if (!AppUtil.isFastClick()) {
			Analytics.getInstance().onEvent(activity, EventType.FEEDBACK, "feedback_btn");
			if (!AppUtil.isNetworkAvailable(activity)) {
				ToastUtil.showNetworkError(activity);
			} else {
				JSONObject object = new JSONObject();
				try {
					object.put("id", GlobalConfig.instance().getDeviceID());
					object.put("version", GlobalConfig.instance().getClientVersion());
					object.put("versionCode", GlobalConfig.instance().getClientVersionCode());
					object.put("packageName", GlobalConfig.instance().getApplicationContext().getPackageName());
					object.put("suggestion", "");
					object.put("cpuName", AppUtil.getCpuName());
					object.put("resolution", AppUtil.getResolution());
					object.put("contact", "");
					object.put("model", Build.MODEL);
					object.put("device", Build.DEVICE);
					object.put("product", Build.PRODUCT);
					object.put("sdk", Build.VERSION.SDK_INT);
					object.put("release", Build.VERSION.RELEASE);
					object.put("network", GlobalConfig.instance().getNetworkType());
					object.put("iomx", GlobalConfig.instance().enableIomx());
					object.put("channel", GlobalConfig.instance().getChannelName());
					// Checked texts are joined with a trailing "|". With boxes "A" and "C" checked
					// this gives "A|C|", and the substring below turns it into "A|C".
					String options = "";
					for (CheckBox box : activity.optionBoxes) {
						if (box.isChecked()) {
							options = options + box.getText() + "|";
						}
					}
					// With nothing checked the string is empty (length 0). A single checked box
					// with empty text gives "|" (length 1). Both cases show a toast and return
					// without submitting.
					if (options.length() <= 1) {
						ToastUtil.show(activity.getApplicationContext(),
								GlobalConfig.instance().getResources().getString(R.string.mesg_feedback_empty_content));
						return;
					}
					object.put("options", options.substring(0, options.length() - 1));
				} catch (JSONException e) {
					Logger.trace("Error while user feedback");
				}
				activity.formFields = new HashMap<>();
				activity.formFields.put("app", "andnative_user");
				activity.formFields.put("data", object.toString());
				activity.formFields = ParamUtil.wrapParams(activity.formFields);
				// The commit event is logged only once the request fields are built, unlike the
				// tap event logged earlier.
				Analytics.getInstance().onEvent(activity, EventType.FEEDBACK, "feedback_btn_commit");
				new FeedbackSubmitThread(activity).start();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_item_feedback);
		submitButton = (Button) findViewById(R.id.bt_feedback_sub);
		optionBoxes[0] = (CheckBox) findViewById(R.id.cb1);
		optionBoxes[1] = (CheckBox) findViewById(R.id.cb2);
		optionBoxes[2] = (CheckBox) findViewById(R.id.cb3);
		optionBoxes[3] = (CheckBox) findViewById(R.id.cb4);
		optionBoxes[4] = (CheckBox) findViewById(R.id.cb5);
		optionBoxes[5] = (CheckBox) findViewById(R.id.cb6);
		
		submitButton.setOnClickListener(new FeedbackSubmitClickListener(SettingFeedbackActivity.this));
		LinearLayout backButtonLayout = (LinearLayout) findViewById(R.id.layout_back_button);
		backButtonLayout.setOnClickListener(new FeedbackFinishClickListener(SettingFeedbackActivity.this));
	}
}
