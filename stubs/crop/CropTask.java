// Stand-in for the image cropping library's cropping task (renamed into package crop, not served): on a
// worker thread it cuts the crop window out of the image (the loaded bitmap, or the image of a Uri decoded
// again at the best size that fits), rotates and flips it, sizes it as asked and saves it to the output Uri.
package crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class CropTask extends AsyncTask<Void, Void, CropView.CropResult> {
    private final WeakReference<CropView> viewReference;
    private final Context context;
    private final Uri uri;
    private final Bitmap bitmap;
    private final float[] cropPoints;
    private final int degreesRotated;
    private final int origWidth;
    private final int origHeight;
    private final int reqWidth;
    private final int reqHeight;
    private final boolean flipHorizontally;
    private final boolean flipVertically;
    private final CropView.RequestSizeOptions options;
    private final Uri saveUri;
    private final Bitmap.CompressFormat saveFormat;
    private final int saveQuality;
    public volatile boolean finished;

    public CropTask(CropView view, Uri uri, float[] cropPoints, int degreesRotated, int origWidth, int origHeight,
                    boolean fixAspectRatio, int aspectRatioX, int aspectRatioY, int reqWidth, int reqHeight,
                    boolean flipHorizontally, boolean flipVertically, CropView.RequestSizeOptions options,
                    Uri saveUri, Bitmap.CompressFormat saveFormat, int saveQuality) {
        this(view, uri, null, cropPoints, degreesRotated, origWidth, origHeight, reqWidth, reqHeight,
                flipHorizontally, flipVertically, options, saveUri, saveFormat, saveQuality);
    }

    public CropTask(CropView view, Bitmap bitmap, float[] cropPoints, int degreesRotated, boolean fixAspectRatio,
                    int aspectRatioX, int aspectRatioY, int reqWidth, int reqHeight, boolean flipHorizontally,
                    boolean flipVertically, CropView.RequestSizeOptions options, Uri saveUri,
                    Bitmap.CompressFormat saveFormat, int saveQuality) {
        this(view, null, bitmap, cropPoints, degreesRotated, 0, 0, reqWidth, reqHeight, flipHorizontally,
                flipVertically, options, saveUri, saveFormat, saveQuality);
    }

    private CropTask(CropView view, Uri uri, Bitmap bitmap, float[] cropPoints, int degreesRotated, int origWidth,
                     int origHeight, int reqWidth, int reqHeight, boolean flipHorizontally, boolean flipVertically,
                     CropView.RequestSizeOptions options, Uri saveUri, Bitmap.CompressFormat saveFormat,
                     int saveQuality) {
        this.viewReference = new WeakReference<>(view);
        this.context = view.getContext().getApplicationContext();
        this.uri = uri;
        this.bitmap = bitmap;
        this.cropPoints = cropPoints;
        this.degreesRotated = degreesRotated;
        this.origWidth = origWidth;
        this.origHeight = origHeight;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.flipHorizontally = flipHorizontally;
        this.flipVertically = flipVertically;
        this.options = options;
        this.saveUri = saveUri;
        this.saveFormat = saveFormat != null ? saveFormat : Bitmap.CompressFormat.JPEG;
        this.saveQuality = saveQuality;
    }

    /** The bounding rectangle of the crop points, kept inside an image of that size. */
    public static Rect rectOf(float[] points, int width, int height) {
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < points.length; i += 2) {
            left = Math.min(left, points[i]);
            right = Math.max(right, points[i]);
            top = Math.min(top, points[i + 1]);
            bottom = Math.max(bottom, points[i + 1]);
        }
        Rect rect = new Rect(Math.max(0, Math.round(left)), Math.max(0, Math.round(top)),
                Math.min(width, Math.round(right)), Math.min(height, Math.round(bottom)));
        if (rect.width() <= 0 || rect.height() <= 0) {
            rect.set(0, 0, width, height);
        }
        return rect;
    }

    /** The size the cropped image is given, keeping its ratio unless the options ask for an exact size. */
    public static int[] targetSize(int width, int height, int reqWidth, int reqHeight, CropView.RequestSizeOptions options) {
        if (reqWidth <= 0 || reqHeight <= 0 || options == null) {
            return new int[]{width, height};
        }
        switch (options) {
            case RESIZE_EXACT:
                return new int[]{reqWidth, reqHeight};
            case RESIZE_FIT:
            case RESIZE_INSIDE:
                float scale = Math.min(reqWidth / (float) width, reqHeight / (float) height);
                if (options == CropView.RequestSizeOptions.RESIZE_INSIDE && scale >= 1f) {
                    return new int[]{width, height};
                }
                return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
            default:
                return new int[]{width, height};
        }
    }

    @Override
    protected CropView.CropResult doInBackground(Void... params) {
        int sampleSize = 1;
        try {
            Bitmap source = bitmap;
            if (source == null) {
                int maxSide = Math.max(CropView.MAX_LOADED_SIDE, Math.max(reqWidth, reqHeight));
                Rect full = rectOf(cropPoints, origWidth, origHeight);
                sampleSize = CropView.sampleSizeFor(full.width(), full.height(), maxSide);
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = sampleSize;
                InputStream in = context.getContentResolver().openInputStream(uri);
                source = BitmapFactory.decodeStream(in, null, decodeOptions);
                if (in != null) {
                    in.close();
                }
                if (source == null) {
                    throw new IllegalStateException("Failed to decode image: " + uri);
                }
            }
            float[] points = new float[cropPoints.length];
            for (int i = 0; i < points.length; i++) {
                points[i] = cropPoints[i] / sampleSize;
            }
            Rect rect = rectOf(points, source.getWidth(), source.getHeight());
            Matrix matrix = new Matrix();
            matrix.postRotate(degreesRotated);
            matrix.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
            Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height(), matrix, true);
            int[] size = targetSize(cropped.getWidth(), cropped.getHeight(), reqWidth, reqHeight, options);
            if (size[0] != cropped.getWidth() || size[1] != cropped.getHeight()) {
                cropped = Bitmap.createScaledBitmap(cropped, size[0], size[1], true);
            }
            OutputStream out = context.getContentResolver().openOutputStream(saveUri);
            if (out == null) {
                throw new IllegalStateException("Cannot write to " + saveUri);
            }
            cropped.compress(saveFormat, saveQuality, out);
            out.close();
            return new CropView.CropResult(uri, saveUri, null, cropPoints, rectOf(cropPoints, Integer.MAX_VALUE, Integer.MAX_VALUE),
                    degreesRotated, null, sampleSize);
        } catch (Exception e) {
            return new CropView.CropResult(uri, null, e, cropPoints, null, degreesRotated, null, sampleSize);
        }
    }

    @Override
    protected void onPostExecute(CropView.CropResult result) {
        finished = true;
        CropView view = viewReference.get();
        if (view != null) {
            view.onCropComplete(result);
        }
    }
}
