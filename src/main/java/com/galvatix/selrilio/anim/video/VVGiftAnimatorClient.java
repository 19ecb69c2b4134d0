/*
 * Hosts a VVPlayerView for video gift animations and does their work on a dedicated background
 * thread. The constructor adds a transparent, on-top surface view that fills the container. It
 * then starts a HandlerThread, builds a RequestDispatcher on that thread's looper, and creates a
 * VVGiftAnimator with the alpha flag and an AnimatorBridge back to this client. If a lifecycle is
 * supplied, both the client and the animator observe it. onDestroy quits the thread, releases the
 * dispatcher and sets released. Two drawable bitmaps are decoded lazily and kept for reuse.
 */
package com.galvatix.selrilio.anim.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.config3.AnimCallback;
import app.context.AppGlobals;
import app.data.PageInfo;
import app.loader.RequestDispatcher;

import com.galvatix.selrilio.anim.video.bean.BaseVVGiftAnimator;
import com.galvatix.selrilio.anim.video.bean.VVGiftAnimator;
import com.lorvavan.live.R;
import com.dalbebex.dalbebex.views.VVPlayerView;

import tasks.SelriLioObserver;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import app.worker.AnimWorker;

public class VVGiftAnimatorClient implements LifecycleObserver
{
    /**
     * Set once by the static block from a masked byte array XORed with a repeating two-byte key.
     */
    public static final String TAG;

    static
    {
        // decode the XOR-masked text
        byte[] bytes = {-104, 98, -119, 93, -88, 64, -113, 90, -89, 89, -81, 64, -95, 70, -115, 88, -89, 81, -96, 64};
        byte[] key = {-50, 52};
        int bytesLength = bytes.length;
        int keyLength = key.length;

        for (int i = 0, k = 0; i < bytesLength; i++, k++)
        {
            if (k >= keyLength)
            {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * The animator's callback: hands this client back to the animator, which reports through it.
     */
    public static class AnimatorBridge implements AnimCallback
    {
        /**
         * The client that the animator reports back to. It is fixed at construction.
         */
        private final VVGiftAnimatorClient instance;

        public AnimatorBridge(VVGiftAnimatorClient instance)
        {
            this.instance = instance;
        }

        public VVGiftAnimatorClient getInstance()
        {
            return instance;
        }
    }

    public static class VVParams
    {
        public ViewGroup container;
        public Lifecycle lifecycle;
        public WeakReference<SelriLioObserver> listenerRef;
        /**
         * Passed unchanged to the VVGiftAnimator constructor.
         */
        public boolean hasAlpha;
    }

    public Lifecycle  lifecycle;
    /**
     * Started in the constructor and quit in onDestroy. Its looper drives handler.
     */
    public HandlerThread workThread;
    public AnimWorker handler;
    public VVPlayerView    playerView;
    /**
     * Becomes true in onDestroy, after the thread and the dispatcher have been shut down.
     */
    public boolean            released;
    public WeakReference<SelriLioObserver> listenerRef;
    public BaseVVGiftAnimator giftAnimator;
    /**
     * Decoded lazily by loadCachedBitmap. bitmapWidth holds its width only once a decode succeeds.
     */
    public Bitmap             cachedBitmap;
    public int                     bitmapWidth;
    public Bitmap                  defaultBitmap;

    public VVGiftAnimatorClient(VVParams params)
    {
        new Handler(Looper.getMainLooper());
        // decode the XOR-masked thread name
        byte[] bytes = {-74, 124, -124, 112, -113, 82, -119, 115, -108, 84, -114, 124, -115, 116, -108, 124, -113, 123,
                -93, 121, -119, 112, -114, 97};
        byte[] key = {-32, 21};
        // Uses the same repeating-key XOR as the static block, with the length of 24 written out.
        for (int i = 0, k = 0; i < 24; i++, k++)
        {
            if (k >= 2)
            {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        String threadName = new String(bytes, StandardCharsets.UTF_8);
        workThread = new HandlerThread(threadName);
        released = false;
        ViewGroup container = params.container;
        Context context = container.getContext();
        playerView = new VVPlayerView(context);
        // Putting the surface on top with a TRANSPARENT format lets the animation draw over the
        // views beneath, with see-through pixels where it has none.
        playerView.setZOrderOnTop(true);
        SurfaceHolder holder = playerView.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);

        // The player fills the container.
        container.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        listenerRef = params.listenerRef;
        boolean hasAlpha = params.hasAlpha;
        lifecycle = params.lifecycle;

        // The thread must be started before getLooper is called. On a thread that has not started,
        // getLooper returns null.
        workThread.start();
        Looper looper = workThread.getLooper();
        handler = new RequestDispatcher<>(looper);

        VVGiftAnimator animator = new VVGiftAnimator(hasAlpha, new AnimatorBridge(this));

        giftAnimator = animator;

        // With no lifecycle, nothing in this class triggers onDestroy, so the caller must call it
        // to stop the work thread.
        if (lifecycle != null)
        {
            lifecycle.addObserver(this);
            lifecycle.addObserver(animator);
        }
    }

    /**
     * Returns null when the reference is null or its referent is gone. The cast assumes the raw
     * reference holds a SelriLioObserver.
     */
    public static SelriLioObserver resolveListener(VVGiftAnimatorClient client, WeakReference reference) {
        SelriLioObserver listener;
        if (reference != null) {
            listener = (SelriLioObserver) reference.get();
        } else {
            listener = null;
        }

        return listener;
    }

    /**
     * Checked downcast: any value that is not a PageInfo, including null, yields null.
     */
    public static PageInfo toAnimInfo(VVGiftAnimatorClient client, Object value) {
        PageInfo info;
        if (value instanceof PageInfo) {
            info = (PageInfo)value;
        } else {
            info = null;
        }
        return info;
    }

    public Bitmap getDefaultBitmap() {
        // Decoded on the first call and reused afterwards. Setting inScaled to false keeps the
        // resource's own pixel size instead of scaling for screen density. If decoding returns
        // null, the next call tries again.
        if (this.defaultBitmap == null) {
            Options opts = new Options();
            opts.inScaled = false;
            this.defaultBitmap = BitmapFactory.decodeResource(AppGlobals.application.getResources(), R.drawable.uz, opts);
        }
        return this.defaultBitmap;
    }

    public void loadCachedBitmap() {
        if (this.cachedBitmap == null) {
            Options opts = new Options();
            opts.inScaled = false;
            this.cachedBitmap = BitmapFactory.decodeResource(AppGlobals.application.getResources(), R.drawable.amf, opts);
            // decodeResource can return null, so the width is recorded only after a successful
            // decode.
            if (this.cachedBitmap != null) {
                this.bitmapWidth = this.cachedBitmap.getWidth();
            }
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy()
    {

        // quit discards any messages still pending on the work looper. The dispatcher is released
        // next, and released then marks the client as shut down.
        workThread.quit();
        handler.release();
        released = true;
    }
}
