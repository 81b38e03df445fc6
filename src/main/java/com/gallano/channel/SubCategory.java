/*
 * Parses a sub-category that needs both "id" and "name", returning null if either is missing.
 * Unlike Category, equality and hash use both id and name.
 */
package com.gallano.channel;

import org.json.JSONObject;

public final class SubCategory {
    /**
     * Package-private so Category can use it as its map key.
     */
    String id;
    private String name;

    private SubCategory() {
	
    }

    public static SubCategory fromJson(JSONObject json) {
	SubCategory ret = null;
	SubCategory s = new SubCategory();
	if (json != null) {
	    try {
		s.id = json.getString("id");
		s.name = json.getString("name");
		// Set only after both reads succeed.
		ret = s;
	    } catch (Exception e) {
	    }
	}
	return ret;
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
	    SubCategory c = (SubCategory) obj;
	    if (id == null) {
		if (c.id != null) {
		    return false;
		}
	    } else {
		if (!this.id.equals(c.id)) {
		    return false;
		}
	    }

	    if (this.name == null) {
		if (c.name != null) {
		    ret = false;
		} else {
		    ret = true;
		}
	    } else {
		if (!this.name.equals(c.name)) {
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
	int addr;
	if (this.id == null) {
	    addr = 0;
	} else {
	    addr = this.id.hashCode();
	}
	// With id and name both null the hash is 31, then 31*31 + 0 = 961.
	int result = 31 + addr;
	int addr2;
	if (this.name == null) {
	    addr2 = 0;
	} else {
	    addr2 = this.name.hashCode();
	}
	result = 31 * result + addr2;
	return result;
    }
}
