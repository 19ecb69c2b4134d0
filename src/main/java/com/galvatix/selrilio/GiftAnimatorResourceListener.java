/*
 * Relays stage events from the big-gift manager to the listener mapped for each gift in the
 * animator's activeAnims. Every event is posted to the animator's main-thread handler, so lookups
 * and map changes happen on the main thread. On both update and stop, the mapped listener is told
 * onStageStop and the gift's url entry is removed from activeAnims. Later events for that url then
 * find no listener. Idle events are not forwarded.
 */
package com.galvatix.selrilio;

import app.crypto.UiUtils;
import app.data.ConfigHolder;
import app.data.Dimensions;
import app.data.PageInfo;

import tasks.SelriLioListener;

import java.util.Map;

public class GiftAnimatorResourceListener implements SelriLioListener {
    public final GiftAnimator animator;

    @Override
    public void onStageUpdate(PageInfo gift, Dimensions config) {
        // The gift and config are captured and handled later on the main thread, not on the
        // calling thread.
        animator.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PageInfo current = gift;
                Dimensions dimensions = config;
                Map<String, ConfigHolder> anims = GiftAnimatorResourceListener.this.animator.activeAnims;
                // A null result means no listener is mapped for this gift, so nothing is told, but
                // the url entry is still removed.
                SelriLioListener listener = UiUtils.findMapped(current, anims);
                if (listener != null) {
                    listener.onStageStop(current, dimensions);
                }

                // Removal happens after the listener is notified, so the lookup above can still
                // find the entry.
                String url = current.url;
                if (anims != null) {
                    anims.remove(url);
                }

            }
        });
    }

    @Override
    public void onStageStart(PageInfo gift) {
        // Only forwards the start. The activeAnims entry is left in place.
        animator.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PageInfo current = gift;
                SelriLioListener listener = UiUtils.findMapped(current, GiftAnimatorResourceListener.this.animator.activeAnims);
                if (listener != null) {
                    listener.onStageStart(current);
                }
            }
        });
    }

    @Override
    public void onStageEnd(PageInfo gift) {
        // Like start, an end event does not remove the activeAnims entry. Only update and stop do
        // that.
        animator.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PageInfo current = gift;
                SelriLioListener listener = UiUtils.findMapped(current, GiftAnimatorResourceListener.this.animator.activeAnims);
                if (listener != null) {
                    listener.onStageEnd(current);
                }
            }
        });
    }

    @Override
    public void onStageStop(PageInfo gift, Dimensions config) {
        animator.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PageInfo current = gift;
                Dimensions dimensions = config;
                Map<String, ConfigHolder> anims = GiftAnimatorResourceListener.this.animator.activeAnims;
                // Same lookup-notify-remove order as onStageUpdate.
                SelriLioListener listener = UiUtils.findMapped(current, anims);
                if (listener != null) {
                    listener.onStageStop(current, dimensions);
                }

                String url = current.url;
                if (anims != null) {
                    anims.remove(url);
                }

            }
        });
    }

    /**
     * Intentionally empty: idle events are not passed on.
     */
    @Override
    public void onIdle() {
    }

    /**
     * 构造器
     */
    public GiftAnimatorResourceListener(GiftAnimator animator) {
        this.animator = animator;
    }
}
