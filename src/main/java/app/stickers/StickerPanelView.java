/*
 * Places a StickerListView inside a HorizontalScrollView, giving the sticker row a scrolling strip
 * with a background color and vertical padding. The constructor builds both views, and the scroll
 * view fills this panel. onMeasure sizes the scroll view at itemHeight and measures the list with
 * an unspecified width so it can extend past the panel. The list, selection, click and visibility
 * calls go straight to the inner list, and getStickerScrollX reports the current horizontal
 * offset. Those calls rely on the inner views, which exist only when the constructor received a
 * non-null context.
 */
package app.stickers;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.lorvavan.live.R;

import app.crypto.ErrorReporter;

import java.nio.charset.StandardCharsets;
import java.util.List;

// 表情贴纸栏
public class StickerPanelView extends ViewGroup {

    public Context context = null;
    public HorizontalScrollView scrollView = null;
    public StickerListView stickerList = null;
    public int paddingStart;
    public int paddingVertical;
    public int itemHeight;
    public int backgroundColor;

    /**
     * With no inner list, it returns a fixed decoded string in place of an id.
     */
    public String getSelectedId() {
        if (null != stickerList) {
            return stickerList.getSelected();
        }

        return decode(new byte[]{-49}, new byte[]{-1, 108});
    }

    /**
     * The int scroll offset is widened to float; the result is 0 when there is no scroll view.
     */
    public float getStickerScrollX() {
        if (null != scrollView) {
            return scrollView.getScrollX();
        }

        return 0.0f;
    }

    public StickerPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // ErrorReporter.init runs before the null check, so it receives the context even when that
        // context is null.
        ErrorReporter.init(context);

        if (this.context != null) {
            Resources res = getResources();
            this.paddingStart = (int) res.getDimension(R.dimen.ri);
            this.paddingVertical = (int) res.getDimension(R.dimen.rj);
            int textViewWidth = (int) res.getDimension(R.dimen.tp);
            this.itemHeight = (int) res.getDimension(R.dimen.ti);
            this.backgroundColor = res.getColor(R.color.ax);

            Context ctx = this.context;
            if (null != ctx) {
                scrollView = new HorizontalScrollView(ctx);
                scrollView.setHorizontalScrollBarEnabled(false);
                scrollView.setBackgroundColor(backgroundColor);
                // Vertical padding goes on the scroll view, so the sticker row sits inset from the
                // strip's top and bottom edges.
                scrollView.setPaddingRelative(0, paddingVertical, 0, paddingVertical);
                scrollView.setAlpha(1.f);
                addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                stickerList = new StickerListView(ctx, null);
                stickerList.setPaddingRelative(paddingStart, 0, 0, 0);
                // The list is the scroll view's only direct child, which is what a
                // HorizontalScrollView scrolls.
                scrollView.addView(stickerList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();

        // The scroll view takes the whole measured area. There is no null check, so this assumes
        // the constructor built it.
        scrollView.layout(0, 0, w, h);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int minWidth = getSuggestedMinimumWidth();
        final int minHeight = getSuggestedMinimumHeight();

        int maxWidth = Math.max(minWidth, widthSize);
        int maxHeight = Math.max(minHeight, heightSize);

        // 测量 ScrollView
        {
            // The scroll view gets the panel width and itemHeight, keeping the parent's modes.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, heightMode);
            measureChild(scrollView, childWidthMeasureSpec, childHeightMeasureSpec);
        }

        // 测量 StickerList
        {
            // An UNSPECIFIED width makes StickerListView report its full row width plus
            // paddingStart, rather than being held to the panel's width.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.UNSPECIFIED);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, heightMode);
            measureChild(stickerList, childWidthMeasureSpec, childHeightMeasureSpec);
        }

        // In EXACTLY mode the given size is used; otherwise the larger of the size and the
        // suggested minimum.
        setMeasuredDimension((MeasureSpec.EXACTLY == widthMode) ? widthSize : maxWidth,
                (MeasureSpec.EXACTLY == heightMode) ? heightSize : maxHeight);

        // the decoded strings are not used
        decode(new byte[]{-86, 54, -96, 50, -83, 9, -96, 58, -67, 54, -23, 100, -23}, new byte[]{-55, 94});
        decode(new byte[]{-70, 80, -11, 24, -1, 28, -14, 56, -13, 25, -15, 24, -30, 80, -84, 80}, new byte[]{-106, 112});
    }

    public void setStickersList(List<StickerItemData> list) {
        // The four delegating methods have no null check; stickerList stays null when the panel
        // was built without a context.
        this.stickerList.setStickersList(list);
    }

    public void setSelectedView(String itemId) {
        this.stickerList.setSelected(itemId);
    }

    public void setOnClickStickersItemListener(StickerListView.OnStickerClickListener clickListener) {
        this.stickerList.setOnClickItemListener(clickListener);
    }

    public void setGridChildViewVisibility(int visibility) {
        this.stickerList.setGridChildViewVisibility(visibility);
    }

    // XOR with a repeating key, then read as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // Same in-place rolling XOR as in StickerListView: byte i uses key[i % key.length].
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
