package com.im.imlogic;

/** Told of each private or group message that changes the conversation list, and of each deletion (null). */
public class LVIMConversationManager {

    private UnreadSyncManager imLogic;

    public void setImLogic(UnreadSyncManager imLogic) {
        this.imLogic = imLogic;
    }

    /** A conversation changed: the worker loop runs its next turn at once to bring the list up to date. */
    public void notifyMessage(IMMsg msg) {
        if (imLogic != null) {
            imLogic.resetSyncState();
        }
    }
}
