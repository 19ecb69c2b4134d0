/*
 * Runs on the queue's handler to show one queued live marquee message at a time inside a
 * MarqueeFragment. Under the queue's lock it takes the next pending item and sets busy. A run that
 * finds busy set, or nothing pending, returns at once. Messages from the gift, turntable or
 * task-box sources are drawn into the fragment's container, with icons and background chosen by
 * type, and the gift image is then loaded asynchronously. Most paths that cannot display the item
 * call playNext, which clears busy and posts a fresh task so the queue keeps draining; the display
 * path leaves busy set.
 */
package app.chat.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.analytics3.ParcelWriter;
import app.context.AppGlobals;
import app.crypto.UiUtils;
import app.widget.AsyncImageView;
import app.widget.MarqueeTextView;

import com.galvatix.video.chat.presenter.marquee.MarqueeSource;
import com.galvatix.video.chat.presenter.marquee.MarqueeType;
import com.zalvirix.immsgmodel.LiveMarqueeMsgContent;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ForwardingLoadNotifier;
import com.lorvavan.live.utils.ImageUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import live.marquee.MarqueeClickListener;
import live.marquee.MarqueeFragment;
import live.marquee.MarqueeImageCallback;

public class MarqueeDisplayTask implements Runnable {
    public final MarqueeQueue queue;

    public MarqueeDisplayTask(MarqueeQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        Object current;
        // The busy check and the poll share one lock, so two tasks posted back to back cannot both
        // start a display.
        synchronized (this.queue.lock) {
            if (this.queue.busy) {
                return;
            }
            // poll returns null instead of blocking when nothing is pending, which ends the run
            // without touching busy.
            current = this.queue.pending.poll();
            if (current != null) {
                this.queue.busy = true;
            } else {
                return;
            }
        }
        // With a null listener the item is dropped unshown: playNext reposts, and each following
        // run drops one more item until the queue is empty.
        if (this.queue.listener != null) {
            // The listener must be a MarqueeFragment.MarqueeHolderListener and the item a
            // LiveMarqueeMsgContent; any other type fails these casts with ClassCastException.
            MarqueeFragment.MarqueeHolderListener h = (MarqueeFragment.MarqueeHolderListener) this.queue.listener;
            if (h.fragment.presenter != null && h.fragment.presenter.isLiveState()) {
                LiveMarqueeMsgContent content = (LiveMarqueeMsgContent) current;
                int source = content.getSource();
                // Only these three sources are displayed; any other source, like a presenter that
                // is not live, passes straight to playNext.
                if (source == MarqueeSource.SENT_GIFT.getValue() || source == MarqueeSource.TURNTABLE.getValue() || source == MarqueeSource.TASK_BOX.getValue()) {
                    MarqueeFragment marqueeFragment = h.fragment;
                    // This re-checks the fragment together with its container; a null container
                    // hands off through the fragment's own marqueeQueue rather than this.queue.
                    if (marqueeFragment.presenter != null && marqueeFragment.container != null && marqueeFragment.presenter.isLiveState()) {
                        // Clearing first leaves only the newest marquee layout in the container.
                        marqueeFragment.container.removeAllViews();
                        // With a non-null root, inflate attaches the layout to the container and
                        // returns the container itself, so the findViewById calls below search
                        // within it.
                        ViewGroup view = (ViewGroup) LayoutInflater.from(marqueeFragment.presenter.getContext()).inflate(R.layout.qd, h.fragment.container);
                        if (view == null) {
                            if (marqueeFragment.marqueeQueue != null) {
                                marqueeFragment.marqueeQueue.playNext();
                            }
                            return;
                        }
                        marqueeFragment.rightView = view.findViewById(R.id.zx);
                        marqueeFragment.leftView = view.findViewById(R.id.bgj);
                        AsyncImageView avatarView = (AsyncImageView) view.findViewById(R.id.apt);
                        AsyncImageView leftUpperView = (AsyncImageView) view.findViewById(R.id.apr);
                        AsyncImageView leftRightView = (AsyncImageView) view.findViewById(R.id.aps);
                        marqueeFragment.bubble = (MarqueeTextView) view.findViewById(R.id.cwl);

                        int source1 = content.getSource();
                        if (source1 != MarqueeSource.TURNTABLE.getValue() && source1 != MarqueeSource.SENT_GIFT.getValue()) {
                            MarqueeSource.TASK_BOX.getValue();
                        }

                        if (!ParcelWriter.isInvalid(null)) {
                            int type = content.getType();
                            // Type decides the icon set: TYPE_1 sets only the avatar, TYPE_2 and
                            // TYPE_4 add the right-hand icon, TYPE_3 adds both extra icons, and
                            // TYPE_5 adds the right-hand icon plus a click target. An unmatched
                            // type leaves the views as inflated but still loads the gift image.
                            if (type == MarqueeType.TYPE_1.getValue()) {
                                avatarView.setSrcResIdAndShow(R.drawable.asz);
                                marqueeFragment.rightView.setBackgroundResource(R.drawable.iz);
                            } else if (type == MarqueeType.TYPE_2.getValue()) {
                                avatarView.setSrcResIdAndShow(R.drawable.ata);
                                leftRightView.setVisibility(View.VISIBLE);
                                leftRightView.setSrcResIdAndShow(R.drawable.asx);
                                marqueeFragment.rightView.setBackgroundResource(R.drawable.ja);
                            } else if (type == MarqueeType.TYPE_3.getValue()) {
                                avatarView.setSrcResIdAndShow(R.drawable.atb);
                                leftRightView.setVisibility(View.VISIBLE);
                                leftRightView.setSrcResIdAndShow(R.drawable.asy);
                                marqueeFragment.rightView.setBackgroundResource(R.drawable.jb);
                                leftUpperView.setVisibility(View.VISIBLE);
                                leftUpperView.setSrcResIdAndShow(R.drawable.asw);
                            } else if (type == MarqueeType.TYPE_4.getValue()) {
                                avatarView.setSrcResIdAndShow(R.drawable.atd);
                                leftRightView.setVisibility(View.VISIBLE);
                                leftRightView.setSrcResIdAndShow(R.drawable.atc);
                                marqueeFragment.rightView.setBackgroundResource(R.drawable.jc);
                            } else if (type == MarqueeType.TYPE_5.getValue()) {
                                avatarView.setSrcResIdAndShow(R.mipmap.p);
                                leftRightView.setVisibility(View.VISIBLE);
                                leftRightView.setSrcResIdAndShow(R.drawable.aic);
                                marqueeFragment.rightView.setBackgroundResource(R.drawable.jd);
                                if (marqueeFragment.presenter != null) {
                                    // TextUtils.equals treats two nulls as equal, so a missing
                                    // room id on both sides also leaves the view unclickable.
                                    String hostRoomId = marqueeFragment.presenter.getRoomId();
                                    String roomId = content.getRoomId();
                                    // Only rooms other than the current one are clickable
                                    if (!TextUtils.equals(hostRoomId, roomId)) {
                                        marqueeFragment.rightView.setOnClickListener(new MarqueeClickListener(marqueeFragment, roomId));
                                    }
                                }
                            }

                            String giftImg = content.getGiftImage();
                            // A null or empty gift image URL takes this branch, which ends in a
                            // throw; playNext is not reached, so busy stays true.
                            if (TextUtils.isEmpty(giftImg)) {
                                // XOR-decodes the obfuscated text before failing
                                byte[] encoded = {-20};
                                byte[] mask = {-45, -127};
                                int i = 0;
                                int j = 0;
                                while (i < 1) {
                                    if (j >= 2) {
                                        j = 0;
                                    }
                                    encoded[i] ^= mask[j];
                                    i++;
                                    j++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                new String(encoded, charset);
                                throw null;
                            }
                            // The result of UiUtils.dipToPixels for 24 dp is passed as both the
                            // width and the height of the requested image.
                            int uis = UiUtils.dipToPixels(AppGlobals.application, 24.0f);
                            // The loader reports back through a ForwardingLoadNotifier that wraps
                            // this callback, and the callback is built with the fragment.
                            MarqueeImageCallback callback = new MarqueeImageCallback(marqueeFragment, null);
                            String sdkLabel = CommonsSDK.label;
                            ImageUtils.loadImage(giftImg, uis, uis, new ForwardingLoadNotifier(callback));
                        } else {
                            // Skipping the display here still advances the queue.
                            this.queue.playNext();
                        }
                    } else if (marqueeFragment.marqueeQueue != null) {
                        marqueeFragment.marqueeQueue.playNext();
                    }
                } else {
                    this.queue.playNext();
                }
            } else {
                this.queue.playNext();
            }
        } else {
            this.queue.playNext();
        }
    }
}
