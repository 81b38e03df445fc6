/*
 * Turns server JSON into the channel model: an IndexedItem map, a list of ProgramEntry objects, a
 * WatchedChannel map, a Channel list, and a map from each top-level ChannelType to its type list.
 * Every method follows the same pattern: reject a null target, obtain the array, clear the target,
 * then parse each element in its own try. A bad element is logged and skipped while the rest load.
 * Missing keys are tried under alternate names, and optional fields are left unset when they are
 * absent or malformed. The boolean result is false only when the whole input cannot be used.
 */
package com.gallano.channel;

import com.gallano.tv.R;
import com.gallano.util.GlobalConfig;
import com.gallano.util.JsonUtil;
import com.gallano.util.Logger;
import com.gallano.util.SharedPreferenceUtil;
import com.gallano.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelParser {
    /**
     * Accepts either a bare array or an object holding it under "channels". Anything else throws
     * and ends in the outer catch, which returns false.
     */
    public static boolean parseChannels(String json, LinkedHashMap linkedHashMap) {
        if (linkedHashMap == null) {
            return false;
        }
        try {
            JSONArray jSONArray;
            if (JsonUtil.isJsonArray(json)) {
                jSONArray = new JSONArray(json);
            } else if (JsonUtil.isJsonObject(json)) {
                jSONArray = new JSONObject(json).getJSONArray("channels");
            } else {
                throw new IllegalArgumentException("error happen when udpate products data");
            }
            if (jSONArray == null) {
                return false;
            }
            // The map is cleared only after the array is obtained, so unreadable input leaves the
            // previous entries in place.
            linkedHashMap.clear();
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    IndexedItem indexedItem = new IndexedItem();
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String cid;
                    // The id is taken from "_id", then "playerCode", then "cid". If all three are
                    // missing, the element throws and is skipped.
                    try {
                        cid = jSONObject.getString("_id");
                    } catch (Exception e) {
                        try {
                            cid = jSONObject.getString("playerCode");
                        } catch (Exception e2) {
                            cid = jSONObject.getString("cid");
                        }
                    }
                    indexedItem.setCid(cid);
                    try {
                        indexedItem.setCname(jSONObject.getString("cname"));
                    } catch (Exception e3) {
                        indexedItem.setCname(jSONObject.getString("name"));
                    }
                    try {
                        // "order" is the fallback key for the index that ChannelIdComparator sorts
                        // by.
                        indexedItem.setIndex(jSONObject.getString("index"));
                    } catch (Exception e4) {
                        indexedItem.setIndex(jSONObject.getString("order"));
                    }
                    try {
                        String imageUrl = jSONObject.getString("imageUrl");
                        // The text from the last '/' on is the file name, so only it is checked for
                        // "error". A URL without '/' throws here and the image stays unset.
                        if (!imageUrl.substring(imageUrl.lastIndexOf('/')).contains("error")) {
                            // For example, "a/b/snapshot.jpg" becomes "a/b/snapshot-game.jpg",
                            // while a file name containing "error" leaves the image unset.
                            indexedItem.setImageUrl(imageUrl.replaceAll("snapshot.jpg", "snapshot-game.jpg"));
                        }
                    } catch (Exception e5) {
                    }
                    try {
                        // optString yields an empty string when the key is missing, so program
                        // becomes "" rather than staying unset.
                        indexedItem.setProgram(jSONObject.optString("program"));
                    } catch (Exception e6) {
                    }
                    try {
                        // optString also turns a numeric online count into text, so 120 becomes
                        // "120".
                        indexedItem.setOnline(jSONObject.optString("online"));
                    } catch (Exception e7) {
                        try {
                            indexedItem.setOnline(String.valueOf(jSONObject.optInt("online")));
                        } catch (Exception e8) {
                        }
                    }
                    if (cid != null) {
                        // A repeated id replaces the earlier item but keeps that item's original
                        // position in the LinkedHashMap.
                        linkedHashMap.put(cid, indexedItem);
                    }
                } catch (Exception e9) {
                    Logger.trace("不忍直视  ", e9);
                }
            }
            // Returns true even if every element was skipped.
            return true;
        } catch (Exception e10) {
            Logger.trace("Error while update channel info", e10);
            return false;
        }
    }

    /**
     * Reads an array, or an object holding it under "programs". Each element needs both "name" and
     * "time".
     */
    public static boolean parsePrograms(String json, List list) {
        if (list == null) {
            return false;
        }
        JSONArray jSONArray;
        try {
            if (JsonUtil.isJsonArray(json)) {
                jSONArray = new JSONArray(json);
            } else if (JsonUtil.isJsonObject(json)) {
                jSONArray = new JSONObject(json).getJSONArray("programs");
            } else {
                throw new IllegalArgumentException("error happen when udpate products data");
            }
            if (jSONArray == null) {
                return false;
            }
            list.clear();
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String name = jSONObject.getString("name");
                    String time = jSONObject.getString("time");
                    if (!(name == null || time == null)) {
                        // ProgramEntry reads time as epoch seconds. A non-numeric value throws
                        // there, and the element is logged and skipped.
                        list.add(new ProgramEntry(time, name));
                    }
                } catch (Exception e) {
                    Logger.trace("不忍直视  ", e);
                }
            }
            return true;
        } catch (Exception e2) {
            Logger.trace("Error while update channel info", e2);
            return false;
        }
    }

    /**
     * Works like parseChannels, except that ids are tried in the order "cid", "playerCode", "_id"
     * and each element also carries a watchTime.
     */
    public static boolean parseWatchedChannels(String json, Map map) {
        if (map == null) {
            return false;
        }
        try {
            JSONArray jSONArray;
            if (JsonUtil.isJsonArray(json)) {
                jSONArray = new JSONArray(json);
            } else if (JsonUtil.isJsonObject(json)) {
                jSONArray = new JSONObject(json).getJSONArray("channels");
            } else {
                throw new IllegalArgumentException("error happen when udpate products data");
            }
            if (jSONArray == null) {
                return false;
            }
            map.clear();
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    WatchedChannel watchedChannel = new WatchedChannel();
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String cid;
                    try {
                        cid = jSONObject.getString("cid");
                    } catch (Exception e) {
                        try {
                            cid = jSONObject.getString("playerCode");
                        } catch (Exception e2) {
                            cid = jSONObject.getString("_id");
                        }
                    }
                    // strip the user prefix from the channel id
                    String uid = GlobalConfig.instance().getGlobalCookie().sourceName;
                    // For example, with sourceName "abc" the id "abc_42" becomes "42". Ids without
                    // that prefix, or any id when sourceName is empty, are kept as they are.
                    if (!StringUtil.isEmpty(uid) && cid.startsWith(uid + "_")) {
                        cid = cid.substring(uid.length() + 1);
                    }
                    watchedChannel.setCid(cid);
                    try {
                        watchedChannel.setCname(jSONObject.getString("cname"));
                    } catch (Exception e3) {
                        watchedChannel.setCname(jSONObject.getString("name"));
                    }
                    try {
                        // A missing or non-numeric watchTime stays at the default 0, which
                        // WatchTimeComparator places after every larger time.
                        watchedChannel.setWatchTime(jSONObject.getLong("watchTime"));
                    } catch (Exception e4) {
                    }
                    try {
                        String imageUrl = jSONObject.getString("imageUrl");
                        // Applies the same file-name check and snapshot rename as in
                        // parseChannels.
                        if (!imageUrl.substring(imageUrl.lastIndexOf('/')).contains("error")) {
                            watchedChannel.setImageUrl(imageUrl.replaceAll("snapshot.jpg", "snapshot-game.jpg"));
                        }
                    } catch (Exception e5) {
                    }
                    try {
                        watchedChannel.setProgram(jSONObject.optString("program"));
                    } catch (Exception e6) {
                    }
                    try {
                        watchedChannel.setOnline(jSONObject.optString("online"));
                    } catch (Exception e7) {
                        try {
                            watchedChannel.setOnline(String.valueOf(jSONObject.optInt("online")));
                        } catch (Exception e8) {
                        }
                    }
                    if (cid != null) {
                        map.put(cid, watchedChannel);
                    }
                } catch (Exception e9) {
                    Logger.trace("不忍直视  ", e9);
                }
            }
            return true;
        } catch (Exception e10) {
            Logger.trace("Error while update channel info", e10);
            return false;
        }
    }

    /**
     * Takes the array directly. A null array returns false without clearing the list.
     */
    public static boolean parseChannelList(JSONArray jSONArray, List list) {
        boolean debug;
        int i;
        if (list == null) {
            return false;
        }
        // Debug mode is on whenever a "debug" value is stored at all, whatever its text.
        if (SharedPreferenceUtil.getString(GlobalConfig.instance().getApplicationContext(), "fyzb_cookie", "debug", null) == null) {
            debug = false;
        } else {
            debug = true;
        }
        if (jSONArray == null) {
            return false;
        }
        try {
            list.clear();
            for (i = 0; i < jSONArray.length(); i++) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    Channel channel = new Channel();
                    // A forbidden channel is marked with setSelected(true) unless in debug mode,
                    // and it is still added to the list.
                    if (jSONObject.optBoolean("forbid", false) && !debug) {
                        channel.setSelected(Boolean.valueOf(true));
                    }
                    // "_id" and "cname" are both required. An element missing either is skipped by
                    // continue, without logging.
                    try {
                        channel.setCid(jSONObject.getString("_id"));
                        channel.setCname(jSONObject.getString("cname"));
                    } catch (Exception e) {
                        continue;
                    }
                    // Only a "good" status lets PriorityComparator rank the channel by its online
                    // count.
                    if (jSONObject.optBoolean("mobileStatus", false)) {
                        channel.setStatus("good");
                    } else {
                        channel.setStatus("bad");
                    }
                    try {
                        String imageUrl = jSONObject.getString("imageUrl");
                        if (!imageUrl.substring(imageUrl.lastIndexOf('/')).contains("error")) {
                            channel.setImageUrl(imageUrl.replaceAll("snapshot.jpg", "snapshot-game.jpg"));
                        }
                    } catch (Exception e3) {
                    }
                    try {
                        // The program title comes from the "titleup" field of the nested "program"
                        // object.
                        channel.setProgram(jSONObject.getJSONObject("program").getString("titleup"));
                    } catch (Exception e4) {
                    }
                    channel.setOnline(jSONObject.optString("online"));
                    try {
                        // navType / 100 selects the type: navType 215 gives type 2 and secType
                        // 201, navType 305 keeps secType 305, and navType 42 gives type 0, which
                        // is skipped unless in debug mode. A missing navType leaves type and
                        // secType unset but keeps the channel.
                        int navType = jSONObject.getInt("navType");
                        int type = navType / 100;
                        switch (type) {
                            case 1:
                            case 2:
                                channel.setSecType(type * 100 + 1);
                                break;
                            case 3:
                                channel.setSecType(navType);
                                break;
                            default:
                                // unknown navigation types are only shown in debug mode
                                if (!debug) {
                                    // This continue skips the whole element, not just the switch.
                                    continue;
                                }
                                type = 0;
                                break;
                        }
                        channel.setType(type);
                    } catch (Exception e6) {
                    }
                    try {
                        // If any alternate source fails to parse, no sub items are set at all.
                        JSONArray otherSources = jSONObject.getJSONArray("otherSources");
                        ArrayList arrayList = new ArrayList();
                        int length = otherSources.length();
                        for (int j = 0; j < length; j++) {
                            arrayList.add(ChannelSource.fromJson(otherSources.getJSONObject(j)));
                        }
                        channel.setSubItems(arrayList);
                    } catch (Exception e7) {
                    }
                    try {
                        // ChannelIndex.regroup matches a channel's tags against category and sub
                        // category ids.
                        TagList tagList = TagList.parse(jSONObject.getJSONArray("channelTypes"));
                        if (tagList != null) {
                            channel.setTags(tagList);
                        }
                    } catch (Exception e8) {
                    }
                    try {
                        // The subscriber source is set only when "parameters" holds both
                        // "fSource_name" and "fSource_url".
                        if (jSONObject.has("parameters") && jSONObject.getJSONObject("parameters").has("fSource_name") && jSONObject.getJSONObject("parameters").has("fSource_url")) {
                            ChannelSource channelSource = new ChannelSource();
                            channelSource.name = jSONObject.getJSONObject("parameters").getString("fSource_name");
                            channelSource.mobileSource = jSONObject.getJSONObject("parameters").getString("fSource_url");
                            channel.setSubscriber(channelSource);
                        }
                    } catch (Exception e9) {
                    }
                    if (channel.getCid() != null) {
                        // Channels are appended in array order.
                        list.add(channel);
                    }
                } catch (Exception e10) {
                    Logger.trace("不忍直视  ", e10);
                }
            }
            return true;
        } catch (Exception e11) {
            Logger.trace("Error while update channel info", e11);
            return false;
        }
    }

    /**
     * Builds a map from each top-level ChannelType to a list whose first item is that type again
     * and whose remaining items are its sub types. ChannelType does not override equals, so every
     * put adds a separate key.
     */
    public static boolean parseChannelTypes(JSONArray jSONArray, Map map) {
        if (map == null) {
            return false;
        }
        if (jSONArray == null) {
            return false;
        }
        try {
            map.clear();
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String id = jSONObject.getString("id");
                    String name = jSONObject.getString("name");
                    if (!(StringUtil.isEmpty(name) || StringUtil.isEmpty(id))) {
                        // The id-to-name pair is recorded in sharedMap before the rest of the
                        // entry is checked, so it remains even if the entry is later skipped.
                        ChannelCache.sharedMap.put(id, name);
                        // A non-numeric id throws here, and the entry is logged and skipped.
                        int typeId = Integer.parseInt(id);
                        List arrayList = new ArrayList();
                        ChannelType channelType = new ChannelType(typeId, name, (byte) 0);
                        // The head of the list is the main type itself, with parentId set to its
                        // own id.
                        channelType.parentId = typeId;
                        arrayList.add(channelType);
                        // "viceList" is required, and an entry without it is skipped. Sub entries
                        // with an empty name or id are left out.
                        JSONArray viceList = jSONObject.getJSONArray("viceList");
                        for (int j = 0; j < viceList.length(); j++) {
                            JSONObject subJson = viceList.getJSONObject(j);
                            String subName = subJson.getString("name");
                            String subId = subJson.getString("id");
                            if (!(StringUtil.isEmpty(subName) || StringUtil.isEmpty(subId))) {
                                channelType = new ChannelType(Integer.parseInt(subId), subName);
                                channelType.parentId = typeId;
                                arrayList.add(channelType);
                            }
                        }
                        if (!arrayList.isEmpty()) {
                            channelType = new ChannelType(Integer.parseInt(id), name, (byte) 0);
                            // groupId copies the categoryId of the first sub type, found at list
                            // index 1. For id "3" with sub ids "31" and "32", the list is 3, 31,
                            // 32 and groupId is 31. With no sub types this throws and the entry is
                            // skipped.
                            channelType.groupId = ((ChannelType) arrayList.get(1)).categoryId;
                            map.put(channelType, arrayList);
                        }
                    }
                } catch (Exception e) {
                    Logger.trace("不忍直视  ", e);
                }
            }
            // After the loop, an extra type with id 0, a localized name and an empty list is added
            // last.
            map.put(new ChannelType(0, GlobalConfig.instance().getResources().getString(R.string.category_original), (byte) 0), new ArrayList());
            return true;
        } catch (Exception e2) {
            Logger.trace("Error while update channel type", e2);
            return false;
        }
    }
}
