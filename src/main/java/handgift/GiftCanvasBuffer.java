package handgift;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import java.util.List;

/** The off-screen bitmap a hand-drawn gift is stamped onto with the gift's brush image. */
public class GiftCanvasBuffer {
    public static final String TAG = "GiftCanvasBuffer";

    public Bitmap bitmap;
    public Canvas canvas;
    public Bitmap brushBitmap;
    public boolean ownsBrush;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public boolean isEmpty() {
        return bitmap == null || canvas == null || bitmap.isRecycled();
    }

    public int getCanvasWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getCanvasHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public int getStrokeWidth() {
        return brushBitmap == null ? 0 : brushBitmap.getWidth();
    }

    public int getStrokeHeight() {
        return brushBitmap == null ? 0 : brushBitmap.getHeight();
    }

    /** Draws the brush centred on (x, y) with the given opacity (0 to 1). */
    public void drawStamp(Bitmap brush, float x, float y, float alpha) {
        if (isEmpty() || brush == null || brush.isRecycled()) {
            return;
        }
        paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        canvas.drawBitmap(brush, x - brush.getWidth() / 2f, y - brush.getHeight() / 2f, paint);
    }

    /** Clears the bitmap and stamps every point of the gift again. */
    public void redraw(HandGiftProgress data) {
        if (isEmpty()) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (List<HandGiftStrokePoint> stroke : data.strokes) {
            for (HandGiftStrokePoint point : stroke) {
                drawStamp(brushBitmap, point.x, point.y, 1.0f);
            }
        }
    }
}
