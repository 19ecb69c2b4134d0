/*
 * Receives a QR bitmap through the event callback and hands it to the fragment by posting a
 * Runnable to the fragment's handler, where the bitmap is stored and, if the image view and
 * loading bar both exist, shown while the progress bar is hidden.
 */
package com.lorvavan.user.lib_zxing.view;

import android.graphics.Bitmap;
import android.view.View;

import app.util5.EventCallback;

public class QrBitmapCallback implements EventCallback {
    public final QRCodeImageFrg fragment;

    public QrBitmapCallback(QRCodeImageFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(int state, final Object data) {
        // Only state 1 with non-null data is handled; any other state or a null payload is
        // ignored, and views are touched only inside the posted Runnable.
        if (state == 1) {
            if (data == null) {
                return;
            }
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = (Bitmap) data;
                    fragment.qrBitmap = bitmap;
                    if (fragment.qrBitmapView != null && fragment.loadingBar != null) {
                        fragment.qrBitmapView.setImageBitmap(bitmap);
                        fragment.loadingBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
