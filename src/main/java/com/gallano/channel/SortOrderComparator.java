/*
 * Orders channels by secType ascending, except that secType 0 sorts after any nonzero value. For
 * example, 101 comes before 201, and 201 comes before 0, since compare(201, 0) gives 0 - 201.
 */
package com.gallano.channel;

import java.util.Comparator;

final class SortOrderComparator implements Comparator {
    final ChannelCache cache;

    SortOrderComparator(ChannelCache channelCache) {
        this.cache = channelCache;
    }

    public final int compare(Object obj, Object obj2) {
        Channel channel = (Channel) obj;
        Channel channel2 = (Channel) obj2;
        int secType = channel.getSecType();
        int secType2 = channel2.getSecType();
        if (secType == 0 || secType2 == 0) {
            return secType2 - secType;
        }
        return secType - secType2;
    }
}
