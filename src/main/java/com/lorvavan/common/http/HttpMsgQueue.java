/*
 * Holds pending HTTP messages in a PriorityQueue ordered by OrderingComparator.messageCountOrder,
 * with a SparseArray indexing the same messages by id so that insert can reject an id already
 * present. insert adds to both structures, and poll and enqueue remove from both, which keeps them
 * in step. clear only flags queued messages as canceled and leaves them in the queue, so size and
 * isEmpty still count them.
 */
package com.lorvavan.common.http;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.PriorityQueue;
import java.util.Queue;

import app.net6.MessageQueue;
import util.sort.OrderingComparator;

public class HttpMsgQueue implements MessageQueue {
    public SparseArray<HttpMsg> messagesById = new SparseArray<>();
    /**
     * The 11 is only the starting capacity; PriorityQueue grows as messages are added.
     */
    public Queue<HttpMsg> queue = new PriorityQueue<>(11, OrderingComparator.messageCountOrder);

    @Override
    public void enqueue(@NonNull String tag) {
        // Matching messages are collected first and removed in a second loop, because removing
        // from the PriorityQueue while its iterator is walking it would throw
        // ConcurrentModificationException; each removed message then gets its listener's onCancel.
        ArrayList<HttpMsg> needCancelMsgs = new ArrayList<>();
        for (HttpMsg md : queue) {
            if (md != null && md.matchesTag(tag)) {
                needCancelMsgs.add(md);
            }
        }

        for (HttpMsg msgData : needCancelMsgs) {
            messagesById.remove(msgData.id);
            queue.remove(msgData);
            if (msgData.listener != null) {
                msgData.listener.onCancel();
            }
        }
    }

    @Override
    public void clear() {
        for (HttpMsg msg : queue) {
            msg.canceled = true;
        }
    }

    @Override
    public boolean insert(int id, @NonNull HttpMsg item) {
        // A second insert with an id already present returns false and leaves the first message in
        // place; the map is keyed by the id argument.
        HttpMsg oldItem = messagesById.get(id);
        if (oldItem != null) {
            return false;
        }
        messagesById.put(id, item);
        queue.add(item);
        return true;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public HttpMsg poll() {
        final HttpMsg item = queue.poll();
        if (item != null) {
            messagesById.remove(item.id);
        }
        return item;
    }

    @Override
    public int size() {
        return queue.size();
    }
}
