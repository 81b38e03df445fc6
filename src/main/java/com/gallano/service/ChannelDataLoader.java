/*
 * When run, snapshots two channel lists from ChannelCache (types -3 and -4) and queues one task
 * per entry on TaskQueue. Entries of type -4 become FavoriteTasks keyed by source name and cid.
 * Entries of type -3 become WatchHistoryTasks. ServiceEventReceiver starts it on its own thread
 * after a login.
 */
package com.gallano.service;

import com.gallano.channel.ChannelCache;
import com.gallano.channel.IndexedItem;
import com.gallano.channel.WatchedChannel;
import com.gallano.tasks.FavoriteTask;
import com.gallano.tasks.TaskQueue;
import com.gallano.tasks.WatchHistoryTask;
import com.gallano.util.GlobalConfig;

import java.util.LinkedList;
import java.util.List;

final class ChannelDataLoader implements Runnable
{
    final ServiceEventReceiver receiver;

    ChannelDataLoader(ServiceEventReceiver serviceEventReceiver)
    {
        this.receiver = serviceEventReceiver;
    }

    @Override
    public final void run()
    {
        // Each cached entry is wrapped in a new instance, and both lists are filled before any
        // task is queued.
        List<WatchedChannel> watchList = new LinkedList<WatchedChannel>();
        for (WatchedChannel channel : (List<WatchedChannel>) (List) ChannelCache.getInstance()
                .getChannelsByType(-3))
        {
            watchList.add(new WatchedChannel(channel));
        }

        List<IndexedItem> subList = new LinkedList<IndexedItem>();
        for (IndexedItem item : (List<IndexedItem>) (List) ChannelCache.getInstance().getChannelsByType(
                -4))
        {
            subList.add(new IndexedItem(item));
        }
        // The favorite key is the prefix, an underscore and the cid, e.g. "abc" and cid 42 give
        // "abc_42". A null prefix becomes the text "null".
        String prefix = GlobalConfig.instance().getGlobalCookie().sourceName;
        for (IndexedItem item : subList)
        {
            TaskQueue.getInstance().enqueue(new FavoriteTask(new StringBuilder(String.valueOf(prefix)).append("_").append(item.getCid())
                    .toString(), item, false));
        }

        for (WatchedChannel item : watchList)
        {
            TaskQueue.getInstance().enqueue(new WatchHistoryTask(item));
        }
    }
}
