/*
 * Sets up a gift slot on a host screen. The constructor copies the activity, container, lifecycle
 * and key from a SlotParams bundle into inherited fields, registers with the lifecycle if one is
 * given, then calls postRunnable. The public stopped flag gates both canPlay and play, so setting
 * it makes later play calls do nothing.
 */
package com.galvatix.selrilio.anim.slot;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import app.data.PageInfo;

import com.galvatix.selrilio.BaseSelriLioManager;

import slot.SlotConfig;
import slot.SlotOptions;

import animconst.Constants;

public class GiftSlotManager extends BaseSelriLioManager {
    public boolean stopped = false;

    public static class SlotParams{
        public Activity activity;
        public ViewGroup container;
        public Lifecycle lifecycle;
        public String slotKey;
        public SlotConfig config;
        public SlotOptions options;
    }

    public GiftSlotManager(SlotParams params){
        // reading the field makes sure Constants is initialised
        int mode = Constants.mode;
        activity = params.activity;
        container = params.container;
        lifecycle = params.lifecycle;
        animKey = params.slotKey;
        // The lifecycle is optional. Without it, this manager receives no lifecycle callbacks.
        if(lifecycle != null){
            lifecycle.addObserver(this);
        }

        LayoutInflater.from(activity);

        postRunnable();
    }

    @Override
    public boolean canPlay() {
        return !stopped;
    }

    @Override
    public void play(@NonNull PageInfo info){
        if(!stopped) {
            // The work is posted to mainHandler rather than run inline, so play returns before the
            // page info is handled.
            mainHandler.post(new androidx.core.widget.a_2(info,11));
        }
    }

}
