/*
 * Supplies the fallback frame for the secondary slot by returning the owner's animator client
 * default bitmap.
 */
package ralmeno;

import android.graphics.Bitmap;

import anim.AnimWorker;

public class DecodedFrameSourceAlt extends AnimWorker {
    public final ImageSelriLioTask owner;

    public DecodedFrameSourceAlt(ImageSelriLioTask owner) {
        this.owner = owner;
    }

    @Override
    public Bitmap getBitmap() {
        return owner.animatorClient.getDefaultBitmap();
    }
}
