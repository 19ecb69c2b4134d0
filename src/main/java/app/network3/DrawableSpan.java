/*
 * Image span that draws its drawable shifted vertically by an offset computed from the line box,
 * and reports font metrics that centre the image about the text line. getSize keeps the drawable
 * in a weak cache for metric queries, while draw fetches it through getDrawable on every call.
 */
package app.network3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import app.text.UiHelper;

import java.lang.ref.WeakReference;

public class DrawableSpan extends ImageSpan {

    /**
     * Held weakly so the drawable can be collected; getSize fetches and caches it again when the
     * reference is null or has been cleared.
     */
    public WeakReference<Drawable> cachedDrawable;

    public DrawableSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public DrawableSpan(@NonNull Drawable b) {
        super(b);
    }

    public DrawableSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public DrawableSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        // save and restore bracket the translation so it does not shift whatever the canvas draws
        // after this span.
        canvas.save();
        canvas.translate(x, UiHelper.divideOffset(bottom - top, d.getBounds().bottom, 2, top));
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d;
        if (cachedDrawable != null) {
            d = cachedDrawable.get();
        } else {
            d = null;
        }

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }

        Rect bounds = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt f = paint.getFontMetricsInt();
            int lineHeight = f.bottom - f.top;
            int textHeight = (bounds.bottom - bounds.top) / 2;
            // Together these split the image height around the line: a 40 px image on a 20 px line
            // gives textHeight 20 and descent 5, so ascent -25 and descent 15, a 40 px box.
            int descent = lineHeight / 4;

            int newTextHeight = textHeight - descent;
            fm.ascent = -(textHeight + descent);
            fm.descent = newTextHeight;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }

        // The advance width is bounds.right, which equals the image width only when bounds.left is
        // 0.
        return bounds.right;
    }
}
