package com.galvatix.selrilio;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import slot.SlotConfig;
import slot.SlotOptions;

/**
 * What a GiftAnimator is built from: the host activity and lifecycle, the container the gift
 * animations are drawn in, the room key, and the resource provider and callback.
 */
public class GiftAnimatorParams {
    public Activity activity;
    public ViewGroup container;
    public Lifecycle lifecycle;
    public String key;
    public SlotConfig resourceProvider;
    public SlotOptions resourceCallback;
}
