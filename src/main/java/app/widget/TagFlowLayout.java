/*
 * A ViewGroup that lays out tag views from a ListAdapter in rows that wrap when the width runs
 * out, mirrored when RTL is enabled and the locale is RTL. setAdapter registers a TagDataObserver,
 * whose onChanged rebuilds every child, marks each index unchecked and gives each view a
 * SelectionClickListener holding this layout and the view's index. onMeasure adds up the
 * children's widths and margins to size the layout and count lines, and onLayout repeats the same
 * wrapping to place them. The selection settings (checkMode, mLimit, mLimitToast, mIsLimitOrder,
 * checkedNum, checkedLimitOrderList) are public fields set through the setters below.
 */
package app.widget;

import app.text.ItemClickListener;
import app.text.SelectionClickListener;
import app.text.SelectionListener;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.LinkedList;

import app.util3.DeviceLocale;

/**
 * 一个ViewGroup的自定义View，代表流式布局，类似于标签布局
 */
public class TagFlowLayout extends ViewGroup {
    public static final int INITIAL_INDEX;
    /**
     * 标签数据的适配器
     */
    public ListAdapter mAdapter;

    /**
     * 记录每个标签的选中状态
     */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Only together with DeviceLocale.isRtl() does onLayout place children from the right edge.
     */
    public boolean rtlEnabled = true;
    /**
     * Affects onMeasure only; onLayout still wraps any child that does not fit.
     */
    public boolean singleLine = false;
    public ItemClickListener mTagClickListener;
    public SelectionListener mTagSelectListener;
    /**
     * Created lazily by isLimitOrderEnabled; its entries must be numeric strings for
     * getCheckedLimitOrderFirstIndex.
     */
    public LinkedList<String> checkedLimitOrderList;
    public int checkMode = 0;
    public TagDataObserver dataObserver;
    /**
     * Reset to 1 at each measure and raised once per wrap.
     */
    public int lineCount = 1;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isLimitOrderEnabled() {
        // Creates the list on first call only when the limit order is on, so callers can use it
        // after a true result.
        if (mIsLimitOrder && checkedLimitOrderList == null) {
            checkedLimitOrderList = new LinkedList<>();
        }
        return mIsLimitOrder;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // onMeasure and onLayout cast every child's params to MarginLayoutParams, so XML children
        // get that type here.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public int getCheckedLimitOrderFirstIndex() {
        // Returns -1 when the list is missing or empty, or when its first entry is not an integer.
        if (checkedLimitOrderList != null && checkedLimitOrderList.size() > 0) {
            try {
                int firstIndex = Integer.parseInt(checkedLimitOrderList.get(0));
                return firstIndex;
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        return -1;
    }

    public int getmTagCheckMode() {
        return checkMode;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();

        int lineLeft = 0;
        int lineTop = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            // Right end, margins included, of the child if placed on the current line, e.g. width
            // 300, lineLeft 250 and an 80 px child with 5 px margins give 340 > 300, so it wraps.
            int lineRight = lp.leftMargin + lineLeft + cWidth + lp.rightMargin;

            // 超出宽度则换行
            if (lineRight > width) {
                // Moves down by the wrapping child's own height plus its vertical margins.
                lineTop += lp.topMargin + cHeight + lp.bottomMargin;
                if (rtlEnabled && DeviceLocale.isRtl()) {
                    // In RTL the new line starts with just this child's span; in LTR lineRight is
                    // not used after a wrap.
                    lineRight = lp.leftMargin + cWidth + lp.rightMargin;
                }
                lineLeft = 0;
            }
            int cl, ct, cr, cb;
            if (rtlEnabled && DeviceLocale.isRtl()) {
                // Mirrors the position, e.g. measured width 300 and lineRight 90 give toBorder 210
                // and a left edge at 215 with a 5 px left margin.
                int toBorder = getMeasuredWidth() - lineRight;
                cl = toBorder + lp.leftMargin;
                cr = toBorder + cWidth + lp.leftMargin;
                ct = lp.topMargin + lineTop;
                cb = cHeight + ct;
            } else {
                cl = lineLeft + lp.leftMargin;
                ct = lp.topMargin + lineTop;
                cr = cl + cWidth;
                cb = cHeight + ct;
            }
            /**
             * 为子TextView布局
             */
            child.layout(cl, ct, cr, cb);

            lineLeft += lp.leftMargin + cWidth + lp.rightMargin;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int modeWidth = width;
        int modeHeight = height;
        int lineWidth = 0;
        int lineHeight = 0;
        int linesWidth = 0;
        int linesHeight = 0;
        lineCount = 1;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            int cWidth = 0;
            int cHeight = 0;
            MarginLayoutParams cParams = null;
            // Children are measured against the parent's full specs, with margins not taken off.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            cWidth = child.getMeasuredWidth();
            cHeight = child.getMeasuredHeight();
            cParams = (MarginLayoutParams) child.getLayoutParams();
            int cTotalWidth = cWidth + cParams.leftMargin + cParams.rightMargin;
            int cTotalHeight = cHeight + cParams.topMargin + cParams.bottomMargin;

            /**
             * 如果加入当前child，则超出最大宽度，则的到目前最大宽度给width，类加height 然后开启新行
             */
            if (lineWidth + cTotalWidth > width) {
                if (!singleLine) {
                    linesWidth = Math.max(lineWidth, cTotalWidth);
                    linesHeight += lineHeight;
                    lineWidth = cTotalWidth;
                    lineHeight = cTotalHeight;
                    lineCount++;
                } else {
                    // In single-line mode the overflowing child still joins the line, so lineWidth
                    // can exceed width.
                    lineWidth += cTotalWidth;
                    lineHeight = Math.max(lineHeight, cTotalHeight);
                }
            }
            // 否则累加值lineWidth,lineHeight取最大高度
            else {
                lineWidth += cTotalWidth;
                lineHeight = Math.max(lineHeight, cTotalHeight);
            }
            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
            if (i == cCount - 1) {
                linesWidth = Math.max(linesWidth, lineWidth);
                linesHeight += lineHeight;
            }
        }
        // An EXACTLY spec uses its size; any other mode uses the content size without capping it
        // to the spec.
        modeWidth = widthMode == MeasureSpec.EXACTLY ? width : linesWidth;
        modeHeight = heightMode == MeasureSpec.EXACTLY ? height : linesHeight;
        setMeasuredDimension(modeWidth, modeHeight);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter before switching. No views are added here; children
        // appear only when the adapter notifies a change.
        if (mAdapter != null && dataObserver != null) {
            mAdapter.unregisterDataSetObserver(dataObserver);
        }
        removeAllViews();
        mAdapter = adapter;
        if (mAdapter != null) {
            dataObserver = new TagDataObserver();
            mAdapter.registerDataSetObserver(dataObserver);
        }
    }

    public void setIsCheckedLimitOrder(boolean isOrder) {
        mIsLimitOrder = isOrder;
    }

    public void setMaxCheckedLimitNum(int maxNum) {
        // onChanged resets checkedNum only when this is non-negative and checkMode is 2.
        mLimit = maxNum;
    }

    public void setMaxCheckedLimitToast(String maxCheckedLimitToast) {
        mLimitToast = maxCheckedLimitToast;
    }

    public void setOnTagClickListener(ItemClickListener listener) {
        mTagClickListener = listener;
    }

    public void setOnTagSelectListener(SelectionListener listener) {
        mTagSelectListener = listener;
    }

    public void setSingleLine(boolean single) {
        singleLine = single;
    }

    public void setTagCheckedMode(int tagCheckedMode) {
        checkMode = tagCheckedMode;
    }

    static {
        INITIAL_INDEX = 0;
    }

    public boolean mIsLimitOrder = false;
    public int mLimit = -1;
    public String mLimitToast = "";
    public int checkedNum = 0;

    /**
     * 负责监听adapter的数据变化，做相应的操作
     */
    public class TagDataObserver extends DataSetObserver {
        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }

        @Override
        public void onChanged() {
            super.onChanged();
            // Every change rebuilds all children and resets all selection state.
            removeAllViews();
            // getCount is read on each pass, and mAdapter is assumed non-null while this observer
            // is registered.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                checkedStates.put(i, false);
                if (checkMode == 2 && mLimit >= 0) {
                    // Sits inside the loop, so it runs for every item, with the same result as
                    // running once when there is at least one item.
                    checkedNum = 0;
                }
                // A null convertView means the adapter builds a fresh view on every rebuild.
                View view = mAdapter.getView(i, null, TagFlowLayout.this);
                // WRAP_CONTENT params with zero margins replace whatever params the adapter's view
                // had.
                addView(view, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // Each listener holds the layout, the view and its index i, tying clicks to the
                // same index used in checkedStates.
                view.setOnClickListener(new SelectionClickListener(TagFlowLayout.this, view, i));
            }
        }
    }
}
