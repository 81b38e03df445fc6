/*
 * Orders channels by order value, largest first, with a null channel ahead of any other;
 * buildOrderedList uses it for its pinned list.
 */
package com.gallano.channel;

import java.util.Comparator;

final class OrderComparator implements Comparator {
	final ChannelCache owner;
	
	OrderComparator(ChannelCache owner) {
		this.owner = owner;
	}

    @Override
    public final int compare(Object obj1, Object obj2) {
        Channel channelInfo1 = (Channel) obj1;
        Channel channelInfo2 = (Channel) obj2;
        if (channelInfo1 == null) {
            return channelInfo2 == null ? 0 : -1;
        } else {
            if (channelInfo2 == null) {
                return 1;
            } else {
                int oValue1 = channelInfo1.getOrder();
                int oValue2 = channelInfo2.getOrder();
                // The difference carries the sign: orders 3 and 7 give 4, so the order-7 channel
                // sorts first.
                return oValue2 - oValue1;
            }
        }
    }
}
