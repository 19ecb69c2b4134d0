/*
 * Delivers one animation-update event. run() builds a Dimensions from mode and value and passes
 * it, with the stored PageInfo, to the listener. The client resolves that listener from its
 * listenerRef at run time, and run() does nothing when the result is null.
 */
package app.tasks;

import app.data.Dimensions;
import app.data.PageInfo;

import com.galvatix.selrilio.anim.svga.SVGAAnimatorClient;

import tasks.SelriLioObserver;

final public class SelriLioRunnable implements java.lang.Runnable {

    public final SVGAAnimatorClient client;
    public final int mode;
    public final int value;
    public final PageInfo info;

    public SelriLioRunnable(SVGAAnimatorClient client, int mode, int value, PageInfo info) {
        this.client = client;
        this.mode = mode;
        this.value = value;
        this.info = info;
    }

    @Override
    public final void run() {
        SVGAAnimatorClient client = this.client;
        int state = this.mode;
        int elapsed = this.value;
        PageInfo packet = this.info;
        Dimensions event = new Dimensions();

        // Mode 0 sets only width, to 0, and leaves height and depth as Dimensions starts them. Any
        // other mode, for example mode 2 with value 150, gives width 150, height 2 and depth 0.
        if (state == 0) {
            event.width = 0;
        } else {
            event.width = elapsed;
            event.height = state;
            event.depth = 0;
        }

        SelriLioObserver listener = client.resolveListener(client.listenerRef);
        if (listener != null) {
            listener.onAnimUpdate(packet, event);
        }
    }

}
