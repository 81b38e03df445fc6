/*
 * Collects the non-empty strings of a JSON array as tags. parse returns null, not an empty
 * TagList, when the array is null, yields no non-empty string, or throws while being read, so
 * callers such as Channel.hasTags must check for null.
 */
package com.gallano.channel;

import com.gallano.util.StringUtil;

import java.util.LinkedList;

import org.json.JSONArray;

public final class TagList {
	LinkedList tags;

	public static TagList parse(JSONArray tagJsons) {
        TagList taglist = new TagList();
        if (tagJsons != null) {
            try {
                int size = tagJsons.length();
                LinkedList tagList = new LinkedList();
                for (int i = 0; i < size; i++) {
                    String tagStr = tagJsons.getString(i);
                    if (StringUtil.isNotEmpty(tagStr)) {
                        tagList.add(tagStr);
                    }
                }
                if (!tagList.isEmpty()) {
                    taglist.tags = tagList;
                    return taglist;
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return null;
    }
}
