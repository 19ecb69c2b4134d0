package app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * An image view that plays an animated image (a GIF) from a url a given number of times and tells its listener
 * when the play starts and ends. A still image, or one that fails to load, ends at once.
 */
public class AnimatedImageView extends BadgeImageView {

    public interface FrameListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /** The listener under the name of the callers that only wait for the end. */
    public interface PlayCallback extends FrameListener {
        @Override
        default void onAnimationStart() {
        }
    }

    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void play(String url, final int loopCount, final FrameListener listener) {
        if (listener != null) {
            listener.onAnimationStart();
        }
        Glide.with(this).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                    boolean isFirstResource) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    GifDrawable gif = (GifDrawable) resource;
                    gif.setLoopCount(loopCount > 0 ? loopCount : GifDrawable.LOOP_FOREVER);
                    gif.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(@NonNull Drawable drawable) {
                            if (listener != null) {
                                listener.onAnimationEnd();
                            }
                        }
                    });
                } else if (listener != null) {
                    listener.onAnimationEnd();
                }
                return false;
            }
        }).into(this);
    }
}
