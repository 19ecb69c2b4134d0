/*
 * Plays SVGA animations in an SVGAImageView and reports outcomes on the main thread. The
 * constructor builds one ParseCompletion listener for loads through the shared SVGAParser. On
 * success it binds the parsed video to the current imageView, starts it, logs, and passes the
 * current animInfo to a runnable. On failure it calls reportError with state 4 and code 3003.
 * Because imageView and animInfo are mutable fields read when the callback fires, onDestroy can
 * clear imageView to make a late completion do nothing.
 */
package com.galvatix.selrilio.anim.svga;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.a_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.data.PageInfo;
import app.tasks.TaskRunnable;

import tasks.SelriLioObserver;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import util.log.Logger2;

public class SVGAAnimatorClient implements LifecycleObserver
{
    public static final String logTag = "SVGAAnimatorClient";
    /**
     * Set once by the static block from a masked byte array.
     */
    public static final String decodedText;

    static
    {
        // decode the XOR-masked text
        byte[] bytes = {102, 88, 103, 69, 47, 66, 119, 86, 96};
        byte[] key = {1, 49};
        int bytesLength = bytes.length;
        int keyLength = key.length;

        // k cycles over the key indices, so byte i is XORed with key[i % keyLength]. With a
        // two-byte key, bytes alternate between key[0] and key[1].
        for (int i = 0, k = 0; i < bytesLength; i++, k++)
        {
            if (k >= keyLength)
            {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        decodedText = new String(bytes, StandardCharsets.UTF_8);
    }

    public static class SvgaParams
    {
        public Lifecycle lifecycle;
        public ViewGroup container;
        /**
         * Held weakly so this client does not keep the listener alive. Read it through
         * resolveListener.
         */
        public WeakReference<SelriLioObserver> listenerRef;
    }

    public final Handler                    mainHandler;
    public final SVGAParser                 loader;
    public       SVGAImageView              imageView;
    public       ViewGroup                  container;
    public final WeakReference<SelriLioObserver> listenerRef;
    public       PageInfo                   animInfo;
    /**
     * One listener object serves every parse, so it reads imageView and animInfo when it is
     * called, not when it is built.
     */
    public final SVGAParser.ParseCompletion loadListener;

    public SVGAAnimatorClient(SvgaParams params)
    {
        mainHandler = new Handler(Looper.getMainLooper());
        loadListener = new SVGAParser.ParseCompletion()
        {
            @Override
            public void onComplete(SVGAVideoEntity videoItem)
            {
                SVGAImageView imageView = SVGAAnimatorClient.this.imageView;
                // onDestroy sets imageView to null, so a parse that finishes after destroy is
                // dropped here.
                if (imageView == null)
                {
                    return;
                }

                imageView.setVideoItem(videoItem);
                imageView.startAnimation();
                // Copied into a local so the runnable keeps the value seen at completion, even if
                // the field changes later.
                PageInfo animInfo = SVGAAnimatorClient.this.animInfo;
                // decode the XOR-masked log message
                byte[] bytes = {58, -53, 32, -51, 50, -35, 7, -14, 19, -27, 21, -54, 61, -55, 7, -48, 53, -42, 32};
                byte[] key = {84, -92};
                for (int i = 0, k = 0; i < 19; i++, k++)
                {
                    if (k >= 2)
                    {
                        k = 0;
                    }
                    bytes[i] ^= key[k];
                }
                log(new String(bytes, StandardCharsets.UTF_8));
                runOnMain(new a_2(SVGAAnimatorClient.this, animInfo, 9));
            }

            @Override
            public void onError()
            {
                // The error path reports state 4 and code 3003. It passes the animInfo field as it
                // is when the callback runs.
                reportError(animInfo, 4, 3003);
            }
        };
        this.container = params.container;
        this.listenerRef = params.listenerRef;
        // There is no null check here, so params.lifecycle must be non-null or construction
        // throws.
        params.lifecycle.addObserver(this);
        this.loader = SVGAParser.shareParser;
    }

    public final SelriLioObserver resolveListener(WeakReference<SelriLioObserver> reference)
    {

        // A null reference and a cleared referent both return null, so callers must check the
        // result.
        if (reference != null)
        {
            return reference.get();
        }
        return null;
    }

    public final void log(String message)
    {
        Logger2.logMessage(logTag, message, false);
    }

    public final void reportError(@NonNull PageInfo animInfo, int state, int errorCode)
    {
        StringBuilder builder = new StringBuilder();
        // decode the XOR-masked log message
        byte[] bytes = {50, -13, 40, -11, 58, -27, 29, -14, 53, -15, 21, -14, 53, -24, 26, -3, 53, -16, 124, -7, 46, -18,
                8, -27, 44, -7, 124, -95, 124};
        byte[] key = {92, -100};
        for (int i = 0, k = 0; i < 29; i++, k++)
        {
            if (k >= 2)
            {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        // The logged line is the decoded prefix followed by the numeric state.
        log(builder.append(new String(bytes, StandardCharsets.UTF_8)).append(state).toString());

        // The report is delivered on the main thread as a TaskRunnable that carries this client,
        // the state, the error code and the info.
        runOnMain(new TaskRunnable( SVGAAnimatorClient.this, state, errorCode, animInfo, 0));
    }

    public final void runOnMain(Runnable runnable)
    {
        // When already on the main thread, the runnable runs at once instead of waiting behind
        // queued messages. Otherwise it is posted to the main looper.
        if (Looper.getMainLooper() == Looper.myLooper())
        {
            runnable.run();
            return;
        }
        mainHandler.post(runnable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy()
    {
        if (imageView != null)
        {
            // Stops using the view's own clears-after-stop setting, then clears the view and drops
            // the reference so onComplete's null check ignores later results.
            imageView.stopAnimation(imageView.getClearsAfterStop());
            imageView.clear();
            imageView = null;
        }
    }
}
