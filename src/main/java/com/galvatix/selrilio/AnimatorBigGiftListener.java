/*
 * Keeps a reference to the GiftAnimator that built it, handed to the big-gift manager as its
 * callback.
 */
package com.galvatix.selrilio;

/**
 * 大礼物动画管理器的回调
 */
public class AnimatorBigGiftListener implements BigSelriLioManager.Callback2 {
    public final GiftAnimator animator;

    public AnimatorBigGiftListener(GiftAnimator animator) {
        this.animator = animator;
    }
}
