/*
 * Compound layout that inflates its child views into itself at construction and exposes one text
 * view through a getter and setter.
 */
package app.channel;

import app.widget.AvatarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class LabelLayout extends LinearLayout {
    public LMTextView textView;

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // With this as the root, the inflated children are attached to this LinearLayout and the
        // call returns this same layout, so the lookups below search those new children.
        View view = View.inflate(context, R.layout.ds, this);
        AvatarView av_portrait = view.findViewById(R.id.rr);
        textView = view.findViewById(R.id.rx);
    }

    public LMTextView getTextView() {
        return textView;
    }

    /**
     * Replaces only the stored reference; the text view already inflated into the layout stays
     * where it is.
     */
    public void setTextView(LMTextView textView) {
        this.textView = textView;
    }
}
