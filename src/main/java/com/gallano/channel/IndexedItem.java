/*
 * A Channel that also carries an index string, defaulting to "z", which takes part in equality,
 * hashing and JSON output.
 */
package com.gallano.channel;

import org.json.JSONObject;

public final class IndexedItem extends Channel {
    /**
     * setIndex ignores null, so this keeps its last non-null value.
     */
    private String index = "z";

    public IndexedItem() {

    }

    public IndexedItem(IndexedItem chl) {
	// The copy constructor copies the Channel fields first, then the index.
	super(chl);
	this.index = chl.index;
    }

    @Override
    public final boolean equals(Object obj) {
	boolean ret;
	if (this == obj) {
	    ret = true;
	} else if (!super.equals(obj)) {
	    ret = false;
	} else if (this.getClass() != obj.getClass()) {
	    ret = false;
	} else {
	    IndexedItem c = (IndexedItem) obj;
	    if (this.index == null) {
		if (c.index != null) {
		    return false;
		}
	    } else {
		if (!this.index.equals(c.index)) {
		    return false;
		}
	    }
	    ret = super.equals(obj);
	}
	return ret;
    }

    public final void setIndex(String index) {
	if (index != null) {
	    this.index = index;
	}
    }

    @Override
    public final int hashCode() {
	// Combines the Channel hash with the index hash, so equal objects hash alike.
	int result = 31 * super.hashCode();

	int ld;
	if (this.index == null) {
	    ld = 0;
	} else {
	    ld = this.index.hashCode();
	}
	result += ld;
	return result;
    }

    @Override
    public final JSONObject toJson() {
	JSONObject json = null;
	JSONObject channelJson = super.toJson();
	if (channelJson != null) {
	    try {
		channelJson.put("index", index);
	    } catch (Exception e) {
	    }
	    json = channelJson;
	}
	return json;
    }

    public final String getIndex() {
	return this.index;
    }
}
