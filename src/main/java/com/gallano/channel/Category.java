/*
 * Builds a category from JSON, requiring "id" and "name"; a null object or a missing field yields
 * null. "icon" is optional, and "subTypes" is parsed into an insertion-ordered map keyed by
 * sub-category id. Equality and hash use only the id.
 */
package com.gallano.channel;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Category {
    String id;
    private String name;
    private String icon;
    /**
     * Stays null when the sub-type array is missing or unreadable; a repeated id replaces the
     * earlier value but keeps its position.
     */
    private LinkedHashMap subTypes = null;

    private Category() {
    }

    public static Category fromJson(JSONObject json) {
	Category item = null;
	Category category = new Category();
	if (json != null) {
	    try {
		category.id = json.getString("id");
		category.name = json.getString("name");
	    } catch (Exception e) {
		// item is still null here, so a category without id or name is dropped.
		return item;
	    }
	    category.icon = json.optString("icon");
	    // the category is kept even when its sub types cannot be read
	    item = category;
	    try {
		LinkedHashMap subs = new LinkedHashMap();
		JSONArray arr = json.getJSONArray("subTypes");
		int cnt = arr.length();
		for (int i = 0; i < cnt; i++) {
		    SubCategory s = SubCategory.fromJson(arr
			    .getJSONObject(i));
		    // Entries that SubCategory.fromJson rejects are skipped, not fatal.
		    if (s != null) {
			subs.put(s.id, s);
		    }
		}

		// Assigned only after the whole loop, so any exception discards all sub-types and leaves
		// this null.
		category.subTypes = subs;
	    } catch (Exception e) {
	    }
	}
	return item;
    }

    public final LinkedList getSubTypes() {
	// Returns a new list, so callers cannot change the map; null means no sub-types were parsed,
	// an empty list means the array was empty.
	return this.subTypes != null ? new LinkedList(this.subTypes.values())
		: null;
    }

    public final boolean hasSubTypes() {
	return (subTypes != null && !subTypes.isEmpty());
    }

    @Override
    public final boolean equals(Object obj) {
	boolean ret;
	if (this == obj) {
	    ret = true;
	} else if (obj == null) {
	    ret = false;
	} else if (this.getClass() != obj.getClass()) {
	    ret = false;
	} else {
	    Category c = (Category) obj;
	    if (this.id == null) {
		if (c.id != null) {
		    ret = false;
		} else {
		    ret = true;
		}
	    } else {
		if (!this.id.equals(c.id)) {
		    ret = false;
		} else {
		    ret = true;
		}
	    }
	}
	return ret;
    }

    @Override
    public final int hashCode() {
	int result;
	if (this.id == null) {
	    result = 0;
	} else {
	    result = this.id.hashCode();
	}
	return result;
    }
}
