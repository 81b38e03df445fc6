/*
 * Login state for the current user. The constructor loads the username and password from the
 * "fyzb_cookie" preferences, keys "u" and "p", when GlobalConfig already has an application
 * context. isLoggedIn requires both to be non-empty, and isVipActive accepts any non-empty VIP
 * state other than "0".
 */
package com.gallano.login;

import android.content.Context;

import com.gallano.util.GlobalConfig;
import com.gallano.util.SharedPreferenceUtil;
import com.gallano.util.StringUtil;

public final class LoginInfo{
	public String username = "";

	public String password = "";

	public String nickname = "";

	private String vipState = "";

	private String expireTime = "";

	private String level = "";

	public LoginInfo() {
		Context context = GlobalConfig.instance().getApplicationContext();
		// Before GlobalConfig is initialised the context is null, and both fields stay "".
		if (context != null) {
			this.username = SharedPreferenceUtil.getString(context, "fyzb_cookie", "u", "");
			this.password = SharedPreferenceUtil.getString(context, "fyzb_cookie", "p", "");
		}
	}

	public final boolean isLoggedIn() {
		return !StringUtil.isEmpty(this.username) && !StringUtil.isEmpty(this.password);
	}

	public final boolean isVipActive() {
		// vipState is private, starts as "" and is never set in this class, so this currently
		// returns false.
		return !"0".equals(this.vipState) && !StringUtil.isEmpty(this.vipState);
	}
}
