/*
 * Orders program entries by start time, earliest first, with null entries ahead of non-null ones.
 */
package com.gallano.channel;

import java.util.Comparator;

final class StartTimeComparator implements Comparator {
    final ChannelCache cache;

    StartTimeComparator(ChannelCache channelCache) {
        this.cache = channelCache;
    }

    public final int compare(Object obj, Object obj2) {
        ProgramEntry programEntry = (ProgramEntry) obj;
        ProgramEntry programEntry2 = (ProgramEntry) obj2;
        if (programEntry == null) {
            if (programEntry2 != null) {
                return -1;
            }
        } else if (programEntry2 == null) {
            return 1;
        } else {
            // Both entries must have a time, which ProgramEntry sets only from a non-empty value.
            long time = programEntry.time.getTime();
            long time2 = programEntry2.time.getTime();
            // Comparing with < and > instead of subtracting keeps large millisecond differences
            // from overflowing the int result.
            if (time < time2) {
                return -1;
            }
            if (time > time2) {
                return 1;
            }
        }
        return 0;
    }
}
