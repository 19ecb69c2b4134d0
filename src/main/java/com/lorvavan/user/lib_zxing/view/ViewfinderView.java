/*
 * Draws the scanner overlay above a camera preview. Each frame reads the framing rectangle from
 * the shared CameraManager2, darkens everything outside it, paints four L-shaped corner marks,
 * moves a scan-line bitmap down the frame and plots candidate points. The constructor reads styled
 * attributes and also writes the inside width and a 180dp frame size into static fields of
 * CameraManager2, so building this view changes those shared sizes. onDraw ends by scheduling a
 * redraw 20 ms later over the frame area only, which keeps the animation running without
 * repainting the whole view.
 */
package com.lorvavan.user.lib_zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import camera.CameraManager2;

import com.lorvavan.live.R;

import barcode.ResultPoint;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;

import app.util5.DensityUtil;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and
 * partial transparency outside it, as well as the scan line animation and result points.
 */
public final class ViewfinderView extends View {

    /**
     * One Paint is reused for every draw call, so its color and style are set again before each
     * group of shapes.
     */
    public final Paint paint;
    public final int maskColor;
    public Bitmap scanLineBitmap;
    /**
     * Top y of the scan line in canvas pixels; 0 means not yet placed, and onDraw then starts it
     * at the frame's top.
     */
    public int scanLinePosition;
    //扫描范围四周框的颜色
    public int frameColor;
    //扫描范围四周框的边长
    public int cornerLength;
    //扫描范围四周框的厚度
    public int cornerThickness;
    //扫描线卷动速度
    public int scanSpeed;
    public final int resultPointColor;
    /**
     * Points gathered for the coming frame; onDraw replaces this with a fresh set of capacity 5
     * whenever it was non-empty.
     */
    public Collection<ResultPoint> possibleResults;
    /**
     * Points drawn in the previous frame, redrawn as smaller circles; null when the previous frame
     * had none.
     */
    public Collection<ResultPoint> lastPossibleResults;
    //是否显示点
    public boolean showResultPoints;

    static {
        // XOR-decoded string that is not used afterwards
        byte[] data = {-42, 83, -27, 77, -58, 83, -18, 94, -27, 72, -42, 83, -27, 77};
        byte[] key = {-128, 58};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.pa);
        resources.getColor(R.color.ml);
        resultPointColor = resources.getColor(R.color.ll);
        possibleResults = new HashSet<ResultPoint>(5);

        scanLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.bkw);
        // The attribute indexes below are positions in the innerrect styleable: 0 frame color, 1
        // corner length, 2 corner thickness, 4 inner width, 5 scan-line drawable, 6 show points, 7
        // scan speed.
        TypedArray a = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.innerrect);
        //内嵌的扫描区域宽度
        float dimension = a.getDimension(4, -1);
        // -1 serves as the "not set" default, leaving CameraManager2.insideWidth unchanged when
        // the attribute is absent.
        if (dimension != -1) {
            CameraManager2.insideWidth = (int) dimension;
        }
        //默认设置为180dp
        CameraManager2.frameWidth = DensityUtil.dpToPx(180f);
        CameraManager2.frameHeight = DensityUtil.dpToPx(180f);
        // XOR-decode the default frame color
        byte[] colorData = {-45, 56, -59, 72, -76, 72, -76};
        byte[] colorKey = {-16, 12};
        // Byte i is XORed with colorKey[i % 2] as k wraps 0, 1, 0, 1; the 7 resulting bytes are
        // decoded as UTF-8 and passed to Color.parseColor. That call throws
        // IllegalArgumentException for a string it cannot parse, and its result is used only when
        // attribute 0 is missing.
        int i = 0;
        int k = 0;
        while (i < 7) {
            if (k >= 2) {
                k = 0;
            }
            colorData[i] ^= colorKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        frameColor = a.getColor(0, Color.parseColor(new String(colorData, charset)));
        // getDimension returns its default unchanged, so the fallbacks are raw pixels, not dp: 65
        // px long corners and 15 px thick ones, with fractions truncated by the cast.
        cornerLength = (int) a.getDimension(1, 65f);
        //默认为15px
        cornerThickness = (int) a.getDimension(2, 15f);
        a.getDrawable(5);
        // Decodes the scan-line bitmap again from attribute 5, falling back to the same drawable,
        // and replaces the one decoded earlier.
        scanLineBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(5,
                R.drawable.bkw));
        // Speed is in pixels per frame; with the 20 ms redraw, the default of 5 moves the line
        // about 250 px per second.
        scanSpeed = a.getInt(7, 5);
        showResultPoints = a.getBoolean(6, true);
        // The TypedArray must be recycled once reading is done, and nothing reads from it after
        // this.
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no framing rectangle, nothing is drawn and no redraw is scheduled, so the animation
        // stays stopped until something else invalidates the view.
        Rect rect = CameraManager2.instance.getFramingRect();
        if (rect == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(maskColor);//设置范围之外的颜色样式
        // Four mask strips cover above, left, right and below the frame; the +1 starts the right
        // and bottom strips one pixel past the edge. For a rect of (100,200,400,500), x from 100
        // to 400 inclusive stays unmasked.
        canvas.drawRect(0, 0, width, rect.top, paint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom + 1, paint);
        canvas.drawRect(rect.right + 1, rect.top, width, rect.bottom + 1, paint);
        canvas.drawRect(0, rect.bottom + 1, width, height, paint);


        //绘制扫描区域边框
        paint.setColor(frameColor);
        paint.setStyle(Paint.Style.FILL);

        // Each corner is two bars lying just outside the frame edges, reaching cornerLength
        // inward. With thickness 15, length 65, left 100 and top 200, the top-left vertical bar
        // spans x 85..100, y 200..265, and the horizontal bar spans x 85..165, y 185..200, filling
        // the outer corner square.
        int mTempWidth = cornerThickness;
        int mTempLength = cornerLength;

        //左上角竖直
        canvas.drawRect(rect.left - mTempWidth, rect.top, rect.left, rect.top + mTempLength, paint);

        //左上角水平
        canvas.drawRect(rect.left - mTempWidth, rect.top - mTempWidth, rect.left + mTempLength, rect.top, paint);

        //右上角竖直
        canvas.drawRect(rect.right, rect.top, rect.right + mTempWidth, rect.top + mTempLength, paint);

        //右上角水平
        canvas.drawRect(rect.right - mTempLength, rect.top - mTempWidth, rect.right + mTempWidth, rect.top, paint);

        //左下角竖直
        canvas.drawRect(rect.left - mTempWidth, rect.bottom - mTempLength, rect.left, rect.bottom, paint);

        //左下角水平
        canvas.drawRect(rect.left - mTempWidth, rect.bottom, rect.left + mTempLength, rect.bottom + mTempWidth, paint);

        //右下角竖直
        canvas.drawRect(rect.right, rect.bottom - mTempLength, rect.right + mTempWidth, rect.bottom, paint);

        //右下角水平
        canvas.drawRect(rect.right - mTempLength, rect.bottom, rect.right + mTempWidth, rect.bottom + mTempWidth, paint);

        //绘制移动的扫描线

        if (scanLinePosition == 0) {
            scanLinePosition = rect.top;
        }
        // The line is 30 px tall; once its top reaches rect.bottom - 30 it wraps to rect.top,
        // otherwise it advances by scanSpeed. With top 200, bottom 500 and speed 5, the drawn top
        // runs 205, 210, ... 470, then 200, and repeats.
        if (scanLinePosition >= rect.bottom - 30) {
            scanLinePosition = rect.top;
        } else {
            scanLinePosition = scanLinePosition + scanSpeed;
        }
        // The bitmap is stretched to the full frame width and a fixed 30 px height.
        Rect scanRect = new Rect(rect.left, scanLinePosition, rect.right, scanLinePosition + 30);
        canvas.drawBitmap(scanLineBitmap, null, scanRect, paint);



        // Both sets are captured before the swap: current points are drawn as 6 px circles and the
        // previous frame's as 3 px circles, and the current set then becomes the previous one.
        // Coordinates are offset by rect.left and rect.top, so points are relative to the frame.
        Collection<ResultPoint> currentPossible = possibleResults;
        Collection<ResultPoint> currentLast = lastPossibleResults;
        // With no new points, the previous set is dropped, so the smaller circles vanish on the
        // next frame.
        if (currentPossible.isEmpty()) {
            lastPossibleResults = null;
        } else {
            possibleResults = new HashSet<ResultPoint>(5);
            lastPossibleResults = currentPossible;
            paint.setAlpha(255);
            paint.setColor(resultPointColor);
            // The sets rotate even when showResultPoints is false; only the drawing is skipped.
            if (showResultPoints) {
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(rect.left + point.x, rect.top
                            + point.y, 6.0f, paint);
                }
            }
        }
        if (currentLast != null) {
            paint.setAlpha(127);
            paint.setColor(resultPointColor);
            if (showResultPoints) {
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(rect.left + point.x, rect.top
                            + point.y, 3.0f, paint);
                }
            }
        }
        //只刷新扫描框的内容，其他地方不刷新
        postInvalidateDelayed(20L, rect.left, rect.top,
                rect.right, rect.bottom);
    }


}
