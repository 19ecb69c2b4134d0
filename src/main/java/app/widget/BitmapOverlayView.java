/*
 * Draws a list of wrapped bitmaps stacked on one another, each placed at its location and then
 * optionally scaled and rotated about its center. onDraw walks the public bitmaps list in order,
 * so later entries paint over earlier ones. One Paint and one Matrix are reused for every bitmap.
 * Nothing watches the list, so callers must invalidate the view after editing it.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obleno.recordlib.service.model.base.WrapBitmap;

import java.util.ArrayList;
import java.util.List;

public class BitmapOverlayView extends View {

    public List<WrapBitmap> bitmaps = new ArrayList<>();
    public Paint paint;
    /**
     * Shared by every bitmap in the loop and overwritten on each pass, so no matrix is allocated
     * per draw.
     */
    public Matrix matrix;

    public BitmapOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (WrapBitmap wrapBitmap : bitmaps) {
            // setTranslate replaces the whole matrix, which clears the scale and rotation left
            // over from the previous bitmap before this one's are added.
            matrix.setTranslate(wrapBitmap.getLoc().left, wrapBitmap.getLoc().top);
            final float centerX = wrapBitmap.getCenterX();
            final float centerY = wrapBitmap.getCenterY();
            if (wrapBitmap.getScale() != 1) {
                matrix.postScale(wrapBitmap.getScale(), wrapBitmap.getScale(), centerX, centerY);
            }
            if (wrapBitmap.getRotate() != 0) {
                matrix.postRotate(wrapBitmap.getRotate(), centerX, centerY);
            }
            canvas.drawBitmap(wrapBitmap.getBitmap(), matrix, paint);
        }
    }

    public BitmapOverlayView(Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

}
