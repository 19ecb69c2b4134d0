/*
 * Inflates a fixed layout that holds a text view and an image view. The views are looked up but
 * not stored, and setData hides the whole view regardless of the entry it receives.
 */
package bs;

import app.widget.ShapeImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import model.EntryInfo;

public class BountyView extends FrameLayout {

    public BountyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        View.inflate(context, R.layout.adv, this);
        LMTextView entryView = findViewById(R.id.csf);
        ShapeImageView amountView = findViewById(R.id.ann);
    }

    public void setData(EntryInfo entryInfo) {
        // The entryInfo argument is not read; the view is set to GONE on every call.
        setVisibility(GONE);
    }

    public BountyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
