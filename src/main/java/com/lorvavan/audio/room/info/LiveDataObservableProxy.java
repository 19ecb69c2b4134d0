/*
 * A page-lifecycle Navigator whose inner message listener passes each follow event it receives on
 * to onFollowEvent. destroy detaches that listener from roomData, and skips this when roomData is
 * null.
 */
package com.lorvavan.audio.room.info;

import app.follow.FollowEvent;
import app.room.listener.Navigator;
import app.room.listener.RoomMessageListener;

import com.galvatix.video.chat.presenter.IPageLifecycle;

public class LiveDataObservableProxy extends Navigator implements IPageLifecycle {

    public Navigator roomData;
    public RoomMessageListener roomObserver = new RoomMessageListener() {
        @Override
        public void onMessageReceived(FollowEvent event) {
            onFollowEvent(event);
        }
    };


    @Override
    public void destroy() {
        if (roomData != null) {
            roomData.removeListener(roomObserver);
        }
    }
}
