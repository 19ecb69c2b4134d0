package slot;

import tasks.SelriLioListener;

/**
 * Plays a gift in the room's gift slots: its icon, its animation, its price and type, and who
 * received it; the listener hears how the animation goes.
 */
public interface SlotOptions {
    void playGift(String icon, String lottie, String price, int type, Object receiver, SelriLioListener listener);
}
