package app.widget3;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tip bar of the login screens: one text line, hidden until show() or showMessage() is called.
 * The tip type picks the bar's colour: a plain notice, or a phone-verification hint.
 */
public class TipView extends LinearLayout {
    public enum TipType {
        NORMAL,
        PHONE_VERTIFY
    }

    public TextView tipTv;
    public TipType tipType = TipType.NORMAL;

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipTv = new TextView(context);
        tipTv.setTextColor(Color.WHITE);
        addView(tipTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    public TextView getTipTv() {
        return tipTv;
    }

    public void setTipType(TipType type) {
        tipType = type;
    }

    public void show() {
        setBackgroundColor(tipType == TipType.PHONE_VERTIFY ? 0xFF2E7D32 : 0xFFC62828);
        setVisibility(View.VISIBLE);
    }

    public void showMessage(int resId) {
        tipTv.setText(resId);
        show();
    }
}
