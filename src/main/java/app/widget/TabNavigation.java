/*
 * Top navigation bar that, once setContext is called, inflates its layout into itself and forwards
 * tab lookup, indicator selection and ViewPager binding to the TabStrip found in it. Before that
 * call, tabs is null and each forwarding method does nothing or returns null.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.live.tabs.TabStrip;

import com.lorvavan.live.R;
import com.lorvavan.user.view.navigation.base.AbstractTopNavigation;

public class TabNavigation extends AbstractTopNavigation implements View.OnClickListener {

    public TabStrip tabs;

    public static final int DEFAULT_POSITION = 0;

    public TabNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View getTabView(int i) {
        // Tabs are the strip's container children by position; an out-of-range index gives null.
        return tabs != null ? tabs.tabsContainer.getChildAt(i) : null;
    }

    @Override
    public void setCurrentIndicatorTab(int i) {
        if (tabs != null)
            tabs.setCurrentIndicatorTab(i);
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
        // Inflation must come before findViewById, which finds the strip among the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.ady, this);
        tabs = findViewById(R.id.agh);
        tabs.setOnTabClickListener(new TabStrip.OnTabClickListener() {
        });
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        if (tabs != null)
            tabs.setViewPager(viewPager);
    }

}
