/*
 * Process-wide cache of the channel catalogue, categories, the user's subscriptions and watch
 * history, and recent program queries. loadChannels parses and sorts a JSON array into channelMap,
 * then commitChannels copies it into activeChannels and rebuilds every list already held in
 * cachedLists, whose keys are -1 for the pinned-and-online ordering, -2 for plain catalogue order,
 * -3 for history, -4 for subscriptions and any other number for a channel type. getChannelsByType
 * builds a missing list on first request. History and subscriber entries are refreshed from active
 * channels, saved as JSON arrays in SharedPreferences, and, for a logged-in user, sent through
 * TaskQueue.
 */
package com.gallano.channel;

import android.util.SparseArray;

import com.gallano.registry.Registry;
import com.gallano.tasks.FavoriteTask;
import com.gallano.tasks.TaskQueue;
import com.gallano.tasks.WatchHistoryTask;
import com.gallano.util.AppUtil;
import com.gallano.util.GlobalConfig;
import com.gallano.util.SharedPreferenceUtil;
import com.gallano.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelCache {

	public static HashMap sharedMap = new HashMap();
	
	public int maxItems = 600;
	
	private Comparator orderComparator = new OrderComparator(this);
    private Comparator onlineComparator = new OnlineComparator(this);
    private Comparator historyComparator = new WatchTimeComparator(this);
    private Comparator subscriberComparator = new ChannelIdComparator(this);
    private Comparator sortComparator = new SortOrderComparator(this);
    /**
     * Characters run in ASCII order, so moving one position left in this string gives a character
     * that sorts lower; toggleSubscribe builds subscriber indexes from it.
     */
    private String digits = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private Comparator startTimeComparator = new StartTimeComparator(this);
	
    /**
     * Created eagerly with the class; the private constructor leaves getInstance as the only way
     * to reach it.
     */
    private static final ChannelCache instance= new ChannelCache();
    
    /**
     * Latest parsed catalogue keyed by getCid, in sortComparator order; commitChannels copies it
     * into activeChannels, which every lookup and list builder reads.
     */
    private LinkedHashMap channelMap = new LinkedHashMap();
	LinkedHashMap activeChannels  = new LinkedHashMap();
	private LinkedHashMap categoryMap  = new LinkedHashMap();
	
	/**
	 * Maps a list-type key such as -1 or a channel type to the LinkedList last built for it; the
	 * lists are handed to callers as they are, not copied.
	 */
	private Map cachedLists = new HashMap();
	/**
	 * Channel id to WatchedChannel; subscriberMap below maps channel id to an IndexedItem carrying
	 * its index string.
	 */
	private LinkedHashMap historyMap = new LinkedHashMap();
	private LinkedHashMap subscriberMap = new LinkedHashMap();
	
	// cache result after each channel load
	// size is limited to 0 ~ 10, LRU
	private LinkedHashMap queryCache = new LinkedHashMap();
	
	private ChannelIndex loader = new ChannelIndex(this);
	
	private ChannelCache() {
		super();
	}
	
	public static ChannelCache getInstance() {
		return instance;
	}
	
	// insert into query cache
	private void putQueryCache(String queryString, LinkedList values) {
		// query string is not empty and values list is not empty
		if (!StringUtil.isEmpty(queryString) && 
				null != values && !values.isEmpty()) {
			// remove it if we already have it, whatever
			// we promote its position
			if (queryCache.containsKey(queryString)) {
				// A LinkedHashMap keeps insertion order, so removing and re-putting a key moves it
				// to the tail; the head is then the least recently stored or read query, which is
				// the one dropped once 10 are held.
				queryCache.remove(queryString);
			} else if (queryCache.size() >= 10) {
				// now the size is >= 10 and we already have enough elements in @queryCache
				Iterator itr = queryCache.entrySet().iterator();
				if (itr.hasNext()) {
					itr.next();
					itr.remove();
				}
			}
			queryCache.put(queryString, values);
		}
	}
	
	/**
	 * Refreshes each stored subscriber whose id is in activeChannels by copying the live channel
	 * onto it; ids absent from the catalogue keep their old data, and an empty catalogue changes
	 * nothing.
	 */
	private void applyToSubscribers(Map subscribers) {
		synchronized (subscribers) {
            if (!this.activeChannels.isEmpty()) {
                Iterator itr = subscribers.entrySet().iterator();
                while (itr.hasNext()) {
                    Map.Entry entry = (Map.Entry) itr.next();
                    Channel channel = (Channel) this.activeChannels.get(entry.getKey());
                    if (channel != null) {
                        IndexedItem subscriber = (IndexedItem) entry.getValue();
                        subscriber.copyFrom(channel);
                    }
                }
            }
        }
	}
	
	/**
	 * Collects channels with an odd category whose type or secondary type equals the argument, in
	 * activeChannels order, e.g. a channel of type 2 and secondary type 5 lands in the list for 5;
	 * the result replaces the cached list for that key.
	 */
	private LinkedList buildTypeList(int type) {
		LinkedList recommendList = null;
		synchronized (activeChannels) {
			Iterator itr;
			recommendList = new LinkedList();
			Channel channel;
			itr = activeChannels.values().iterator();
	        while (itr.hasNext()) {
	        	channel = (Channel) itr.next();
	            if (channel != null 
	            		&& (channel.getCategory()) % 2 > 0) {
	                if (channel.getType() == type) {
	                	recommendList.add(channel);
	                } else if (channel.getSecType() == type) {
	                	recommendList.add(channel);
	                }
	            }
	        }
	        cachedLists.put(type, recommendList);
		}
        return recommendList;
	}
	
	/**
	 * Same refresh as applyToSubscribers, applied to WatchedChannel entries.
	 */
	private void applyToHistory(Map history) {
		synchronized (history) {
            if (!this.activeChannels.isEmpty()) {
                Iterator itr = history.entrySet().iterator();
                while (itr.hasNext()) {
                    Map.Entry entry = (Map.Entry) itr.next();
                    Channel channel = (Channel) this.activeChannels.get(entry.getKey());
                    if (channel != null) {
                        WatchedChannel wc = (WatchedChannel) entry.getValue();
                        wc.copyFrom(channel);
                    }
                }
            }
        }
	}

	public final static boolean loadIndexCategories(JSONArray categoriesJson) {
		return instance.loader.parseCategories(categoriesJson);
	}
	
	/**
	 * Reads the committed map, so it returns null before the first successful loadChannels and for
	 * unknown ids.
	 */
	public final Channel getChannel(String cid) {
		return (Channel) activeChannels.get(cid);
	}
	
	/**
	 * Only list types already requested are rebuilt. Each builder puts under a key that is already
	 * present, which replaces a value without changing the key set being iterated. History and
	 * subscriber entries are refreshed from the new catalogue before they are re-sorted.
	 */
	private void rebuildTypeLists() {
		Iterator itr = this.cachedLists.keySet().iterator();
		while (itr.hasNext()) {
			int type = (Integer) itr.next();
			if (-2 == type) {
				this.buildOnlineList();
			} else if (-1 == type) {
				this.buildOrderedList();
			} else if (-3 == type) {
				this.applyToHistory(this.historyMap);
				this.buildHistoryList();
			} else if (-4 == type) {
				this.applyToSubscribers(this.subscriberMap);
				this.buildSubscriberList();
			} else {
				this.buildTypeList(type);
			}
		}
	}
	
	/**
	 * Swaps in a copy of channelMap as activeChannels, then rebuilds cached lists and regroups the
	 * index. An exception while copying is ignored, leaves the previous activeChannels in place
	 * and still returns true; false comes only when rebuilding or regrouping throws.
	 */
	private boolean commitChannels() {
		boolean result = false;
        try {
            synchronized (activeChannels) {
                LinkedHashMap old = new LinkedHashMap();
                LinkedHashMap newChannels = new LinkedHashMap();
                try {
                    Iterator itr = channelMap.entrySet().iterator();
                    while (itr.hasNext()) {
                        Map.Entry entry = (Map.Entry) itr.next();
                        newChannels.put(
                        		(String) entry.getKey(),
                        		(Channel) entry.getValue()
                        	);
                    }
                    old = activeChannels;
                    activeChannels = newChannels;
                    // The replaced map is emptied, so anything still holding a reference to it
                    // sees no channels.
                    old.clear();
                } catch (Exception e) {
                	// do nothing
                }
            }
            rebuildTypeLists();
            ChannelCache.instance.loader.regroup();
        	result = true;
        } catch (Exception e) {
        	// do nothing
            result = false;
        }
        return result;
	}
	
	/**
	 * Result order: registry channels in their online order, then the single pinned channel, then
	 * the rest by online count. Only the first channel met with a positive order is pinned; later
	 * ones stay in place. For an online-sorted [A(order 2), B, C(registry), D(order 1),
	 * E(registry)] the list becomes [C, E, A, B, D].
	 */
	private LinkedList buildOrderedList() {
		LinkedList recommendList = null;
        synchronized (activeChannels) {
            Iterator itr;
            Channel channel;
            recommendList = new LinkedList();
            itr = activeChannels.values().iterator();
            while (itr.hasNext()) {
                channel = (Channel) itr.next();
                if (channel != null && (channel.getCategory()) % 2 > 0) {
                    recommendList.add(channel);
                }
            }
            Collections.sort(recommendList, onlineComparator);
            
            LinkedList pinnedList = new LinkedList();
            LinkedList registryList = new LinkedList();
            itr = recommendList.iterator();
            while (itr.hasNext()) {
                channel = (Channel) itr.next();
                if (channel.getOrder() > 0) {
                    if (pinnedList.size() > 0) {
                    	// do nothing
                    } else {
                    	pinnedList.add(channel);
                        itr.remove();
                    }
                }
                if (!Registry.items.isEmpty()) {
                    Iterator itr2 = Registry.items.iterator();
                    while (itr2.hasNext()) {
                        if (channel.getCid().equals((String) itr2.next())) {
                            // A pinned channel was already removed through itr, and a second
                            // remove would throw IllegalStateException, so it stays in the pinned
                            // list.
                            if (pinnedList.contains(channel)) {
                               // do nothing
                            } else {
                            	// addFirst here reverses the registry channels, and prepending
                            	// them again below restores their online order, e.g. C then E
                            	// become [E, C] here and [C, E] in the result.
                            	registryList.addFirst(channel);
                                itr.remove();
                                break;
                            }
                        }
                    }
                }
            }
            Collections.sort(pinnedList, orderComparator);
            itr = pinnedList.iterator();
            while (itr.hasNext()) {
                // The pinned channels are prepended before the registry ones, so the registry
                // channels end up ahead of them.
                recommendList.addFirst((Channel) itr.next());
            }
            itr = registryList.iterator();
            while (itr.hasNext()) {
                recommendList.addFirst((Channel) itr.next());
            }
            pinnedList.clear();
            registryList.clear();
            
            // insert this list into global map, key for list type
            cachedLists.put(-1, recommendList);
            
        }
        return recommendList;
	}
	
	/**
	 * No sorting is done: odd-category channels keep activeChannels order, which is the
	 * sortComparator order from loadChannels.
	 */
	private LinkedList buildOnlineList() {
		LinkedList recommendList = null;
        synchronized (activeChannels) {
            Iterator itr;
            recommendList = new LinkedList();
            itr = activeChannels.entrySet().iterator();
            while (itr.hasNext()) {
            	Map.Entry lhmItem = (Map.Entry) itr.next();
            	Channel channel = (Channel) lhmItem.getValue();
                if (channel != null && (channel.getCategory()) % 2 > 0) {
                    recommendList.add(
                    		(Channel) lhmItem.getValue()
                    	);
                }
            }
            // insert this list into global map, key for list type
            cachedLists.put(-2, recommendList);
        }
        return recommendList;
	}
	
	private char randomChar() {
        return this.digits.charAt((int) AppUtil.random(this.digits.length() - 1));
    }
	
	/**
	 * Takes odd-category subscribers in subscriberMap order, sorts them with ChannelIdComparator
	 * and caches the result under -4.
	 */
	private LinkedList buildSubscriberList() {
        LinkedList recommendList = null;
        synchronized (subscriberMap) {
            recommendList = new LinkedList();
            Iterator itr = subscriberMap.values().iterator();
            while (itr.hasNext()) {
                IndexedItem subscriber = (IndexedItem) itr.next();
                if (subscriber != null && subscriber.getCategory() % 2 > 0) {
                	recommendList.add(subscriber);
                }
            }
            Collections.sort(recommendList, subscriberComparator);
            cachedLists.put(-4, recommendList);
        }
        return recommendList;
    }
	
	/**
	 * Same as the subscriber list but over historyMap, sorted by WatchTimeComparator and cached
	 * under -3.
	 */
	private LinkedList buildHistoryList() {
		LinkedList recommendList = null;
        synchronized (historyMap) {
            recommendList = new LinkedList();
            Iterator itr = historyMap.values().iterator();
            while (itr.hasNext()) {
                WatchedChannel wc = (WatchedChannel) itr.next();
                if (wc != null && wc.getCategory() % 2 > 0) {
                	recommendList.add(wc);
                }
            }
            Collections.sort(recommendList, historyComparator);
            
            // insert this list into global map, key for list type
            cachedLists.put(-3, recommendList);
        }
        return recommendList;
	}
	
	/**
	 * Returns the cached LinkedList itself when present, so changes a caller makes to it show up
	 * in later calls; otherwise builds, caches and returns a new one.
	 */
	public final LinkedList getChannelsByType(int type) {
		LinkedList ret = null;
		if (-4 == type) {
			if (cachedLists.containsKey(-4)) {
				ret = (LinkedList) cachedLists.get(-4);
			} else {
				ret = this.buildSubscriberList();
			}
		} else if (-3 == type) {
			if (cachedLists.containsKey(-3)) {
				ret = (LinkedList) cachedLists.get(-3);
			} else {
				ret = this.buildHistoryList();
			}
		} else if (-2 == type) {
			if (cachedLists.containsKey(-2)) {
				ret = (LinkedList) cachedLists.get(-2);
			} else {
				ret = this.buildOnlineList();
			}
		} else if (-1 == type) {
			if (cachedLists.containsKey(-1)) {
				ret = (LinkedList) cachedLists.get(-1);
			} else {
				ret = this.buildOrderedList();
			}
		} else {
			if (cachedLists.containsKey(type)) {
				ret = (LinkedList) cachedLists.get(type);
			} else {
				ret = this.buildTypeList(type);
			}
		}
		return ret;
	}
	
	/**
	 * The list is returned even when parsing fails; it is cached only on success and when it is
	 * not empty.
	 */
	public final LinkedList loadProgramsFromJson(String queryString, String content) {
		LinkedList result = new LinkedList();
		boolean parseSuccess = ChannelParser.parsePrograms(content, result);
		if (parseSuccess) {
			this.putQueryCache(queryString, result);
		}
		return result;
	}
	
	/**
	 * Empty or malformed content, or content without the "wathcedPrograms" array, ends in a
	 * swallowed exception and an empty list; the key must match the spelling addToHistory writes.
	 */
	private static List loadWatchedPrograms() {
		String content = SharedPreferenceUtil.getString(
				GlobalConfig.instance().getApplicationContext(),
				"fyzb_watched_programs",
				"watched_programs_data",
				""
			);
		
		List ret = new ArrayList();
		try {
			JSONObject json = new JSONObject(content);
			JSONArray pros = json.optJSONArray("wathcedPrograms");
			for (int i = 0; i < pros.length(); i++) {
				ret.add(pros.getString(i));
			}
		}catch(Exception e) {
			
		}
		
		return ret;
	}

	/**
	 * Two records are updated. Program ids go into a rolling list of at most five: with [p1..p5]
	 * stored, watching p6 saves [p2..p6], while an id already present is left where it is. The
	 * history entry is keyed by getCid; an existing entry only gets the new watch time, a new one
	 * copies the channel. The -3 list is then rebuilt, history saved, and a WatchHistoryTask
	 * queued for a logged-in user.
	 */
	public final void addToHistory(Channel channel, long time) {
		if (channel != null) {
			String programid= channel.getProgram();
			if (!StringUtil.isEmpty(programid)) {
				List progs = loadWatchedPrograms();
				if (!progs.contains(programid) && !StringUtil.isEmpty(programid)) {
					JSONObject json = new JSONObject();
					JSONArray pros = new JSONArray();
					if (progs.size() < 5) {
						for (int i = 0; i < progs.size(); i++) {
							String progid = (String) progs.get(i);
							pros.put(progid);
						}
						pros.put(programid);
					}
					else {
						// remove first one
						for (int i = 1; i< progs.size(); i++) {
							String progid = (String) progs.get(i);
							pros.put(progid);
						}
						pros.put(programid);
					}
					try {
						json.put("wathcedPrograms", pros);
					}catch(Exception e) {
						
					}
					SharedPreferenceUtil.saveString(
							GlobalConfig.instance().getApplicationContext(), 
							"fyzb_watched_programs",
							"watched_programs_data",
							json.toString()
					);
				}
			}
			
			WatchedChannel wc = (WatchedChannel) this.historyMap.get(channel.getCid());
			if (wc != null) {
				wc.setWatchTime(time);
			} else {
				wc = new WatchedChannel();
				wc.copyFrom(channel);
				wc.setWatchTime(time);
				historyMap.put(channel.getCid(), wc);
			}
			if (wc != null) {
				this.buildHistoryList();
				this.saveHistory();
				if (GlobalConfig.instance().getUserInfo().isLoggedIn()) {
					TaskQueue.getInstance().enqueue(new WatchHistoryTask(wc));
				}
			}
		}
	}
	
	/**
	 * Adds the channel as a subscriber and returns true, or removes an existing one and returns
	 * false; a null channel returns false with no change. A FavoriteTask flagged false for an add
	 * and true for a removal is queued only for a logged-in user.
	 */
	public final boolean toggleSubscribe(Channel channel) {
		if (channel == null) {
			return false;
		}
		
		boolean result = false;
		String cid = channel.getCid();
        FavoriteTask task = null;
        synchronized (subscriberMap) {
            IndexedItem subscriber = (IndexedItem) subscriberMap.get(cid);
            if (subscriber == null) {
                if (channel != null) {
                    subscriber = new IndexedItem();
                    subscriber.copyFrom(channel);
                    // The new index is derived from the first subscriber in map order; with no
                    // subscribers it is "z".
                    String index = "";
                    Iterator itr = subscriberMap.values().iterator();
                    if (itr.hasNext()) {
                        IndexedItem that = (IndexedItem) itr.next();
                        index = that.getIndex();
                        int length = index.length();
                        if (1 == length) {
                            // '0' has no lower neighbour in digits, so a single "0" is always
                            // extended by a random character, while "z" becomes either "y" or "z"
                            // plus a random character.
                            if (AppUtil.randomBoolean() || index.equals("0")) {
                                index = index + this.randomChar();
                            } else {
                                int adjustedIndex = this.digits.indexOf(index);
                                index = "" + this.digits.charAt(adjustedIndex - 1);
                            }
                        } else if (1 < length) {
                            char[] indexChars = index.toCharArray();
                            String temp = index.substring(0, length - 2);
                            char prevPos = indexChars[length - 1];
                            char currentPos = indexChars[length - 2];
                            int mode = AppUtil.randomStep();
                            switch (mode) {
                                case -1:
                                    // Stepping the second-to-last character down needs it above
                                    // '0'; otherwise the code falls into the default branch. In
                                    // mode -1 with length 2, "zk" becomes "yk".
                                    if ('0' < currentPos) {
                                        if (2 == length) {
                                            int adjustedIndex = this.digits.indexOf(currentPos);
                                            index = this.digits.charAt(adjustedIndex - 1) + index.substring(1);
                                            break;
                                        } else if (2 < length) {
                                            int adjustedIndex = this.digits.indexOf(currentPos);
                                            index = index.substring(0, length - 3) + this.digits.charAt(adjustedIndex - 1) + index.substring(length - 1);
                                            break;
                                        }
                                    }
                                    // otherwise handled like any other mode
                                default:
                                	// A trailing '0' cannot be stepped down, so a random character
                                	// is appended instead, e.g. "a0" gains a third character.
                                	if ('0' == prevPos)  {
                                         index = new StringBuilder(String.valueOf(index)).append(randomChar()).toString();
                                         break;
                                     }
                                    int adjustedIndex = this.digits.indexOf(prevPos);
                                    index = new StringBuilder(String.valueOf(temp)).append(this.digits.charAt(adjustedIndex - 1)).toString();
                                    break;
                                // Mode 1 always lengthens the index by one random character.
                                case 1:
                                    index = new StringBuilder(String.valueOf(index)).append(randomChar()).toString();
                                    break;
                            }
                        } else {
                            index = "z";
                        }
                    } else {
                        index = "z";
                    }
                    subscriber.setIndex(index);
                    subscriberMap.put(cid, subscriber);
                    buildSubscriberList();
                    saveSubscribers();
                    task = new FavoriteTask(GlobalConfig.instance().getGlobalCookie().sourceName + "_" + subscriber.getCid(), subscriber, false);
                    result = true;
                }
            } else {
                // Removal edits the cached -4 list in place rather than rebuilding it, then saves
                // the smaller set.
                subscriber = (IndexedItem) subscriberMap.remove(cid);
                ((LinkedList) cachedLists.get(-4)).remove(subscriber);
                saveSubscribers();
                task = new FavoriteTask(GlobalConfig.instance().getGlobalCookie().sourceName + "_" + subscriber.getCid(), subscriber, true);
                result = false;
            }
            if (GlobalConfig.instance().getUserInfo().isLoggedIn()) {
            	if (null != task) {
            		TaskQueue.getInstance().enqueue(task);
            	}
            }
        }
        return result;
	}
	
	/**
	 * Returns false without changing anything for null or empty input or a failed parse. Parsed
	 * channels are sorted by SortOrderComparator and keyed by getCid; if two share an id, the
	 * later value wins but keeps the earlier one's position, since LinkedHashMap.put does not
	 * reorder an existing key.
	 */
	public final boolean loadChannels(JSONArray jsons) {
		boolean ret = false;
		if (jsons == null || jsons.length() == 0) {
			return ret;
		}
		// parse objects and save them into map
        LinkedList results = new LinkedList();
        if (!ChannelParser.parseChannelList(jsons, results)) {
            return ret;
        }
        
        Collections.sort(results, sortComparator);
        
        LinkedHashMap temp = new LinkedHashMap();
        Iterator itr = results.iterator();
        while (itr.hasNext()) {
            Channel channel = (Channel) itr.next();
            temp.put(channel.getCid(), channel);
        }
        synchronized (channelMap) {
        	LinkedHashMap old1 = channelMap;
            channelMap = temp;
            old1.clear();
        }
        ret = commitChannels();
		return ret;
	}
	
	/**
	 * A hit is moved to the most recent position by removal and re-insertion; if a caller had
	 * emptied that list, putQueryCache refuses it and the entry drops out. A miss returns a new
	 * empty list that is not cached.
	 */
	public final LinkedList getCachedQuery(String query) {
		LinkedList result = null;
		if (this.queryCache.containsKey(query)) {
			LinkedList cache = (LinkedList) this.queryCache.remove(query);
			this.putQueryCache(query, cache);
			result = cache;
		} else {
			result = new LinkedList();
		}
		return result;
	}
	
	/**
	 * Checks channelMap, which is filled before commitChannels copies it into activeChannels.
	 */
	public final boolean isChannelsEmpty() {
		return channelMap.isEmpty();
	}
	
	/**
	 * The map is replaced only when parsing succeeds; a failed or null input keeps the current
	 * categories and returns false.
	 */
	public final boolean loadCategories(JSONArray categories) {
		boolean result = false;
		if (categories != null) {
			synchronized (categoryMap) {
				LinkedHashMap temp = new LinkedHashMap();
	            // insert categories data
	            if (ChannelParser.parseChannelTypes(categories, temp)) {
	            	categoryMap = temp;
	            	result = true;
	            }
	        }
		}
		return result;
	}
	
	public final boolean isCategoriesEmpty() {
		return categoryMap.isEmpty();
	}
	
	/**
	 * Merges rather than replaces: parsed subscribers come first in parsed order, refreshed from
	 * active channels, followed by local subscribers absent from the input. The merged map is
	 * swapped in and the -4 list rebuilt; empty input returns false.
	 */
	public final boolean loadSubscribers(String jstr) {
		boolean result = false;
		if (!StringUtil.isEmpty(jstr)) {
			LinkedHashMap temp = new LinkedHashMap();
            if (ChannelParser.parseChannels(jstr, temp)) {
                applyToSubscribers(temp);
                Iterator itr = subscriberMap.keySet().iterator();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    if (!temp.containsKey(key)) {
                        temp.put(key, subscriberMap.get(key));
                    }
                }
                synchronized (subscriberMap) {
                    LinkedHashMap subscribers = subscriberMap;
                    subscriberMap = temp;
                    subscribers.clear();
                }
                buildSubscriberList();
                result = true;
            }
		}
		return result;
	}
	
	/**
	 * Flattens the category tree into a fresh array keyed by categoryId, holding each parent and
	 * its sub-types; a repeated id keeps the last ChannelType put.
	 */
	public final SparseArray toSparseArray() {
		SparseArray array = null;
		synchronized (categoryMap) {
			array = new SparseArray();
			Iterator itr = categoryMap.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry entry = (Map.Entry) itr.next();
                ChannelType type = (ChannelType) entry.getKey();
                array.put(type.categoryId, type);
                Iterator itr2 = ((List) entry.getValue()).iterator();
                while (itr2.hasNext()) {
                    ChannelType subItem = (ChannelType) itr2.next();
                    array.put(subItem.categoryId, subItem);
                }
            }
		}
		return array;
	}
	
	public final boolean isSubscribed(String cid) {
		boolean result = false;
		if (!StringUtil.isEmpty(cid)) {
			result = subscriberMap.containsKey(cid);
		}
		return result;
	}

	/**
	 * Dropping the cached -4 list makes the next request rebuild it empty; stored preferences stay
	 * as they are until saveSubscribers runs and, finding the map empty, removes the key.
	 */
	public final void clearSubscribers() {
		synchronized (subscriberMap) {
			cachedLists.remove(-4);
			subscriberMap.clear();
		}
	}
	
	/**
	 * Same merge as loadSubscribers for watched channels, ending with a rebuilt -3 list.
	 */
	public final boolean loadHistory(String jstr) {
		boolean result = false;
		if (!StringUtil.isEmpty(jstr)) {
			LinkedHashMap temp = new LinkedHashMap();
            if (ChannelParser.parseWatchedChannels(jstr, temp)) {
                applyToHistory(temp);
                Iterator itr = historyMap.keySet().iterator();
                while (itr.hasNext()) {
                    String key = (String) itr.next();
                    if (!temp.containsKey(key)) {
                        temp.put(key, historyMap.get(key));
                    }
                }
                synchronized (historyMap) {
                    LinkedHashMap old = historyMap;
                    historyMap = temp;
                    old.clear();
                }
                buildHistoryList();
                result = true;
            }
		}
		return result;
	}
	
	/**
	 * Writes every subscriber's toJson into one JSON array under the "fyzb_subscriber"
	 * preferences; an empty map removes the key instead, and errors are ignored.
	 */
	public final void saveSubscribers() {
		if (!subscriberMap.isEmpty()) {
			try {
				JSONArray channels = new JSONArray();
				Iterator itr = subscriberMap.values().iterator();
				while (itr.hasNext()) {
					IndexedItem subscriber = (IndexedItem) itr.next();
					channels.put(subscriber.toJson());
				}
				String data = channels.toString();
				SharedPreferenceUtil.saveString(
							GlobalConfig.instance().getApplicationContext(),
							"fyzb_subscriber",
							"subscriber_data",
							data
						);
			} catch (Exception e) {
				// do nothing
			}
		} else {
			try {
				SharedPreferenceUtil.removeKey(
							GlobalConfig.instance().getApplicationContext(),
							"fyzb_subscriber",
							"subscriber_data"
						);
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	/**
	 * As clearSubscribers, for history and the -3 list.
	 */
	public final void clearHistory() {
		synchronized (historyMap) {
			cachedLists.remove(-3);
			historyMap.clear();
		}
	}
	
	/**
	 * Same scheme as saveSubscribers, using the "fyzb_history" preferences.
	 */
	public final void saveHistory() {
		if (!historyMap.isEmpty()) {
			try {
				JSONArray channels = new JSONArray();
				Iterator itr = historyMap.values().iterator();
				while (itr.hasNext()) {
					WatchedChannel wc = (WatchedChannel) itr.next();
					channels.put(wc.toJson());
				}

                String data = channels.toString();
				SharedPreferenceUtil.saveString(
						GlobalConfig.instance().getApplicationContext(),
						"fyzb_history",
						"history_data",
						data
					);
			} catch (Exception e) {
				// do nothing
			}
		} else {
			try {
				SharedPreferenceUtil.removeKey(
						GlobalConfig.instance().getApplicationContext(),
						"fyzb_history",
						"history_data"
					);
			} catch (Exception e) {
				// do nothing
			}
		}
	}
}
