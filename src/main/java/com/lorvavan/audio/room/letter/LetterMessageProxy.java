/*
 * Passes letter-style room events (user blocks, room invites, game invites, kick-outs and beam
 * freeze notices) from an attached RoomEventSource on to this object's own listeners. attach
 * stores the source and registers the inner listener. That listener sends each callback again
 * through the inherited notify methods. On lifecycle destroy the listener is removed from the
 * source.
 */
package com.lorvavan.audio.room.letter;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.auth3.TokenHolder;

import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;

import im.room.event.LetterMessageBase;
import im.room.event.RoomEventListener;
import im.room.event.RoomEventSource;

public class LetterMessageProxy extends LetterMessageBase implements RoomEventSource, LifecycleObserver {

    /**
     * The event source; it is null until attach runs, and onDestroy skips the removal while it is
     * null.
     */
    public RoomEventSource manager;

    /**
     * The bridge listener. Each callback forwards its message unchanged to the matching notify
     * method on this proxy.
     */
    public RoomEventListener listener = new RoomEventListener() {

        @Override
        public void onUserBlock(UserBlockMessage message) {
            notifyUserBlock(message);
        }

        @Override
        public void onRoomInviteGame(RoomInviteGameMessage inviteGameMessage) {
            notifyRoomInviteGame(inviteGameMessage);
        }

        @Override
        public void onRoomKickOut(RoomKickOutMessage kickOutMessage) {
            notifyRoomKickOut(kickOutMessage);
        }

        @Override
        public void onRoomInvite(RoomInviteMessage inviteMessage) {
            LetterMessageProxy.this.notifyRoomInvite(inviteMessage);
        }

        @Override
        public void onBeamFreezeNotice(@NonNull TokenHolder tokenHolder) {
            notifyBeamFreezeNotice(tokenHolder);
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (manager != null) {
            manager.removeListener(listener);
        }
    }

    /**
     * The source must not be null, because addListener is called on it right away.
     */
    public void attach(@NonNull RoomEventSource src) {
        this.manager = src;
        manager.addListener(listener);
    }
}
