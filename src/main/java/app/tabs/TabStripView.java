/*
 * A horizontally scrolling strip of tabs built from ItemGroup items; each inflated row keeps a
 * TabViewHolder as its tag. setTabs builds the rows, and setCurrentItem centers the chosen tab and
 * rebinds every row to update its color, indicator and badge. Both tab clicks and page changes of
 * a linked ViewPager2 lead to setCurrentItem. A click also asks the gift panel fragment behind the
 * registered listener to scroll to that tab. Badge visibility depends on a per-session int in
 * PrefsStore that remembers the last tab kind seen.
 */
package app.tabs;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;
import com.lorvavan.live.R;

import app.context.AppGlobals;

import app.crash.PrefsStore;

import java.util.List;

import gift2.GiftPanelShowCallback;

import app.model6.ItemGroup;

import app.session4.SessionManager;

import app.util5.DensityUtil;

import app.widget.ImageView2;

public class TabStripView extends HorizontalScrollView implements View.OnClickListener {

    public Context context;
    public List<ItemGroup> tabs;
    public OnTabClickListener tabListener;
    public LayoutInflater inflater;

    public TabStripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabStripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A null or empty list is ignored, and the old rows and tabs remain. A currentItem outside the
     * range leaves no tab selected.
     */
    public void setTabs(List<ItemGroup> tabs, int currentItem) {
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        this.tabs = tabs;

        tabContainer.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            ItemGroup item = tabs.get(i);
            View view = inflater.inflate(R.layout.acc, null);
            TabViewHolder holder = new TabViewHolder(view);
            boolean selected = (i == currentItem);
            holder.bind(item, selected, i);
            view.setTag(holder);
            // All rows share this view's onClick, which gets the row's position from the tag
            // holder.
            view.setOnClickListener(this);
            tabContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null || v.getTag() == null || !(v.getTag() instanceof TabViewHolder)) {
            return;
        }
        TabViewHolder holder = (TabViewHolder) v.getTag();
        int position = holder.position;
        if (tabListener != null) {
            // The listener is cast to GiftPanelShowCallback to reach its fragment, so any other
            // OnTabClickListener implementation throws ClassCastException here.
            GiftPanelFragment fragment = ((GiftPanelShowCallback) tabListener).fragment;
            fragment.scrollTabTo(position);
        }
        setCurrentItem(position);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    public void setCurrentItem(int currentItem) {
        if (tabContainer != null) {
            View child = tabContainer.getChildAt(currentItem);
            if (child != null) {
                int w = child.getWidth();
                int screenWidth = DensityUtil.getScreenWidth(AppGlobals.application);
                // Centers the tab on the screen. Example: left 400, width 100 and screen 1080 give
                // 400 - (540 - 50) = -90, which smoothScrollTo clamps to 0. Before the first
                // layout, the width is 0.
                smoothScrollTo(child.getLeft() - (screenWidth / 2 - w / 2), 0);
            }
        }

        // Rows are rebound only when their count matches tabs, so each row gets the data at its
        // own index.
        if (tabContainer != null && tabs != null && tabs.size() == tabContainer.getChildCount()) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                View child = tabContainer.getChildAt(i);
                boolean selected = (i == currentItem);
                if (child != null && child.getTag() != null && child.getTag() instanceof TabViewHolder) {
                    ((TabViewHolder) child.getTag()).bind(tabs.get(i), selected, i);
                }
            }
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabListener = listener;
    }

    /**
     * Each call registers a new callback without removing earlier ones.
     */
    public void setViewPager(ViewPager2 mViewPager) {
        if (mViewPager == null) {
            return;
        }
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setCurrentItem(position);
            }
        });
    }

    /**
     * Has no methods; onClick uses it only through the cast to reach a fragment.
     */
    public interface OnTabClickListener {
    }

    public LinearLayout tabContainer;

    public static class TabViewHolder {

        public View indicatorView;
        public LMTextView titleView;
        public ImageView2 badgeView;
        public int position;

        public TabViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.cme);
            badgeView = itemView.findViewById(R.id.arc);
            indicatorView = itemView.findViewById(R.id.cmf);
        }

        /**
         * A null item leaves the row unchanged, including its stored position.
         */
        public void bind(ItemGroup item, boolean selected, int position) {
            if (item == null) {
                return;
            }
            // The badge is touched only for items where isInvalid is true; otherwise it keeps its
            // previous visibility.
            if (item.isInvalid()) {
                // The badge shows when the kind is nonzero, differs from the stored kind and the
                // tab is unselected. Example: stored 3, an unselected kind 5 shows the badge and
                // stores nothing. Selecting kind 5 stores 5, which hides that badge afterwards.
                boolean red = (item.kind != PrefsStore.getInstance(AppGlobals.getContext()).getInt(SessionManager.instance.getSessionId() + "_gift_tab_red_point", 0)) && !selected && item.kind != 0;
                if (!red) {
                    PrefsStore.getInstance(AppGlobals.getContext()).putInt(SessionManager.instance.getSessionId() + "_gift_tab_red_point", item.kind);
                }
                badgeView.setVisibility(red ? View.VISIBLE : View.GONE);
            }

            this.position = position;
            titleView.setVisibility(View.VISIBLE);
            titleView.setAppText(item.name);
            titleView.setTextColor(AppGlobals.application.getResources().getColor(selected ? R.color.cz : R.color.cy));
            indicatorView.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
