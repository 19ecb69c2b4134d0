/*
 * Two-tab header built from an inflated layout. A click on either tab area selects it by index 1
 * or 2, shows only its indicator, then notifies the registered listener. Calling setSelected
 * directly changes the highlight without notifying anyone.
 */
package app.widget3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class SegmentedTabBar extends LinearLayout implements View.OnClickListener {

    /**
     * Receives 1 or 2, the clicked tab's index, after the bar has already updated its own
     * selection.
     */
    public interface IndicatorClickListener {
        void onIndicatorClick(byte index);
    }

    public RelativeLayout tab1Layout = null;
    public RelativeLayout tab2Layout = null;
    public LMTextView tab1Text = null;
    public LMTextView tab2Text = null;
    public View indicator1 = null;
    public View indicator2 = null;
    public IndicatorClickListener indicatorListener = null;
    /**
     * Holds 1 or 2 for the selected tab; it stays 0 until setSelected is first called.
     */
    public byte selectedIndex;

    public SegmentedTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with this bar as root attaches the layout and returns the bar, so the lookups
        // below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.py, this);
        if (view != null) {
            tab1Layout = (RelativeLayout) view.findViewById(R.id.aul);
            tab1Text = (LMTextView) view.findViewById(R.id.ddb);
            indicator1 = view.findViewById(R.id.dhk);
            tab2Layout = (RelativeLayout) view.findViewById(R.id.aum);
            tab2Text = (LMTextView) view.findViewById(R.id.ddc);
            indicator2 = view.findViewById(R.id.dhl);

            tab1Layout.setOnClickListener(this);
            tab2Layout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Click listeners are set only on the two tab layouts, so any other id falls through with
        // no effect.
        int viewId = v.getId();
        if (viewId == R.id.aul) {
            setSelected((byte) 1);
            if (indicatorListener != null) {
                indicatorListener.onIndicatorClick((byte) 1);
            }
        } else if (viewId == R.id.aum) {
            setSelected((byte) 2);
            if (indicatorListener != null) {
                indicatorListener.onIndicatorClick((byte) 2);
            }
        }
    }

    public void setOnClickIndicatorListener(IndicatorClickListener listener) {
        this.indicatorListener = listener;
    }

    public void setSelected(byte selected) {
        this.selectedIndex = selected;
        // Both tab texts are set to opaque black whatever the selection; only the indicators mark
        // the selected tab.
        tab1Text.setTextColor(0xFF000000);
        int indicator1Visibility = 1 == selectedIndex ? View.VISIBLE : View.INVISIBLE;
        // Visibility is changed only when it differs; selecting 2 hides indicator1 and shows
        // indicator2, and a value other than 1 or 2 hides both.
        if (indicator1 != null && indicator1Visibility != indicator1.getVisibility()) {
            indicator1.setVisibility(indicator1Visibility);
        }
        tab2Text.setTextColor(0xFF000000);
        int indicator2Visibility = 2 == selectedIndex ? View.VISIBLE : View.INVISIBLE;
        if (indicator2 != null && indicator2Visibility != indicator2.getVisibility()) {
            indicator2.setVisibility(indicator2Visibility);
        }
    }
}
