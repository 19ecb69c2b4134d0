/*
 * Shows images fetched by URL through ImageUtils, and drops the shown image while the view stays
 * hidden, then restores it when the view becomes visible again. The status field records how the
 * current image was set: 0 after a bitmap, drawable or URI is set directly, 1 after a resource,
 * and 2 once a URL load starts. When the view is hidden, stateRunnable is posted on MainThread2
 * with a ten-second delay, and it clears the image or shows the placeholder. On the next VISIBLE
 * change, a deferred LoadTask is run, or the image is loaded again from imageUrl. Each LoadTask
 * calls ImageUtils.loadImage and hands the result to ErrorNotifier or SuccessNotifier, which run
 * on the MainThread2 handler's looper.
 */
package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lorvavan.live.utils.ImageUtils;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;

import app.exec.MainThread2;
import imageload.ImageLoadInfo;
import visibility.PlaybackListener;

public class AsyncImageView extends BadgeImageView implements PlaybackListener {
    /**
     * Default passed to getAttributeResourceValue in the constructor; srcResId equal to it means
     * no resource attribute was found.
     */
    public static final int DEFAULT_VALUE;
    // Set when the shown image was replaced by a placeholder and has to be loaded again.
    public boolean needsReload;
    /**
     * URL of the latest load; LoadTask sets it to "" when it is given an empty URL with a
     * placeholder, and SuccessNotifier compares it against finished loads.
     */
    public String imageUrl = "";
    /**
     * Resource shown again by updateForVisibility when the view becomes visible in status 1 with
     * no drawable.
     */
    public int srcResId;
    /**
     * Placeholder from the last load that had a nonzero resId; stateRunnable shows it instead of
     * clearing the image.
     */
    public int pendingResId = 0;
    public int status = 0;
    /**
     * Only called for failures whose cause is a FileNotFoundException.
     */
    public LoadErrorListener statusListener = null;
    // Releases the image once the view has stayed hidden for the latency period.
    public Runnable stateRunnable = new Runnable() {
        @Override
        public void run() {
            // Status is read first and written back at the end, so whatever the image calls below
            // do, the next VISIBLE change still knows whether to reload from the URL or restore
            // srcResId.
            int currentStatus = AsyncImageView.this.status;
            if (currentStatus != 1) {
                if (currentStatus == 2) {
                    if (AsyncImageView.this.pendingResId != 0) {
                        AsyncImageView.super.setImageResource(AsyncImageView.this.pendingResId);
                    } else {
                        AsyncImageView.super.setImageDrawable(null);
                    }
                    AsyncImageView.this.needsReload = true;
                }
            } else {
                AsyncImageView.super.setImageDrawable(null);
            }
            AsyncImageView.updateStatus(AsyncImageView.this, currentStatus);
        }
    };

    static {
        DEFAULT_VALUE = 0;
        byte[] data = new byte[]{(byte) 38, (byte) -124, (byte) 58, (byte) -128, (byte) 116, (byte) -33, (byte) 97, (byte) -125, (byte) 45, (byte) -104, (byte) 43, (byte) -99, (byte) 47, (byte) -125, (byte) 96, (byte) -111, (byte) 32, (byte) -108, (byte) 60, (byte) -97, (byte) 39, (byte) -108, (byte) 96, (byte) -109, (byte) 33, (byte) -99, (byte) 97, (byte) -111, (byte) 62, (byte) -101, (byte) 97, (byte) -126, (byte) 43, (byte) -125, (byte) 97, (byte) -111, (byte) 32, (byte) -108, (byte) 60, (byte) -97, (byte) 39, (byte) -108};
        byte[] mask = new byte[]{(byte) 78, (byte) -16};
        int dataLength = data.length;
        int maskLength = mask.length;
        int dataIndex = 0;
        int maskIndex = 0;
        while (dataIndex < dataLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }

            data[dataIndex] ^= mask[maskIndex];
            ++dataIndex;
            ++maskIndex;
        }
        new String(data, StandardCharsets.UTF_8);

        data = new byte[]{(byte) -94, (byte) 50, (byte) -78};
        mask = new byte[]{(byte) -47, (byte) 64};
        dataLength = data.length;
        maskLength = mask.length;
        dataIndex = 0;
        maskIndex = 0;
        while (dataIndex < dataLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }

            data[dataIndex] ^= mask[maskIndex];
            ++dataIndex;
            ++maskIndex;
        }
        new String(data, StandardCharsets.UTF_8);
    }


    /**
     * Static helper so the inner runnables can set the private status.
     */
    private static void updateStatus(AsyncImageView view, int status) {
        view.setStatus(status);
    }

    /**
     * When the view is hidden, any pending release is removed and a new one is posted after
     * getLatency() * 1000 = 10000 ms, so only one release is ever queued. Views in status 0 or
     * without a drawable are never released. When the view becomes visible, the pending release is
     * cancelled and what it removed is put back.
     */
    private void updateForVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            if ((visibility == View.INVISIBLE || visibility == View.GONE)
                    && status != 0 && getDrawable() != null) {
                MainThread2.removeCallbacks2(this.stateRunnable);
                MainThread2.postDelayed2(this.stateRunnable, this.getLatency() * 1000);
            }
        } else if (!isInEditMode() && status != 0) {
            MainThread2.removeCallbacks2(this.stateRunnable);
            if (status == 2) {
                LoadTask task = loadTask;
                // A load deferred by startLoad runs now, with the flag cleared first so the same
                // task cannot run twice.
                if (task != null && task.deferred) {
                    task.deferred = false;
                    task.run();
                }
                if (getDrawable() == null || needsReload) {
                    // A task that just ran has set loading, so this check keeps a second request
                    // from starting. A reload here passes no callback, so the caller's listener is
                    // not told about it.
                    if (!TextUtils.isEmpty(imageUrl) && !loading) {
                        startLoad(imageUrl, pendingResId, null);
                        return;
                    }
                }
            } else if (status == 1 && getDrawable() == null) {
                super.setImageResource(srcResId);
                setStatus(1);
            }

        }
    }

    @Override
    public void onUserVisibilityChanged(int visibility) {
        updateForVisibility(visibility);
    }

    private void setStatus(int status) {
        this.status = status;
    }

    public int getmSrcResId() {
        return srcResId;
    }

    /**
     * Has the same effect as the setImageResource override.
     */
    public void setSrcResIdAndShow(int resId) {
        srcResId = resId;
        super.setImageResource(srcResId);
        setStatus(1);
    }

    /**
     * When nonzero, onMeasure sets height to width * ratio.
     */
    public float ratio = 0;

    public void loadImage(String url, int defaultResId) {
        loadImageWithCallback(url, defaultResId, null);
    }

    public void loadImage(String url, int defaultResId, ImageUtils.ImageLoadListener callback) {
        loadImageWithCallback(url, defaultResId, callback);
    }

    /**
     * Returns early when this URL is already loading or shown, no callback waits, and no reload is
     * pending. On API 22 and below, imageUrl is set first and the task runs at once with resId 0,
     * so no placeholder is shown and the size check in startLoad is skipped.
     */
    public void loadImageWithCallback(String url, int defaultResId, ImageUtils.ImageLoadListener callback) {

        if (status == 2
                && !TextUtils.isEmpty(url)
                && TextUtils.equals(url, imageUrl)
                && callback == null
                && !needsReload) {
            return;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            status = 2;
            imageUrl = url;
            loadTask = new LoadTask(url, 0, callback);
            loadTask.run();
        } else {
            startLoad(url, defaultResId, callback);
        }
    }

    public final void startLoad(String url, int defaultResId, ImageUtils.ImageLoadListener callback) {
        setStatus(2);
        // Replaces any earlier task; callbacks from an earlier request can still arrive, and
        // SuccessNotifier drops them when the URL no longer matches.
        loadTask = new LoadTask(url, defaultResId, callback);
        int width = ImageUtils.getTargetWidth(AsyncImageView.this);
        int height = ImageUtils.getTargetHeight(AsyncImageView.this);
        // Without a size and outside a window the load waits until the view becomes visible.
        if ((width <= 0 || height <= 0) && !isAttachedToWindow()) {
            loadTask.deferred = true;
        } else {
            loadTask.deferred = false;
            loadTask.run();
        }
    }

    /**
     * In seconds; updateForVisibility turns it into milliseconds.
     */
    private int getLatency() {
        return 10;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending release so it cannot change the image of a detached view.
        MainThread2.removeCallbacks2(this.stateRunnable);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure spec modes. For example, a width of 1000 with a ratio of 0.5
        // measures 1000x500; a width of 0 falls back to the height size.
        if (this.ratio != 0) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(w, w > 0 ? (int) (w * this.ratio) : h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (status != 0) {
            updateForVisibility(visibility);
        }
    }

    /**
     * Latest task; updateForVisibility reads its deferred flag.
     */
    public LoadTask loadTask;
    /**
     * True from the moment LoadTask starts a request until a notifier runs, which stops
     * updateForVisibility from starting a duplicate.
     */
    public boolean loading;

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        setStatus(0);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setStatus(0);
    }

    @Override
    public void setImageResource(int resId) {
        srcResId = resId;
        super.setImageResource(resId);
        setStatus(1);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        setStatus(0);
    }

    public void setPicStatus(LoadErrorListener listener) {
        statusListener = listener;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public interface LoadErrorListener {
        void onLoadError();
    }

    /**
     * Shows the placeholder if needed, records the URL and placeholder on the view, and starts one
     * ImageUtils request sized to the view.
     */
    public class LoadTask implements Runnable {
        public boolean deferred;
        public ImageUtils.ImageLoadListener callback;
        public int resId;
        public String url;

        public LoadTask(String stringUrl, int defaultResId, ImageUtils.ImageLoadListener callback) {
            deferred = false;
            url = "";
            url = stringUrl;
            resId = defaultResId;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A negative resource id is treated as no placeholder.
            if (resId < 0) {
                resId = 0;
            }

            // With an empty URL only the placeholder is shown; a placeholder also clears imageUrl,
            // and nothing is fetched.
            if (TextUtils.isEmpty(url)) {
                if (resId != 0) {
                    imageUrl = "";
                    AsyncImageView.super.setImageResource(resId);
                    pendingResId = resId;
                    needsReload = true;
                }
                return;
            }
            // The placeholder replaces the current image only when the URL changes or nothing is
            // shown; reloading the same URL keeps the old image until the new bitmap arrives.
            // needsReload stays true until SuccessNotifier shows a bitmap.
            if (!TextUtils.equals(url, imageUrl) || getDrawable() == null) {
                if (resId != 0) {
                    AsyncImageView.super.setImageResource(resId);
                    AsyncImageView.updateStatus(AsyncImageView.this, 2);
                    needsReload = true;
                }
            }
            // Captured so SuccessNotifier can still recognise this request after a later load has
            // changed imageUrl.
            final String requestUrl = url;
            imageUrl = requestUrl;
            if (resId != 0) {
                pendingResId = resId;
            }
            loading = true;
            ImageUtils.loadImage(imageUrl, ImageUtils.getTargetWidth(AsyncImageView.this), ImageUtils.getTargetHeight(AsyncImageView.this), new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadFailed(final String imageUri, View view, ImageLoadInfo info) {
                    ErrorNotifier errorNotifier = new ErrorNotifier(imageUri, AsyncImageView.this, info, callback);
                    Handler handler = MainThread2.getHandler();
                    // Runs the notifier at once when already on the handler's looper; otherwise it
                    // is posted there, so the view is only changed on that thread.
                    if (handler.getLooper() == Looper.myLooper()) {
                        errorNotifier.run();
                    } else {
                        handler.post(errorNotifier);
                    }
                }

                @Override
                public void onLoadComplete(final String imageUri, View view, final Bitmap loadedImage) {
                    SuccessNotifier successNotifier = new SuccessNotifier(requestUrl, imageUri, AsyncImageView.this, loadedImage, callback);
                    Handler handler = MainThread2.getHandler();
                    if (handler.getLooper() == Looper.myLooper()) {
                        successNotifier.run();
                    } else {
                        handler.post(successNotifier);
                    }
                }
            });
        }
    }

    /**
     * Clears loading and reports the failure; the image is not changed, so a placeholder and
     * needsReload set by LoadTask stay in place.
     */
    public class ErrorNotifier implements Runnable {
        public ImageUtils.ImageLoadListener callback;
        public String url;
        public View view;
        public ImageLoadInfo result;

        public ErrorNotifier(String imageUri, View view, ImageLoadInfo info, ImageUtils.ImageLoadListener callback) {
            this.callback = callback;
            this.url = imageUri;
            this.view = view;
            this.result = info;
        }

        @Override
        public void run() {
            AsyncImageView.this.loading = false;
            if (statusListener != null && result != null && (result.cause instanceof FileNotFoundException)) {
                statusListener.onLoadError();
            }
            if (callback != null) {
                callback.onLoadFailed(url, view, result);
            }
        }
    }

    /**
     * Passes the bitmap to the callback first, whether or not the view then shows it.
     */
    public class SuccessNotifier implements Runnable {
        public ImageUtils.ImageLoadListener callback;
        public String url;
        public String requestUrl;
        public View view;
        public Bitmap bitmap;

        public SuccessNotifier(String requestUrl, String imageUri, View view, Bitmap loadedImage, ImageUtils.ImageLoadListener callback) {
            this.callback = callback;
            this.requestUrl = requestUrl;
            this.url = imageUri;
            this.view = view;
            this.bitmap = loadedImage;
        }

        @Override
        public void run() {
            AsyncImageView.this.loading = false;
            if (this.callback != null) {
                this.callback.onLoadComplete(this.url, this.view, this.bitmap);
            }

            // imageUrl is compared both as given and in its resolved form, because the loader
            // reports the URI it used. The requestUrl check below also matches when neither form
            // does.
            String resolvedUrl = !TextUtils.isEmpty(AsyncImageView.this.imageUrl) ? ImageUtils.resolveUrl(AsyncImageView.this.imageUrl).toString() : "";
            boolean isSameUrl = TextUtils.equals(AsyncImageView.this.imageUrl, this.url) || TextUtils.equals(resolvedUrl, this.url);
            // The bitmap is also shown when the view still waits for the URL that started this load.
            if (TextUtils.equals(AsyncImageView.this.imageUrl, this.requestUrl)) {
                isSameUrl = true;
            }

            // If a drawable, bitmap or resource was set directly meanwhile, status is no longer 2
            // and the bitmap is not shown. A bitmap for a URL that was replaced by a later load is
            // dropped too.
            if (isSameUrl && AsyncImageView.this.status == 2) {
                // super bypasses the override that would set status 0; status is then kept at 2 so
                // hiding the view releases this bitmap.
                AsyncImageView.super.setImageBitmap(this.bitmap);
                updateStatus(AsyncImageView.this, 2);
                needsReload = false;
            }
        }
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes there is no source resource to read.
        if (attrs == null) {
            return;
        }

        // The attribute namespace is built by XOR-ing each byte with the two mask bytes in turn
        // and decoding the result as UTF-8; the attribute name below is built the same way.
        byte[] data = new byte[]{(byte) -70, (byte) -100, (byte) -90, (byte) -104, (byte) -24, (byte) -57, (byte) -3, (byte) -101, (byte) -79, (byte) -128, (byte) -73, (byte) -123, (byte) -77, (byte) -101, (byte) -4, (byte) -119, (byte) -68, (byte) -116, (byte) -96, (byte) -121, (byte) -69, (byte) -116, (byte) -4,
                (byte) -117, (byte) -67, (byte) -123, (byte) -3, (byte) -119, (byte) -94, (byte) -125, (byte) -3, (byte) -102, (byte) -73, (byte) -101, (byte) -3, (byte) -119, (byte) -68, (byte) -116, (byte) -96, (byte) -121, (byte) -69, (byte) -116};
        byte[] mask = new byte[]{(byte) -46, (byte) -24};
        int dataLength = data.length;
        int maskLength = mask.length;
        int dataIndex = 0;
        int maskIndex = 0;
        while (dataIndex < dataLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }

            data[dataIndex] ^= mask[maskIndex];
            ++dataIndex;
            ++maskIndex;
        }
        String namespace = new String(data, StandardCharsets.UTF_8);

        data = new byte[]{(byte) 22, (byte) -61, (byte) 6};
        mask = new byte[]{(byte) 101, (byte) -79};
        dataLength = data.length;
        maskLength = mask.length;
        dataIndex = 0;
        maskIndex = 0;
        while (dataIndex < dataLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }

            data[dataIndex] ^= mask[maskIndex];
            ++dataIndex;
            ++maskIndex;
        }

        // Only records the resource; nothing is drawn here. Status 1 makes updateForVisibility
        // show srcResId once the view becomes visible without a drawable.
        srcResId = attrs.getAttributeResourceValue(namespace, new String(data, StandardCharsets.UTF_8), DEFAULT_VALUE);
        if (isInEditMode()) {
            // In the layout editor a system drawable stands in, although updateForVisibility does
            // nothing in edit mode.
            srcResId = android.R.drawable.btn_default;
        }

        if (srcResId != DEFAULT_VALUE) {
            setStatus(1);
        }
    }
}
