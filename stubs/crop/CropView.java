// Stand-in for the image cropping library's crop view (renamed into package crop, not served). It loads the
// image of a Uri (sampled down to fit), shows it, and gives the crop window (the overlay's) in the original
// image's coordinates; a CropTask crops and saves, and the result comes back through the listener.
package crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class CropView extends FrameLayout {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public enum RequestSizeOptions {
        NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropView view, CropResult result);
    }

    /** What a crop gave: the saved image's Uri or the error, and the window it cropped. */
    public static class CropResult {
        public final Uri originalUri;
        public final Uri uri;
        public final Exception error;
        public final float[] cropPoints;
        public final Rect cropRect;
        public final Rect wholeImageRect;
        public final int rotation;
        public final int sampleSize;

        public CropResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                          int rotation, Rect wholeImageRect, int sampleSize) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.wholeImageRect = wholeImageRect;
            this.sampleSize = sampleSize;
        }
    }

    /** The longest side a loaded image keeps; bigger images are sampled down by powers of two. */
    public static final int MAX_LOADED_SIDE = 2048;

    public final ImageView imageView;
    public final CropOverlay cropOverlay;
    public final ProgressBar progressBar;
    public Bitmap bitmap;
    public int loadedSampleSize = 1;
    public Uri loadedImageUri;
    public int degreesRotated;
    public boolean flipHorizontally;
    public boolean flipVertically;
    public WeakReference<CropTask> cropTaskReference;
    public OnCropImageCompleteListener cropCompleteListener;
    public OnSetImageUriCompleteListener setImageUriListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cropOverlay = new CropOverlay(context);
        addView(cropOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageUriListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropCompleteListener = listener;
    }

    /** Loads the image of the Uri on a worker thread, then shows it and tells the listener. */
    public void setImageUriAsync(final Uri uri) {
        if (uri == null) {
            return;
        }
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                int sampleSize = 1;
                Exception error = null;
                try {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(in, null, bounds);
                    if (in != null) {
                        in.close();
                    }
                    sampleSize = sampleSizeFor(bounds.outWidth, bounds.outHeight, MAX_LOADED_SIDE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize;
                    in = context.getContentResolver().openInputStream(uri);
                    loaded = BitmapFactory.decodeStream(in, null, options);
                    if (in != null) {
                        in.close();
                    }
                    if (loaded == null) {
                        error = new IllegalStateException("Failed to decode image: " + uri);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = loaded;
                final int resultSampleSize = sampleSize;
                final Exception resultError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onImageLoaded(uri, result, resultSampleSize, resultError);
                    }
                });
            }
        }).start();
    }

    void onImageLoaded(Uri uri, Bitmap loaded, int sampleSize, Exception error) {
        if (error == null) {
            bitmap = loaded;
            loadedSampleSize = sampleSize;
            loadedImageUri = uri;
            degreesRotated = 0;
            imageView.setImageBitmap(loaded);
        }
        OnSetImageUriCompleteListener listener = setImageUriListener;
        if (listener != null) {
            listener.onSetImageUriComplete(this, uri, error);
        }
    }

    /** The power of two that brings both sides within maxSide. */
    public static int sampleSizeFor(int width, int height, int maxSide) {
        int sampleSize = 1;
        while (width / sampleSize > maxSide || height / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public Uri getImageUri() {
        return loadedImageUri;
    }

    public int getRotatedDegrees() {
        return degreesRotated;
    }

    /** The crop window's corners (left-top, right-top, right-bottom, left-bottom) in the original image. */
    public float[] getCropPoints() {
        if (bitmap == null) {
            return new float[8];
        }
        RectF window = cropOverlay.windowFor(bitmap.getWidth(), bitmap.getHeight());
        float s = loadedSampleSize;
        return new float[]{
                window.left * s, window.top * s,
                window.right * s, window.top * s,
                window.right * s, window.bottom * s,
                window.left * s, window.bottom * s};
    }

    public Rect getCropRect() {
        if (bitmap == null) {
            return null;
        }
        float[] points = getCropPoints();
        return new Rect(Math.round(points[0]), Math.round(points[1]), Math.round(points[4]), Math.round(points[5]));
    }

    public Rect getWholeImageRect() {
        if (bitmap == null) {
            return null;
        }
        return new Rect(0, 0, bitmap.getWidth() * loadedSampleSize, bitmap.getHeight() * loadedSampleSize);
    }

    /** Shows the progress bar while a crop task runs. */
    public void updateProgressBarVisibility() {
        CropTask task = cropTaskReference != null ? cropTaskReference.get() : null;
        progressBar.setVisibility(task != null && !task.finished ? View.VISIBLE : View.GONE);
    }

    /** A crop task ended: the listener hears its result. */
    void onCropComplete(CropResult result) {
        cropTaskReference = null;
        updateProgressBarVisibility();
        OnCropImageCompleteListener listener = cropCompleteListener;
        if (listener != null) {
            listener.onCropImageComplete(this, result);
        }
    }
}
