package app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A row of filter options; the child whose tag equals the selected filter is shown selected. */
public class FilterBar extends LinearLayout {
    public String select;

    public FilterBar(Context context) {
        super(context);
    }

    public FilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelect(String select) {
        this.select = select;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(child.getTag() != null && TextUtils.equals(String.valueOf(child.getTag()), select));
        }
    }
}
