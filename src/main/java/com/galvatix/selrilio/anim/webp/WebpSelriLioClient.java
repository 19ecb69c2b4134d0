/*
 * Plays a downloaded WebP file in a WebpAnimView placed in a full-size FrameLayout that it adds to
 * a supplied container, and reports the outcome to a SelriLioObserver. startAnimation builds a
 * file URI and picks a Fresco scale type from SelriLioConfig. It also wires a callback that counts
 * down the remaining plays and either restarts playback or removes the view and reports through
 * postResult. The class observes a Lifecycle, so ON_DESTROY stops the current view's animation.
 * The callback and these methods share currentView, remaining and parent, and main-thread work
 * goes through runOnMainThread.
 */
package com.galvatix.selrilio.anim.webp;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;

import tasks.SelriLioObserver;

import codec.StringDecoder;
import codec.DecoderHolder;

import app.bridge.ViewUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.sync.PositionTask;

import app.data.Dimensions;
import app.data.PageInfo;

import app.download2.DownloadManager2;

import app.selrilio.FrameUpdateTask;
import app.selrilio.SelriLioConfig;

import util.log.Logger2;

public class WebpSelriLioClient implements LifecycleObserver {

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The FrameLayout created in the constructor. The finishing callback removes currentView from
     * it.
     */
    public ViewGroup parent;
    /**
     * Read by onDestroy and by the callback, which sets it back to null after removing the view.
     */
    public WebpAnimView currentView = null;
    public SelriLioObserver listener;
    /**
     * The number of plays still owed. Each startAnimation overwrites it with its count, and each
     * callback result decrements it.
     */
    public int remaining = 0x01;
    public static final String TAG;
    public static final String LABEL;
    public static final String DETAIL;

    static {
        byte[] bytes = {};
        // All three strings come from the shared decoder when the class loads. TAG is used by log.
        StringDecoder decoder = DecoderHolder.decoder;
        TAG = decoder.decode(bytes, new byte[]{});
        LABEL = decoder.decode(new byte[]{}, new byte[]{});
        DETAIL = decoder.decode(new byte[]{}, new byte[]{});
    }

    public static class Config {
        public ViewGroup container;
        public Lifecycle lifecycle;
        public SelriLioObserver listener;
    }

    /**
     * config.container and config.lifecycle are dereferenced without checks, so both must be
     * non-null. The client registers itself as an observer before building its layer.
     */
    public WebpSelriLioClient(Config config, ViewUtils viewUtils) {
        final ViewGroup containerView = config.container;
        listener = config.listener;
        config.lifecycle.addObserver(this);
        FrameLayout gameContainer = new FrameLayout(containerView.getContext());
        // MATCH_PARENT in both dimensions makes the new layer cover the whole container.
        containerView.addView(gameContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent = gameContainer;
    }

    /**
     * Asks the DownloadManager2 singleton for the local path of pageInfo.icon, passing a second
     * string built by the XOR loop and false as the third argument.
     */
    public final String resolveFilePath(PageInfo pageInfo) {
        Context appContext = DownloadManager2.appContext;
        DownloadManager2 manager = DownloadManager2.DownloadManagerHolder.INSTANCE;
        String url = pageInfo.icon;
        byte[] bytes = {};
        byte[] key = {9, -29};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        String path = manager.getLocalPath(url, new String(bytes, StandardCharsets.UTF_8), false);
        return path;
    }

    /**
     * Called by the lifecycle on ON_DESTROY, because the constructor registered this object with
     * addObserver.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        byte[] bytes = {};
        byte[] key = {-43, 108};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        log(new String(bytes, StandardCharsets.UTF_8));
        // The local copy makes the null check and the call use the same reference.
        WebpAnimView tempView = currentView;
        if (tempView != null) {
            tempView.stopAnimation();
        }
    }

    public final void log(String log) {
        Logger2.logMessage(TAG, log, false);
    }

    /**
     * Builds Dimensions from width and height with depth 0 and passes it to listener.onAnimStop on
     * the main thread. The null check runs inside the runnable, so a listener that is cleared
     * before it runs is skipped.
     */
    public final void notifyListener(@NonNull final PageInfo pageInfo, final int width, final int height) {
        byte[] bytes = {};
        byte[] key = {-102, 71};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        log(new String(bytes, StandardCharsets.UTF_8));
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Dimensions dimension = new Dimensions();
                dimension.width = width;
                dimension.height = height;
                dimension.depth = 0;
                if (listener != null) {
                    listener.onAnimStop(pageInfo, dimension);
                }
            }
        });
    }

    /**
     * Worked count: with count 2, the first result drops remaining to 1 and calls this method
     * again with 1. That call builds a new controller, and the second result drops remaining to 0,
     * removes the view and posts the result. A count of 0 or less finishes on the first result.
     */
    public final void startAnimation(@NonNull final WebpAnimView view,
                                     @NonNull final PageInfo info,
                                     File file,
                                     SelriLioConfig config,
                                     int count) {
        remaining = count;
        StringBuilder sb = new StringBuilder();
        byte[] bytes = {};
        byte[] key = {103, -54};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        sb.append(new String(bytes, StandardCharsets.UTF_8))
                .append(file.getAbsolutePath());
        // The URI is a prefix built by the XOR loop followed by the file's absolute path.
        Uri uri = Uri.parse(sb.toString());
        WebpAnimView.AnimCallback callback = new WebpAnimView.AnimCallback() {
            @Override
            public void onResult(int result) {
                // The pre-decrement means a result counts against remaining before the test.
                if (--remaining <= 0) {
                    WebpAnimView animView = currentView;
                    if (animView != null) {
                        parent.removeView(animView);
                        currentView = null;
                    }
                    // Only the result of the final play decides the outcome: non-zero gives status
                    // 2 with error 2004, and 0 gives status 0 with error 0.
                    if (result != 0) {
                        postResult(WebpSelriLioClient.this, info, 2, 2004);
                    } else {
                        postResult(WebpSelriLioClient.this, info, 0, 0);
                    }
                } else {
                    startAnimation(view, info, file, config, remaining);
                }
            }
        };
        // A null view throws here, before its callback, scale type or controller are touched.
        Objects.requireNonNull(view);
        byte[] viewBytes = {};
        byte[] viewKey = {-56, -39};
        int j = 0;
        int m = 0;
        while (j < viewBytes.length) {
            if (m >= 2) {
                m = 0;
            }
            viewBytes[j] ^= viewKey[m];
            j++;
            m++;
        }
        view.log(new String(viewBytes, StandardCharsets.UTF_8));
        // The callback is assigned before setController, so the result of the load reaches the new
        // callback.
        view.callback = callback;

        // When enabled is set, the scale type is CENTER_CROP. Otherwise marginLeft acts as a mode:
        // 3 gives FIT_CENTER, 1 gives FIT_START, 2 gives FIT_END, and any other value gives
        // CENTER.
        ScalingUtils.ScaleType scaleType;
        if (config.enabled) {
            scaleType = ScalingUtils.ScaleType.CENTER_CROP;
        } else {
            int mode = config.marginLeft;
            if (mode == 3) {
                scaleType = ScalingUtils.ScaleType.FIT_CENTER;
            } else if (mode == 1) {
                scaleType = ScalingUtils.ScaleType.FIT_START;
            } else if (mode == 2) {
                scaleType = ScalingUtils.ScaleType.FIT_END;
            } else {
                scaleType = ScalingUtils.ScaleType.CENTER;
            }
        }
        view.animView.getHierarchy().setActualImageScaleType(scaleType);
        view.animView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(view.controllerListener)
                .build());

        // Only mode 3 without enabled reuses marginTop, marginRight and marginBottom as the x, y
        // and percent values handed to positioning and scaling.
        if (!config.enabled && config.marginLeft == 3 /* center */) {
            final int centerX = config.marginTop;
            final int centerY = config.marginRight;
            final int percent = config.marginBottom;
            byte[] scaleBytes = {};
            byte[] scaleKey = {-109, -34};
            int n = 0;
            int p = 0;
            while (n < scaleBytes.length) {
                if (p >= 2) {
                    p = 0;
                }
                scaleBytes[n] ^= scaleKey[p];
                n++;
                p++;
            }
            view.log(new String(scaleBytes, StandardCharsets.UTF_8));
            view.container.setVisibility(View.INVISIBLE);
            // The pivot is set at the top-left, so scaling shrinks or grows the container from its
            // origin rather than its centre.
            view.container.setPivotX(0.0f);
            view.container.setPivotY(0.0f);
            FrameLayout containerView = view.container;
            // Dividing by the float 100.0f avoids integer division. For example, a percent of 75
            // gives 0.75, while integer division would give 0.
            float scale = percent / 100.0f;
            containerView.setScaleX(scale);
            view.container.setScaleY(scale);

            // The container stays INVISIBLE here. PositionTask receives the view, the x and y
            // values and 1, and runs from the view's message queue.
            view.post(
                    new PositionTask(view, centerX, centerY, 0x01));
        }
    }

    /**
     * Logs through the client, then runs a FrameUpdateTask built from the client, errorCode,
     * status and info, in that argument order, on the main thread. A null client throws first.
     */
    public static void postResult(WebpSelriLioClient client,
                                  PageInfo info,
                                  int status,
                                  int errorCode) {
        Objects.requireNonNull(client);
        byte[] bytes = {};
        byte[] key = {28, -102};
        int i = 0;
        int k = 0;
        while (i < bytes.length) {
            if (k >= 2) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        client.log(new String(bytes, StandardCharsets.UTF_8));
        client.runOnMainThread(new FrameUpdateTask(client, errorCode, status, info));
    }

    /**
     * Runs inline when already on the main looper, and otherwise posts to this client's
     * main-looper handler.
     */
    public final void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
