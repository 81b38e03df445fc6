package com.gallano.channel;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds the parsed categories and sub categories, and the active channels grouped per category id.
 * categoryLock guards the category maps and the grouping work; resultLock guards only the swap of
 * channelsByCategory.
 */
public final class ChannelIndex {
    private Comparator priorityComparator;
    private Object categoryLock;
    private Object resultLock;
    private LinkedHashMap categories;
    private LinkedHashMap subCategories;
    private LinkedHashMap channelsByCategory;
    final ChannelCache cache;

    ChannelIndex(ChannelCache channelCache) {
        this.cache = channelCache;
        this.categoryLock = new Object();
        this.resultLock = new Object();
        this.categories = null;
        this.subCategories = null;
        this.priorityComparator = new PriorityComparator(this);
    }

    /**
     * Groups the active channels by category; channels whose tags match no
     * known sub category end up in category "0".
     */
    final void regroup() {
        LinkedHashMap linkedHashMap;
        synchronized (this.categoryLock) {
            // Nothing happens until parseCategories has stored categories. An empty active channel
            // map also keeps the previous result.
            if (this.categories == null) {
                return;
            }
            // Locks are taken as categoryLock, then activeChannels; any other code taking both
            // must use the same order.
            synchronized (this.cache.activeChannels) {
                if (this.cache.activeChannels.isEmpty()) {
                    return;
                }
                // Buckets are keyed by sub category id for categories with sub types, otherwise by
                // category id, in category order.
                Map linkedHashMap2 = new LinkedHashMap();
                for (Category category : (Collection<Category>) this.categories.values()) {
                    if (category.hasSubTypes()) {
                        Iterator it = category.getSubTypes().iterator();
                        while (it.hasNext()) {
                            linkedHashMap2.put(((SubCategory) it.next()).id, new LinkedList());
                        }
                    } else {
                        linkedHashMap2.put(category.id, new LinkedList());
                    }
                }
                // Bucket "0" collects channels whose tags match no bucket. If no category or sub
                // category has id "0", those channels are left out.
                LinkedList linkedList = (LinkedList) linkedHashMap2.get("0");
                for (Channel channel : (Collection<Channel>) this.cache.activeChannels.values()) {
                    // Only channels whose getCategory() is odd are grouped.
                    if (channel != null && channel.getCategory() % 2 != 0) {
                        if (channel.hasTags()) {
                            boolean z = false;
                            Iterator it2 = channel.getTags().tags.iterator();
                            // A channel is added to every bucket one of its tags matches, so it
                            // can appear under several categories.
                            while (it2.hasNext()) {
                                LinkedList linkedList2 = (LinkedList) linkedHashMap2.get((String) it2.next());
                                if (linkedList2 != null) {
                                    linkedList2.add(channel);
                                    z = true;
                                }
                            }
                            if (!z && linkedList != null) {
                                linkedList.add(channel);
                            }
                        } else if (linkedList != null) {
                            linkedList.add(channel);
                        }
                    }
                }
                if (linkedList != null) {
                    // Only the "0" bucket is sorted by priority; other buckets keep the iteration
                    // order of activeChannels.
                    Collections.sort(linkedList, this.priorityComparator);
                }
                linkedHashMap = new LinkedHashMap();
                for (Category category2 : (Collection<Category>) this.categories.values()) {
                    LinkedList linkedList3;
                    if (category2.hasSubTypes()) {
                        LinkedList linkedList4 = null;
                        for (SubCategory subCategory : (LinkedList<SubCategory>) category2.getSubTypes()) {
                            LinkedList linkedList2 = (LinkedList) linkedHashMap2.get(subCategory.id);
                            if (linkedList2 != null && !linkedList2.isEmpty()) {
                                // The first non-empty sub category list becomes the category's
                                // list and later ones are appended to it, so that list object
                                // grows. A channel tagged with two sub categories of one category
                                // appears twice.
                                if (linkedList4 == null) {
                                    linkedList4 = linkedList2;
                                } else {
                                    linkedList4.addAll(linkedList2);
                                }
                            }
                        }
                        // Categories left with no channels are omitted from the result.
                        if (!(linkedList4 == null || linkedList4.isEmpty())) {
                            linkedHashMap.put(category2.id, linkedList4);
                        }
                    } else {
                        linkedList3 = (LinkedList) linkedHashMap2.get(category2.id);
                        if (linkedList3 != null && !linkedList3.isEmpty()) {
                            linkedHashMap.put(category2.id, linkedList3);
                        }
                    }
                }
            }
        }
        // The map is fully built before this assignment, so a reader holding resultLock sees
        // either the old or the new map, never a half-built one.
        synchronized (this.resultLock) {
            this.channelsByCategory = linkedHashMap;
        }
    }

    /**
     * Returns false and keeps the previous categories if any entry throws. Entries for which
     * Category.fromJson returns null are skipped. A repeated id replaces the earlier value but
     * keeps its first position.
     */
    final boolean parseCategories(JSONArray jSONArray) {
        LinkedHashMap linkedHashMap;
        LinkedHashMap linkedHashMap2;
        try {
            int length = jSONArray.length();
            linkedHashMap = new LinkedHashMap();
            linkedHashMap2 = new LinkedHashMap();
            for (int i = 0; i < length; i++) {
                Category fromJson = Category.fromJson(jSONArray.getJSONObject(i));
                if (fromJson != null) {
                    linkedHashMap.put(fromJson.id, fromJson);
                    if (fromJson.hasSubTypes()) {
                        Iterator it = fromJson.getSubTypes().iterator();
                        while (it.hasNext()) {
                            SubCategory subCategory = (SubCategory) it.next();
                            linkedHashMap2.put(subCategory.id, subCategory);
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        // Both maps are swapped together so regroup never pairs categories from one parse with sub
        // categories from another.
        synchronized (this.categoryLock) {
            this.categories = linkedHashMap;
            this.subCategories = linkedHashMap2;
        }
        // Called after releasing categoryLock; regroup takes that lock itself.
        regroup();
        return true;
    }
}
