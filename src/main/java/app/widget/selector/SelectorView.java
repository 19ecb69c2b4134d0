/*
 * A vertical wheel-style picker: a ViewGroup hosting one vertical ViewPager2 whose pages are text
 * rows, drawing a rounded shape behind the centre row and gradient overlays over the rows above
 * and below. The constructor reads styled attributes and inflates one row offscreen to get
 * itemHeight. That height then drives measuring (the centre row plus visibleCount rows on each
 * side), the pager's vertical padding and the overlay sizes. onFinishInflate builds the pager,
 * adapter, page transformer and page-change callback. selectItem and setAdapter give the adapter
 * its value provider and jump to a position without animation.
 */
package app.widget.selector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lorvavan.live.R;
import com.lorvavan.user.dialog.timeselector.TimeSelectorDialog;

import codec.DecoderHolder;

import app.touch.ValueProvider;
import app.touch.TouchForwardListener;

import java.nio.charset.StandardCharsets;

import app.parcel3.TimeSelectorValueProvider;
import app.util5.DensityUtil;

public class SelectorView extends ViewGroup {

    /**
     * Fallbacks for the styled attributes read in the constructor; integer sizes are dp (text size
     * sp) and are converted to pixels there.
     */
    public static int DEFAULT_COLOR_START = Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
    public static int DEFAULT_COLOR_END = Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
    public static int DEFAULT_TEXT_SIZE = 20;
    public static int DEFAULT_PADDING_TOP = 8;
    public static int DEFAULT_PADDING_BOTTOM = 8;
    /**
     * Also replaces any attribute value outside (0, 1].
     */
    public static float DEFAULT_SCALE = 0.9f;
    /**
     * Rows shown on each side of the selected one; a negative attribute value falls back to this.
     */
    public static int DEFAULT_VISIBLE_COUNT = 2;
    public static int DEFAULT_LINE_COLOR = Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
    public static int DEFAULT_CORNER_RADIUS = 12;
    public static int DEFAULT_MARGIN_LEFT = 16;
    public static int DEFAULT_MARGIN_RIGHT = 16;
    public static int DEFAULT_MARGIN_TOP = 2;
    public static int DEFAULT_MARGIN_BOTTOM = 2;

    /**
     * Reused on each draw as the bounds of the centre-row shape.
     */
    public RectF contentRect;
    public Paint linePaint;
    /**
     * Corner radii in pixels; a radius of zero gives a square corner in dispatchDraw.
     */
    public float cornerTopLeft;
    public float cornerTopRight;
    public float cornerBottomLeft;
    public float cornerBottomRight;

    /**
     * Fill the top and bottom two row heights; their shaders are set in onSizeChanged because they
     * depend on the measured size.
     */
    public Paint topPaint;
    public Paint bottomPaint;
    public RectF topRect;
    public RectF bottomRect;

    public Context context;
    public int paddingTop;
    public int paddingBottom;
    public float textSize;
    public float scale;
    public int colorStart;
    public int colorEnd;
    public int visibleCount;
    public int lineColor;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;
    /**
     * Height in pixels of one row, measured once in the constructor from the row layout.
     */
    public int itemHeight;
    /**
     * Last position accepted by selectItem.
     */
    public int selectIndex;
    public ViewPager2 pager;
    public OnSelectChangeListener listener;
    public InternalAdapter adapter;

    public SelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Casts the provider to TimeSelectorValueProvider, so any other ValueProvider throws
     * ClassCastException. getSelectedValue serves as the row count. A negative count, or a
     * position outside [0, count), throws IllegalStateException; for example, a count of 24
     * accepts positions 0 to 23.
     */
    public void selectItem(ValueProvider source, int position, boolean smoothScroll) {
        final TimeSelectorValueProvider sourceProvider = (TimeSelectorValueProvider) source;
        if (sourceProvider.getSelectedValue() < 0) {
            // XOR-decode the exception message
            byte[] data = {};
            byte[] key = {110, 82};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            throw new IllegalStateException(new String(data, StandardCharsets.UTF_8));
        }
        if (position < 0 || position >= sourceProvider.getSelectedValue()) {
            // XOR-decode the exception message
            byte[] data = {};
            byte[] key = {91, -3};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            throw new IllegalStateException(new String(data, StandardCharsets.UTF_8));
        }
        // The flag only controls setting the adapter on the pager again; the jump below is never
        // animated.
        if (smoothScroll) {
            pager.setAdapter(adapter);
        }
        // The provider is swapped in and notifyDataSetChanged makes getItemCount read the new
        // count before setCurrentItem, so the checked position is within the pager's range.
        adapter.source = sourceProvider;
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(position, false);
        selectIndex = position;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The box is inset by the margins and centred on the middle row. Example: measured height
        // 300, itemHeight 60 and both vertical margins 2 give height 60 - 2 - 2 = 56 and top 2 +
        // (300 - 60) / 2 = 122.
        int l = marginLeft;
        int t = marginTop;
        int width = getMeasuredWidth() - l - marginRight;
        int height = itemHeight - t - marginBottom;
        t = t + (getMeasuredHeight() - itemHeight) / 2;

        // Outline of the selected row with per-corner radii
        contentRect.set(l, t, l + width, t + height);
        Path path = new Path();
        path.moveTo(contentRect.left, contentRect.top + cornerTopLeft);
        // A positive radius adds a quarter arc inside a square of side 2r at that corner, here
        // sweeping 90 degrees from 180; a zero radius falls back to straight lines meeting at the
        // corner.
        if (cornerTopLeft > 0) {
            RectF topLeft = new RectF();
            topLeft.set(contentRect.left, contentRect.top, contentRect.left + cornerTopLeft * 2, contentRect.top + cornerTopLeft * 2);
            path.arcTo(topLeft, 180, 90);
        } else {
            path.lineTo(contentRect.left, contentRect.top);
            path.lineTo(contentRect.left + cornerTopLeft, contentRect.top);
        }

        // Each edge stops where the next corner's arc begins, so arcs and edges join without gaps.
        path.lineTo(contentRect.right - cornerTopRight, contentRect.top);
        if (cornerTopRight > 0) {
            RectF topRight = new RectF();
            topRight.set(contentRect.right - cornerTopRight * 2, contentRect.top, contentRect.right, contentRect.top + cornerTopRight * 2);
            path.arcTo(topRight, 270, 90);
        } else {
            path.lineTo(contentRect.right, contentRect.top);
            path.lineTo(contentRect.right, contentRect.top + cornerTopRight);
        }

        path.lineTo(contentRect.right, contentRect.bottom - cornerBottomRight);
        if (cornerBottomRight > 0) {
            RectF bottomRight = new RectF();
            bottomRight.set(contentRect.right - cornerBottomRight * 2, contentRect.bottom - cornerBottomRight * 2, contentRect.right, contentRect.bottom);
            path.arcTo(bottomRight, 0, 90);
        } else {
            path.lineTo(contentRect.right, contentRect.bottom);
            path.lineTo(contentRect.right - cornerBottomRight, contentRect.bottom);
        }

        path.lineTo(contentRect.left + cornerBottomLeft, contentRect.bottom);
        if (cornerBottomLeft > 0) {
            RectF bottomLeft = new RectF();
            bottomLeft.set(contentRect.left, contentRect.bottom - cornerBottomLeft * 2, contentRect.left + cornerBottomLeft * 2, contentRect.bottom);
            path.arcTo(bottomLeft, 90, 90);
        } else {
            path.lineTo(contentRect.left, contentRect.bottom);
            path.lineTo(contentRect.left, contentRect.bottom - cornerBottomLeft);
        }

        path.moveTo(contentRect.left, contentRect.top + cornerTopLeft);
        // Drawn before the children so the pager's rows appear on top; linePaint keeps the default
        // fill style, so the path is filled and its open left side closes implicitly.
        canvas.drawPath(path, linePaint);
        super.dispatchDraw(canvas);
        // Overlays are drawn after the children so the gradients cover the outer rows; each spans
        // two row heights from the top or bottom edge.
        topRect.set(0, 0, getMeasuredWidth(), itemHeight * 2);
        bottomRect.set(0, getMeasuredHeight() - itemHeight * 2, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRect(topRect, topPaint);
        canvas.drawRect(bottomRect, bottomPaint);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * The pager is built here with visibleCount rows of padding above and below and child clipping
     * off, so neighbouring pages stay visible around the centre page.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        pager = new ViewPager2(context);
        pager.setClipChildren(false);
        pager.setClipToPadding(false);
        pager.setPadding(0, itemHeight * visibleCount, 0, itemHeight * visibleCount);
        pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        pager.setOffscreenPageLimit(2);

        // ViewPager2 holds its pages in a RecyclerView child; over-scroll effects are turned off
        // on it, and touches on the pager go to a TouchForwardListener built with this view and
        // that RecyclerView.
        if (pager.getChildCount() > 0) {
            View view = pager.getChildAt(0);
            if (view instanceof RecyclerView) {
                view.setOverScrollMode(View.OVER_SCROLL_NEVER);
                pager.setOnTouchListener(new TouchForwardListener(this, view));
            }
        }

        adapter = new InternalAdapter(context);
        pager.setAdapter(adapter);
        SelectorPageTransformer pageTransformer = new SelectorPageTransformer(scale, colorStart, colorEnd);
        pager.setPageTransformer(pageTransformer);
        pager.registerOnPageChangeCallback(new SelectorPageChangeCallback(this));
        // -1 is MATCH_PARENT for both sizes; onMeasure then measures the pager with exact specs
        // regardless.
        addView(pager, -1, -1);
    }

    /**
     * Children are centred on both axes. Because onMeasure shrinks the width by both margins, a
     * child starts (marginLeft + marginRight) / 2 from the left, so the side gaps are equal even
     * when the two margins differ.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int childLeft = (getMeasuredWidth() - childView.getMeasuredWidth()) / 2;
            int childTop = (getMeasuredHeight() - childView.getMeasuredHeight()) / 2;
            childView.layout(childLeft, childTop, childView.getMeasuredWidth() + childLeft, childView.getMeasuredHeight() + childTop);
        }
    }

    /**
     * Width is the spec size whatever its mode. Height ignores the spec: it is the centre row plus
     * visibleCount rows on each side. Example: itemHeight 60 and visibleCount 2 give 60 + 60 * 2 *
     * 2 = 300. Each child is measured exactly to that height and to the width minus both margins.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int targetWidth = MeasureSpec.getSize(widthMeasureSpec);
        int targetHeight = itemHeight + itemHeight * 2 * visibleCount;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = MeasureSpec.makeMeasureSpec(targetWidth - marginLeft - marginRight, MeasureSpec.EXACTLY);
            int childHeight = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY);
            child.measure(childWidth, childHeight);
        }
        setMeasuredDimension(targetWidth, targetHeight);
    }

    /**
     * Shaders depend on the measured size, so they are rebuilt here. The top gradient runs from y
     * 0 down two row heights and the bottom one from the bottom edge up by the same distance,
     * matching the rectangles filled in dispatchDraw.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        LinearGradient gradient1 = new LinearGradient(getMeasuredWidth() / 2, 0,
                getMeasuredWidth() / 2, itemHeight * 2,
                Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})),
                Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})), Shader.TileMode.MIRROR);

        LinearGradient gradient2 = new LinearGradient(getMeasuredWidth() / 2, getMeasuredHeight(),
                getMeasuredWidth() / 2, getMeasuredHeight() - itemHeight * 2,
                Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})),
                Color.parseColor(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})), Shader.TileMode.MIRROR);
        
        topPaint.setShader(gradient1);
        bottomPaint.setShader(gradient2);
    }

    /**
     * Same as selecting position 0 without re-setting the adapter; it throws when the provider's
     * count is 0, since 0 is not below 0.
     */
    public void setAdapter(ValueProvider source) {
        selectItem(source, 0, false);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rows come from the provider given to selectItem; until one is set, the pager has no pages.
     */
    public class InternalAdapter extends RecyclerView.Adapter {
        public ValueProvider source;
        public LayoutInflater inflater;

        public InternalAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // The provider's getSelectedValue serves as the row count.
            return source == null ? 0 : ((TimeSelectorValueProvider) source).getSelectedValue();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Holder itemHolder = (Holder) holder;
            // A position past the end of options falls back to the generated text rather than
            // throwing; in that text, if timeRange.x is numeric, it is added to position before
            // title is appended.
            TimeSelectorDialog dialog = ((TimeSelectorValueProvider) source).dialog;
            // Modes 1 and 2 show generated values, other modes use the option labels
            itemHolder.textView.setText((dialog.mode != 2
                    && dialog.mode != 1 && dialog.options != null
                    && position < dialog.options.length)
                    ? dialog.options[position]
                    : (dialog.timeRange.x + position + dialog.title));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = inflater.inflate(R.layout.abu, parent, false);
            Holder holder = new Holder(root);
            // Rows get the same padding and text size as the row measured in the constructor, so
            // each one matches itemHeight.
            holder.textView.setPadding(0, paddingTop, 0, paddingBottom);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            return holder;
        }

        public class Holder extends RecyclerView.ViewHolder {
            public TextView textView;

            public Holder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.cfj);
            }
        }
    }

    public interface OnSelectChangeListener {
    }

    /**
     * Attributes are read by their position in R.styleable.SelectorView; each falls back to the
     * matching default constant, converted to pixels for sizes.
     */
    public SelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectorView, defStyleAttr, 0);
        this.paddingTop = ta.getDimensionPixelOffset(12, DensityUtil.dpToPx(DEFAULT_PADDING_TOP));
        this.paddingBottom = ta.getDimensionPixelOffset(11, DensityUtil.dpToPx(DEFAULT_PADDING_BOTTOM));
        this.textSize = ta.getDimension(14, DensityUtil.spToPx(DEFAULT_TEXT_SIZE));
        this.scale = ta.getFloat(9, DEFAULT_SCALE);
        // A scale above 1 or at or below 0 is replaced by the default 0.9; exactly 1 is kept.
        if (this.scale > 1f || this.scale <= 0) {
            this.scale = DEFAULT_SCALE;
        }
        this.colorStart = ta.getColor(13, DEFAULT_COLOR_START);
        this.colorEnd = ta.getColor(15, DEFAULT_COLOR_END);
        this.visibleCount = ta.getInt(10, DEFAULT_VISIBLE_COUNT);
        // Zero is accepted and makes the view a single row tall.
        if (visibleCount < 0) {
            visibleCount = DEFAULT_VISIBLE_COUNT;
        }
        this.lineColor = ta.getColor(0, DEFAULT_LINE_COLOR);
        this.cornerTopLeft = ta.getDimension(6, DensityUtil.dpToPx(DEFAULT_CORNER_RADIUS));
        this.cornerTopRight = ta.getDimension(8, DensityUtil.dpToPx(DEFAULT_CORNER_RADIUS));
        this.cornerBottomLeft = ta.getDimension(5, DensityUtil.dpToPx(DEFAULT_CORNER_RADIUS));
        this.cornerBottomRight = ta.getDimension(7, DensityUtil.dpToPx(DEFAULT_CORNER_RADIUS));
        this.marginLeft = ta.getDimensionPixelOffset(2, DensityUtil.dpToPx(DEFAULT_MARGIN_LEFT));
        this.marginRight = ta.getDimensionPixelOffset(3, DensityUtil.dpToPx(DEFAULT_MARGIN_RIGHT));
        this.marginTop = ta.getDimensionPixelOffset(4, DensityUtil.dpToPx(DEFAULT_MARGIN_TOP));
        this.marginBottom = ta.getDimensionPixelOffset(1, DensityUtil.dpToPx(DEFAULT_MARGIN_BOTTOM));
        // Comes after the last attribute read; the TypedArray is not touched afterwards.
        ta.recycle();

        // Measure one item to find the row height
        View root = LayoutInflater.from(context).inflate(R.layout.abu, null);
        TextView textView = root.findViewById(R.id.cfj);
        textView.setPadding(0, paddingTop, 0, paddingBottom);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // AT_MOST with the largest size a MeasureSpec can carry lets the row take its wrap size,
        // which becomes itemHeight.
        root.measure(MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST));
        itemHeight = root.getMeasuredHeight();

        // Paints and rects are created once here and reused on every draw.
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);
        contentRect = new RectF();

        topPaint = new Paint();
        topPaint.setAntiAlias(true);
        topPaint.setStyle(Paint.Style.FILL);

        bottomPaint = new Paint();
        bottomPaint.setAntiAlias(true);
        bottomPaint.setStyle(Paint.Style.FILL);

        topRect = new RectF();
        bottomRect = new RectF();
    }
}
