/*
 * Bridges two broadcast actions to the home activity. The update-client action makes it run its
 * update check directly. The install-client action posts MSG_NEW_VERSION_NOTICE to its handler so
 * the install prompt is shown from there. Any other or empty action is only logged.
 */
package com.gallano.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.gallano.util.Logger;
import com.gallano.util.StringUtil;

//接收升级提示和立即安装的广播，通知主页面进行相应的处理
final class UpdateBroadcastReceiver extends BroadcastReceiver {

	final FyzbHomeActivity activity;
	
	UpdateBroadcastReceiver(FyzbHomeActivity homeActivity){
		activity = homeActivity;
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.debug("show update client dialog");
		Logger.debug("--------------接受到广播消息入口");
		if (StringUtil.isNotEmpty(action) && action.equals("android.intent.action.Fyzb_Update_Client")) {
			activity.checkUpdate();
			Logger.debug("--------------接受到升级提示的广播消息");
		} else if (StringUtil.isNotEmpty(action) && action.equals("android.intent.action.Fyzb_Install_Client")) {
			// The message carries no payload, because the handler reads the version text from
			// preferences itself.
			Message msg = activity.handler.obtainMessage();
			msg.what = FyzbHomeActivity.MSG_NEW_VERSION_NOTICE;
			activity.handler.sendMessage(msg);
			Logger.debug("--------------接受到立即安装的广播消息");
		}
	}

}
