package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

/** A top bar with a title and a close button that finishes the screen. */
public class CloseBarView extends FrameLayout {
    public LMTextView titleText;
    public TextView closeButton;

    public CloseBarView(Context context) {
        this(context, null);
    }

    public CloseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = new LMTextView(context);
        titleText.setTextColor(0xFF212121);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeButton = new TextView(context);
        closeButton.setText("\u2715");
        closeButton.setTextColor(0xFF212121);
        closeButton.setPadding(24, 24, 24, 24);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }
}
