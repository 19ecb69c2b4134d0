/*
 * Custom RelativeLayout that inflates its child layout into itself when constructed and then looks
 * up four text views by id. setTime and setCountDownListener have empty bodies, so calling them
 * has no visible effect.
 */
package com.lorvavan.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class TimeCountDownView extends RelativeLayout {

    public TimeCountDownView(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute; this is the constructor used when the view is
        // inflated from XML.
        this(context, attrs, 0);
    }

    public TimeCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because this layout is passed as the root, the inflated views become its direct
        // children.
        LayoutInflater.from(context).inflate(R.layout.adn, this);
        LMTextView tvHour = findViewById(R.id.cpc);
        LMTextView tvHourSeparator = findViewById(R.id.cpd);
        LMTextView tvMin = findViewById(R.id.cpe);
        LMTextView tvSecond = findViewById(R.id.cpf);
    }


    public void setTime(long totalTime) {
    }

    public void setCountDownListener(CountDownListener listener) {
    }

    public interface CountDownListener {

    }
}
