/*
 * Ranks channels by online count, highest first, for the catch-all list in ChannelIndex. A channel
 * whose status is not "good" counts as -1.
 */
package com.gallano.channel;

import com.gallano.util.StringUtil;

import java.util.Comparator;

final class PriorityComparator implements Comparator {
    final ChannelIndex index;

    PriorityComparator(ChannelIndex channelIndex) {
        this.index = channelIndex;
    }

    public final int compare(Object obj, Object obj2) {
        int count;
        Channel channel = (Channel) obj;
        Channel channel2 = (Channel) obj2;
        try {
            int count2;
            if (StringUtil.isEqual("good", channel2.getStatus())) {
                count2 = Integer.parseInt(channel2.getOnline());
            } else {
                count2 = -1;
            }
            if (StringUtil.isEqual("good", channel.getStatus())) {
                count = Integer.parseInt(channel.getOnline());
            } else {
                count = -1;
            }
            // Gives descending order: a good channel with "50" against one with "20" gives 20 - 50
            // = -30, so the first one goes ahead.
            return count2 - count;
        } catch (Exception e) {
            // A non-numeric online value makes the pair compare as equal.
            return 0;
        }
    }
}
