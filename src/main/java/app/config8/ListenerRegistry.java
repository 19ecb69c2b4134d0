/*
 * Registry of RoomCallback observers. Its constructor registers a ListenerDispatcher with
 * AppInfoHelper, so privacy acceptance fans out to every registered callback.
 */
package app.config8;

import app.text.UiHelper;

import application.listener.registry.ObserverList;

import app.callback4.RoomCallback;

import com.lorvavan.live.utils.AppInfoHelper;

public class ListenerRegistry {

    public ListenerRegistry(UiHelper uiHelper){
        AppInfoHelper.addListener(new ListenerDispatcher(this));
    }

    /**
     * Holder idiom: INSTANCE is built on first access to SingletonHolder, and JVM class
     * initialization makes that happen exactly once.
     */
    public static class SingletonHolder{
        public static final ListenerRegistry INSTANCE = new ListenerRegistry(null);
    }

    public static class ListenerList extends ObserverList<RoomCallback> {};
    /**
     * Field initializers run before the constructor body, so the dispatcher registered there
     * always finds this list in place.
     */
    public final ListenerList listeners = new ListenerList();
}
