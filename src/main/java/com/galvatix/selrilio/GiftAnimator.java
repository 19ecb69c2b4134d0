/*
 * Routes incoming gifts to one of two players. Kinds 6600, 6700, 6800 and 67000 go to the big-gift
 * manager's queue, and all other kinds go to the slot manager. The constructor copies the
 * parameters and rejects a missing resource provider or callback. It then builds the slot manager,
 * registers a slot listener on eventBus, and builds the big-gift manager with eventBus as its
 * config. Finally it attaches a GiftAnimatorResourceListener that reads activeAnims and posts to
 * mainHandler. On destroy the activity reference is dropped and queued main-thread work is
 * cleared.
 */
package com.galvatix.selrilio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.base3.ListenerAdapter;
import app.data.ConfigHolder;
import app.data.PageInfo;

import com.galvatix.selrilio.anim.slot.GiftSlotManager;

import slot.SlotConfig;
import slot.SlotOptions;

import tasks.SlotSelriLioListener;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物动画调度器
 * 负责管理普通礼物、大礼物
 */

public class GiftAnimator implements LifecycleObserver {

    public static final String TAG;

    static {
        // TAG is computed once when the class loads, from a byte table XORed with a repeating key.
        byte[] data = new byte[0];
        byte[] key = new byte[]{106, 79};
        int count = data.length;
        int keyLength = key.length;
        int i = 0;

        for(int k = 0; i < count && i < data.length; ++k) {
            if (k >= keyLength) {
                k = 0;
            }

            data[i] ^= key[k];
            ++i;
        }

        TAG = new String(data, StandardCharsets.UTF_8);
    }

    public Activity activity;
    public final Lifecycle lifecycle;
    public final ViewGroup container;
    public final String key;
    public final SlotConfig resourceProvider;
    public final SlotOptions resourceCallback;

    public BigSelriLioManager bigGiftManager;
    public GiftSlotManager slotManager;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the SlotSelriLioListener and is passed to the big-gift builder as its config.
     */
    public final ListenerAdapter eventBus = new ListenerAdapter();

    /**
     * 对外回调 - 动画播放中，key->url, value->holder(配置项)
     */
    public final Map<String, ConfigHolder> activeAnims = new HashMap<>();

    public GiftAnimator(GiftAnimatorParams params) {
        this.activity = params.activity;
        this.lifecycle = params.lifecycle;
        this.container = params.container;
        this.key = params.key;
        this.resourceProvider = params.resourceProvider;
        this.resourceCallback = params.resourceCallback;

        // The slot manager is given the same activity, container, key, lifecycle and resource
        // objects as this animator.
        GiftSlotManager.SlotParams slotParams = new GiftSlotManager.SlotParams();
        slotParams.activity = activity;
        slotParams.container = container;
        slotParams.slotKey = key;
        slotParams.lifecycle = lifecycle;
        slotParams.config = resourceProvider;
        slotParams.options = resourceCallback;

        // Both null checks run before either manager is created, so a rejected configuration fails
        // with an exception and builds no managers.
        if (resourceProvider == null) {
            byte[] messageBytes = new byte[0];
            byte[] messageKey = new byte[]{106, 10};
            int i = 0;

            for(int k = 0; i < 30; ++k) {
                if (k >= 2) {
                    k = 0;
                }

                messageBytes[i] ^= messageKey[k];
                ++i;
            }

            throw new RuntimeException(new String(messageBytes, StandardCharsets.UTF_8));
        }

        if (resourceCallback == null) {
            byte[] messageBytes = new byte[0];
            byte[] messageKey = new byte[]{37, 76};
            int i = 0;

            for(int k = 0; i < 35; ++k) {
                if (k >= 2) {
                    k = 0;
                }

                messageBytes[i] ^= messageKey[k];
                ++i;
            }

            throw new RuntimeException(new String(messageBytes, StandardCharsets.UTF_8));
        }

        this.slotManager = new GiftSlotManager(slotParams);
        this.eventBus.addListener(new SlotSelriLioListener(this));

        BigSelriLioManager.Builder bigGiftParams = new BigSelriLioManager.Builder();
        bigGiftParams.activity = activity;
        bigGiftParams.container = container;
        bigGiftParams.source = key;
        bigGiftParams.lifecycle = lifecycle;
        bigGiftParams.config = eventBus;
        // The callback holds this animator, giving the big-gift manager a route back to it.
        bigGiftParams.callback = new AnimatorBigGiftListener(this);

        this.bigGiftManager = new BigSelriLioManager(bigGiftParams);
        GiftAnimatorResourceListener resourceListener = new GiftAnimatorResourceListener(this);
        // The resource listener relays stage events from the big-gift manager's config to the
        // per-gift entries in activeAnims.
        this.bigGiftManager.config.addListener(resourceListener);
    }

    public void playBatch(@NonNull List<PageInfo> data) {
        // An empty list returns at once. Otherwise gifts are dispatched one by one in list order.
        if (data.isEmpty()) return;
        for (PageInfo gift : data) {
            dispatch(gift);
        }
    }

    public void dispatch(@NonNull PageInfo gift) {
        // For example, kind 6700 goes to the big-gift queue and kind 6900 to the slot queue.
        boolean isFullScreen = gift.kind == 6700
                || gift.kind == 67000
                || gift.kind == 6600
                || gift.kind == 6800;
        if (isFullScreen) {
            bigGiftManager.enqueue(gift);
        } else {
            // 老虎机动画
             slotManager.enqueue(gift);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Only activity is cleared. The managers and activeAnims are left as they are.
        activity = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
