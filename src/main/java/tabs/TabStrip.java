/*
 * A horizontally scrolling row of tabs, one per ItemGroup, that drives a ChatGiftPanelFragment's
 * pager. setTabs inflates the tab views and stores a TabViewHolder on each one as its tag. Tab
 * clicks and ViewPager2 page changes both end in setCurrentItem, which scrolls the chosen tab to
 * the middle of the screen and rebinds every holder so only that tab is highlighted. A click also
 * switches the page of the fragment reached through the registered listener.
 */
package tabs;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.letter.gift.ChatGiftPanelAdapter;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.live.R;

import app.context.AppGlobals;

import app.bridge.ChatActionRunnable;
import app.bridge.ListenerAdapter;

import app.model6.ItemGroup;

import app.util5.DensityUtil;

import java.util.List;

public class TabStrip extends HorizontalScrollView implements View.OnClickListener {

    /**
     * A single horizontal row holding one tab view per ItemGroup. A child's index equals its tab
     * position, and setCurrentItem relies on that.
     */
    public LinearLayout tabContainer;
    /**
     * The last list passed to setTabs. Highlighting runs only while its size matches the number of
     * child views.
     */
    public List<ItemGroup> tabItems;
    public Context context;
    public LayoutInflater inflater;

    public TabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(tabContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setTabs(List<ItemGroup> items, int defaultPosition) {
        // A null or empty list is ignored, and the previous tabs stay on screen.
        if (items == null || items.isEmpty()) {
            return;
        }
        this.tabItems = items;
        tabContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            ItemGroup group = items.get(i);
            // Each tab keeps its TabViewHolder as the view tag, and onClick and setCurrentItem
            // read it back. A defaultPosition outside the list leaves every tab unhighlighted, and
            // no scrolling happens here.
            View tabInfoView = inflater.inflate(R.layout.di, null);
            TabViewHolder tabViewHolder = new TabViewHolder(tabInfoView);
            tabViewHolder.bind(group, i == defaultPosition, i);
            tabInfoView.setTag(tabViewHolder);
            tabInfoView.setOnClickListener(this);
            tabContainer.addView(tabInfoView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null && v.getTag() instanceof TabViewHolder) {
            TabViewHolder tabView = (TabViewHolder) v.getTag();
            int index = tabView.position;
            // The listener must be a ListenerAdapter whose target is a ChatGiftPanelFragment, or
            // the casts fail. The page switches only when the adapter has a page at this index,
            // and a ChatActionRunnable for that fragment and index is then posted 200 ms later.
            if (tabClickListener != null) {
                ChatGiftPanelFragment fragment = (ChatGiftPanelFragment) ((ListenerAdapter) tabClickListener).target;
                if (fragment.viewPager != null) {
                    ChatGiftPanelAdapter adapter = fragment.pagerAdapter;
                    if (adapter != null && adapter.getItemCount() > index) {
                        fragment.viewPager.setCurrentItem(index);
                        fragment.rootView.postDelayed(new ChatActionRunnable(fragment, index, 3), 200L);
                    }
                }
            }
            // The strip is scrolled and highlighted even when there is no listener or no matching
            // page.
            setCurrentItem(index);
        }
    }

    public void setBagRedDot(boolean appear) {
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    public void setCurrentItem(int position) {
        // scroll tab
        if (tabContainer != null) {
            View currentView = tabContainer.getChildAt(position);
            if (currentView != null) {
                int width = currentView.getWidth();
                int diff = DensityUtil.getScreenWidth(AppGlobals.application) / 2 - width / 2;
                int scrollX = currentView.getLeft() - diff;
                smoothScrollTo(scrollX, 0);
            }
        }

        // highlight the selected item
        if (tabContainer != null && tabItems != null && tabItems.size() == tabContainer.getChildCount()) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                View tabView = tabContainer.getChildAt(i);
                boolean active = i == position;
                if (tabView != null && tabView.getTag() != null && tabView.getTag() instanceof TabViewHolder) {
                    TabViewHolder tabViewHolder = (TabViewHolder) tabView.getTag();
                    tabViewHolder.bind(tabItems.get(i), active, i);
                }
            }
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.tabClickListener = onTabClickListener;
    }

    public OnTabClickListener tabClickListener;

    public interface OnTabClickListener {

    }

    /**
     * Caches a tab's label, its indicator and its index, which onClick uses to choose the page.
     */
    public static class TabViewHolder {
        public LMTextView label;
        public View indicator;
        public int position;

        public TabViewHolder(View v) {
            label = v.findViewById(R.id.cme);
            indicator = v.findViewById(R.id.cmf);
        }

        public void bind(ItemGroup group, boolean active, int position) {
            // A null group leaves the view and the stored position unchanged, so the position
            // keeps its earlier value, or 0 if it was never bound.
            if (group == null) {
                return;
            }
            this.position = position;

            label.setVisibility(View.VISIBLE);
            label.setAppText(group.name);
            // Active tabs use color cz and show the indicator. Inactive tabs use cy and hide the
            // indicator with GONE, so it takes no space.
            label.setTextColor(AppGlobals.application.getResources().getColor(active ? R.color.cz : R.color.cy));

            indicator.setVisibility(active ? VISIBLE : GONE);
        }
    }

    public void setViewPager(ViewPager2 viewPager) {
        // Swipes in the pager call setCurrentItem, which keeps the strip in step with the page. A
        // tab click that changes the page reaches setCurrentItem through this callback as well,
        // which only rebinds the same state.
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    setCurrentItem(position);
                }
            });
        }
    }
}
