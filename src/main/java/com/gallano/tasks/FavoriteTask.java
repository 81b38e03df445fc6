/*
 * A background task that adds or removes a favourite on the HTTP service. It does nothing unless
 * item is non-null and id is non-empty.
 */
package com.gallano.tasks;

import android.os.AsyncTask;

import com.gallano.channel.IndexedItem;
import com.gallano.util.HttpUtil;
import com.gallano.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public final class FavoriteTask extends AsyncTask {
    private boolean delete = false;
    private String id;
    private IndexedItem item;

    public FavoriteTask(String id, IndexedItem item, boolean delete) {
	this.id = id;
	this.item = item;
	this.delete = delete;
    }

    @Override
    protected final Object doInBackground(Object... vals) {
	if (item != null && StringUtil.isNotEmpty(id)) {
	    String api = null;
	    Map map = new HashMap();
	    map.put("id", id);
	    // Delete sends only the id; upsert also sends the channel's cid, cname and index.
	    if (delete) {
		api = "http://service.tvlive.example/service/deleteFavorite.do";
	    } else {
		api = "http://service.tvlive.example/service/upsertFavorite.do";
		map.put("cid", item.getCid());
		map.put("cname", item.getCname());
		map.put("index", item.getIndex());
	    }
	
	    // The response is not read, and the task always returns null.
	    HttpUtil.request(api, map);
	}
	return null;
    }
}
