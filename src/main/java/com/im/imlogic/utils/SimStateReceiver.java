package com.im.imlogic.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/** Tells its listener, on each SIM state broadcast, whether a usable SIM card is in. */
public class SimStateReceiver extends BroadcastReceiver {

    public interface OnSimChangeListener {
        void simValid(boolean state);
    }

    private OnSimChangeListener listener;

    public void setOnSimSwitchListener(OnSimChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        listener.simValid(manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY);
    }
}
