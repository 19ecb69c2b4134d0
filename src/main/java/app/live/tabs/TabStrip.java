package app.live.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.dialog.TabItemClickListener;
import app.ui.dialog.TabLayoutListener;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

/**
 * The tabs of a ViewPager: one tab per page, titled with the page title (its text view has the id agg), a line
 * under the selected tab, and a click on a tab opening its page.
 */
public class TabStrip extends HorizontalScrollView {

    /** Told of a click on a tab, before its page opens. */
    public interface OnTabClickListener {
        default void onTabClick(int position) {
        }
    }

    public final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    public ViewPager viewPager;
    private OnTabClickListener tabClickListener;
    public int currentTab;

    public TabStrip(Context context) {
        this(context, null);
    }

    public TabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        indicatorPaint.setColor(Color.parseColor("#FF4D7C"));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentIndicatorTab(position);
            }
        });
        buildTabs();
        // Once laid out, the strip scrolls to the pager's page.
        getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
    }

    /** Scrolls the strip so that the tab of the position, moved by offset pixels, shows at its start. */
    public static void scrollToTab(TabStrip strip, int position, int offset) {
        View tab = strip.getTabView(position);
        if (tab != null) {
            strip.scrollTo(tab.getLeft() + offset, 0);
        }
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LMTextView title = new LMTextView(getContext());
            title.setId(R.id.agg);
            CharSequence text = adapter.getPageTitle(i);
            title.setText(text != null ? text : "");
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            final TabItemClickListener openPage = new TabItemClickListener(this, position);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position);
                    }
                    openPage.onClick(v);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentIndicatorTab(viewPager.getCurrentItem());
    }

    /** The tab of the page, or null when there is no such tab. */
    public View getTabView(int position) {
        return position >= 0 && position < tabsContainer.getChildCount() ? tabsContainer.getChildAt(position) : null;
    }

    public void setCurrentIndicatorTab(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getTabView(currentTab);
        if (tab == null) {
            return;
        }
        int bottom = getHeight();
        canvas.drawRect(tab.getLeft(), bottom - indicatorHeight, tab.getRight(), bottom, indicatorPaint);
    }
}
