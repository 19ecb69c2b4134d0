/*
 * Draws a bitmap clipped to a regular hexagon with pointed left and right ends, with an optional
 * stroked hexagon border drawn on top. The bitmap reaches the screen through a clamped
 * BitmapShader on the fill paint. Both paths are rebuilt from the bounds on each setBounds call.
 * The constructors set up the paints before attaching the bitmap, because setBitmap writes its
 * shader onto the fill paint.
 */
package app.text;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import app.util5.DensityUtil;

public class HexagonBitmapDrawable extends Drawable {

    public Paint fillPaint;
    public Paint borderPaint;
    public Bitmap bitmap;
    /**
     * Copy of the last setBounds rectangle; it starts empty, so paths built in the constructor
     * have zero size until bounds are set.
     */
    public Rect bounds = new Rect();
    /**
     * Default border width; the border paint and path are created only when this is above zero.
     */
    public int borderWidth = DensityUtil.dpToPx(0f);
    public int borderColor = Color.TRANSPARENT;
    public Path borderPath;
    public Path fillPath;

    public HexagonBitmapDrawable(Bitmap bitmap) {
        initPaints();
        setBitmap(bitmap);
    }

    /**
     * borderWidth and borderColor are assigned before initPaints, because initPaints uses
     * borderWidth to decide whether to create the border paint and path.
     */
    public HexagonBitmapDrawable(Bitmap bitmap, int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        initPaints();
        setBitmap(bitmap);
    }

    /**
     * Creates each paint only when it is missing, so it can run again, then styles both and
     * rebuilds the paths; once a shader is set, the fill colour's RGB is ignored.
     */
    public final void initPaints() {
        if(fillPaint == null) {
            fillPaint = new Paint();
        }

        if(borderPaint == null && borderWidth > 0) {
            borderPaint = new Paint();
        }

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(3f);
        fillPaint.setColor(Color.RED);

        // Uses the same condition that created borderPaint above, so borderPaint is never null
        // here.
        if(borderWidth > 0) {
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
        }

        buildPaths();
    }

    public final void buildPaths() {
        if(fillPath == null) {
            fillPath = new Path();
        }

        if(borderPath == null && borderWidth > 0) {
            borderPath = new Path();
        }

        fillPath.reset();

        int width = bounds.width();
        int height = bounds.height();
        // E.g. bounds 0,0,200,100 give side 100, halfSide 50, xOffset 50, yOffset 0, xInsideRad 25
        // and yInsideRad about 43.3, so the vertices are (75,6.7), (125,6.7), (150,50),
        // (125,93.3), (75,93.3) and (50,50).
        float side = Math.min(width, height);
        float halfSide = side / 2;
        float xOffset = bounds.left + (width - side) / 2;
        float yOffset = bounds.top + (height - side) / 2;
        // cos 60° and sin 60° give the half top edge and the half height of a regular hexagon with
        // circumradius halfSide, so every edge is halfSide long.
        float xInsideRad = (float) (halfSide * Math.cos(Math.PI / 3));
        float yInsideRad = (float) (halfSide * Math.sin(Math.PI / 3));
        float y1 = (halfSide - yInsideRad) + yOffset;
        float y2 = (halfSide + yInsideRad) + yOffset;
        float x1 = (halfSide - xInsideRad) + xOffset;
        float x2 = (halfSide + xInsideRad) + xOffset;
        float y3 = halfSide + yOffset;
        float x3 = (halfSide * 2) + xOffset;

        fillPath.moveTo(x1, y1);
        fillPath.lineTo(x2, y1);
        fillPath.lineTo(x3, y3);
        fillPath.lineTo(x2, y2);
        fillPath.lineTo(x1, y2);
        fillPath.lineTo(xOffset, y3);
        fillPath.close();

        if(borderWidth > 0) {
            if(borderPath == null) {
                return;
            }

            borderPath.reset();
            // The border hexagon is centred on the inner side but keeps the outer inside radii
            float borderSide = side - (borderWidth / 2);
            halfSide = borderSide / 2;
            xOffset = bounds.left + (width - borderSide) / 2;
            yOffset = bounds.top + (height - borderSide) / 2;
            // The top and bottom edges therefore land exactly on the fill's, and only the left and
            // right tips move inward, each by (side - borderSide) / 2; the stroke is centred on
            // this path, so half its width lies outside it.
            y1 = (halfSide - yInsideRad) + yOffset;
            y2 = (halfSide + yInsideRad) + yOffset;
            x1 = (halfSide - xInsideRad) + xOffset;
            x2 = (halfSide + xInsideRad) + xOffset;
            y3 = halfSide + yOffset;
            x3 = (halfSide * 2) + xOffset;

            borderPath.moveTo(x1, y1);
            borderPath.lineTo(x2, y1);
            borderPath.lineTo(x3, y3);
            borderPath.lineTo(x2, y2);
            borderPath.lineTo(x1, y2);
            borderPath.lineTo(xOffset, y3);
            borderPath.close();
        }
    }

    /**
     * Needs fillPaint, so it must run after initPaints; a null bitmap leaves any earlier shader in
     * place. With no local matrix, the shader draws the bitmap at its own pixel size from the
     * canvas origin, and CLAMP repeats its edge pixels beyond that.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            BitmapShader shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (fillPath != null && fillPaint != null) {
            canvas.drawPath(fillPath, fillPaint);
        }

        // Drawn after the fill so the border sits on top of the bitmap.
        if (borderPath != null && borderPaint != null) {
            canvas.drawPath(borderPath, borderPaint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // With no bitmap, Drawable's default of -1 reports no intrinsic size.
        return bitmap != null ? bitmap.getHeight() : super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap != null ? bitmap.getWidth() : super.getIntrinsicWidth();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the fill is affected; the border keeps its own paint unchanged, as it does for the
        // colour filter below.
        if (fillPaint != null) {
            fillPaint.setAlpha(alpha);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Drawable.setBounds(Rect) also routes through this overload, so the local copy and the
        // paths always match the latest bounds.
        super.setBounds(left, top, right, bottom);
        this.bounds.set(left, top, right, bottom);
        this.buildPaths();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (fillPaint != null) {
            fillPaint.setColorFilter(cf);
        }
    }
}
