/*
 * A FrameLayout that inflates a layout holding a Fresco SimpleDraweeView and a container, and
 * plays a WebP animation in that drawee view. A caller sets callback and gives the drawee view a
 * controller built with controllerListener. ImageListener then fills infiniteAnimation, loopCount
 * and frameCount, and attaches animationListener. The onAnimationFrame method of animationListener
 * compares the frame index and currentLoop with those counts to find the last frame of the last
 * loop. Animation events are logged under TAG and forwarded as tasks through runOnMainThread,
 * which runs them inline on the main looper and otherwise posts them to this view's handler.
 */
package com.galvatix.selrilio.anim.webp;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.b_2;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import util.log.Logger2;
import app.sync.ActionTask;

public class WebpAnimView extends FrameLayout {
    public static final String TAG;
    public FrameLayout container;
    public SimpleDraweeView animView;
    /**
     * The handler is bound to the main looper, so runnables posted from any thread run on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * These defaults hold until ImageListener.onFinalImageSet replaces them with values read from
     * the loaded drawable.
     */
    public boolean infiniteAnimation = true;
    public int loopCount = 2;
    public int frameCount = 0;
    /**
     * Receives the result code of a load. It may be null, and every caller shown checks for null
     * before calling it.
     */
    public AnimCallback callback = null;

    static {
        byte[] bytes = {};
        byte[] key = {24, -109};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // This is the same repeating two-byte XOR as the other log strings. It runs once, when the
        // class is loaded.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * The method is static and takes the view only for its handler. A null view throws
     * NullPointerException before the runnable runs or is posted.
     */
    public static void runOnMainThread(WebpAnimView animView, Runnable runnable) {
        Objects.requireNonNull(animView);
        // Comparing the main looper with the current thread's looper tells whether the caller is
        // already on the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            animView.handler.post(runnable);
        }
    }

    public WebpAnimView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WebpAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WebpAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this right after super. It attaches R.layout.pb under this view
     * and then looks up the children, so animView and container are null until it has run.
     */
    public void initView(@NonNull Context context) {
        inflate(context, R.layout.pb, this);
        animView = findViewById(R.id.abv);
        container = findViewById(R.id.act);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public final void log(String log) {
        Logger2.logMessage(TAG, log, false);
    }

    /**
     * Stops playback only when the drawee view has a controller and that controller has an
     * Animatable. Otherwise it just logs and returns.
     */
    public void stopAnimation() {
        byte[] bytes = {};
        byte[] key = {107, -68};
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
        DraweeController controller = animView.getController();
        if (controller != null) {
            Animatable anim = controller.getAnimatable();
            if (anim != null) {
                anim.stop();
            }
        }
    }

    public ImageView getAnimView() {
        return animView;
    }

    public interface AnimCallback {
        void onResult(int result);
    }

    /**
     * Compared against loopCount in onAnimationFrame. Starting at 1 means loopCount 1 matches on
     * the first loop.
     */
    public int currentLoop = 1;

    /**
     * The animation listener of this view; it carries the view, which it stops at the last frame.
     */
    public abstract class AnimTask implements AnimationListener {
        /**
         * Lets the tasks that receive this listener reach the enclosing view.
         */
        public final WebpAnimView owner = WebpAnimView.this;
    }

    /**
     * ImageListener attaches this listener to the drawable before starting it. Its callbacks log
     * first and then hand work to the main thread.
     */
    public AnimationListener animationListener = new AnimTask() {
        @Override
        public void onAnimationStart(AnimatedDrawable2 animatedDrawable) {
            byte[] bytes = {};
            byte[] key = {-105, -46};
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
            // Hands this listener to a_2, with 11, on the main thread.
            runOnMainThread(WebpAnimView.this, new androidx.appcompat.widget.a_2(this, 11));
        }

        @Override
        public void onAnimationStop(AnimatedDrawable2 animatedDrawable) {
            byte[] bytes = {};
            byte[] key = {84, 125};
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
            runOnMainThread(WebpAnimView.this, new b_2(this, 7));
        }

        // Reset events are ignored, with no logging and no task.
        @Override
        public void onAnimationReset(AnimatedDrawable2 animatedDrawable) {
        }

        @Override
        public void onAnimationRepeat(AnimatedDrawable2 animatedDrawable) {
            byte[] bytes = {};
            byte[] key = {87, 28};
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
            // Hands this listener to a_2, with 12, on the main thread.
            runOnMainThread(WebpAnimView.this, new androidx.core.widget.a_2(this, 12));
        }

        @Override
        public void onAnimationFrame(AnimatedDrawable2 animatedDrawable, int frameNumber) {
            // Example: with loopCount 1, currentLoop 1 and frameCount 10, the check passes at
            // frame 9. With loopCount 2 it never passes while currentLoop stays 1. When frameCount
            // is 0, frameCount - 1 is -1, so any frame number satisfies the frame half of the
            // check.
            if (loopCount <= currentLoop && frameNumber >= frameCount - 1) {
                byte[] bytes = {};
                byte[] key = {-85, 71};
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
                // Posts an ActionTask built from this listener and 3.
                runOnMainThread(WebpAnimView.this, new ActionTask(this, 3));
            }
        }
    };

    public BaseControllerListener controllerListener = new ImageListener(this);
}
