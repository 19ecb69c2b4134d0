package app.dialog.actions;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import user.relation.RelationActivity;

/**
 * Relation tabs (following, fans): the selected tab's title is bold and dark, the others normal
 * and grey. Tabs without a custom title view are left as the tab layout draws them.
 */
public class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final RelationActivity activity;

    public TabSelectListener(RelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        if (textView == null) {
            return;
        }
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        if (textView == null) {
            return;
        }
        textView.setTextColor(Color.GRAY);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
