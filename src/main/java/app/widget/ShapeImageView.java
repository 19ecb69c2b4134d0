/*
 * Image view that starts remote loads with retries and draws its bitmap in one of several masked
 * or faded styles, picked by flags on its LoadingImageView config. The config comes from XML
 * attributes in the constructor or later from setImageData, and both paths reapply the start
 * padding that the circle mode subtracts and the RTL mirroring. A load made through
 * loadImageWithRetry gives its RetryLoadCallback this view, so failures come back here through
 * RetryRunnable with a lower count. For touchable configs, hiding for ten seconds or detaching
 * swaps in the placeholder and sets pendingState to 1, and becoming visible again reloads and
 * clears it.
 */
package app.widget;

import codec.StringDecoder;
import app.context.AppGlobals;
import imageload.ImageLoadInfo;
import app.session4.RoomBean;
import codec.DecoderHolder;
import app.text.CommonHelper;
import app.text.HostUrls;
import app.text.LoadingImageView;
import app.util5.DensityUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.live.utils.ImageUtils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class ShapeImageView extends AsyncImageView {

    public static final int DEFAULT_STATE = 0;

    /**
     * Shared transfer modes: SRC_IN keeps the image only where a black mask was drawn first, and
     * XOR lets corner wedges and the bitmap cancel where both are opaque.
     */
    public final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    public final PorterDuffXfermode xorXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);

    /**
     * Where the drawable lands in view coordinates, recomputed on every draw of the isGrayscale
     * branch.
     */
    public RectF drawableBounds;
    public Context hostContext;
    public LoadingImageView badgeConfig;
    public BitmapDrawable labelDrawable = null;

    /**
     * Sizes cached by onMeasure; while either is 0, the isShadowed branch skips drawing and the
     * isFlipped branch falls back to plain drawing.
     */
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    /**
     * Extra start padding for the border rings; a nonzero value means it was already applied.
     */
    public int paddingOffset = 0;
    /**
     * Set to 1 after showPlaceholder swapped in the placeholder, and back to 0 once
     * onVisibilityChanged restored the image.
     */
    public byte pendingState = 0;

    /**
     * Main-thread handler that posts resetRunnable ten seconds after the view stops being visible.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            showPlaceholder();
        }
    };

    /**
     * Last alpha given to setAlpha, reapplied whenever a new resource or bitmap is set.
     */
    public float baseAlpha = 1.f;
    /**
     * When true, each draw of the isFlipped branch switches to originalScaleType for square
     * corners and to targetScaleType for cut corners.
     */
    public boolean scaleTypeChanged = false;
    /** Set once the view has drawn itself. */
    public boolean hasDrawn;
    public ScaleType originalScaleType;
    public ScaleType targetScaleType;

    public ShapeImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // decoded string is discarded
        byte[] encoded = {-109};
        byte[] key = {-46, -46};
        for (int i = 0, k = 0; i < 1; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        new String(encoded, StandardCharsets.UTF_8);

        hostContext = context;
        // Without attributes the config stays null until setImageData, and onDraw falls back to
        // plain drawing.
        if (attrs != null) {
            isInEditMode();
            badgeConfig = new LoadingImageView(context, attrs);

            // Padding and mirroring read the config, so they run only after it is built.
            updatePadding();
            updateRotation();

            if (!isInEditMode() && badgeConfig != null) {
                // A non-empty hint starts a load at construction, with label as the base URL and
                // hint as the suffix. When no label was given, isEmojiEnabled picks the host. A
                // count of 3 allows three retries after the first failure.
                if (!TextUtils.isEmpty(badgeConfig.hint)) {
                    if (TextUtils.isEmpty(badgeConfig.label)) {
                        if (badgeConfig.isEmojiEnabled) {
                            badgeConfig.label = HostUrls.getApiHost();
                        } else {
                            badgeConfig.label = HostUrls.getImageHost();
                        }
                    }
                    loadImageWithRetry(badgeConfig.label, badgeConfig.hint, 3);
                }
            }
        }

        if (isInEditMode()) {
            srcResId = android.R.drawable.btn_default;
        }
    }

    /** A bitmap can be drawn while it has not been recycled. */
    public final boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Base URL and suffix stay separate in the callback, so each retry rebuilds the same joined
     * URL; pendingResId goes with every attempt.
     */
    public final void loadImageWithRetry(String baseUrl, String suffix, int retryCount) {
        loadImage(CommonHelper.concatStrings(baseUrl, suffix), pendingResId,
                new RetryLoadCallback(this, retryCount, baseUrl, suffix));
    }

    /**
     * Turning mirroring off always resets Y rotation. Turning it on flips by 180 degrees only for
     * config scaleType 2 and otherwise leaves rotation as it is; unlike updateRotation, it does no
     * locale check.
     */
    public void setRotateDirector(boolean rotate) {
        if (!rotate) {
            setRotationY(0);
            return;
        }

        if (badgeConfig == null) {
            return;
        }

        if (!rotate) {
            return;
        }

        if (badgeConfig.scaleType == 2) {
            setRotationY(180);
        }
    }

    private BitmapDrawable getBitmapDrawable() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable)
            return (BitmapDrawable) drawable;
        else
            return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (badgeConfig != null && badgeConfig.isOval) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (badgeConfig != null && badgeConfig.isAnimated) {
            clearAnimation();
        }

        if (badgeConfig != null) {
            // A touchable view drops any pending reset and swaps in the placeholder at once,
            // leaving pendingState at 1 for the next visible change to reload.
            if (handler != null && badgeConfig.isTouchable) {
                handler.removeCallbacks(resetRunnable);
                showPlaceholder();
            }
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The spinner runs only while both the changed view and this view are visible; any other
        // combination clears it.
        if (badgeConfig != null && badgeConfig.isAnimated) {
            if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
                startAnimation(badgeConfig.spinnerAnimation);
            } else {
                clearAnimation();
            }
        }

        if (badgeConfig != null) {
            if (badgeConfig.isTouchable) {
                if (visibility != View.VISIBLE) {
                    // Ten seconds after the view is hidden, resetRunnable replaces the image with
                    // the placeholder.
                    handler.postDelayed(resetRunnable, 10000);
                } else if (pendingState != 1) {
                    // The view became visible again before the reset ran, so the reset is
                    // cancelled and the current image kept.
                    handler.removeCallbacks(resetRunnable);
                } else {
                    // decoded results are discarded
                    StringDecoder decoder = DecoderHolder.decoder;
                    decoder.decode(new byte[]{}, new byte[]{});
                    toString();
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    // The placeholder was shown, so restore: reload imageUrl without a retry
                    // callback, or show pendingResId when no URL is stored.
                    if (TextUtils.isEmpty(imageUrl)) {
                        setImageResource(pendingResId);
                    } else {
                        loadImage(imageUrl, pendingResId, null);
                    }
                    pendingState = 0;
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        hasDrawn = true;
        // 识别都没加载出来,直接走父paint
        if (badgeConfig == null) {
            super.onDraw(canvas);
            return;
        }
        // 识别drawable没加载出来,直接走父paint
        BitmapDrawable drawable = getBitmapDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }
        // 识别Bitmap没加载出来,直接走父paint
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        // Drawing a recycled bitmap throws, so such a frame is left empty.
        if (!isBitmapValid(bitmap)) {
            return;
        }

        int bw;
        int bh;
        // 按区域绘制bitmap
        if (badgeConfig.isCircle) {
            bw = bitmap.getWidth();
            bh = bitmap.getHeight();

            // Source and destination are the same rectangle, so the bitmap is drawn unscaled at
            // its own pixels. Once the view is laid out, the top edge is the view height; for
            // example, a 100x300 bitmap in a 200-high view gives (0,200,100,300).
            Rect subRect = badgeConfig.clipRect;
            if (getHeight() > 0) {
                subRect.set(0, Math.max(0, getHeight() - 0), bw, bh);
            } else {
                subRect.set(0, 0, bw, bh);
            }
            canvas.drawBitmap(bitmap, subRect, subRect, drawable.getPaint());
        }
        // 按压透明度
        else if (badgeConfig.isRounded) {
            RectF bounds = badgeConfig.bounds;
            bounds.set(0, 0, getWidth(), getHeight());

            // The pressed or normal alpha is applied to the whole layer when restore composites
            // it; setPressed invalidates in this mode so that a press redraws with the other
            // value.
            int alpha = isPressed() ? badgeConfig.pressedAlpha : badgeConfig.alpha;
            canvas.saveLayerAlpha(bounds, alpha);

            super.onDraw(canvas);

            canvas.restore();
        }
        // 圆形描边
        else if (badgeConfig.isShadowed) {
            // Before the first measure, this branch draws nothing at all.
            if (measuredWidth > 0 && measuredHeight > 0) {
                // 清除背景
                setBackground(null);

                Paint _paint = drawable.getPaint();
                // 背景圆环
                int radius;
                // Rings are drawn from the outside in. For example, a 100x80 view with borderWidth
                // 4 and both colours gives an image radius of 32, a border disc of 40, and a fill
                // disc of 36 painted over it.
                if (badgeConfig.fillColor != 0 && badgeConfig.borderColor != 0) {
                    radius = Math.min(measuredWidth, measuredHeight) / 2 - badgeConfig.borderWidth * 2;
                    drawBorderCircle(canvas, radius + badgeConfig.borderWidth * 2, badgeConfig.borderColor, _paint);
                    drawBorderCircle(canvas, radius + badgeConfig.borderWidth, badgeConfig.fillColor, _paint);
                } else if (badgeConfig.fillColor != 0 && badgeConfig.borderColor == 0) {
                    radius = Math.min(measuredWidth, measuredHeight) / 2 - badgeConfig.borderWidth;
                    drawBorderCircle(canvas, radius + badgeConfig.borderWidth, badgeConfig.fillColor, _paint);
                } else if (badgeConfig.fillColor == 0 && badgeConfig.borderColor != 0) {
                    radius = Math.min(measuredWidth, measuredHeight) / 2 - badgeConfig.borderWidth;
                    drawBorderCircle(canvas, radius + badgeConfig.borderWidth, badgeConfig.borderColor, _paint);
                } else {
                    radius = Math.min(measuredWidth, measuredHeight) / 2;
                }

                // 设置一个新的图层
                RectF bound = new RectF(0.f, 0f, getMeasuredWidth(), getMeasuredHeight());
                // The mask is built in an offscreen layer: the black circle is the destination,
                // then the image drawn with SRC_IN keeps only its pixels inside the circle.
                int layerId = canvas.saveLayer(bound, null, Canvas.ALL_SAVE_FLAG);
                _paint.setAntiAlias(true);

                // 绘制上误层脏数据
                canvas.drawARGB(0, 0, 0, 0);

                // 将原View中的内容绘制圆形
                _paint.setColor(Color.BLACK);
                // updatePadding added the border offset to the start padding, so with no other
                // padding the circle in that example shrinks to 32 - 8 = 24.
                canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, radius - getPaddingStart(), _paint);

                // 改变模式，将画笔的模式设置为取交操作，然后绘制原来的图形
                Xfermode xfermode = _paint.getXfermode();
                // The mode is set on the drawable's own paint because super.onDraw draws the
                // drawable with it; the old mode goes back right after, so later plain draws are
                // unaffected.
                _paint.setXfermode(srcInXfermode);

                super.onDraw(canvas);
                _paint.setXfermode(xfermode);

                // label
                if (labelDrawable != null) {
                    int labelSize = badgeConfig.iconSize;
                    // This is the distance from the circle's right edge to the label's right edge;
                    // labelSize / 2 is integer division and the cast truncates. For example,
                    // radius 40 and size 16 give 4, and then one dp in pixels is added.
                    int gap = (int) (((radius * 1.414f) - (labelSize / 2) * 1.414f - radius) / 1.414 + 0.5);
                    gap += DensityUtil.dp2px(AppGlobals.application, 1.0f);

                    Rect dstRect = badgeConfig.clipRect;
                    int labelRight = measuredWidth / 2 + radius - gap;
                    int labelLeft = measuredWidth / 2 + radius - labelSize - gap;
                    // Left and top share one value and right and bottom another, both taken from
                    // the width, so the label square sits on the diagonal; a gap of 7 with width
                    // 100, radius 40 and size 16 gives (67,67,83,83).
                    dstRect.set(labelLeft, labelLeft, labelRight, labelRight);

                    canvas.drawBitmap(labelDrawable.getBitmap(), null, dstRect, labelDrawable.getPaint());
                }

                canvas.restoreToCount(layerId);
            }
        }
        // 翻转圆角
        else if (badgeConfig.isFlipped) {
            // With all four corner radii at 0 the image is drawn normally, after returning to
            // originalScaleType if switching is on.
            boolean isPlain = badgeConfig.topLeftRadius == 0
                    && badgeConfig.topRightRadius == 0
                    && badgeConfig.bottomLeftRadius == 0
                    && badgeConfig.bottomRightRadius == 0;
            if (isPlain) {
                if (scaleTypeChanged && originalScaleType != null) {
                    setScaleType(originalScaleType);
                }

                super.onDraw(canvas);
                return;
            }

            if (measuredHeight > 0 && measuredWidth > 0) {
                Paint paint = badgeConfig.spinnerPaint;

                if (scaleTypeChanged && targetScaleType != null) {
                    setScaleType(targetScaleType);
                }

                int saveCount = canvas.saveLayer(0, 0, getMeasuredWidth(),
                        getMeasuredHeight(), paint, Canvas.ALL_SAVE_FLAG);
                Xfermode previousMode = paint.getXfermode();
                // 左上角
                if (badgeConfig != null) {
                    // Each wedge is the region between a view corner and a quarter arc. For the
                    // top-left corner with radius 12, it runs from (0,12) to the corner, then to
                    // (12,0), and back along the circle centred at (12,12).
                    Path path = new Path();
                    path.moveTo(0, badgeConfig.topLeftRadius);
                    path.lineTo(0, 0);
                    path.lineTo(badgeConfig.topLeftRadius, 0);
                    path.arcTo(new RectF(0f, 0, badgeConfig.topLeftRadius * 2f, badgeConfig.topLeftRadius * 2f), -90, -90);
                    path.close();
                    canvas.drawPath(path, paint);
                }
                // 左下角
                if (badgeConfig != null) {
                    Path path = new Path();
                    path.moveTo(0, getHeight() - badgeConfig.topRightRadius);
                    path.lineTo(0, getHeight());
                    path.lineTo(badgeConfig.topRightRadius, getHeight());
                    path.arcTo(new RectF(0f, getHeight() - badgeConfig.topRightRadius * 2f, 0 + badgeConfig.topRightRadius * 2f, getHeight()), 90, 90);
                    path.close();
                    canvas.drawPath(path, paint);
                }
                // 右上角
                if (badgeConfig != null) {
                    Path path = new Path();
                    path.moveTo(getWidth(), badgeConfig.bottomLeftRadius);
                    path.lineTo(getWidth(), 0);
                    path.lineTo(getWidth() - badgeConfig.bottomLeftRadius, 0);
                    path.arcTo(new RectF(getWidth() - badgeConfig.bottomLeftRadius * 2f, 0, getWidth(), 0 + badgeConfig.bottomLeftRadius * 2f), -90, 90);
                    path.close();
                    canvas.drawPath(path, paint);
                }
                // 右下角
                if (badgeConfig != null) {
                    Path path = new Path();
                    path.moveTo(getWidth() - badgeConfig.bottomRightRadius, getHeight());
                    path.lineTo(getWidth(), getHeight());
                    path.lineTo(getWidth(), getHeight() - badgeConfig.bottomRightRadius);
                    path.arcTo(new RectF(getWidth() - badgeConfig.bottomRightRadius * 2f, getHeight() - badgeConfig.bottomRightRadius * 2f, getWidth(), getHeight()), 0, 90);
                    path.close();
                    canvas.drawPath(path, paint);
                }
                // XOR keeps source and destination only where the other is absent, so wherever
                // wedge and bitmap are both opaque both vanish, which cuts the corners out of the
                // image.
                paint.setXfermode(xorXfermode);
                // 绘制bitmap
                canvas.drawBitmap(bitmap, getImageMatrix(), paint);

                // The paint belongs to the config, so its mode is put back before the layer is
                // composited.
                paint.setXfermode(previousMode);
                canvas.restoreToCount(saveCount);
            } else {
                super.onDraw(canvas);
            }
        }
        // 圆角
        else if (badgeConfig.isGrayscale) {
            if (getWidth() == 0) {
                super.onDraw(canvas);
                return;
            }

            Paint labelPaint = drawable.getPaint();

            drawableBounds = new RectF(drawable.getBounds());
            // Mapping the drawable's bounds through the image matrix gives where the image lands
            // in the view.
            Matrix matrix = getImageMatrix();
            matrix.mapRect(drawableBounds);

            RectF visibleRect = new RectF();
            // 宽高相等
            if (drawableBounds.width() == drawableBounds.height()) {
                // visibleRect is the same object as drawableBounds, so this shift also moves the
                // layer bounds. Each side gains its padding; for example, (0,0,100,100) with start
                // padding 8 becomes (8,0,100,100).
                visibleRect = drawableBounds;
                visibleRect.set(visibleRect.left + getPaddingStart(),
                        drawableBounds.top + getPaddingTop(),
                        drawableBounds.right + getPaddingEnd(),
                        drawableBounds.bottom + getPaddingBottom());
            } else {
                float width = drawableBounds.right - drawableBounds.left;
                float height = drawableBounds.bottom - drawableBounds.top;
                // Otherwise a centred square with the shorter side is used; for example, a 200x100
                // image at the origin gives (50,0,150,100).
                float length = width > height ? height : width;
                float temp = (Math.abs(width - height)) / (float) 2.0;
                if (width > height) {
                    visibleRect.set(drawableBounds.left + temp, drawableBounds.top, drawableBounds.left + temp + length, drawableBounds.top + length);
                } else {
                    visibleRect.set(drawableBounds.left, drawableBounds.top + temp, drawableBounds.left + length, drawableBounds.top + temp + length);
                }
            }

            int saveFlags = Canvas.ALL_SAVE_FLAG;
            int layerId = canvas.saveLayer(drawableBounds, null, saveFlags);
            labelPaint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);

            labelPaint.setColor(Color.BLACK);
            // The black rounded square is the mask; super.onDraw then draws the image with SRC_IN
            // on the same drawable paint, so only the part inside the square survives.
            canvas.drawRoundRect(visibleRect, badgeConfig.cornerRadius, badgeConfig.cornerRadius, labelPaint);

            Xfermode originMode = labelPaint.getXfermode();
            labelPaint.setXfermode(srcInXfermode);
            super.onDraw(canvas);

            labelPaint.setXfermode(originMode);
            canvas.restoreToCount(layerId);
        }
        // 涟漪
        else if (badgeConfig.isRippling) {
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    /**
     * Draws a filled circle at the centre of the measured area; the colour, style and flags stay
     * set on the passed paint after return.
     */
    public final void drawBorderCircle(Canvas canvas, int radius, int color, Paint paint) {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(measuredWidth / 2,
                measuredHeight / 2, radius, paint);
    }

    public final void updatePadding() {
        // This guard keeps repeated calls from the constructor and setImageData from stacking the
        // offset; once the offset is nonzero it is not recalculated for a new config.
        if (paddingOffset != 0) {
            return;
        }

        if (badgeConfig != null) {
            // The offset matches the ring width drawn in onDraw: borderWidth 4 gives 8 with both
            // colours, 4 with one colour, and 0 with none.
            if (badgeConfig.fillColor != 0 && badgeConfig.borderColor != 0) {
                paddingOffset = badgeConfig.borderWidth * 2;
            } else if (badgeConfig.fillColor != 0 && badgeConfig.borderColor == 0) {
                paddingOffset = badgeConfig.borderWidth;
            } else if (badgeConfig.fillColor == 0 && badgeConfig.borderColor != 0) {
                paddingOffset = badgeConfig.borderWidth;
            }
        }

        setPaddingRelative(getPaddingStart() + paddingOffset,
                getPaddingTop(),
                getPaddingEnd(),
                getPaddingBottom());
    }

    public final void updateRotation() {
        if (badgeConfig != null) {
            if (badgeConfig.scaleType == 2) {
                // Only scaleType 2 mirrors, and it follows the default locale rather than the
                // view's layout direction; other values leave rotation as it is.
                boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
                if (isRtl) {
                    setRotationY(180);
                } else {
                    setRotationY(0);
                }
            }
        }
    }

    //region API
    public void setImageData(LoadingImageView config) {
        badgeConfig = config;

        updatePadding();
        updateRotation();
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // setSelected also goes through here, so the selection alpha becomes the base alpha for
        // later images.
        baseAlpha = alpha;
    }

    @Override
    @SuppressLint("ResourceType")
    public void setImageResource(int resId) {
        super.setImageResource(resId);

        if (resId > 0) {
            setAlpha(baseAlpha);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        if (bm != null) {
            setAlpha(baseAlpha);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // Only the isRounded draw reads the pressed state, so the other modes skip the redraw.
        if (badgeConfig != null && badgeConfig.isRounded) {
            invalidate();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (badgeConfig != null) {
            if (selected) {
                // Selection switches the alpha between the config's scale and dimAmount, which
                // setAlpha also stores as baseAlpha.
                setAlpha(badgeConfig.scale);
            } else {
                setAlpha(badgeConfig.dimAmount);
            }
        }
    }

    public void setLabelBitmap(BitmapDrawable bitmap) {
        labelDrawable = bitmap;
    }

    public void setVirefiedType(int verifieType) {
        // The label comes from RoomBean.verifiedBg; -1 clears it, and any other id must resolve to
        // a bitmap drawable for the cast to succeed.
        int roomBg = RoomBean.verifiedBg;
        if (roomBg != -1) {
            setLabelBitmap((BitmapDrawable) getContext().getResources().getDrawable(roomBg));
        } else {
            setLabelBitmap(null);
        }
    }

    public void setVirefiedImg(String url) {
        // An empty or null URL or a failed load clears the label. A loaded bitmap becomes the
        // label and triggers a redraw only while the view is visible; postInvalidate can be called
        // from any thread.
        if (TextUtils.isEmpty(url)) {
            setLabelBitmap(null);
        } else {
            ImageUtils.loadBitmap(url, -1, -1, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadFailed(String s, View view, ImageLoadInfo imageLoadInfo) {
                    setLabelBitmap(null);
                }

                @Override
                public void onLoadComplete(String s, View view, Bitmap bitmap) {
                    setLabelBitmap(new BitmapDrawable(getContext().getResources(), bitmap));
                    if (getVisibility() == View.VISIBLE) {
                        postInvalidate();
                    }
                }
            });
        }
    }

    public final void showPlaceholder() {
        // decoded results are discarded
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        toString();
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        // The placeholder plus pendingState 1 tells onVisibilityChanged to reload when the view
        // shows again.
        setImageResource(pendingResId);
        pendingState = 1;
    }

    public void updateScaleType(ScaleType newScaleType, ScaleType targetScaleType2) {
        // The first argument applies when all corner radii are 0 and the second when any radius is
        // set; null stands for the current scale type.
        if (newScaleType == targetScaleType2 && newScaleType == getScaleType()) {
            scaleTypeChanged = false;
            return;
        }

        if (newScaleType == null) {
            newScaleType = getScaleType();
        }

        if (targetScaleType2 == null) {
            targetScaleType2 = getScaleType();
        }

        // Types that are equal after substitution are applied at once with switching off. For
        // example, (CENTER_CROP, null) on a FIT_XY view stores both types and turns switching on.
        if (newScaleType == targetScaleType2) {
            setScaleType(newScaleType);
            scaleTypeChanged = false;
            return;
        }

        originalScaleType = newScaleType;
        this.targetScaleType = targetScaleType2;
        scaleTypeChanged = true;
    }

    //endregion
}
