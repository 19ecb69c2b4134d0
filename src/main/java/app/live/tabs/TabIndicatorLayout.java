/*
 * Draws the decorations of a tab strip on top of the row of child tab views: a selection bar or
 * bitmap under the selected tab, top and bottom borders, and vertical dividers between tabs. The
 * constructor reads every style value once from the stl_SmartTabLayout attributes into final
 * fields. selectedIndex and positionOffset are the mutable state that callers change while paging.
 * Each draw pass reads them to slide and recolor the indicator from the current tab toward the
 * next one, and to restyle tab titles as bold or normal. Colors come from colorProvider when it is
 * set, and from the built-in ColorPalette otherwise.
 */
package app.live.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.context.AppGlobals;
import app.registry.EventBus;
import app.event.SkinEvent;
import tablayout.AliasRequest;
import tablayout.CameraUtil;
import tablayout.ConnectionFactory;
import tablayout.Dispatcher2;
import app.util5.DensityUtil;

/**
 * A straight line under the specified title
 */
class TabIndicatorLayout extends LinearLayout {
    public final ColorPalette defaultColors;
    public final int topBorderColor;
    public final int topBorderHeight;
    public final int bottomBorderColor;
    public final int bottomBorderHeight;
    public final Paint borderPaint;

    /**
     * When true, indicators are drawn after the children in dispatchDraw, so they appear over the
     * tabs. When false, they are drawn in onDraw, which runs before the children and so sits
     * beneath them.
     */
    public final boolean drawInDispatch;
    public final Paint dividerPaint;
    public final int dividerWidth;
    public final Paint indicatorPaint;
    public final float indicatorCornerRadius;
    public final boolean equalWidth;

    public final int indicatorHeight;
    public final int indicatorWidth;
    public final int indicatorGravity;
    public final float dividerHeightRatio;
    public final int indicatorInset;
    public final int indicatorInsetLimit;
    public final boolean textSizeAnimated;
    public final int tabTextStyleRes;
    public final boolean drawBordersFirst;
    /**
     * Optional color source that overrides defaultColors. Every use casts it to ColorPalette, so
     * any value assigned here must be a ColorPalette.
     */
    public AliasRequest colorProvider;

    /**
     * Index of the tab the indicator starts from. It must stay within 0 and childCount - 1,
     * because drawIndicators passes getChildAt(selectedIndex) on without a null check.
     */
    public int selectedIndex;
    /**
     * Fraction of the way toward tab selectedIndex + 1. A value of 0 means the strip is settled on
     * selectedIndex, and values above 0 move the indicator, its color and the title styles toward
     * the next tab.
     */
    public float positionOffset;

    /**
     * Reused by every draw pass; it is overwritten with the indicator bounds just before it is
     * painted.
     */
    public final RectF indicatorRect = new RectF();
    public CameraUtil interpolator;
    public final boolean typefaceAnimated;

    @DrawableRes
    public int indicatorImageRes;
    public int indicatorImageWidth;
    public int indicatorImageHeight;
    public Bitmap indicatorImage;
    public final int tabIconRes;
    public Paint indicatorImagePaint;
    public int indicatorImageMargin;
    public final boolean fillWidth;

    public final boolean useTabWidth;
    public int pendingPosition;
    public String indicatorLabel;

    // Decodes an obfuscated string; the result is not kept
    static {
        byte[] data = {8, 43, 12};
        byte[] mask = {74, 111};
        int length = data.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            // The mask index wraps back to zero, so the shorter mask repeats across the whole data
            // array.
            if (j >= maskLength) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public TabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context);
        // LinearLayout skips onDraw by default. Clearing this flag lets onDraw run, and the
        // non-dispatch drawing path depends on that.
        setWillNotDraw(false);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        TypedValue theme = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, theme, true);
        // The theme's foreground color is the base for the default border and divider colors. Each
        // of those keeps its RGB and gets a low alpha from withAlpha.
        int color = theme.data;

        int defaultDividerHeight = (int) (8 * density);
        float defaultDividerHeightRatio = 0f;

        int defaultTopBorderHeight = (int) (defaultDividerHeightRatio * density);
        int defaultTopBorderColor = withAlpha(color, (byte) 0x26);
        int defaultBottomBorderHeight = (int) (2f * density);
        int defaultBottomBorderColor = withAlpha(color, (byte) 0x26);
        int defaultDividerWidth = (int) (1 * density);
        int defaultDividerColor = withAlpha(color, (byte) 0x20);
        defaultColors = new ColorPalette(null);
        // Attributes are read by raw index from this styleable array, and each read supplies its
        // own fallback.
        TypedArray a = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.stl_SmartTabLayout);

        boolean index = a.getBoolean(18, false);
        equalWidth = index;
        useTabWidth = a.getBoolean(30, false);
        drawBordersFirst = a.getBoolean(25, false);
        int interpolator = a.getInt(26, 0);
        indicatorGravity = a.getInt(24, 0);
        int indicatorColor = a.getColor(20, 0xFF33B5E5);
        int indicatorColorsId = a.getResourceId(21, -1);
        indicatorHeight = a.getDimensionPixelSize(28, defaultDividerHeight);
        // The fallback -1 is the value of MATCH_PARENT, which makes the bar as wide as the tab
        // (see the indicatorWidth == -1 branch in drawIndicators).
        indicatorWidth = a.getLayoutDimension(29, -1);
        indicatorCornerRadius = a.getDimension(22, defaultDividerHeightRatio);
        this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topBorderColor = a.getColor(35, defaultTopBorderColor);
        topBorderHeight = a.getDimensionPixelSize(36, defaultTopBorderHeight);
        bottomBorderColor = a.getColor(41, defaultBottomBorderColor);
        bottomBorderHeight = a.getDimensionPixelSize(42, defaultBottomBorderHeight);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int dividerColor = a.getColor(14, defaultDividerColor);
        int dividerColorsId = a.getResourceId(15, -1);
        a.getFloat(37, 1f);
        // Fixed at 0.5 whatever the attributes say, so dividers cover the middle half of the
        // strip's height.
        dividerHeightRatio = 0.5f;
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerWidth = a.getDimensionPixelSize(16, defaultDividerWidth);
        this.dividerPaint.setStrokeWidth(dividerWidth);
        drawInDispatch = a.getBoolean(17, false);
        indicatorInset = a.getDimensionPixelSize(19, defaultTopBorderHeight);
        textSizeAnimated = a.getBoolean(1, false);
        typefaceAnimated = a.getBoolean(2, false);
        selectedIndex = a.getInteger(6, 0);
        // Defaults to indicatorInset, so the horizontal trim matches the vertical inset unless it
        // is set separately.
        indicatorInsetLimit = a.getDimensionPixelSize(27, indicatorInset);
        indicatorImageRes = a.getResourceId(31, -1);
        indicatorImageWidth = a.getDimensionPixelSize(33, 0);
        indicatorImageHeight = a.getDimensionPixelSize(32, 0);
        fillWidth = a.getBoolean(0, false);
        tabIconRes = a.getResourceId(34, -1);
        tabTextStyleRes = a.getResourceId(38, -1);
        // All TypedArray reads must happen before this call.
        a.recycle();

        // Without a color-array resource, the palette holds a single color, so every tab gets the
        // same indicator color. With a resource, colors cycle by tab index.
        int[] indicatorColors = indicatorColorsId == -1 ? new int[]{indicatorColor} : getResources().getIntArray(indicatorColorsId);
        int[] dividerColors = dividerColorsId == -1 ? new int[]{dividerColor} : getResources().getIntArray(dividerColorsId);
        defaultColors.colors = indicatorColors;
        defaultColors.dividerColors = dividerColors;

        this.interpolator = CameraUtil.create(interpolator);

        if (indicatorImageRes != -1) {
            Bitmap tempBmp = null;
            try {
                tempBmp = BitmapFactory.decodeResource(AppGlobals.application.getResources(), indicatorImageRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tempBmp == null || tempBmp.isRecycled()) {
                // If decoding fails, the constructor returns early, and indicatorImage and
                // indicatorImagePaint stay null. Every field above is already set, and
                // drawIndicators checks the bitmap before using it. Because indicatorImageRes is
                // still not -1, that tab strip then draws neither an image nor a bar.
                return;
            }

            int width = indicatorImageWidth;
            int height = indicatorImageHeight;
            int bmpWidth = tempBmp.getWidth();
            int bmpHeight = tempBmp.getHeight();
            // Scales only when both the target size and the bitmap size are positive. For example,
            // a 40x10 bitmap with a 20x5 target uses scale factors 0.5 and 0.5. Otherwise the
            // decoded bitmap is used at its own size.
            if (bmpWidth > 0 && bmpHeight > 0 && width > 0 && height > 0) {
                Matrix matrix = new Matrix();
                matrix.postScale((float) width / (float) bmpWidth, (float) height / (float) bmpHeight);
                indicatorImage = Bitmap.createBitmap(tempBmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
            } else {
                indicatorImage = tempBmp;
            }

            indicatorImagePaint = new Paint();
            indicatorImagePaint.setAntiAlias(true);
            indicatorImagePaint.setStyle(Paint.Style.FILL);
            // Gap kept between the image's bottom edge and the bottom of the strip.
            indicatorImageMargin = DensityUtil.dpToPx(8.0F);
        }
    }

    /**
     * Replaces only the alpha channel. For example, an opaque black color with alpha 0x26 becomes
     * alpha 38 with RGB 0,0,0.
     */
    public static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (drawInDispatch) {
            drawIndicators(canvas);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!drawInDispatch) {
            drawIndicators(canvas);
        }
    }

    /**
     * Draws the selection indicator, the tab text styles, the borders and the dividers.
     */
    public final void drawIndicators(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        final int childCount = getChildCount();
        // One ColorPalette supplies both the indicator colors and the divider colors.
        AliasRequest dividerColors = colorProvider != null ? colorProvider : defaultColors;

        boolean rtlMode = Dispatcher2.isLayoutRtl(this);

        // Borders drawn first end up under the indicator. Otherwise they are painted over it at
        // the end of this method.
        if (drawBordersFirst) {
            drawTopBorder(canvas, 0, width);
            drawBottomBorder(canvas, 0, width, height);
        }

        if (childCount > 0) {
            View selectedTitle = this.getChildAt(selectedIndex);

            int selectedLeft = Dispatcher2.getStart(selectedTitle, useTabWidth);
            int selectedRight = Dispatcher2.getEnd(selectedTitle, useTabWidth);
            // In RTL the start and end values trade places, and the interpolation below is
            // mirrored to match.
            if (rtlMode) {
                int temp = selectedLeft;
                selectedLeft = selectedRight;
                selectedRight = temp;
            }

            // The palette cycles by tab. For example, with 2 colors, tab 3 uses colors[1].
            int color = ((ColorPalette) dividerColors).colors[selectedIndex % ((ColorPalette) dividerColors).colors.length];
            float indicatorThickness = indicatorHeight;

            // Sliding applies only while the strip is moving and a next tab exists. The last tab
            // never blends toward a tab that is not there.
            if (positionOffset > 0f && selectedIndex < getChildCount() - 1) {
                int nextColor = ((ColorPalette) dividerColors).colors[(selectedIndex + 1) % ((ColorPalette) dividerColors).colors.length];
                if (color != nextColor) {
                    float offset = this.positionOffset;
                    float v = 1 - offset;
                    // Each channel is weighted linearly. For example, going from pure red to pure
                    // blue at offset 0.25 gives rgb(191, 0, 63) once the values are truncated to
                    // int.
                    float blendedR = Color.red(nextColor) * offset + Color.red(color) * v;
                    float blendedG = Color.green(nextColor) * offset + Color.green(color) * v;
                    float blendedB = Color.blue(nextColor) * offset + Color.blue(color) * v;
                    color = Color.rgb((int) blendedR, (int) blendedG, (int) blendedB);
                }
                // The interpolator gives separate progress values for each edge and for thickness,
                // so the two edges can move at different rates.
                float ratioLeft = interpolator.getLeftEdge(positionOffset);
                float ratioRight = interpolator.getRightEdge(positionOffset);
                float ratioThickness = interpolator.getThickness(positionOffset);

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedIndex + 1);
                int nextLeft = Dispatcher2.getStart(nextTitle, useTabWidth);
                int nextRight = Dispatcher2.getEnd(nextTitle, useTabWidth);

                if (rtlMode) {
                    selectedRight = (int) (nextLeft * ratioLeft + (1f - ratioLeft) * selectedRight);
                    selectedLeft = (int) (nextRight * ratioRight + (1f - ratioRight) * selectedLeft);
                } else {
                    // Each edge moves from the current tab toward the next one. For example, with
                    // the current tab at 0..100, the next at 100..220 and ratioLeft at 0.5, the
                    // left edge goes to 50.
                    selectedLeft = (int) (nextLeft * ratioLeft + (1f - ratioLeft) * selectedLeft);
                    selectedRight = (int) (nextRight * ratioRight + (1f - ratioRight) * selectedRight);
                }

                indicatorThickness *= ratioThickness;
            }

            // Image indicator centered under the selection
            if (indicatorImageRes != -1) {
                if (indicatorImage != null && !indicatorImage.isRecycled()) {
                    int imgW = indicatorImage.getWidth();
                    // The image is centered on the selection and placed so its bottom sits
                    // indicatorImageMargin above the strip's bottom. For example, with edges 0 and
                    // 100 and an image 20 wide, x is 40.
                    float bottom = (float) height - indicatorImage.getHeight() - indicatorImageMargin;
                    canvas.drawBitmap(indicatorImage, (int) ((selectedLeft + selectedRight - imgW) * 1f / 2), (int) bottom, indicatorImagePaint);
                }
            } else if (indicatorHeight > 0 && indicatorWidth != 0) {
                // Draw the highlight beneath the selected tab; gravity 1 = top, 2 = center, otherwise bottom
                float bottom;
                switch (indicatorGravity) {
                    case 1:
                        bottom = indicatorHeight / 2f;
                        break;
                    case 2:
                        bottom = height / 2f;
                        break;
                    default:
                        bottom = height - indicatorHeight / 2f;
                        break;
                }
                // bottom holds the bar's center line here. The bar extends half the current
                // thickness on each side of it. For example, height 48 and indicatorHeight 8 with
                // gravity bottom give a center of 44, a top of 40 and a bottom of 48.
                float top = bottom - indicatorThickness / 2f;
                bottom = bottom + indicatorThickness / 2f;

                // Shift the indicator up by the inset when it still fits
                if (indicatorInset != 0) {
                    // Continuing the example with an inset of 4: 40 - 4 = 36 is positive, so the
                    // bar moves to 36..44. If the bar would pass the top edge, the inset is
                    // ignored.
                    float extraIndicatorHeight = top - indicatorInset;
                    if (extraIndicatorHeight > 0) {
                        bottom -= indicatorInset;
                        top = extraIndicatorHeight;
                    }
                }

                if (!TextUtils.isEmpty(indicatorLabel)) {
                    EventBus eventBus = EventBus.getInstance();
                    byte[] keyBytes = {-72, 43, -67, 33, -113, 52, -79, 35, -75, 27, -93, 48, -87, 40, -75};
                    byte[] keyMask = {-48, 68};
                    int maskIndex = 0;
                    int byteIndex = 0;
                    while (byteIndex < keyBytes.length) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        keyBytes[byteIndex] ^= keyMask[maskIndex];
                        byteIndex++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String key = new String(keyBytes, charset);
                    SkinEvent skinEvent = eventBus.registry.subscribers.get(key);
                    indicatorPaint.setColor(color);
                } else {
                    indicatorPaint.setColor(color);
                }

                if (indicatorWidth == -1) {
                    // The trim is applied only when the tab is wider than twice the limit. For
                    // example, a tab at 0..100 with a limit of 10 becomes 10..90, and a tab at
                    // 0..15 stays as it is.
                    if (indicatorInsetLimit != 0 && selectedRight - selectedLeft > indicatorInsetLimit * 2) {
                        selectedRight -= indicatorInsetLimit;
                        selectedLeft += indicatorInsetLimit;
                    }
                    indicatorRect.set(selectedLeft, top, selectedRight, bottom);
                } else {
                    // A fixed-width bar is centered in the tab. For example, a tab at 0..100 with
                    // indicatorWidth 40 gives a span of 30 and a bar at 30..70.
                    float span = (Math.abs(selectedLeft - selectedRight) - indicatorWidth) / 2.0f;
                    indicatorRect.set(selectedLeft + span, top, selectedRight - span, bottom);
                }
                if (indicatorCornerRadius > 0f) {
                    canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
                } else {
                    canvas.drawRect(indicatorRect, indicatorPaint);
                }
            }

            /** Dynamic modify tab text size. */
            if (textSizeAnimated) {
                View selectedView = getChildAt(selectedIndex);
                // Settled state: the selected title becomes bold at 20sp and every other title
                // becomes normal at 14sp.
                if (positionOffset == 0f) {
                    TextView selectedText = findTabTextView(selectedView);
                    setSelectedStyle(selectedText, Typeface.defaultFromStyle(Typeface.BOLD), 20);
                    for (int i = 0; i < getChildCount(); i++) {
                        if (i != selectedIndex) {
                            View unSelectedView = getTabView(i);
                            if (unSelectedView != null) {
                                TextView unSelectedText = findTabTextView(unSelectedView);
                                setUnselectedStyle(unSelectedText, Typeface.defaultFromStyle(Typeface.NORMAL), 14);
                            }
                        }
                    }
                } else {
                    TextView previousText = findTabTextView(selectedView);
                    // While sliding, the styles swap at the halfway point. Below 0.5 the current
                    // tab stays bold; from 0.5 on the next tab is bold and the current one is
                    // normal.
                    if (positionOffset < 0.5) {
                        setSelectedStyle(previousText, Typeface.defaultFromStyle(Typeface.BOLD), 20);
                    } else {
                        setUnselectedStyle(previousText, Typeface.defaultFromStyle(Typeface.NORMAL), 14);
                    }
                    View nextView = getTabView(selectedIndex + 1);
                    if (nextView != null) {
                        TextView nextText = findTabTextView(nextView);
                        if (positionOffset >= 0.5) {
                            setSelectedStyle(nextText, Typeface.defaultFromStyle(Typeface.BOLD), 20);
                        } else {
                            setUnselectedStyle(nextText, Typeface.defaultFromStyle(Typeface.NORMAL), 14);
                        }
                    }
                }
            } else if (typefaceAnimated) {
                View selectedView = this.getChildAt(selectedIndex);
                // This runs only when textSizeAnimated is false, and it changes only the typeface
                // and selected state. When settled, only the selected title is set, and other
                // titles keep whatever style they had last.
                if (positionOffset == 0f) {
                    TextView selectedText = findTabTextView(selectedView);
                    applyTextStyle(selectedText, Typeface.defaultFromStyle(Typeface.BOLD), true);
                } else {
                    TextView previousText = findTabTextView(selectedView);
                    if (positionOffset < 0.5f) {
                        applyTextStyle(previousText, Typeface.defaultFromStyle(Typeface.BOLD), true);
                    } else {
                        applyTextStyle(previousText, Typeface.defaultFromStyle(Typeface.NORMAL), false);
                    }
                    View nextView = getTabView(selectedIndex + 1);
                    if (nextView != null) {
                        TextView nextText = findTabTextView(nextView);
                        if (positionOffset >= 0.5f) {
                            applyTextStyle(nextText, Typeface.defaultFromStyle(Typeface.BOLD), true);
                        } else {
                            applyTextStyle(nextText, Typeface.defaultFromStyle(Typeface.NORMAL), false);
                        }
                    }
                }
            }
        }

        if (!drawBordersFirst) {
            drawTopBorder(canvas, 0, width);
            // Borders drawn here, after everything else, cover the indicator where they overlap.
            drawBottomBorder(canvas, 0, getWidth(), height);
        }

        if (dividerWidth > 0) {
            // Vertical separators between the titles
            int separatorHeight = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
            int separatorTop = (height - separatorHeight) / 2;
            int separatorBottom = separatorHeight + separatorTop;
            View child;
            if (this.colorProvider == null) {
                dividerColors = defaultColors;
            } else {
                dividerColors = this.colorProvider;
            }

            boolean mRtlMode = Dispatcher2.isLayoutRtl(this);
            // Lines are drawn only between tabs. For example, 4 tabs get 3 lines, and a single tab
            // gets none.
            for (int i = 0; i < childCount - 1; i++) {
                child = this.getChildAt(i);
                int end = Dispatcher2.getViewEnd(child);
                int marginEnd = Dispatcher2.getMarginEnd(child);
                if (mRtlMode) {
                    // The line sits past the child's end margin, which lies to the left in RTL and
                    // to the right otherwise.
                    end = end - marginEnd;
                } else {
                    end = end + marginEnd;
                }
                dividerPaint.setColor(((ColorPalette) dividerColors).dividerColors[i % ((ColorPalette) dividerColors).dividerColors.length]);
                canvas.drawLine(end, separatorTop, end, separatorBottom, dividerPaint);
            }
        }
    }

    public final void drawTopBorder(Canvas canvas, int left, int right) {
        // A zero or negative height turns the border off.
        if (topBorderHeight <= 0) return;
        borderPaint.setColor(topBorderColor);
        canvas.drawRect(left, 0, right, topBorderHeight, borderPaint);
    }

    public final void drawBottomBorder(Canvas canvas, int left, int right, int height) {
        if (bottomBorderHeight <= 0) return;
        borderPaint.setColor(bottomBorderColor);
        canvas.drawRect(left, height - bottomBorderHeight, right, height, borderPaint);
    }

    public final TextView findTabTextView(View view) {
        if (null != view) {
            // Returns the title TextView inside a tab view, or null when either the view or the id
            // lookup is missing. The setters below accept null.
            return (TextView) view.findViewById(R.id.agg);
        }

        return null;
    }

    public final View getTabView(int index) {
        // Bounds-checked access to a child. For example, index childCount returns null instead of
        // failing, which is why the next-tab lookups use this method.
        if (index < 0 || index > getChildCount() - 1) {
            return null;
        }

        return getChildAt(index);
    }

    public final void setUnselectedStyle(TextView textView, Typeface typeface, int textSize) {
        if (null != textView) {
            textView.setSelected(false);
            // The int size is passed to TextView.setTextSize, which treats it as sp.
            textView.setTextSize(textSize);
            textView.setTypeface(typeface);
        }
    }

    public final void setSelectedStyle(TextView textView, Typeface typeface, int textSize) {
        if (null != textView) {
            textView.setSelected(true);
            textView.setTextSize(textSize);
            textView.setTypeface(typeface);
        }
    }

    /**
     * Changes only the typeface and selected state; the current text size is kept.
     */
    public void applyTextStyle(TextView textView, Typeface typeface, boolean isSelected) {
        if (null != textView) {
            textView.setSelected(isSelected);
            textView.setTypeface(typeface);
        }
    }

    /**
     * Indicator and divider colors used when no color provider is set.
     */
    public static class ColorPalette implements AliasRequest {

        /**
         * Both arrays are null until the outer constructor fills them, and drawing indexes them
         * modulo their length, so neither may be empty.
         */
        public int[] colors;
        public int[] dividerColors;

        /**
         * The factory argument is not used.
         */
        public ColorPalette(ConnectionFactory factory) {}

    }
}
