package com.gallano.channel;

import org.json.JSONObject;

public final class Channel2 {
    String name;
    private String icon;
    public String mobileSource;
    
    /**
     * Never returns null. A null json or a missing key only leaves that field null.
     */
    public static Channel2 fromJson(JSONObject json) {
	Channel2 channel = new Channel2();
	try {
	    channel.name = json.getString("name");
	} catch (Exception e) {
	}
	
	try {
	    channel.icon = json.getString("icon");
	} catch (Exception e) {
	}
	
	try {
	    channel.mobileSource = json.getString("mobileSource");
	} catch (Exception e) {
	}
	return channel;
    }

}
