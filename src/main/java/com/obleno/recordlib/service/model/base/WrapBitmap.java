package com.obleno.recordlib.service.model.base;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A bitmap placed over a picture: where it goes (loc), and how much it is scaled and rotated about
 * the centre of that place.
 */
public class WrapBitmap {
    public final Bitmap bitmap;
    public final RectF loc;
    public final float scale;
    public final float rotate;

    public WrapBitmap(Bitmap bitmap, RectF loc, float scale, float rotate) {
        this.bitmap = bitmap;
        this.loc = loc;
        this.scale = scale;
        this.rotate = rotate;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RectF getLoc() {
        return loc;
    }

    public float getCenterX() {
        return loc.centerX();
    }

    public float getCenterY() {
        return loc.centerY();
    }

    public float getScale() {
        return scale;
    }

    public float getRotate() {
        return rotate;
    }
}
