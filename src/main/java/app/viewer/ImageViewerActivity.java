/*
 * Shows one image full screen, taking its path and a direct-load flag from the launching Intent
 * or, on recreation, from the saved state. When the source path starts with a given prefix, the
 * image is cached as a file under app-specific external storage or internal storage. If that file
 * is missing, DownloadManager fetches it; otherwise the file is shown at once. Other paths are
 * shown only if the file exists. loadImage picks by file suffix between the stream view, which
 * showScaled sizes to fit the screen, and the zoomable view driven by ImageAttacher. A long press
 * offers a SavePopup for localPath, and onDestroy releases the bitmap and popup.
 */
package app.viewer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import app.analytics3.ParcelWriter;
import app.ui5.FileCallbackHandler;
import codec.DecoderHolder;
import app.ui.dialog.SavePopup;
import manager.AppManager;
import codec.StringDecoder;
import net.obderia.DownloadManager;
import app.resource.ResourceUtils;
import app.util5.AppInfo;
import app.util5.DensityUtil;
import widget.StreamImageView;
import zoom.touch.ImageAttacher;
import app.widget.ZoomImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;

public class ImageViewerActivity extends Activity implements View.OnLongClickListener {

    public ZoomImageView imageView;
    public ImageAttacher imageAttacher;
    public StreamImageView touchView;
    public RelativeLayout rootLayout;
    public Bitmap bitmap;
    public SavePopup popupWindow;
    /**
     * File shown and offered for saving; set before any download completes, so the long-press
     * handlers check that it exists at press time.
     */
    public String localPath;
    /**
     * Path as received; its suffix selects the display mode in loadImage.
     */
    public String sourcePath;
    /**
     * Consulted only for the first pair of suffixes in loadImage.
     */
    public boolean directLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StringDecoder decoder = DecoderHolder.decoder;
        setContentView(
                ResourceUtils.getIdentifier(
                        ImageViewerActivity.this,
                        decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{})));

        // Paired with the removal in onDestroy; skipping either leaves AppManager's list out of
        // step with live activities.
        AppManager.getInstance().activities.add(this);
        imageView = (ZoomImageView) this.findViewById(
                ResourceUtils.getIdentifier(
                        ImageViewerActivity.this,
                        decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{})));
        touchView = (StreamImageView) this.findViewById(
                ResourceUtils.getIdentifier(
                        ImageViewerActivity.this,
                        decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{})));
        touchView.setIsCanTouch(true);
        rootLayout = (RelativeLayout) this.findViewById(
                ResourceUtils.getIdentifier(
                        ImageViewerActivity.this,
                        decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{})));
        // A tap on the background closes the viewer.
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        touchView.setLoadFinishListener(new StreamImageView.LoadFinishListener() {

            @Override
            public void onLoadFinish(StreamImageView view) {
            }
        });
        // A recreated activity reads the values written by onSaveInstanceState instead of the
        // Intent extras.
        if (savedInstanceState == null) {
            sourcePath = getIntent().getStringExtra(decode(new byte[]{}, new byte[]{69, -18}, 8));
            directLoad = getIntent().getBooleanExtra(decode(new byte[]{}, new byte[]{-103, -107}, 7), false);
        } else {
            sourcePath = savedInstanceState.getString(decode(new byte[]{}, new byte[]{28, 55}, 8));
            directLoad = savedInstanceState.getBoolean(decode(new byte[]{}, new byte[]{96, -103}, 7));
        }
        decode(new byte[]{}, new byte[]{67, 83});

        // A null or empty source returns before the layout is made visible, so nothing is loaded.
        if (TextUtils.isEmpty(sourcePath)) {
            return;
        }
        if (sourcePath.startsWith(decode(new byte[]{}, new byte[]{-38, -58}))) {
            String folder = decode(new byte[]{}, new byte[]{-77, -31}, 6);
            File file = null;
            // Uses getExternalFilesDir(folder) when the storage state matches the expected value,
            // otherwise the internal files directory.
            if (Environment.getExternalStorageState().equals(decode(new byte[]{}, new byte[]{-111, 108}, 7))) {
                file = getExternalFilesDir(folder);
            } else {
                file = getFilesDir();
            }
            String fileName = ParcelWriter.toFileName(sourcePath);
            file = new File(file, fileName);
            localPath = file.getAbsolutePath();
            // When a file of this name is already present, the exists check skips the download and
            // the cached copy is loaded.
            if (!file.exists()) {
                // This branch loads nothing itself; the callback handler receives a reference to
                // this activity.
                DownloadManager.getInstance().downloadFile(sourcePath, file, new FileCallbackHandler(this));
            } else {
                loadImage(file.getAbsolutePath());
            }
        } else {
            // A plain path is used as-is for both display and saving; a missing file leaves the
            // screen empty but visible.
            File file = new File(sourcePath);
            localPath = sourcePath;
            if (file.exists()) {
                loadImage(sourcePath);
            }
        }
        rootLayout.setVisibility(View.VISIBLE);
    }

    public void loadImage(String path) {
        // With directLoad false, these two suffixes fall through the checks below to the zoomable
        // view.
        if (!TextUtils.isEmpty(sourcePath) && (sourcePath.endsWith(decode(new byte[]{}, new byte[]{-56, -54}, 4)) || sourcePath.endsWith(decode(new byte[]{}, new byte[]{-41, -5}, 4)))) {
            if (directLoad) {
                showScaled(path);
                return;
            }
        }
        if (!TextUtils.isEmpty(sourcePath) && sourcePath.endsWith(decode(new byte[]{}, new byte[]{109, 40}, 4))) {
            showScaled(path);
            return;
        }
        if (!TextUtils.isEmpty(sourcePath) && sourcePath.endsWith(decode(new byte[]{}, new byte[]{51, -23}, 4))) {
            showScaled(path);
            return;
        }
        // any other image is shown in the zoomable view
        bitmap = AppInfo.decodeSampled(path, DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this));
        imageView.setImageBitmap(bitmap);
        // A fresh attacher is created on each call and updated after the bitmap is set.
        imageAttacher = new ImageAttacher(imageView);
        imageAttacher.stateListener = new ImageAttacher.AttacherStateListener() {

            @Override
            public void onInitFinish(boolean isInitSuccess, Matrix initMatrix) {
            }
        };
        imageAttacher.update();
        imageView.setVisibility(View.VISIBLE);
        // Long presses in the zoom view reach this activity's onLongClick, not longClickListener.
        imageAttacher.onLongClickListener = this;
    }

    /**
     * Used for the stream-view path; it builds SavePopup with the three-argument constructor,
     * unlike onLongClick. Returning false leaves the event unconsumed.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                popupWindow = new SavePopup(ImageViewerActivity.this, localPath, decode(new byte[]{}, new byte[]{-24, 101}, 3));
                try {
                    popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } catch (Exception e) {
                    // Dropping the reference after a failed show keeps onDestroy from dismissing a
                    // popup that never appeared.
                    popupWindow = null;
                }
            }
            return false;
        }
    };

    @Override
    public void onDestroy() {

        // Marks the stream view stopped and redraws it once, only if it was still running.
        if (!touchView.stopped) {
            touchView.stopped = true;
            touchView.invalidate();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            // Recycling frees the pixel memory of the bitmap decoded in loadImage or showScaled;
            // the gc call only requests collection.
            bitmap.recycle();
            System.gc();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
            }
            popupWindow = null;
        }
        AppManager.getInstance().activities.remove(this);
        super.onDestroy();
    }

    public final void showScaled(String path) {
        try {
            // The stream goes to touchView for display, while the separately decoded bitmap
            // supplies the dimensions.
            FileInputStream fis = new FileInputStream(path);
            bitmap = BitmapFactory.decodeFile(path);
            touchView.load(fis, sourcePath);
            int screenWidth = DensityUtil.getScreenWidth(this);
            int screenHeight = DensityUtil.getScreenHeight(this);
            // Pixel counts are passed through dip2px as if they were dp values, so images scale
            // with screen density.
            int realWidth = DensityUtil.dip2px(this, bitmap.getWidth());
            int realHeight = DensityUtil.dip2px(this, bitmap.getHeight());
            int scaledWidth = 0;
            int scaledHeight = 0;
            // fit the image inside the screen, keeping its aspect ratio
            if (realWidth == realHeight) {
                // For square images only the screen width is checked. For example, 1500x1500 on a
                // 1080-wide screen becomes 1080x1080.
                if (realWidth > screenWidth) {
                    scaledWidth = screenWidth;
                    scaledHeight = screenWidth;
                } else {
                    scaledWidth = realWidth;
                    scaledHeight = realHeight;
                }
            } else {
                if (realWidth > screenWidth) {
                    // Example: screen 1080x1920, image 2160x1000 gives height 1080/2160*1000 = 500
                    // and width 1080; 500 fits, so no second step.
                    scaledHeight = (int) (screenWidth * 1.0f / realWidth * realHeight);
                    scaledWidth = screenWidth;
                } else {
                    scaledWidth = realWidth;
                    scaledHeight = realHeight;
                }
                if (scaledHeight > screenHeight) {
                    // Example: an 800x3000 image on a 1080x1920 screen keeps width 800, then the
                    // height overflows, giving width 1920/3000*800 = 512 and height 1920.
                    scaledWidth = (int) (screenHeight * 1.0f / scaledHeight * scaledWidth);
                    scaledHeight = screenHeight;
                }
            }
            decode(new byte[]{}, new byte[]{122, 117});
            decode(new byte[]{-53}, new byte[]{-31, 40});
            // The computed size is applied only to the stream view; on FileNotFoundException the
            // previous layout params stay.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);

            touchView.setLayoutParams(layoutParams);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        rootLayout.setVisibility(View.VISIBLE);
        // Both the background and the stream view open the save popup on long press.
        rootLayout.setOnLongClickListener(longClickListener);
        touchView.setOnLongClickListener(longClickListener);
    }

    @Override
    public boolean onLongClick(View v) {
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            // Same as longClickListener except for the extra true argument to SavePopup.
            popupWindow = new SavePopup(ImageViewerActivity.this, localPath, decode(new byte[]{}, new byte[]{-1, 96}), true);
            try {
                popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } catch (Exception e) {
                popupWindow = null;
            }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These entries are read back in onCreate when savedInstanceState is non-null.
        outState.putString(decode(new byte[]{}, new byte[]{119, -32}), sourcePath);
        outState.putBoolean(decode(new byte[]{}, new byte[]{-42, -105}), directLoad);
        super.onSaveInstanceState(outState);
    }

    // XORs the first count bytes of data in place with the repeating key and reads them as UTF-8
    private static String decode(byte[] data, byte[] key, int count) {
        int index = 0;
        int keyIndex = 0;
        while (index < count) {
            // The key repeats: with a two-byte key, data bytes 0, 1, 2, 3 use key bytes 0, 1, 0,
            // 1.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String decode(byte[] data, byte[] key) {
        // Decodes the whole array.
        return decode(data, key, data.length);
    }
}
