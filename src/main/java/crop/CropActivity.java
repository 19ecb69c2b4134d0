/*
 * Lets the user crop an image to a square and returns the outcome to the caller. The static start
 * hands the source URI to AppInfo.saveToFile, turns the returned path into a FileProvider URI,
 * builds 1:1 CropOptions and launches this activity with both packed in one Bundle. onCreate
 * unpacks them, loads the image into the CropView and wires a cancel button and a confirm button,
 * which starts a background CropTask unless skipCrop is set. Load errors and crop completion
 * arrive through listeners registered in onStart and cleared in onStop, and both paths end in
 * returnCropResult, which sets the result and finishes.
 */
package crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.ui7.FloatingActivity;
import app.context.AppGlobals;
import app.bridge2.AppBridge;
import app.bridge.ChatUtils;
import app.text.ConvertHelper;
import app.text.UiHelper;
import app.log.FileLogger;
import app.tags.LogTag;
import app.util5.AppInfo;
import app.chat.report.ViewHelper;
import app.crypto.ErrorReporter;
import app.crop.CropHelper;
import app.crop.CropParams;
import codec.DecoderHolder;

public class CropActivity extends FloatingActivity implements CropView.OnSetImageUriCompleteListener, CropView.OnCropImageCompleteListener {

    /**
     * The request code this activity expects back from a child activity; onActivityResult ignores
     * results with any other code.
     */
    private static final int REQUEST_CROP_IMAGE = 200;

    /**
     * the options that were set by the user to use for the crop behavior
     */
    public CropOptions cropOptions;

    /**
     * The image shown in the crop view. It is read from the launch bundle in onCreate and replaced
     * when a child activity returns a new image.
     */
    public Uri sourceUri;

    /**
     * Assigned in onCreate only after the launch arguments pass their checks, so it stays null
     * when onCreate finishes early; onStart and onStop test for that.
     */
    public CropView cropView;

    // Decodes a string whose value is not used
    static {
        byte[] nameBytes = {66, 109};
        byte[] keyBytes = {8, 33};
        int length = nameBytes.length;
        int keyLength = keyBytes.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            nameBytes[i] ^= keyBytes[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(nameBytes, charset);
    }

    /**
     * Start crop image activity for the given image.
     */
    public static void start(Activity activity, Uri cropSourceUri, int requestCode, CropParams cropParams) {
        // Logs the source URI and the caller's request code before any checks, so even rejected
        // calls leave a log line.
        String tag = ChatUtils.appendDecodedNumber(DecoderHolder.decoder, new byte[]{}, new byte[]{}, new StringBuilder().append(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}))
                .append(cropSourceUri), requestCode);
        String logTag = LogTag.TAG;
        FileLogger.logTagged(logTag, tag);
        // A null URI is dropped after logging: no activity starts and the caller gets no result.
        if (cropSourceUri == null) {
            return;
        }
        String uriString = cropSourceUri.toString();
        // A non-empty URI string goes to AppInfo.saveToFile with a name that includes the current
        // time in milliseconds. The returned path is then exposed through the app's FileProvider
        // authority, so the crop screen opens a content URI for that file.
        if (!TextUtils.isEmpty(uriString)) {
            String successName = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

            String path = AppInfo.saveToFile(Uri.parse(uriString), ViewHelper.INSTANCE.appendDecoded(DecoderHolder.decoder, new byte[]{}, new byte[]{}, new StringBuilder().append(System.currentTimeMillis())), successName, true);
            // An empty path means the save step failed; the failure is logged with the request
            // code and the launch is abandoned.
            if (TextUtils.isEmpty(path)) {
                FileLogger.logTagged(logTag, ChatUtils.appendDecodedNumber(DecoderHolder.decoder, new byte[]{}, new byte[]{}, new StringBuilder(), requestCode));
                return;
            }
            try {
                cropSourceUri = FileProvider.getUriForFile(AppGlobals.application, AppGlobals.appConfig.getFileProviderAuthority(), new File(path));
            } catch (Exception e) {
                StringBuilder errorBuilder = UiHelper.printAndNewBuilder(e);
                byte[] messageBytes = {};
                byte[] messageKey = {53, -40};
                int i = 0;
                int k = 0;
                while (i < messageBytes.length) {
                    if (k >= 2) {
                        k = 0;
                    }
                    messageBytes[i] ^= messageKey[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                StringBuilder messageBuilder = errorBuilder.append(new String(messageBytes, charset)).append(e);
                byte[] suffixBytes = {};
                byte[] suffixKey = {-112, 51};
                int j = 0;
                int m = 0;
                while (j < suffixBytes.length) {
                    if (m >= 2) {
                        m = 0;
                    }
                    suffixBytes[j] ^= suffixKey[m];
                    j++;
                    m++;
                }
                Charset suffixCharset = StandardCharsets.UTF_8;
                String str = ConvertHelper.appendStringInt(messageBuilder, new String(suffixBytes, suffixCharset), requestCode);
                FileLogger.logTagged(LogTag.TAG, str);
                return;
            }
        }
        // Guards the launch against a null URI left by the conversion step, logging the original
        // string and the request code.
        if (cropSourceUri == null) {
            StringBuilder builder = new StringBuilder();
            UiHelper.appendLogged(DecoderHolder.decoder, new byte[]{}, new byte[]{},
                    builder, uriString);
            FileLogger.logTagged(logTag, ChatUtils.appendDecodedNumber(DecoderHolder.decoder, new byte[]{}, new byte[]{}, builder, requestCode));
            return;
        }

        String cropperKey = ImageCropper.key;
        // The options force a square crop: guidelines are shown and the aspect ratio is fixed at
        // 1:1. The system-crop flag and the compression quality come from cropParams.
        CropOptions options = new CropOptions();
        options.guidelines = CropView.Guidelines.ON;
        options.fixAspectRatio = true;
        options.aspectRatioX = 1;
        options.aspectRatioY = 1;
        options.fixAspectRatio = true;

        options.systemCrop = cropParams.useSystemCrop;

        options.compressQuality = cropParams.compressQuality;
        options.requestWidth = cropParams.cropHeight;
        options.requestHeight = cropParams.quality;
        options.requestSizeOptions = CropView.RequestSizeOptions.RESIZE_EXACT;

        options.validate();
        options.validate();
        // The source URI and the options travel inside one Bundle stored as a single extra.
        // onCreate reads them back with the same decoder calls, so a key changed here must be
        // changed there too.
        Intent intent = new Intent();
        intent.setClass(activity, CropActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), cropSourceUri);
        bundle.putParcelable(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), options);
        intent.putExtra(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), bundle);
        // The activity is always started with request code 203. The caller's requestCode only
        // appears in logs, so callers must match the result on 203.
        activity.startActivityForResult(intent, 203);
        ErrorReporter.logDebugInfo(4000, 99, "" + requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only results for request code 200 are handled. A cancelled child (result code 0, which
        // is RESULT_CANCELED) cancels this screen too; an OK result takes the URI from the
        // returned intent and reloads the crop view with it.
        if (requestCode == REQUEST_CROP_IMAGE) {
            if (resultCode == 0) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
            if (resultCode == Activity.RESULT_OK) {
                sourceUri = result.getData();
                cropView.setImageUriAsync(sourceUri);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp);

        // Initialize intent arguments
        Intent intent = getIntent();
        // Any missing launch argument (intent, bundle, URI or options) ends the screen at once
        // without calling setResult, so the caller receives Android's default RESULT_CANCELED.
        if (intent == null) {
            finish();
            return;
        }
        Bundle complexBundle = intent.getBundleExtra(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        if (complexBundle == null) {
            finish();
            return;
        }
        this.sourceUri = complexBundle.getParcelable(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        this.cropOptions = complexBundle.getParcelable(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        if (this.sourceUri == null || this.cropOptions == null) {
            finish();
            return;
        }
        cropView = findViewById(R.id.rj);
        // Loading runs asynchronously; a load error comes back through onSetImageUriComplete,
        // using the listener that onStart registers.
        cropView.setImageUriAsync(sourceUri);
        ((LMTextView) findViewById(R.id.rl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AsyncTask task = null;
                // With skipCrop the crop itself is bypassed: the caller gets RESULT_OK with no
                // output URI and a sample size of 1.
                if (cropOptions.skipCrop) {
                    returnCropResult(null, null, 1);
                } else {
                    // The output URI and the compression and size settings are captured here and
                    // passed unchanged to the CropTask.
                    Uri mCropImageUri = CropHelper.buildOutputUri("", "");
                    Bitmap.CompressFormat format = cropOptions.compressFormat;
                    int quality = cropOptions.compressQuality;
                    int reqWidth = cropOptions.requestWidth;
                    int reqHeight = cropOptions.requestHeight;
                    CropView.RequestSizeOptions sizeOptions = cropOptions.requestSizeOptions;
                    // The crop result can only arrive through the crop view's completion listener
                    // set in onStart, so without one the click fails with IllegalArgumentException
                    // before any task starts.
                    if (cropView.cropCompleteListener == null) {
                        byte[] messageBytes = {};
                        byte[] messageKey = {-45, 10};
                        int k = 0;
                        int i = 0;
                        while (i < messageBytes.length) {
                            if (k >= 2) {
                                k = 0;
                            }
                            messageBytes[i] ^= messageKey[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String message = new String(messageBytes, charset);
                        throw new IllegalArgumentException(message);
                    }
                    Bitmap bitmap = cropView.bitmap;
                    // A null bitmap means the image has not finished loading, and the click then
                    // does nothing.
                    if (bitmap != null) {
                        cropView.imageView.clearAnimation();
                        // A crop still running from an earlier click is cancelled, so only the
                        // newest task delivers a result. The weak reference may already be
                        // cleared, in which case there is nothing to cancel.
                        WeakReference<CropTask> reference = cropView.cropTaskReference;
                        if (reference != null) {
                            task = reference.get();
                        }
                        if (task != null) {
                            task.cancel(true);
                        }
                        CropView.RequestSizeOptions none = CropView.RequestSizeOptions.NONE;
                        // With RequestSizeOptions.NONE both requested dimensions are zeroed, so
                        // the task gets no target size.
                        if (sizeOptions == none) {
                            reqWidth = 0;
                        }
                        if (sizeOptions == none) {
                            reqHeight = 0;
                        }
                        // The loaded bitmap may be downsampled, and multiplying by
                        // loadedSampleSize recovers the source size. For example, a 1000×750
                        // bitmap loaded at sample size 2 gives 2000×1500.
                        int fullWidth = bitmap.getWidth() * cropView.loadedSampleSize;
                        int height = bitmap.getHeight();
                        int sampleSize = cropView.loadedSampleSize;
                        int fullHeight = height * sampleSize;
                        // When the image came from a URI and was sampled down, or SAMPLING is
                        // requested, the task crops from the URI using the full size rather than
                        // from the reduced bitmap. Otherwise the in-memory bitmap is cropped
                        // directly.
                        if (cropView.loadedImageUri != null && (sampleSize > 1 || sizeOptions == CropView.RequestSizeOptions.SAMPLING)) {
                            Uri loadedUri = cropView.loadedImageUri;
                            float[] cropPoints = cropView.getCropPoints();
                            int degreesRotated = cropView.degreesRotated;
                            CropOverlay overlay = cropView.cropOverlay;
                            boolean fixAspectRatio = overlay.fixAspectRatio;
                            int aspectRatioX = overlay.getAspectRatioX();
                            int aspectRatioY = cropView.cropOverlay.getAspectRatioY();
                            boolean flipHorizontally = cropView.flipHorizontally;
                            boolean flipVertically = cropView.flipVertically;
                            CropTask cropTask = new CropTask(cropView, loadedUri, cropPoints, degreesRotated, fullWidth, fullHeight,
                                    fixAspectRatio, aspectRatioX, aspectRatioY, reqWidth, reqHeight, flipHorizontally,
                                    flipVertically, sizeOptions, mCropImageUri, format, quality);
                            cropView.cropTaskReference = new WeakReference<>(cropTask);
                        } else {
                            float[] cropPoints = cropView.getCropPoints();
                            int degreesRotated = cropView.degreesRotated;
                            CropOverlay overlay = cropView.cropOverlay;
                            boolean fixAspectRatio = overlay.fixAspectRatio;
                            int aspectRatioX = overlay.getAspectRatioX();
                            int aspectRatioY = cropView.cropOverlay.getAspectRatioY();
                            boolean flipHorizontally = cropView.flipHorizontally;
                            boolean flipVertically = cropView.flipVertically;
                            CropTask cropTask = new CropTask(cropView, bitmap, cropPoints, degreesRotated, fixAspectRatio,
                                    aspectRatioX, aspectRatioY, reqWidth, reqHeight, flipHorizontally, flipVertically,
                                    sizeOptions, mCropImageUri, format, quality);
                            cropView.cropTaskReference = new WeakReference<>(cropTask);
                        }
                        // The new task runs on the shared AsyncTask thread pool, so the click
                        // handler returns at once.
                        cropView.cropTaskReference.get().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        cropView.updateProgressBarVisibility();
                    }
                }
            }
        });

        ((LMTextView) findViewById(R.id.rk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button reuses the back-press handling, so both ways of leaving share
                // the same cancellation code.
                onBackPressed();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached from onStart to onStop, so load and crop callbacks reach this
        // activity only while it is started. The null check covers an onCreate that finished
        // early.
        if (cropView != null) {
            cropView.setOnSetImageUriCompleteListener(this);
            cropView.setOnCropImageCompleteListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cropView != null) {
            cropView.setOnSetImageUriCompleteListener(null);
            cropView.setOnCropImageCompleteListener(null);
        }
    }

    /**
     * Result of cropping the image.
     */
    public void returnCropResult(Uri outputUri, Exception error, int samplingSize) {
        // Any error maps to CROP_ERROR_CODE (204) instead of RESULT_OK. The result gathers the
        // source URI, output URI, error, crop points, rectangles, rotation and sample size, with
        // most values read from the crop view, so cropView must already be set.
        int resultCode = error == null ? Activity.RESULT_OK : CropActivity.CROP_ERROR_CODE;
        ImageCropper.CropResult cropResult = new ImageCropper.CropResult(
                cropView.getImageUri(),
                outputUri,
                error,
                cropView.getCropPoints(),
                cropView.getCropRect(),
                cropView.getRotatedDegrees(),
                cropView.getWholeImageRect(),
                samplingSize);

        Intent intent = new Intent();
        // The reply carries every launch extra, including the input bundle, and adds the
        // CropResult under its own key.
        intent.putExtras(getIntent());
        byte[] keyBytes = {};
        byte[] xorKey = {-60, 92};
        int i = 0;
        int k = 0;
        while (i < keyBytes.length) {
            if (k >= 2) {
                k = 0;
            }
            keyBytes[i] ^= xorKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        intent.putExtra(new String(keyBytes, charset), cropResult);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * The result code sent when loading or cropping failed. Callers tell it apart from RESULT_OK
     * (-1) and RESULT_CANCELED (0).
     */
    public static final int CROP_ERROR_CODE = 204;

    @Override
    public void onSetImageUriComplete(CropView view, Uri uri, Exception error) {
        // A successful load leaves the screen open for the user; only a load error ends it,
        // returning the error with sample size 1.
        if (error != null) {
            returnCropResult(null, error, 1);
        }
    }

    @Override
    public void onCropImageComplete(CropView view, CropView.CropResult result) {
        // Forwards the task's output URI, error and sample size; returnCropResult turns a non-null
        // error into code 204.
        returnCropResult(result.uri, result.error, result.sampleSize);
    }
}
