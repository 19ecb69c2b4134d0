package androidx.constraintlayout.motion.widget;

import android.graphics.Bitmap;
import android.net.Uri;

import app.cache.ImageCache;
import app.camera.RtcDisplayManager;
import app.chat.letter.LetterChatActivity;
import app.data.PageInfo;
import app.gallery.model.MediaEntry;
import app.util5.AppInfo;

import com.galvatix.selrilio.anim.svga.SVGAAnimatorClient;
import com.lanvitor.rtc.internal.render.LVDisplayViewInfo;
import com.lorvavan.letter.Gallery.adapter.PhotoSelectAdapter;
import com.lorvavan.letter.Gallery.adapter.PhotoSelectViewHolder;

import java.util.List;

import gift.GiftSlotTask;

import tasks.SelriLioObserver;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker); the case
 * number picks the body run on target and argument.
 * 1: a cropped image of the letter chat is sent. 11: a display view without a surface gets one.
 * 12: a gallery cell's thumbnail is loaded off the main thread and shown if the cell still holds it.
 * 13: image cache items are saved. 3: a gift is played in the gift slots. 9: an SVGA gift's animation
 * started: its listener is told (onAnimEnd), as for a WebP gift.
 * 2, 8: their callers show no work that these could do; they do nothing.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public a_2(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 1:
                ((LetterChatActivity) this.target).sendImage((Uri) this.argument);
                return;
            case 3:
                ((GiftSlotTask) this.target).showGift((PageInfo) this.argument);
                return;
            case 11:
                RtcDisplayManager manager = (RtcDisplayManager) this.target;
                manager.attachDisplayView(manager.context, (LVDisplayViewInfo) this.argument);
                return;
            case 12:
                final MediaEntry item = (MediaEntry) this.target;
                final PhotoSelectViewHolder holder = (PhotoSelectViewHolder) this.argument;
                final Bitmap bitmap = AppInfo.decodeSampled(item.coverUri, PhotoSelectAdapter.thumbSize, PhotoSelectAdapter.thumbSize);
                if (bitmap == null) {
                    return;
                }
                holder.thumbView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A reused cell shows another image by now: its tag tells.
                        if (item.coverUri != null && item.coverUri.equals(holder.thumbView.getTag())) {
                            holder.thumbView.setImageBitmap(bitmap);
                        }
                    }
                });
                return;
            case 9: {
                // an SVGA gift's animation started: its listener hears of it, as the WebP client's ClientCallbackTask tells it
                SVGAAnimatorClient client = (SVGAAnimatorClient) this.target;
                SelriLioObserver listener = client.resolveListener(client.listenerRef);
                if (listener != null) {
                    listener.onAnimEnd((PageInfo) this.argument);
                }
                return;
            }
            case 13:
                ((ImageCache) this.target).saveItems((List) this.argument);
                return;
            default:
                return;
        }
    }
}
