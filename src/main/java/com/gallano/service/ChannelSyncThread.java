/*
 * Keeps the channel list, categories, subscribed channels and play history in ChannelCache up to
 * date for as long as service.running is true. Each pass waits for network and for the app to be
 * in the foreground, then runs three steps in order: channels, subscribers, history. Each step
 * picks between the SharedPreferences copy and a network request by service.refreshType and the
 * stored sync times, and broadcasts an update intent with a "reason" extra when it succeeds. The
 * pass then clears the ImageLoader caches, resets refreshType to 0 and sleeps 15 minutes, or 10
 * seconds plus a random delay when channels or categories are still missing.
 */
package com.gallano.service;

import android.content.Intent;

import com.gallano.analytics.Analytics;
import com.gallano.analytics.EventType;
import com.gallano.channel.ChannelCache;
import com.gallano.tv.R;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.HttpUtil;
import com.gallano.util.SharedPreferenceUtil;
import com.gallano.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 频道同步线程
 * 
 */
final class ChannelSyncThread extends Thread {
	
	/**
	 * Shared with the service: running, updating and refreshType are read or written on every
	 * pass.
	 */
	final FyzbService service;
	
	ChannelSyncThread(FyzbService service) {
		this.service = service;
	}
	
	/**
	 * 读取本地缓存频道信息
	 */
	private static boolean loadCachedChannels() {
		boolean result = false;
		// The default "" fails to parse, so with nothing stored the method returns false and
		// removes nothing.
		String json = SharedPreferenceUtil.getString(GlobalConfig.instance().getApplicationContext(), "fyzb_all_channels", "all_channels_data", "");
		try {
			JSONObject object = new JSONObject(json);
			boolean categoriesLoadRet = false;
			try {
				// Separate try blocks let one missing or bad array fail on its own without
				// stopping the others.
				categoriesLoadRet = ChannelCache.getInstance().loadCategories(object.getJSONArray("secTypes"));
			} catch (Exception e) {
			}
			boolean channelsLoadRet = false;
			try {
				channelsLoadRet = ChannelCache.getInstance().loadChannels(object.getJSONArray("channelList"));
			} catch (Exception e) {
			}
			try {
				channelsLoadRet |= ChannelCache.getInstance().loadIndexCategories(object.getJSONArray("channelTypes"));
			} catch (Exception e) {
			}

			//已加载缓存的频道信息，移除缓存
			SharedPreferenceUtil.removeKey(GlobalConfig.instance().getApplicationContext(), "fyzb_all_channels", "all_channels_data");
			// Both categories and channels must load. The stored copy is already removed, so a
			// later call returns false until fetchChannels saves a new response.
			result = categoriesLoadRet && channelsLoadRet;
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return result;
	}
	
	/**
	 * 获取全部频道数据，主服务器失败时改用备用服务器
	 */
	private static boolean fetchChannels(boolean backupReq) {
		// Runs at most two rounds: the primary endpoint first, then on failure backupReq is set
		// and the backup is tried once; called with true, only the backup is tried. Example: a
		// primary body lacking "secTypes" leaves categoriesLoadRet false, so the backup follows,
		// and if it also fails the method returns false.
		while (true) {
			String json = null;
			Map<String, String> params = new HashMap<String, String>();
			params.put("version", GlobalConfig.instance().getClientVersion());
			if (backupReq) {
				json = HttpUtil.request("http://backup.mobile.tvservice.example/BackUpServer/keyurl", params, "http://api.tvservice.example/channelmanager/mobile/channels");
			} else {
				json = HttpUtil.request("http://api.tvservice.example/channelmanager/mobile/channels", params, null);
			}
			try {
				// A null or non-JSON response throws here and counts as a failed round.
				JSONObject object = new JSONObject(json);
				boolean categoriesLoadRet = false;
				try {
					categoriesLoadRet = ChannelCache.getInstance().loadCategories(object.getJSONArray("secTypes"));
				} catch (Exception e) {
					categoriesLoadRet = false;
				}
				boolean channelsLoadRet = false;
				try {
					channelsLoadRet = ChannelCache.getInstance().loadChannels(object.getJSONArray("channelList"));
				} catch (Exception e) {
					channelsLoadRet = false;
				}
				try {
					channelsLoadRet &= ChannelCache.getInstance().loadIndexCategories(object.getJSONArray("channelTypes"));
				} catch (Exception e) {
				}
				// Only a response that loaded both is saved, along with the sync time that run()
				// checks against 15 minutes.
				if (categoriesLoadRet && channelsLoadRet) {
					SharedPreferenceUtil.saveString(GlobalConfig.instance().getApplicationContext(), "fyzb_all_channels", "all_channels_data", json);
					SharedPreferenceUtil.savelong(GlobalConfig.instance().getApplicationContext(), "sync_record", "all_channels_sync_time", System.currentTimeMillis());
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (backupReq) {
				return false;
			}
			backupReq = true;
		}
	}
	

	
	/**
	 * 读取本地缓存的关注频道数据
	 * 
	 */
	private static boolean loadCachedSubscribers() {
		boolean result = true;
		// Reads storage only when the cache has no type -4 channels; otherwise it returns true and
		// keeps the cached ones.
		if (ChannelCache.getInstance().getChannelsByType(-4).isEmpty()) {
			String json = SharedPreferenceUtil.getString(GlobalConfig.instance().getApplicationContext(), "fyzb_subscriber", "subscriber_data", "");
			final ChannelCache channelCache = ChannelCache.getInstance();
			result = channelCache.loadSubscribers(json);
		}
		return result;
	}
	
	private boolean syncSubscribers() {
		// When logged out no request is made and false is returned, so this call sends no
		// subscriber broadcast.
		if (!GlobalConfig.instance().getUserInfo().isLoggedIn()) {
			return false;
		}

		/* 获取用户的关注频道信息字符串 */
		String response = HttpUtil.request("http://mini.liveportal.example/service/getfavorites_play_str.do", null, null);
		
		// A failure reports a "Favorite" DATA_ERROR event and saves nothing. A success persists
		// the list and the time used by run()'s two hour check.
		final boolean isSuccess = ChannelCache.getInstance().loadSubscribers(response);
		if(!isSuccess) {
			Analytics.getInstance().onEvent(service, EventType.DATA_ERROR, "Favorite"+ AppUtil.getReportSuffix());
		} else {
			ChannelCache.getInstance().saveSubscribers();
			/*将关注频道同步时间保存到SP中*/
			SharedPreferenceUtil.savelong(GlobalConfig.instance().getApplicationContext(), "sync_record", "subscriber_sync_time", System.currentTimeMillis());
		}
		return isSuccess;
	}
	
	/**
	 * 读取本地缓存的播放历史数据
	 */
	private static boolean loadCachedHistory() {
		boolean result = true;
		// Same rule as for subscribers, with type -3.
		if (ChannelCache.getInstance().getChannelsByType(-3).isEmpty()) {
			String json = SharedPreferenceUtil.getString(GlobalConfig.instance().getApplicationContext(), "fyzb_history", "history_data", "");
			result = ChannelCache.getInstance().loadHistory(json);
		}
		return result;
	}
	
	/**
	 * 获取播放历史数据
	 * 
	 * @return true/false
	 */
	private boolean syncHistory() {
		if (!GlobalConfig.instance().getUserInfo().isLoggedIn()) {
			return false;
		}
		ChannelCache cache = ChannelCache.getInstance();
		
		/* 获取播放历史频道 */
		String histories = HttpUtil.request("http://mini.liveportal.example/service/gethistorys_str.do", null, null);
		// A history failure reports a "History" event; a success saves the history and its sync
		// time.
		boolean hisLoadRet = cache.loadHistory(histories);
		/* 获取失败处理 */
		if (!hisLoadRet) {
			Analytics.getInstance().onEvent(service, EventType.DATA_ERROR, "History" + AppUtil.getReportSuffix());
		} else {
			/*缓存"播放历史"信息到SP中*/
			cache.saveHistory();
			/*将播放历史同步时间保存到SP*/
			SharedPreferenceUtil.savelong(GlobalConfig.instance().getApplicationContext(), "sync_record", "history_sync_time", System.currentTimeMillis());
		}
		return hisLoadRet;
	}
	
	@Override
	public void run() {
		while (service.running) {
			try {
				if (!AppUtil.isNetworkAvailable(service)) {//不满足条件时，等待60秒再检测
					Thread.sleep(1000 * 60);
					continue;
				}
				// Polls every 5 seconds, so nothing syncs while the app is in the background.
				while (!AppUtil.isAppOnForeground(service)) {
					Thread.sleep(5000);
				}
				service.updating = true;
				boolean fetchChannelRet = false;
				// refreshType 3 forces a fetch, 0 decides by the age of the last sync, and other
				// values skip the channel step.
				if (service.refreshType == 3) {
					fetchChannelRet = fetchChannels(false);
				} else if (service.refreshType == 0) {
					final long lastSyncCategoriesTime = SharedPreferenceUtil.getlong(service.getApplicationContext(), "sync_record", "all_channels_sync_time", -1L);
					// Example: a sync 10 minutes ago (600 000 ms, within 900 000) loads storage
					// first and fetches only if that fails. A sync 20 minutes ago, or none (-1),
					// fetches first and falls back to storage.
					if (-1L == lastSyncCategoriesTime 
							|| System.currentTimeMillis() - lastSyncCategoriesTime > 15 * 60 * 1000) {//频道同步数据没有同步过或者超时
						fetchChannelRet = fetchChannels(false);
						if (!fetchChannelRet) {
							fetchChannelRet = loadCachedChannels();
						}
					} else {
						fetchChannelRet = loadCachedChannels();
						if(!fetchChannelRet) {
							fetchChannelRet = fetchChannels(false);
						}
					}
				}
				// A channel success sends two broadcasts on one action, with the reasons
				// "classify" and "all_channels".
				if(fetchChannelRet) {
					Intent channelIntent = new Intent();
					channelIntent.setAction("android.intent.action.Fyzb_Update_Channel_data");
					channelIntent.putExtra("reason", "classify");
					service.sendBroadcast(channelIntent);
					
					Intent channelIntent2 = new Intent();
					channelIntent2.setAction("android.intent.action.Fyzb_Update_Channel_data");
					channelIntent2.putExtra("reason", "all_channels");
					service.sendBroadcast(channelIntent2);
				}

				boolean subRet = false;
				// refreshType 1 forces a subscriber sync; 0 uses a two hour (7 200 000 ms) limit.
				if (service.refreshType == 1) {
					subRet = syncSubscribers();
				} else if (service.refreshType == 0) {
					final long lastSyncSubSribersTime = SharedPreferenceUtil.getlong(GlobalConfig.instance().getApplicationContext(), "sync_record", "subscriber_sync_time", -1);
					if (-1 != lastSyncSubSribersTime && System.currentTimeMillis() - lastSyncSubSribersTime <= 2 * 60 * 60 * 1000) {//没有超过2小时
						subRet = loadCachedSubscribers();
						if (!subRet) {
							subRet = syncSubscribers();
						}
					} else {
						// |= always evaluates its right side, so both calls run and either success
						// triggers the broadcast.
						subRet |= loadCachedSubscribers();
						subRet |= syncSubscribers();
					}
				}
		
				/*发出广播*/
				if (subRet) {
					Intent subIntent = new Intent();
					subIntent.setAction("android.intent.action.Fyzb_Update_Channel_data");
					subIntent.putExtra("reason", "subscriber");
					service.sendBroadcast(subIntent);
				}
			
				boolean HistoryRet = false;
				// refreshType 2 forces a history sync; 0 uses the same two hour rule.
				if (service.refreshType == 2) {
					/*同步播放历史数据*/
					HistoryRet = syncHistory();     
				} else if (service.refreshType == 0) {

					//加载播放历史数据到缓存
					final long lastSyncHistoryTime = SharedPreferenceUtil.getlong(GlobalConfig.instance().getApplicationContext(), "sync_record", "history_sync_time", -1);
					if (-1 != lastSyncHistoryTime && System.currentTimeMillis() - lastSyncHistoryTime <= 2 * 60 * 60 * 1000) {//没有超过2小时
						HistoryRet = loadCachedHistory();
						if (!HistoryRet) {
							HistoryRet = syncHistory();
						}
					} else {
						HistoryRet = loadCachedHistory();
						HistoryRet |= syncHistory();
					}
				}

				if (HistoryRet) {
					Intent historyIntent = new Intent();
					historyIntent.setAction("android.intent.action.Fyzb_Update_Channel_data");
					historyIntent.putExtra("reason", "history");
					service.sendBroadcast(historyIntent);
				}

				/* 清除ImageLoader的缓存 */
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiscCache();

				// refreshType returns to 0, so a forced refresh covers one pass only.
				service.updating = false;
				//清空指定更新状态码
				service.refreshType = 0;
				// Missing channels or categories raise a toast and a "NoData" event, and the next
				// pass starts after 10 seconds plus AppUtil.random(10 000). Otherwise the next
				// pass is 15 minutes away.
				if (ChannelCache.getInstance().isChannelsEmpty() 
						|| ChannelCache.getInstance().isCategoriesEmpty()) {
					ToastUtil.show(service.getApplicationContext(), R.string.tip_update_no_data);
					Analytics.getInstance().onEvent(service, EventType.DATA_ERROR, "NoData");
					Thread.sleep(10 * 1000 + AppUtil.random(10 * 1000L));
				} else {
					Thread.sleep(1000 * 60 * 15);
				}
			} catch (InterruptedException e) {
			} catch (Exception e) {
				// Other exceptions delay the next pass by 15 minutes; an interrupt restarts the
				// loop at once.
				try {
					Thread.sleep(1000 * 60 * 15);
				} catch (Exception e2) {}
			}
		}
	}
	
}
