/*
 * Keeps the category tree parsed from JSON and a grouping of the cache's active channels by
 * category. parseCategories builds fresh category and sub category maps, swaps them in under
 * categoryLock and then calls regroup. regroup reads those maps and the cache's activeChannels map
 * while holding both their locks. Each channel lands in the list of every sub category or category
 * whose id equals one of its tags, and the finished grouping replaces channelsByCategory under
 * resultLock. Until parseCategories succeeds, regroup returns without changing anything.
 */
package com.gallano.channel;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;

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
        LinkedHashMap byCategory;
        synchronized (this.categoryLock) {
            // Returns early until parseCategories has succeeded, and channelsByCategory keeps its
            // previous value.
            if (this.categories == null) {
                return;
            }
            synchronized (this.cache.activeChannels) {
                // With no active channels the previous grouping is also kept rather than cleared.
                if (this.cache.activeChannels.isEmpty()) {
                    return;
                }
                // One empty list is made per id: the sub category ids for categories that have sub
                // types, and the category id otherwise. A repeated id replaces the earlier list.
                Map buckets = new LinkedHashMap();
                for (Category category : (Collection<Category>) this.categories.values()) {
                    if (category.hasSubTypes()) {
                        Iterator it = category.getSubTypes().iterator();
                        while (it.hasNext()) {
                            buckets.put(((SubCategory) it.next()).id, new LinkedList());
                        }
                    } else {
                        buckets.put(category.id, new LinkedList());
                    }
                }
                // This catch-all list exists only when some category or sub category has id "0".
                // Without it, channels matching no tag are dropped.
                LinkedList defaultBucket = (LinkedList) buckets.get("0");
                for (Channel channel : (Collection<Channel>) this.cache.activeChannels.values()) {
                    // Only non-null channels whose getCategory() value is odd are grouped.
                    if (channel != null && channel.getCategory() % 2 != 0) {
                        if (channel.hasTags()) {
                            boolean matched = false;
                            Iterator it2 = channel.getTags().tags.iterator();
                            while (it2.hasNext()) {
                                // Every tag is checked, so a channel with several matching tags is
                                // added to several lists.
                                LinkedList bucket = (LinkedList) buckets.get((String) it2.next());
                                if (bucket != null) {
                                    bucket.add(channel);
                                    matched = true;
                                }
                            }
                            if (!matched && defaultBucket != null) {
                                defaultBucket.add(channel);
                            }
                        } else if (defaultBucket != null) {
                            defaultBucket.add(channel);
                        }
                    }
                }
                if (defaultBucket != null) {
                    // Only this list is sorted, highest online count first; the others keep the
                    // iteration order of activeChannels.
                    Collections.sort(defaultBucket, this.priorityComparator);
                }
                byCategory = new LinkedHashMap();
                for (Category category : (Collection<Category>) this.categories.values()) {
                    LinkedList bucket;
                    if (category.hasSubTypes()) {
                        LinkedList merged = null;
                        for (SubCategory subCategory : (LinkedList<SubCategory>) category.getSubTypes()) {
                            LinkedList subBucket = (LinkedList) buckets.get(subCategory.id);
                            if (subBucket != null && !subBucket.isEmpty()) {
                                if (merged == null) {
                                    // The first non-empty sub category list is reused as the
                                    // merged list and the later ones are appended to it, so the
                                    // result follows sub category order.
                                    merged = subBucket;
                                } else {
                                    merged.addAll(subBucket);
                                }
                            }
                        }
                        // Categories left without channels get no entry.
                        if (!(merged == null || merged.isEmpty())) {
                            byCategory.put(category.id, merged);
                        }
                    } else {
                        bucket = (LinkedList) buckets.get(category.id);
                        if (bucket != null && !bucket.isEmpty()) {
                            byCategory.put(category.id, bucket);
                        }
                    }
                }
            }
        }
        // The new map is published under its own lock after categoryLock and the activeChannels
        // lock are released.
        synchronized (this.resultLock) {
            this.channelsByCategory = byCategory;
        }
    }

    /**
     * Returns false and keeps the current maps if any element fails to parse. Null results from
     * Category.fromJson are skipped, and a duplicate id overwrites the earlier value.
     */
    final boolean parseCategories(JSONArray jSONArray) {
        LinkedHashMap newCategories;
        LinkedHashMap newSubCategories;
        try {
            int length = jSONArray.length();
            newCategories = new LinkedHashMap();
            newSubCategories = new LinkedHashMap();
            for (int i = 0; i < length; i++) {
                Category category = Category.fromJson(jSONArray.getJSONObject(i));
                if (category != null) {
                    newCategories.put(category.id, category);
                    if (category.hasSubTypes()) {
                        Iterator it = category.getSubTypes().iterator();
                        while (it.hasNext()) {
                            SubCategory subCategory = (SubCategory) it.next();
                            newSubCategories.put(subCategory.id, subCategory);
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        // Both maps are replaced under the same lock that regroup holds while it reads categories.
        synchronized (this.categoryLock) {
            this.categories = newCategories;
            this.subCategories = newSubCategories;
        }
        // Regrouping right away makes channelsByCategory reflect the new categories.
        regroup();
        return true;
    }
}
