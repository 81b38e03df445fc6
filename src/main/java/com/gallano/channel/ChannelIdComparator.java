/*
 * Orders IndexedItem objects for sorting by comparing their index values with compareTo. A null
 * item sorts before any non-null one, and two nulls compare equal. Both arguments must be
 * IndexedItem or null, or the cast throws.
 */
package com.gallano.channel;

import java.util.Comparator;

final class ChannelIdComparator implements Comparator {
    final ChannelCache cache;

    ChannelIdComparator(ChannelCache channelCache) {
        this.cache = channelCache;
    }

    public final int compare(Object obj, Object obj2) {
        IndexedItem indexedItem = (IndexedItem) obj;
        IndexedItem indexedItem2 = (IndexedItem) obj2;
        if (indexedItem != null) {
            if (indexedItem2 == null) {
                return 1;
            }
            return indexedItem.getIndex().compareTo(indexedItem2.getIndex());
        } else if (indexedItem2 != null) {
            return -1;
        } else {
            return 0;
        }
    }
}
