/*
 * A background task that reports a watched channel to the HTTP service. delete is private and only
 * set to false, so the upsert request is always sent.
 */
package com.gallano.tasks;

import android.os.AsyncTask;

import com.gallano.channel.WatchedChannel;
import com.gallano.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public final class WatchHistoryTask extends AsyncTask {
    private boolean delete = false;
    private WatchedChannel item;

    public WatchHistoryTask(WatchedChannel item) {
	this.item = item;
	delete = false;
    }

    @Override
    protected final Object doInBackground(Object... vals) {
	if (item != null) {
	    String api = null;
	    Map map = new HashMap();
	    // cid is sent on both paths.
	    map.put("cid", item.getCid());
	    if (delete) {
		api = "http://service.tvlive.example/service/deleteWatchHistory.do";
	    } else {
		api = "http://service.tvlive.example/service/upsertWatchHistory.do";
		map.put("cname", item.getCname());
		// Prefixing "" turns the watch time into its string form for the parameter map.
		map.put("watchTime", "" + item.getWatchTime());
	    }

	    HttpUtil.request(api, map);
	}
	return null;
    }
}
