/*
 * Orders channels for the first sort in ChannelCache.buildOrderedList, before the pinned and
 * registry channels are lifted to the front.
 */
package com.gallano.channel;

import com.gallano.util.StringUtil;

import java.util.Comparator;

/**
 * Sorts by online count, highest first, comparing parsed numbers so "10" comes before "9". A null
 * channel or an empty count sorts first. Non-numeric text makes Double.valueOf throw.
 */
final class OnlineComparator implements Comparator {
	final ChannelCache owner;
	
	OnlineComparator(ChannelCache owner) {
		this.owner = owner;
	}

    @Override
    public final int compare(Object obj1, Object obj2) {
        int ret = 0;
        Channel channelInfo1 = (Channel) obj1;
        Channel channelInfo2 = (Channel) obj2;
        if (channelInfo1 == null) {
            ret = channelInfo2 == null ? 0 : -1;
        } else {
            if (channelInfo2 == null) {
                ret = 1;
                return ret;
            }
            String onlineCount1 = channelInfo1.getOnline();
            String onlineCount2 = channelInfo2.getOnline();
            if (StringUtil.isEmpty(onlineCount1)) {
                ret = StringUtil.isEmpty(onlineCount2) ? 0 : -1;
                return ret;
            } else if (StringUtil.isEmpty(onlineCount2)) {
                ret = 1;
                return ret;
            } else {
                // Each string is parsed up to four times per call; equal counts return 0, and
                // since Collections.sort is stable, ties keep their catalogue order.
                int c1 = Double.valueOf(onlineCount1) > Double.valueOf(onlineCount2) ? -1 : (Double.valueOf(onlineCount1) < Double.valueOf(onlineCount2) ? 1 : 0);
                ret = c1;
            }
        }
        return ret;
    }
}
