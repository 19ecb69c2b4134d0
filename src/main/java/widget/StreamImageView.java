package widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;

import gif.decoder.Dispatcher2;
import gif.decoder.GifDecoder;
import gif.decoder.GifFrame;

/**
 * Shows an image read from a stream: a GIF is decoded by the app's GifDecoder on a worker thread and then
 * played frame by frame with each frame's delay until {@link #stopped}; any other image is shown as is.
 */
public class StreamImageView extends AppCompatImageView {

    public interface LoadFinishListener {
        void onLoadFinish(StreamImageView view);
    }

    /** The shortest delay a frame is shown, in ms, for GIFs that give none. */
    public static final int MIN_FRAME_DELAY = 20;

    public volatile boolean stopped;
    public boolean canTouch;
    public LoadFinishListener loadFinishListener;
    public GifDecoder decoder;
    public GifFrame currentFrame;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Runnable nextFrameTask = new Runnable() {
        @Override
        public void run() {
            showNextFrame();
        }
    };

    public StreamImageView(Context context) {
        super(context);
    }

    public StreamImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setLoadFinishListener(LoadFinishListener listener) {
        this.loadFinishListener = listener;
    }

    /** Reads the image from the stream; a path ending in ".gif" (any case) is played as a GIF. */
    public void load(final InputStream in, String path) {
        stopped = false;
        mainHandler.removeCallbacks(nextFrameTask);
        final boolean gif = path != null && path.toLowerCase().endsWith(".gif");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (gif) {
                    GifDecoder gifDecoder = new GifDecoder(new BufferedInputStream(in), new Dispatcher2() {
                        @Override
                        public void onFrameParsed(boolean parseStatus, int frameIndex) {
                        }
                    });
                    gifDecoder.run();
                    final GifDecoder result = gifDecoder.firstFrame != null ? gifDecoder : null;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onGifDecoded(result);
                        }
                    });
                } else {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                            notifyLoaded();
                        }
                    });
                }
            }
        }).start();
    }

    void onGifDecoded(GifDecoder result) {
        decoder = result;
        currentFrame = null;
        notifyLoaded();
        if (result != null && result.firstFrame != null) {
            showNextFrame();
        }
    }

    private void notifyLoaded() {
        LoadFinishListener listener = loadFinishListener;
        if (listener != null) {
            listener.onLoadFinish(this);
        }
    }

    /** Shows the frame after the current one (the first after the last) and schedules the next. */
    void showNextFrame() {
        GifDecoder gif = decoder;
        if (stopped || gif == null || gif.firstFrame == null) {
            return;
        }
        currentFrame = currentFrame == null || currentFrame.next == null ? gif.firstFrame : currentFrame.next;
        setImageBitmap(currentFrame.bitmap);
        if (gif.firstFrame.next != null) {
            mainHandler.postDelayed(nextFrameTask, Math.max(currentFrame.delay, MIN_FRAME_DELAY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canTouch && super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = true;
        mainHandler.removeCallbacks(nextFrameTask);
    }
}
