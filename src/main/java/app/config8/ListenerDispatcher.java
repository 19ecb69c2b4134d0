/*
 * Privacy listener that, once privacy is accepted, calls onCancel on every RoomCallback in the
 * registry's listener list, in list order.
 */
package app.config8;

import application.listener.registry.ObserverList;

import app.callback4.RoomCallback;

import com.lorvavan.live.utils.AppInfoHelper;

public class ListenerDispatcher implements AppInfoHelper.PrivacyListener {
    public final ListenerRegistry holder;

    public ListenerDispatcher(ListenerRegistry holder){
        this.holder = holder;

    }

    @Override
    public void onAccepted() {
        ObserverList listeners = holder.listeners;
        // The size is read once before the loop, so a listener added during dispatch is not called
        // in this pass.
        int size = listeners.items.size();
        for (int i = 0; i < size; i++) {
            ((RoomCallback) listeners.items.get(i)).onCancel();
        }
    }

}
