/*
 * Shows stickers as one horizontal row of StickerStatusLayout children and tracks the selected one
 * through each child's status byte, where 5 marks selection. setStickersList rebuilds every child
 * from a list and seeds its status from the download check. setSelected and getSelected then write
 * and read status 5. onMeasure adds up a width for the row so it can grow wider than its parent,
 * and onLayout places children left to right from paddingStart with itemSpacing gaps. Clicks go to
 * a single OnStickerClickListener, which is cleared when the view detaches.
 */
package app.stickers;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvavan.live.R;
import com.lorvavan.show.pages.photo.camera.face.StickerBean;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.util5.DensityUtil;

import app.download2.DownloadManager2;

public class StickerListView extends ViewGroup {

    public Context context = null;
    public int itemSpacing;
    public int paddingStart;
    public int screenWidth;
    public OnStickerClickListener clickListener = null;

    /**
     * Scans the children in order and returns the id of the first StickerStatusLayout whose status
     * is 5. When none is marked, or there are no children, it falls through to a fixed string
     * built by decode.
     */
    public String getSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((null != child) && (child instanceof StickerStatusLayout)) {
                StickerStatusLayout stickerStatusLayout = (StickerStatusLayout) child;
                StickerBean stickerBean = stickerStatusLayout.getData();
                if (stickerStatusLayout.getStatus() == 5) {
                    return stickerBean.id;
                }
            }
        }

        return decode(new byte[]{58}, new byte[]{10, 75});
    }

    public StickerListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The three dimensions are read only when a context is given; otherwise itemSpacing,
     * paddingStart and screenWidth stay 0.
     */
    public StickerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (this.context != null) {
            Resources res = getResources();
            this.itemSpacing = (int) res.getDimension(R.dimen.ts);
            this.paddingStart = (int) res.getDimension(R.dimen.ri);
            this.screenWidth = DensityUtil.getDisplayWidth();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the listener stops the children's click handlers from calling back once this
        // view has left the window.
        clickListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // The slot comes from index i rather than a running sum, so a GONE child still leaves
            // its gap. Example: paddingStart 10, width 50 and spacing 8 place child 2 at 10 + 2 *
            // 58 = 126.
            childLeft = paddingStart + i * (childWidth + itemSpacing);
            // Every child is pinned to the top edge at its measured height.
            childView.layout(childLeft, 0, childLeft + childWidth, 0 + childHeight);
        }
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
        //   遍历所有子View
        float childTotalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() == GONE) {
                continue;
            }

            int childHeightSize = maxHeight;
            // Both child specs use maxHeight as their size; the width spec keeps the parent's
            // width mode.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, widthMode);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, heightMode);
            measureChild(childView, childWidthMeasureSpec, childHeightMeasureSpec);
            // Each visible child adds maxHeight plus itemSpacing to the row width. Example: height
            // 60, spacing 8 and three visible children give 204.
            childTotalWidth += childHeightSize + itemSpacing;
        }

        // The row is never narrower than the parent size, the summed children or the display
        // width. paddingStart is added on top only when the width mode is not EXACTLY.
        int totalWidth = (int) Math.max(Math.max(maxWidth, childTotalWidth), screenWidth);
        setMeasuredDimension((MeasureSpec.EXACTLY == widthMode) ? widthSize : totalWidth + paddingStart,
                (MeasureSpec.EXACTLY == heightMode) ? heightSize : maxHeight);
    }

    public void setStickersList(List<StickerItemData> list) {
        // Clearing first means a null or empty list leaves the row empty instead of keeping the
        // old stickers.
        removeAllViews();

        if ((null == list) || (list.isEmpty())) {
            return;
        }

        for (StickerItemData stickerItemData : list) {
            final StickerStatusLayout itemView = new StickerStatusLayout(context, null);
            // These layout params are applied to this list view itself, once per item; itemView is
            // added with the default params from addView.
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            itemView.setupView(stickerItemData);
            // clickListener is read at click time, so a listener set after the list is built still
            // receives clicks, and a cleared one silences them.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onItemClick(itemView);
                    }
                }
            });

            // A downloaded sticker starts at status 1. One that is not downloaded starts at 2,
            // except for the single id matched by the decoded constant, which starts at 1.
            boolean isDownloaded = DownloadManager2.DownloadManagerHolder.INSTANCE.isDownloaded(stickerItemData.url,
                    decode(new byte[]{68, 67, 94, 84, 92, 82, 69, 100, 69, 84}, new byte[]{55, 55}),
                    stickerItemData.id, false);
            if (!isDownloaded) {
                if (decode(new byte[]{-43}, new byte[]{-27, 54}).equals(stickerItemData.id)) {
                    itemView.setStatus((byte) 1);
                } else {
                    itemView.setStatus((byte) 2);
                }
            } else {
                itemView.setStatus((byte) 1);
            }
            // Child order follows list order, and onLayout derives each position from that order.
            addView(itemView);
        }
    }

    /**
     * Sets status 5 on every child whose id equals stickerId, so duplicate ids are all marked. A
     * null stickerId matches nothing and only clears the current selection.
     */
    public void setSelected(String stickerId) {
        // 设置or取消选中样式
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (null != child) {
                if (child instanceof StickerStatusLayout) {
                    StickerStatusLayout stickerStatusLayout = (StickerStatusLayout) child;
                    StickerBean stickerBean = stickerStatusLayout.getData();
                    if (stickerBean.id.equals(stickerId)) {
                        stickerStatusLayout.setStatus((byte) 5);
                    } else {
                        // Only children currently at 5 go back to 1, so an unselected child keeps
                        // a status such as 2.
                        if (5 == stickerStatusLayout.getStatus()) {
                            stickerStatusLayout.setStatus((byte) 1);
                        }
                    }
                }
            }
        }
    }

    public void setOnClickItemListener(OnStickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Applies to every child. GONE children are skipped by onMeasure and onLayout but keep their
     * index-based slots.
     */
    public void setGridChildViewVisibility(int visibility) {
        final int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }

        for (int i = 0; i < childCount; ++i) {
            View childView = getChildAt(i);
            if (null != childView) {
                childView.setVisibility(visibility);
            }
        }
    }

    // XOR with a repeating key, then read as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // j wraps to 0 at key.length, so byte i is XORed with key[i % key.length]. The array is
        // overwritten in place, and each caller passes a new literal.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * onItemClick receives the tapped StickerStatusLayout as a View.
     */
    public interface OnStickerClickListener {
        void onItemClick(View item);
    }
}
