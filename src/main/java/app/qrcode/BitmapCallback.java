/*
 * Reports a ready bitmap with an author name, or a dismissal.
 */
package app.qrcode;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onImageReady(Bitmap bitmap, String authorName);

    void onDismiss();
}
