package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Covers a list while it loads (a spinner) or while it is empty; showContent uncovers it. */
public class StateView extends FrameLayout {
    public ProgressBar progressBar;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    /** Shows the cover with no spinner: the list has nothing to show. */
    public void showEmpty() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    /** Takes the cover away so the list shows. */
    public void showContent() {
        setVisibility(GONE);
    }
}
