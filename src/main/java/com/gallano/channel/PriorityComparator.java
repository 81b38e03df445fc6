package com.gallano.channel;

import com.gallano.util.StringUtil;

import java.util.Comparator;

final class PriorityComparator implements Comparator {
    final ChannelIndex index;

    PriorityComparator(ChannelIndex channelIndex) {
        this.index = channelIndex;
    }

    /**
     * Channels with status "good" rank by online count, highest first; any other status counts as
     * -1. For example, "120" against "80" returns -40, so 120 comes first. A non-numeric online
     * value makes the pair compare equal.
     */
    public final int compare(Object obj, Object obj2) {
        int i;
        Channel channel = (Channel) obj;
        Channel channel2 = (Channel) obj2;
        try {
            int i2;
            if (StringUtil.isEqual("good", channel2.getStatus())) {
                i2 = Integer.valueOf(channel2.getOnline()).intValue();
            } else {
                i2 = -1;
            }
            if (StringUtil.isEqual("good", channel.getStatus())) {
                i = Integer.valueOf(channel.getOnline()).intValue();
            } else {
                i = -1;
            }
            return i2 - i;
        } catch (Exception e) {
            return 0;
        }
    }
}
