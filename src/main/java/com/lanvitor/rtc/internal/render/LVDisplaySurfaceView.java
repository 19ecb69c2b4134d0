/*
 * A SurfaceView that can pin its buffer size to a frame cropped to the view's aspect ratio, and
 * otherwise lets the buffer follow the layout. Layout passes and surface creation both call
 * updateSurfaceSize, which compares against the last size it applied so setFixedSize is only
 * issued on a change. Debug lines are tagged with the view's resource entry name.
 */
package com.lanvitor.rtc.internal.render;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.cpu.Logger2;

public class LVDisplaySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = decode(new byte[]{}, new byte[]{21, 69});

    /**
     * Gates the fixed-size branch of updateSurfaceSize; when false the holder always takes its
     * size from layout.
     */
    private boolean enableFixedSize = false;

    private int rotatedFrameWidth;

    private int rotatedFrameHeight;

    /**
     * Last size handed to setFixedSize, or 0 after a reset; used to skip redundant calls.
     */
    private int surfaceWidth;

    private int surfaceHeight;

    /**
     * Computed once during construction, after the superclass constructor has run, from whatever
     * id the view has then.
     */
    private final String resourceName = getResourceName();

    public LVDisplaySurfaceView(Context context) {
        super(context);
        final SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    public LVDisplaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    private String getResourceName() {
        try {
            return getResources().getResourceEntryName(getId());
        } catch (Resources.NotFoundException e) {
            // A view whose id has no resource entry, such as one built without attributes, logs
            // with an empty name.
            return "";
        }
    }

    private void logD(String msg) {
        // The message is appended after the resource name and a fixed separator.
        Logger2.log(TAG, resourceName + decode(new byte[]{99, -90}, new byte[]{89, -122}) + msg);
    }

    private void updateSurfaceSize() {
        // Any zero dimension would make the ratios meaningless or zero, so it falls back to layout
        // sizing.
        if (enableFixedSize && rotatedFrameWidth != 0 && rotatedFrameHeight != 0 && getWidth() != 0 && getHeight() != 0) {
            final float layoutAspectRatio = (float) getWidth() / getHeight();
            final float frameAspectRatio = rotatedFrameWidth / (float) rotatedFrameHeight;
            final int drawnFrameWidth;
            final int drawnFrameHeight;
            // Crops the frame to the layout's aspect ratio; for example a 1080x1920 view (0.5625)
            // and a 1280x720 frame (1.78) take this branch, giving 405x720, then min against the
            // view keeps 405x720.
            if (frameAspectRatio > layoutAspectRatio) {
                drawnFrameWidth = (int) (rotatedFrameHeight * layoutAspectRatio);
                drawnFrameHeight = rotatedFrameHeight;
            } else {
                drawnFrameWidth = rotatedFrameWidth;
                // For example a 720x1280 frame in a 1080x1080 view keeps width 720 and gets height
                // 720 / 1.0 = 720.
                drawnFrameHeight = (int) (rotatedFrameWidth / layoutAspectRatio);
            }
            // Clamps so the buffer is never larger than the view itself.
            final int width = Math.min(getWidth(), drawnFrameWidth);
            final int height = Math.min(getHeight(), drawnFrameHeight);

            final StringDecoder decoder = DecoderHolder.decoder;
            // Logs the view size, rotated frame size, chosen size and previously applied size in
            // that order, with labels from the shared decoder.
            logD(decoder.decode(new byte[]{}, new byte[]{}) + getWidth()
                    + decoder.decode(new byte[]{}, new byte[]{}) + getHeight()
                    + decoder.decode(new byte[]{}, new byte[]{}) + rotatedFrameWidth
                    + decoder.decode(new byte[]{}, new byte[]{}) + rotatedFrameHeight
                    + decoder.decode(new byte[]{}, new byte[]{}) + width
                    + decoder.decode(new byte[]{}, new byte[]{}) + height
                    + decoder.decode(new byte[]{}, new byte[]{}) + surfaceWidth
                    + decoder.decode(new byte[]{}, new byte[]{}) + surfaceHeight);
            if (width != surfaceWidth || height != surfaceHeight) {
                surfaceWidth = width;
                surfaceHeight = height;
                getHolder().setFixedSize(width, height);
            }
        } else {
            // Clearing the cache makes the next fixed-size pass call setFixedSize again.
            surfaceWidth = surfaceHeight = 0;
            getHolder().setSizeFromLayout();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        updateSurfaceSize();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new surface has no fixed size applied yet, so the cache is cleared to force
        // setFixedSize on it.
        surfaceWidth = surfaceHeight = 0;
        updateSurfaceSize();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
