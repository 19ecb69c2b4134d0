/*
 * Supplies a fallback frame for an image slot by returning the owning task's animator client
 * default bitmap.
 */
package ralmeno;

import android.graphics.Bitmap;

import anim.AnimWorker;

public class DecodedFrameSource extends AnimWorker {
    public final ImageSelriLioTask owner;

    public DecodedFrameSource(ImageSelriLioTask owner) {
        this.owner = owner;
    }

    @Override
    public Bitmap getBitmap() {
        return owner.animatorClient.getDefaultBitmap();
    }
}
