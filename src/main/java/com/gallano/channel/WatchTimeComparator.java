/*
 * Orders watched channels by watchTime, largest first, with null entries ahead of non-null ones.
 */
package com.gallano.channel;

import java.util.Comparator;

final class WatchTimeComparator implements Comparator {
    final ChannelCache cache;

    WatchTimeComparator(ChannelCache channelCache) {
        this.cache = channelCache;
    }

    public final int compare(Object obj, Object obj2) {
        WatchedChannel watchedChannel = (WatchedChannel) obj;
        WatchedChannel watchedChannel2 = (WatchedChannel) obj2;
        if (watchedChannel == null) {
            if (watchedChannel2 != null) {
                return -1;
            }
        } else if (watchedChannel2 == null) {
            return 1;
        } else {
            long watchTime = watchedChannel.getWatchTime();
            long watchTime2 = watchedChannel2.getWatchTime();
            // The reversed tests give descending order: for times 500 and 300 this returns -1, so
            // the 500 entry comes first. Entries parsed without a watchTime hold 0 and go last.
            if (watchTime > watchTime2) {
                return -1;
            }
            if (watchTime < watchTime2) {
                return 1;
            }
        }
        return 0;
    }
}
