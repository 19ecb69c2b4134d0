package com.lorvavan.audio.room.min.floating;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.room.service.LifecycleDestroyable;

import app.beam2.BeamCallback;

import app.room.listener.RoomEventListener;

import chat.message.ChatMessageListener;

/**
 * Gives one object all room, beam and chat callbacks while minimized.
 */
public interface IFloatingViewPresenter extends LifecycleDestroyable, RoomEventListener,
        BeamCallback, ChatMessageListener {

    void show();

    /**
     * Runs when the observed lifecycle reaches ON_DESTROY.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    void hide();

    /**
     * The minimized room is being brought back to its page: the floating view goes.
     */
    default void onRecover() {
        hide();
    }

}
