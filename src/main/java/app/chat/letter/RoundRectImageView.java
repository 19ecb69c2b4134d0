/*
 * An AsyncImageView that draws rounded corners on the left side, the right side or both. When a
 * sourceBitmap is set and not recycled, onDraw paints corner wedges onto an offscreen layer and
 * then draws the bitmap over them in XOR mode, which clears the corners wherever the bitmap covers
 * a wedge. Otherwise the superclass draws normally. The radii come from XML attributes, or else
 * from 10 scaled by screen density. One Paint is shared by all instances.
 */
package app.chat.letter;

import app.widget.AsyncImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.app.live.R;

import app.bridge.DelegatingImageListener;

import app.crypto.UiUtils;

import codec.StringDecoder;

public class RoundRectImageView extends AsyncImageView {
    /**
     * Static and shared by every instance. onDraw changes its Xfermode for one draw and restores
     * it before returning.
     */
    public static Paint maskPaint;
    public int radiusX = 10;
    public int radiusY = 10;
    public boolean roundLeft = true;
    public boolean roundRight = true;


    public Bitmap sourceBitmap;
    public Matrix drawMatrix = new Matrix();

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attributes, the radii are read as pixel sizes from styleable indices 6 and 1, and
        // the unscaled default of 10px applies when an attribute is absent. Without attributes, 10
        // is multiplied by density, e.g. 10 × 3.0 = 30px.
        if (attrs != null) {
            TypedArray ta =
                    context.obtainStyledAttributes(attrs, R.styleable.ChatXRoundRectImageView);
            radiusX = ta.getDimensionPixelSize(6, radiusX);
            radiusY = ta.getDimensionPixelSize(1, radiusY);
            roundLeft = ta.getBoolean(2, true);
            roundRight = ta.getBoolean(3, true);
            ta.recycle();
        } else {
            float defaultRadius = context.getResources().getDisplayMetrics().density;
            radiusX = (int) (radiusX * defaultRadius);
            radiusY = (int) (radiusY * defaultRadius);
        }

        // Created once on first construction: opaque white and anti-aliased. Later instances reuse
        // it.
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setColor(0xFFFFFFFF);
            maskPaint.setAntiAlias(true);
        }
    }

    @Override
    public void loadImage(String url, int placeHolder) {
        loadImageWithCallback(
                url,
                placeHolder,
                new DelegatingImageListener(this, null));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if ((roundLeft || roundRight) && sourceBitmap != null && !sourceBitmap.isRecycled()) {
            // The layer confines the XOR step to this view's pixels, so content already on the
            // canvas is untouched. restoreToCount then composites the layer back.
            int sc =
                    canvas.saveLayer(
                            0, 0, getMeasuredWidth(), getMeasuredHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);

            // The current mode is kept so it can be restored after the XOR bitmap draw.
            Xfermode xf = maskPaint.getXfermode();
            StringDecoder decoder = codec.DecoderHolder.decoder;
            decoder.decode(new byte[]{}, new byte[]{});
            int width = getWidth();
            decoder.decode(new byte[]{}, new byte[]{});
            int height = getHeight();
            decoder.decode(new byte[]{}, new byte[]{});
            int bitmapWidth = sourceBitmap.getWidth();
            decoder.decode(new byte[]{}, new byte[]{});
            int bitmapHeight = sourceBitmap.getHeight();
            decoder.decode(new byte[]{}, new byte[]{});
            int hashCode = hashCode();
            decoder.decode(new byte[]{}, new byte[]{});

            // Each left path is the wedge between the corner and a quarter arc: top-left goes from
            // (0,rY) to (0,0) to (rX,0), then arcs back along a 2rX×2rY oval. With rX = rY = 30,
            // it fills the part of the 30×30 corner square outside a radius-30 circle.
            if (roundLeft) {
                Path path = new Path();
                path.moveTo(0, radiusY);
                path.lineTo(0, 0);
                path.lineTo(radiusX, 0);
                RectF rectF = new RectF(0, 0, radiusX * 2, radiusY * 2);
                path.arcTo(rectF, -90, -90);
                path.close();
                canvas.drawPath(path, maskPaint);

                // The bottom-left wedge mirrors the top one about the vertical centre, using
                // getHeight for the y coordinates.
                Path path2 = new Path();
                path2.moveTo(0, getHeight() - radiusY);
                path2.lineTo(0, getHeight());
                path2.lineTo(radiusX, getHeight());
                RectF rectF2 = new RectF(0, getHeight() - radiusY * 2, radiusX * 2 + 0,
                        getHeight());
                path2.arcTo(rectF2, 90, 90);
                path2.close();
                canvas.drawPath(path2, maskPaint);
            }

            // The right wedges mirror the left ones, measured back from getWidth.
            if (roundRight) {
                Path path = new Path();
                path.moveTo(getWidth(), radiusY);
                path.lineTo(getWidth(), 0);
                path.lineTo(getWidth() - radiusX, 0);
                RectF rectF = new RectF(getWidth() - radiusX * 2, 0, getWidth(),
                        radiusY * 2 + 0);
                path.arcTo(rectF, -90, 90);
                path.close();
                canvas.drawPath(path, maskPaint);

                Path path2 = new Path();
                path2.moveTo(getWidth() - radiusX, getHeight());
                path2.lineTo(getWidth(), getHeight());
                path2.lineTo(getWidth(), getHeight() - radiusY);
                RectF rectF2 =
                        new RectF(
                                getWidth() - radiusX * 2,
                                getHeight() - radiusY * 2,
                                getWidth(),
                                getHeight());
                path2.arcTo(rectF2, 0, 90);
                path2.close();
                canvas.drawPath(path2, maskPaint);
            }

            // In XOR mode, opaque bitmap pixels drawn over opaque wedge pixels cancel to
            // transparent. Elsewhere the bitmap shows as usual.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            // The bitmap is placed with a copy of the ImageView's image matrix, so it follows the
            // same scaling and position as the view's drawable.
            Matrix m = getImageMatrix();
            drawMatrix.set(m);
            canvas.drawBitmap(sourceBitmap, drawMatrix, maskPaint);
            maskPaint.setXfermode(xf);

            canvas.restoreToCount(sc);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        StringDecoder decoder = codec.DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        int width = params.width;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        int hashCode = hashCode();
        Log.getStackTraceString(new Throwable());
        super.setLayoutParams(params);
    }

    /**
     * Passing null or a bitmap that is later recycled makes onDraw fall back to the superclass.
     * invalidate asks for a redraw using the new bitmap.
     */
    public void setSourBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        invalidate();
    }

    public interface PicStatusCallBack {
    }

    public void setPicStatus(PicStatusCallBack callBack) {
    }

}
