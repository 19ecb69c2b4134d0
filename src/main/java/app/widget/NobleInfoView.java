/*
 * Compound view that inflates layout pe into itself and shows one string in its LMTextView child.
 */
package app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class NobleInfoView extends ConstraintLayout {
    
    public LMTextView nobleText;
    
    public NobleInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public NobleInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.pe, this, true);
        nobleText = findViewById(R.id.cvx);
    }
    
    public void setNobleStr(String nobleStr) {
        // Null or empty strings are ignored, leaving any earlier text in place.
        if (!TextUtils.isEmpty(nobleStr)) {
            nobleText.setAppText(nobleStr);
        }
    }
}
