/*
 * Renders through a SurfaceView and reports its surface lifecycle to the VVGiftPlayerRuntime
 * wrappers. init registers the view as its own SurfaceHolder callback and installs one
 * DefaultEventListener shared by all views. Each surface callback first records the new stage in
 * surfaceState: 1 for created, 2 for changed, and 0 for destroyed or never created. It then, only
 * while eventListener is non-null, passes holder.getSurface() to the matching runtime wrapper. A
 * non-zero native result only leads to building error text with xorDecode, with no exception and
 * no rollback of surfaceState. draw clears the view's own drawing to transparent.
 */
package com.dalbebex.dalbebex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalbebex.dalbebex.runtime.VVGiftPlayerRuntime;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class VVPlayerView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Holds 0 initially and after destruction, 1 after creation, and 2 after a change. It is
     * atomic so that getSurfaceState on another thread sees the latest stage.
     */
    public AtomicInteger    surfaceState;

    public EventListener    eventListener;

    public interface EventListener {

    }

    public static class DefaultEventListener implements EventListener {
        /**
         * Created lazily by the first init() call and then reused by every view.
         */
        public static DefaultEventListener instance;
    }
    public VVPlayerView(Context context) {
        super(context);
        // Assigned before init() registers the holder callback, so the field exists before any
        // surface callback can touch it.
        this.surfaceState  = new AtomicInteger(0);
        this.init();
    }

    public VVPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.surfaceState  = new AtomicInteger(0);
        this.init();
    }

    public VVPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.surfaceState  = new AtomicInteger(0);
        this.init();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // CLEAR mode sets every pixel to fully transparent after super.draw has run, which wipes
        // whatever the view itself drew.
        canvas.drawColor(0,PorterDuff.Mode.CLEAR);
    }

    /**
     * Declared final so the constructors can call it without a subclass override running on a
     * half-built object.
     */
    public final void init() {
        if (DefaultEventListener.instance == null) {
            synchronized (DefaultEventListener.class) {
                if (DefaultEventListener.instance == null) {
                    DefaultEventListener.instance = new DefaultEventListener();
                }
            }
        }
        // The surface callbacks cast eventListener to DefaultEventListener, so only that type or
        // null may be set. Null turns off forwarding to the runtime.
        this.setEventListener(DefaultEventListener.instance);
        SurfaceHolder sh = this.getHolder();
        if (sh != null) {
            sh.addCallback(this);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public EventListener getEventListener() {
        return this.eventListener;
    }

    public int getSurfaceState() {
        return this.surfaceState.get();
    }

    // XORs the data with the repeating key and returns the result as UTF-8 text.
    private static String xorDecode(byte[] data, byte[] key) {
        // Changes data in place and reuses the key cyclically. For example, 4 data bytes with a
        // 2-byte key are XORed with key[0], key[1], key[0], key[1]. The key must be non-empty
        // whenever data is, or key[0] is out of range.
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
        // Log text is built but never emitted.
        String logTag = xorDecode(new byte[]{50, -98, 48, -123}, new byte[]{113, -45});
        String logMessage = xorDecode(new byte[]{79, -107, 78, -122, 93, -125, 89, -97, 95, -120, 93, -114, 91, -123, 88, -32},
                new byte[]{28, -64}) + holder;
        // The stage is recorded before the runtime call and whatever that call returns.
        this.surfaceState.set(2);
        if (this.eventListener != null) {
            VVPlayerView.DefaultEventListener defaultListener = (VVPlayerView.DefaultEventListener)this.eventListener;
            // Replaces the weak reference in the runtime, so a later playWrapper re-creates the
            // device on this surface.
            int rt = VVGiftPlayerRuntime.onDeviceChangedWrapper(holder.getSurface());
            if (rt != 0) {
                String errorTag = xorDecode(new byte[]{52, -5, 37, -60, 4, -39, 50, -63, 3, -44, 7, -33, 48, -40, 12, -39, 11, -64, 7},
                        new byte[]{98, -83});
                String errorMessage = xorDecode(new byte[]{126, -1, 111, -64, 78, -35, 120, -59, 73, -48, 77, -37, 122, -36, 70, -35, 65, -60, 77,
                        -119, 71, -57, 126, -1, 120, -59, 73, -48, 77, -37, 126, -64, 77, -34, 109, -33, 77, -57, 92,
                        -22, 64, -56, 70, -50, 77, -51, 8, -20, 90, -37, 71, -37, 8}, new byte[]{40, -87});
            }
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Log text is built but never emitted.
        String logTag = xorDecode(new byte[]{-107, 16, -105, 11}, new byte[]{-42, 93});
        String logMessage = xorDecode(new byte[]{105, 102, 104, 117, 123, 112, 127, 108, 121, 97, 127, 114, 110, 118, 126, 19},
                new byte[]{58, 51}) + holder;
        this.surfaceState.set(1);
        if (this.eventListener != null) {
            VVPlayerView.DefaultEventListener defaultListener = (VVPlayerView.DefaultEventListener)this.eventListener;
            // Stores the new surface in the runtime before the native device is created.
            int rt = VVGiftPlayerRuntime.onDeviceCreatedWrapper(holder.getSurface());
            if (rt != 0) {
                String errorTag = xorDecode(new byte[]{37, 68, 52, 123, 21, 102, 35, 126, 18, 107, 22, 96, 33, 103, 29, 102, 26, 127, 22},
                        new byte[]{115, 18});
                String errorMessage = xorDecode(new byte[]{2, -93, 19, -100, 50, -127, 4, -103, 53, -116, 49, -121, 6, -128, 58, -127, 61, -104, 49,
                        -43, 59, -101, 2, -93, 4, -103, 53, -116, 49, -121, 2, -100, 49, -126, 17, -125, 49, -101, 32,
                        -74, 38, -112, 53, -127, 49, -111, 116, -80, 38, -121, 59, -121, 116}, new byte[]{84, -11});
            }
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // Log text is built but never emitted.
        String logTag = xorDecode(new byte[]{109, -66, 111, -91}, new byte[]{46, -13});
        String logMessage = xorDecode(new byte[]{45, 73, 44, 90, 63, 95, 59, 67, 58, 89, 45, 72, 44, 83, 39, 89, 58, 60},
                new byte[]{126, 28}) + holder;
        // After this wrapper drops the stored reference, playWrapper returns -90000 until a new
        // surface is created.
        this.surfaceState.set(0);
        if (this.eventListener != null) {
            VVPlayerView.DefaultEventListener defaultListener = (VVPlayerView.DefaultEventListener)this.eventListener;
            int rt = VVGiftPlayerRuntime.onDeviceDestroyedWrapper(holder.getSurface());
            if (rt != 0) {
                String errorTag = xorDecode(new byte[]{-73, -103, -90, -90, -121, -69, -79, -93, -128, -74, -124, -67, -77, -70, -113, -69, -120,
                        -94, -124}, new byte[]{-31, -49});
                String errorMessage = xorDecode(new byte[]{11, -65, 26, -128, 59, -99, 13, -123, 60, -112, 56, -101, 15, -100, 51, -99, 52, -124, 56,
                        -55, 50, -121, 11, -65, 13, -123, 60, -112, 56, -101, 11, -128, 56, -98, 24, -97, 56, -121, 41,
                        -83, 56, -102, 41, -101, 50, -112, 56, -115, 125, -84, 47, -101, 50, -101, 125}, new byte[]{93, -23});
            }
        }
    }
}
