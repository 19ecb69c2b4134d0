/*
 * Dispatches a RequestGroup. It starts every request's fetch and counts completions in one shared
 * AtomicInteger. When all have completed, it posts message 1 to ResponseHandler. A delayed message
 * 2, posted before any fetch starts, fires at the group's timeout instead. Whichever arrives first
 * reports Finish or TimeOut to the group's listener, cast to ImageTaskListener. A timeout sets
 * group.cancelled, so later completions are ignored. release stops the whole dispatcher.
 */
package app.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.galvatix.selrilio.anim.video.scheduler.MultipleImageResponseStatus;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ralmeno.ImageTaskListener;
import app.worker.AnimWorker;
import util.log.Logger2;

public class RequestDispatcher<T> extends AnimWorker<T> {

    public static final String TAG = decode(new byte[]{}, new byte[]{34, -94});

    /**
     * Bound to the looper passed in, so completion and timeout reports both run on that looper's
     * thread, whatever thread fetch callbacks come from.
     */
    public ResponseHandler handler;

    /**
     * Dispatcher-wide stop flag set by release; volatile so fetch callbacks on other threads see
     * it.
     */
    public volatile boolean cancelled = false;

    public RequestDispatcher(Looper looper) {
        this.handler = new ResponseHandler(looper);
    }

    @Override
    public void execute(@NonNull RequestGroup<T> group) {

        List<Request2<T>> requestList = group.requests;
        Logger2.logMessage(
                TAG,
                decode(new byte[]{}, new byte[]{-5, 97}, 24) + requestList,
                true
        );

        ResultListener<T> listener = group.listener;
        int timeout = group.timeout;


        // A null or empty list reports Finish at once, and no timeout message is ever posted for
        // it.
        if (requestList == null || requestList.isEmpty()) {
            ((ImageTaskListener) listener).onResult((RequestGroup) group, MultipleImageResponseStatus.Finish);
            return;
        }

        // The timer is posted before the first fetch, so even a fetch that completes synchronously
        // finds it there to remove. The group is the message object, so removeMessages(2, group)
        // cancels only this group's timer.
        Message msg = handler.obtainMessage(2, group);
        msg.obj = group;
        handler.sendMessageDelayed(msg, timeout);

        // incrementAndGet is atomic, so exactly one callback reaches total; with 3 requests, only
        // the third completion sees 3 and posts Finish.
        AtomicInteger progress = new AtomicInteger(0);
        int total = requestList.size();
        for (int i = 0; i < total; i++) {
            Request2<T> request = requestList.get(i);
            T normalized = request.value;
            request.fetch(normalized, new Callback2() {
                @Override
                public void onComplete() {
                    Logger2.logMessage(
                            decode(new byte[]{}, new byte[]{-22, 19}),
                            decode(new byte[]{}, new byte[]{-62, 13}) + request.value,
                            true
                    );

                    // Completions after release or after this group timed out are dropped, so they
                    // never add a Finish after a TimeOut.
                    if (cancelled) return;
                    if (group.cancelled) return;

                    if (total == progress.incrementAndGet()) {
                        //all finish
                        handler.removeMessages(2, group);
                        // Finish goes through the handler, not straight to the listener, so it is
                        // reported on the same looper thread as a timeout.
                        Message msg = handler.obtainMessage(1, group);
                        msg.obj = group;
                        handler.sendMessage(msg);
                    }
                }
            });
        }

    }

    @Override
    public void release() {
        cancelled = true;
        // Passing null clears every pending message, including every group's timer, so no TimeOut
        // can arrive after release.
        handler.removeCallbacksAndMessages(null);
    }

    // XOR-decodes an obfuscated string with a repeating key
    private static String decode(byte[] data, byte[] key) {
        return decode(data, key, data.length);
    }

    /**
     * XORs the first length bytes of data in place, cycling through the key, then reads them as
     * UTF-8.
     */
    private static String decode(byte[] data, byte[] key, int length) {
        int k = 0;
        for (int i = 0; i < length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static class ResponseHandler extends Handler {

        public ResponseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 means every request in the group completed before the timer fired.
            super.handleMessage(msg);

            switch (msg.what) {

                case 1:
                    if (msg.obj instanceof RequestGroup) {
                        Logger2.logMessage(
                                decode(new byte[]{}, new byte[]{54, 33}, 33),
                                decode(new byte[]{}, new byte[]{-76, 16}, 27),
                                true
                        );
                        RequestGroup request = (RequestGroup) msg.obj;
                        ((ImageTaskListener) request.listener)
                                .onResult(request, MultipleImageResponseStatus.Finish);
                    }
                    break;

                case 2:
                    Logger2.logMessage(
                            decode(new byte[]{}, new byte[]{113, -9}, 33),
                            decode(new byte[]{}, new byte[]{-109, -35}, 28),
                            true
                    );

                    // cancelled is set before the listener runs, so any fetch finishing afterward
                    // returns early in onComplete.
                    if (msg.obj instanceof RequestGroup) {
                        //超时
                        ((RequestGroup) msg.obj).cancelled = true;
                        RequestGroup tm = (RequestGroup) msg.obj;
                        ((ImageTaskListener) tm.listener)
                                .onResult(tm, MultipleImageResponseStatus.TimeOut);
                    }
                    break;
            }
        }
    }
}
