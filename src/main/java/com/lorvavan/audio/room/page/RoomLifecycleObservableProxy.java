/*
 * Relays room events from a presenter to this object's own listeners. attachPresenter registers
 * the inner listener on the presenter. That listener forwards room-state, page-hidden and leave
 * callbacks through the proxy's dispatch methods and drops page-shown and UI-type callbacks.
 * observeRoomState is handed straight to the presenter. When this object observes a Lifecycle,
 * ON_DESTROY unregisters the inner listener. attachPresenter must run before observeRoomState, or
 * the observer is never registered.
 */
package com.lorvavan.audio.room.page;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorvavan.audio.room.request.RoomJoinRequest;
import com.lorvavan.audio.room.request.RoomLeaveType;

import app.model7.Settings2;
import app.model7.RoomState;

import app.room.page.LifecycleObservable;
import app.room.page.RoomPageCallback;

public class RoomLifecycleObservableProxy extends LifecycleObservable
        implements LifecycleObserver {

    public LifecycleObservable presenter;


    /**
     * One instance is kept in a field so that the object given to addListener is the same one
     * later given to removeListener.
     */
    public RoomPageCallback listener = new RoomPageCallback() {
        @Override
        public void onRoomStateChanged(Settings2 settings) {
            dispatchRoomStateChanged(settings);
        }

        @Override
        public void onPageShown(IRoomPage roomPage, RoomUIType uiType) {

        }

        @Override
        public void onPageHidden() {
            dispatchPageHidden();
        }

        @Override
        public void onLeaveRequested(RoomLeaveType leaveType) {
            dispatchLeaveRequested(leaveType);
        }

        @Override
        public void onLeaveFinished(RoomLeaveType leaveType) {
            dispatchLeaveFinished(leaveType);
        }

        @Override
        public void onUiTypeSwitched(RoomUIType uiType) {

        }

        @Override
        public void onUiTypeChanged(RoomUIType uiType) {

        }
    };

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The check covers a destroy event that arrives before any presenter was attached.
        if (presenter != null) {
            presenter.removeListener(listener);
        }
    }

    @Override
    public void observeRoomState(@NonNull LifecycleOwner owner, @NonNull Observer<Pair<RoomState, RoomJoinRequest.Result>> observer) {
        if (presenter != null) {
            // With no presenter attached, the observer is dropped and will never be called.
            presenter.observeRoomState(owner, observer);
        }
    }

    public void attachPresenter(@NonNull LifecycleObservable presenter) {
        this.presenter = presenter;
        presenter.addListener(listener);
    }

}
