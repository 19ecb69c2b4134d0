/*
 * Restyles SearchActivity's tab labels as the selection changes. The selected tab's custom
 * TextView becomes 18 sp bold black, and an unselected one becomes 14 sp normal in the R.color.ba
 * colour. The indicator is kept to content width in both cases. Tabs without a custom view are
 * left unchanged, and a custom view that is not a TextView throws ClassCastException.
 */
package app.feed3;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lorvavan.live.R;

import app.search.ui.SearchActivity;

public class TabStyleListener implements TabLayout.OnTabSelectedListener {
    public final SearchActivity activity;

    public TabStyleListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        if (textView == null) {
            return;
        }
        // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so 18 stays 18 and is
        // then applied as 18 sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18, activity.getResources().getDisplayMetrics()));
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        activity.tabLayout.setTabIndicatorFullWidth(false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        if (textView == null) {
            return;
        }
        // The same pass-through applies here, so the unselected size is 14 sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14, activity.getResources().getDisplayMetrics()));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setTextColor(activity.getResources().getColor(R.color.ba));
        activity.tabLayout.setTabIndicatorFullWidth(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
