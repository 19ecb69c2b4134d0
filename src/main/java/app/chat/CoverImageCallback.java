/*
 * Receives the result of an image load for a LiveRoomFragment; when a bitmap arrives it posts work
 * that blurs it and shows it as the fragment's cover, while failed loads leave the cover
 * unchanged.
 */
package app.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvavan.live.utils.ImageUtils;

import app.resource.BitmapUtils;
import imageload.ImageLoadInfo;
import app.exec.MainThread2;

public class CoverImageCallback implements ImageUtils.ImageLoadListener {

    public final LiveRoomFragment owner;

    public CoverImageCallback(LiveRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ImageLoadInfo loadInfo) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
        MainThread2.post2(new Runnable() {
            @Override
            public void run() {
                // The blur and the view update run together inside the posted Runnable, and the
                // cover shows the blurred copy rather than the loaded bitmap.
                Bitmap temp = BitmapUtils.stackBlur(bitmap, 3, true);
                owner.coverView.setImageBitmap(temp);
            }
        });
    }
}
