/*
 * Shows an image clipped to a circle, with up to two concentric colored rings behind it and an
 * optional verified label over the lower right of the circle. Attributes set the ring width and
 * the two ring colors, and applyPadding widens the start padding by the ring space once. onMeasure
 * records the size that onDraw needs. Until the drawable is a BitmapDrawable and both sizes are
 * positive, drawing falls back to the parent class. The label bitmap comes from a URL load or a
 * resource, or is cleared, and takes effect at the next draw.
 */
package app.channel;

import app.widget.AsyncImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.live.R;
import com.lorvavan.live.utils.ImageUtils;

import app.context.AppGlobals;
import imageload.ImageLoadInfo;
import app.util5.DensityUtil;
import device.DeviceUtils;
import app.session4.RoomBean;

public class VerifiedAvatarView extends AsyncImageView {

    /**
     * Set in onDraw to the current drawable's own paint rather than a paint owned by this view;
     * both drawRing and the clipping change it.
     */
    public Paint paint;
    public BitmapDrawable labelDrawable;
    /**
     * Measured size in pixels; both stay 0 until onMeasure runs.
     */
    public int viewHeight, viewWidth;
    public int borderWidth;
    public int borderColor;
    /**
     * Start padding already added for the rings; a nonzero value means applyPadding has run and
     * must not add padding again.
     */
    public int extraPadding;
    public int ringColor;
    public int labelSize;


    public VerifiedAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        extraPadding = 0;
        borderWidth = 0;
        borderColor = 0;
        ringColor = 0;
        viewHeight = 0;
        viewWidth = 0;

        labelDrawable = null;
        labelSize = 0;

        initAttributes(context, attrs);
    }

    public VerifiedAvatarView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Without a BitmapDrawable, or before measuring, the circular path is skipped and the
        // image draws normally.
        if (null != drawable && drawable instanceof BitmapDrawable && viewHeight > 0 && viewWidth > 0) {
            setBackground(null);
            BitmapDrawable drawableCircle = (BitmapDrawable) drawable;
            Bitmap bitmap = drawableCircle.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            paint = drawableCircle.getPaint();

            int realBorderWidth;
            int viewRadius;
            // Rings are filled circles drawn largest first, so each smaller one covers the middle
            // of the last. Example: at 100 x 100 with borderWidth 4 and both colors set, radiusBg
            // is 50 and viewRadius is 42. The border color then shows from radius 46 to 50, and
            // the ring color from 46 inward to the edge of the clipped image.
            if (ringColor != 0 && borderColor != 0) {
                int radiusBg = ((viewWidth >= viewHeight ? viewHeight : viewWidth)) / 2;
                realBorderWidth = borderWidth * 2;
                int realViewRadius = radiusBg - realBorderWidth;
                viewRadius = realViewRadius;

                drawRing(canvas, viewRadius + borderWidth*2, borderColor);
                drawRing(canvas, viewRadius + borderWidth, ringColor);
            } else if (ringColor != 0 && borderColor == 0) {
                int radiusBg = ((viewWidth >= viewHeight ? viewHeight : viewWidth)) / 2;
                realBorderWidth = borderWidth;
                int realViewRadius = radiusBg - realBorderWidth;
                viewRadius = realViewRadius;

                drawRing(canvas, viewRadius + borderWidth, ringColor);
            } else if (ringColor ==0 && borderColor != 0) {
                int radiusBg = ((viewWidth >= viewHeight ? viewHeight : viewWidth)) / 2;
                realBorderWidth = borderWidth;
                int realViewRadius = radiusBg - realBorderWidth;
                viewRadius = realViewRadius;

                drawRing(canvas, viewRadius + borderWidth, borderColor);
            } else {
                int realViewRadius = ((viewWidth >= viewHeight ? viewHeight : viewWidth)) / 2;
                viewRadius = realViewRadius;
            }

            // 通过Paint的setXfermode来取得一个交叉的区域，
            int saveCount = canvas.saveLayer(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), null, Canvas.ALL_SAVE_FLAG);
            // Inside the saved layer, the black circle marks where the image may appear, and
            // SRC_IN then keeps the image only there. Its radius subtracts paddingStart, which
            // includes the ring space added by applyPadding.
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff000000);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewRadius - getPaddingStart(), paint);
            // The previous xfermode is kept so the drawable's paint is put back after the image is
            // drawn.
            Xfermode xfermodeOld = paint.getXfermode();

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // The parent draws the drawable with its own paint, now in SRC_IN mode, so only the
            // part inside the black circle survives.
            super.onDraw(canvas);
            paint.setXfermode(xfermodeOld);
            // dis moves the label inward from the corner of the circle's bounding box; labelSize /
            // 2 is integer division. Example: viewRadius 42 and labelSize 33 give (59.388 - 22.624
            // - 42) / 1.414 + 0.5 = -3.203, which is cast to -3 before 1 dp in pixels is added.
            if (labelDrawable != null) {
                //*** get label pos;
                int dis = (int) ((viewRadius * 1.414f - labelSize / 2 * 1.414f - viewRadius) / 1.414 + 0.5) + DensityUtil.dip2px(AppGlobals.application, 1f);

                // The label square has side labelSize. Its x comes from viewWidth / 2 + viewRadius
                // - dis and its y from viewHeight / 2 + viewRadius - dis.
                Rect rectLabel = new Rect(viewWidth / 2 + viewRadius - labelSize - dis, viewHeight / 2 + viewRadius - labelSize - dis, viewWidth / 2 + viewRadius - dis, viewHeight / 2 + viewRadius - dis);
                canvas.drawBitmap(labelDrawable.getBitmap(), null, rectLabel, labelDrawable.getPaint());
            }
            // Ends the layer, so the clipped image and the label are composited over the rings.
            canvas.restoreToCount(saveCount);
        }else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored for onDraw, which needs both sizes to center the circles.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * Draws a filled disc, not a stroke; the ring look comes from the smaller disc and the image
     * drawn over it.
     */
    public final void drawRing(Canvas canvas, int innerRadius, int color) {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, innerRadius, paint);
    }

    public final void applyPadding() {
        // The guard keeps repeated calls from stacking padding.
        if (extraPadding != 0) {
            return;
        }
        if (ringColor != 0 && borderColor != 0) {
            // Room for the rings is two widths when both colors are set, one when only one is, and
            // none otherwise; only the start padding grows.
            extraPadding = borderWidth * 2;
        } else if (ringColor != 0 && borderColor == 0) {
            extraPadding = borderWidth;
        } else if (ringColor == 0 && borderColor != 0) {
            extraPadding = borderWidth;
        } else {
            extraPadding = 0;
        }
        // Start padding shifts the content toward the end and also shrinks the clipped circle in
        // onDraw.
        setPaddingRelative(getPaddingStart() + extraPadding, getPaddingTop(),
                getPaddingEnd(), getPaddingBottom());
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
        // Attribute indexes: 2 is the ring width in pixels, 1 the outer border color and 0 the
        // inner ring color; a color of 0 means that ring is absent.
        borderWidth = array.getDimensionPixelSize(2, 0);
        borderColor = array.getColor(1, 0);
        ringColor = array.getColor(0, 0);
        array.getColor(3, 0);

        // Must follow the reads above, because the padding depends on borderWidth and both colors.
        applyPadding();

        //add verified
        if (attrs != null) {
            // The label size comes from index 1 of a second styleable, with an 11 dp default; when
            // attrs is null, labelSize stays 0.
            TypedArray realA = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmojiTextView, 0, 0);
            if (realA != null) {
                labelSize = realA.getDimensionPixelSize(1, DeviceUtils.dpToPx(context, 11));
                realA.getDimensionPixelSize(0, DeviceUtils.dpToPx(context, 11));
                realA.recycle();
            } else {
                labelSize = DeviceUtils.dpToPx(context, 11);
                DeviceUtils.dpToPx(context, 11);
            }
        }
        array.recycle();
    }

    public void setLabelBitmap(BitmapDrawable bitmap) {
        labelDrawable = bitmap;
    }

    /**
     * An empty URL clears the label at once. Otherwise the load runs asynchronously:
     * onLoadComplete wraps the bitmap and requests a redraw if the view is visible, and a failed
     * load clears the label.
     */
    public void setVirefiedImg(String url){
        if (TextUtils.isEmpty(url)){
            setLabelBitmap(null);
        }else {
            ImageUtils.loadBitmap(url, -1, -1, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadFailed(String url, View view, ImageLoadInfo info){
                    setLabelBitmap(null);
                }

                @Override
                public void onLoadComplete(String url, View view, Bitmap bitmap) {
                    setLabelBitmap(new BitmapDrawable(getContext().getResources(), bitmap));
                    if (getVisibility() == View.VISIBLE) {
                        postInvalidate();
                    }
                }
            });
        }
    }

    /** A verified account shows the verified label (as setVirefiedType), any other none. */
    public void setVirefiedImg(boolean verified) {
        if (verified) {
            setVirefiedType(0);
        } else {
            setLabelBitmap(null);
        }
    }

    public void setVirefiedType(int type){
        // The label resource comes from RoomBean.verifiedLabelRes, with -1 meaning none; the
        // drawable is cast to BitmapDrawable, so any other drawable type throws
        // ClassCastException.
        int resid = RoomBean.verifiedLabelRes;
        if (resid != -1){
            setLabelBitmap((BitmapDrawable) getContext().getResources().getDrawable(resid));
        }else {
            setLabelBitmap(null);
        }
    }
}
