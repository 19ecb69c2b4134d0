/*
 * Runnable that, when it runs, reports the end of an animation for the stored frame to whatever
 * listener the client holds at that moment; it does nothing if none is set.
 */
package app.selrilio;

import app.data.PageInfo;

import com.galvatix.selrilio.anim.webp.WebpSelriLioClient;

import tasks.SelriLioObserver;

public class ClientCallbackTask implements Runnable {
    public final WebpSelriLioClient client;
    public final PageInfo frame;

    public ClientCallbackTask(WebpSelriLioClient client, PageInfo frame) {
        this.client = client;
        this.frame = frame;
    }

    @Override
    public void run() {
        SelriLioObserver listener = this.client.listener;
        if (listener != null) {
            listener.onAnimEnd(this.frame);
        }
    }
}
