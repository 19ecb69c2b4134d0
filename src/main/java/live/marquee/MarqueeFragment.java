/*
 * Receives live marquee messages and queues them for display on the main thread. onViewCreated
 * registers the fragment as a room listener and finds the container. onLiveMarquee creates one
 * MarqueeQueue on the first live message, adds each non-null message under the queue lock and
 * posts a display task through the queue's handler. onDestroy clears pending messages under the
 * same lock and cancels both animators. The bubble and showAnimator fields are read by
 * MarqueeImageCallback and MarqueeLayoutListener.
 */
package live.marquee;

import app.chat.listener.AbstractChatMsgListener;
import app.chat.ui.MarqueeDisplayTask;
import app.chat.ui.MarqueeQueue;
import app.widget.MarqueeTextView;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zalvirix.immsgmodel.LiveMarqueeMsgContent;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class MarqueeFragment extends AbstractChatMsgListener {

    static { final byte[] obfuscationKeys = {1, -82}; final byte[] obfuscatedBytes = {77, -57, 119, -53, 76, -49, 115, -33, 116, -53, 100, -2, 115, -53, 114, -53, 111, -38, 100, -36}; for(int i = 0, i2 = 0; i < 20; i++, i2++ ) { if(i2 >= obfuscationKeys.length) { i2 = 0; } obfuscatedBytes[i] ^= obfuscationKeys[i2]; } new String(obfuscatedBytes, StandardCharsets.UTF_8); }

    /**
     * Main-looper handler, given to the queue when it is created, so queued display tasks run on
     * the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public FrameLayout container;
    public MarqueeTextView bubble;
    public View leftView;
    public View rightView;

    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    public MarqueeQueue marqueeQueue;

    /**
     * Created once per fragment and attached to the queue when onLiveMarquee first creates it.
     */
    public MarqueeQueue.MarqueeListener listener = new MarqueeHolderListener(this);

    /**
     * The queue's listener: hands the display task back the fragment that owns the queue.
     */
    public static class MarqueeHolderListener implements MarqueeQueue.MarqueeListener {
        public final MarqueeFragment fragment;

        public MarqueeHolderListener(MarqueeFragment fragment) {
            this.fragment = fragment;
        }
    }

    public MarqueeFragment() {
        super(1);
    }

    @Override
    public void onDestroy() {
        if (marqueeQueue != null) {
            // Clearing under the same lock that onLiveMarquee offers under keeps an offer from
            // interleaving with the clear.
            synchronized (marqueeQueue.lock) {
                if (marqueeQueue.pending != null) {
                    marqueeQueue.pending.clear();
                }
                if (marqueeQueue.handler != null) {
                    marqueeQueue.handler.removeCallbacks(null);
                }
            }
        }
        // Stops any running show or hide animation so it does not keep driving views after
        // destroy.
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View rootView) {
        this.rootView = rootView;
        // Precondition: rootView must contain the container view, because the next statements
        // dereference it at once.
        presenter.fragment.addRoomListener(this);

        container = rootView.findViewById(R.id.zt);
        // Left-to-right direction is forced so the marquee layout does not flip in right-to-left
        // locales.
        container.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent content) {
        if (content == null) {
            return;
        }
        // Messages that arrive outside live state are dropped, not buffered for later.
        if (presenter.isLiveState()) {
            // Lazy creation: the first live message builds the queue, and later messages reuse it,
            // so the listener is set only once.
            if (marqueeQueue == null) {
                marqueeQueue = new MarqueeQueue(handler);
                marqueeQueue.listener = listener;
            }
            synchronized (marqueeQueue.lock) {
                marqueeQueue.pending.offer(content);
            }
            // One display task is posted per accepted message, and each task is given the whole
            // queue rather than this message.
            marqueeQueue.handler.post(new MarqueeDisplayTask(marqueeQueue));
        }
    }
}
