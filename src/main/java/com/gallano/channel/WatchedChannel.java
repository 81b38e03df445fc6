/*
 * A Channel that also records a watchTime. The copy constructor copies it, equals and hashCode
 * include it, and toJson writes it under "watchTime" on top of the parent's JSON.
 */
package com.gallano.channel;

import org.json.JSONObject;

public final class WatchedChannel extends Channel {
    private long watchTime;

    public WatchedChannel() {
    }

    public WatchedChannel(WatchedChannel watchedChannel) {
        super(watchedChannel);
        this.watchTime = watchedChannel.watchTime;
    }

    public final void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Checks parent equality first, then the exact class, then the time.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (this.watchTime != ((WatchedChannel) obj).watchTime) {
            return false;
        }
        return super.equals(obj);
    }

    public final int hashCode() {
        // Folds the long into 32 bits by XORing its high and low halves.
        return (super.hashCode() * 31) + ((int) (this.watchTime ^ (this.watchTime >>> 32)));
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();
        // Adds the key only when the parent produced an object, and ignores a failed put.
        if (json != null) {
            try {
                json.put("watchTime", this.watchTime);
            } catch (Exception e) {
            }
        }
        return json;
    }

    public final long getWatchTime() {
        return this.watchTime;
    }
}
