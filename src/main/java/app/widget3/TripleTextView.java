/*
 * Inflates a layout into this LinearLayout and keeps its three LMTextView children so callers can
 * set their text directly; both constructors run the same initView.
 */
package app.widget3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class TripleTextView extends LinearLayout {
    public LMTextView firstText;
    public LMTextView secondText;
    public LMTextView thirdText;

    public TripleTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TripleTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * findViewById returns null for an id missing from the inflated layout, leaving that field
     * null.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.os, this);
        firstText = findViewById(R.id.bez);
        secondText = findViewById(R.id.bey);
        thirdText = findViewById(R.id.beu);
    }
}
