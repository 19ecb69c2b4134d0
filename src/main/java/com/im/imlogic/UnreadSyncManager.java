package com.im.imlogic;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The IM worker loop's state: the configuration in use, the idle counter that lets the loop rest, and the
 * bookkeeping of the unread message and notification queries it runs every few seconds.
 */
public class UnreadSyncManager {

    public IMConfig config;
    /** what IMCore.handle() last returned; handed back to IMCore on each turn */
    public int counter;
    public boolean enabled;
    /** whether the loop last saw the IM connection up */
    public boolean stopped;
    public long lastCheckTime;
    public long lastSyncTime;
    /** idle turns in a row; at 2 the loop sleeps while no connection is being made */
    public final AtomicInteger pendingRequests = new AtomicInteger(0);

    public volatile boolean queryInFlight;
    public int messageRetryCount;
    public long nextMessageQueryTime;
    public long lastReceiveId;

    public volatile boolean notifyInFlight;
    public int notifyRetryCount;
    public long nextNotifyQueryTime;
    public long lastNotifyId;

    /** Wakes the worker loop: the next turn runs at once. */
    public void resetSyncState() {
        pendingRequests.set(0);
    }

    /** Before a send: wake the loop and let the next unread query go out without waiting. */
    public void prepareForSend() {
        resetSyncState();
        nextMessageQueryTime = 0;
    }

    /** 0 for a user or group id of 1 to 35 characters, 1 otherwise. */
    public int checkIdLength(String id) {
        if (id == null || id.isEmpty() || id.length() > 35) {
            return 1;
        }
        return 0;
    }

    public void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Asks the server for the messages after lastReceiveId; a failure backs the next query off. */
    public void syncMessages(String userId) {
        queryInFlight = true;
        int ret = IMBaseHelper.getInstance().queryUnReadMessage(userId, "", 0, System.currentTimeMillis(),
                lastReceiveId, 100, (result, errorCode, unReadLists) -> {
                    messageRetryCount = result == 0 ? 0 : messageRetryCount + 1;
                    queryInFlight = false;
                });
        if (ret != 0) {
            messageRetryCount++;
            queryInFlight = false;
        }
    }

    /** Asks the server for the notifications after lastNotifyId; a failure backs the next query off. */
    public void syncNotifications(String userId) {
        notifyInFlight = true;
        int ret = IMBaseHelper.getInstance().queryUnReadMessage(userId, "", 0, System.currentTimeMillis(),
                lastNotifyId, 100, (result, errorCode, unReadLists) -> {
                    notifyRetryCount = result == 0 ? 0 : notifyRetryCount + 1;
                    notifyInFlight = false;
                });
        if (ret != 0) {
            notifyRetryCount++;
            notifyInFlight = false;
        }
    }
}
