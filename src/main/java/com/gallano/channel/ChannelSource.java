/*
 * Reads "name", "icon" and "mobileSource" from JSON, each on its own, so any missing field, or a
 * null object, leaves those fields null; it never returns null.
 */
package com.gallano.channel;

import org.json.JSONObject;

public final class ChannelSource {
    String name;
    private String icon;
    public String mobileSource;
    
    public static ChannelSource fromJson(JSONObject json) {
	ChannelSource channel = new ChannelSource();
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
