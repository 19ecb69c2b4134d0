/*
 * A bar built from an inflated layout that holds two image buttons and an audience-count text
 * view. Both constructors inflate the layout into this view and look up the three children by id.
 * After that, setAudienceCount updates the text and setBtnClickListener attaches one shared
 * listener to all three children.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorvavan.live.R;

public class LiveActionBar extends ConstraintLayout {

    public ImageView2 leftButton;
    public ImageView2 rightButton;
    public LMAppCompatTextView audienceCountView;

    public LiveActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views directly to the bar, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.pd, this);

        leftButton = findViewById(R.id.anz);
        rightButton = findViewById(R.id.aqi);
        audienceCountView = findViewById(R.id.cxg);
    }

    public void setAudienceCount(String audienceCount) {
        // Skips the update if no view with that id was found in the inflated layout.
        if (audienceCountView == null) {
            return;
        }
        audienceCountView.setAppText(audienceCount);
    }

    /**
     * One listener receives clicks from all three views, so it has to tell them apart by the View
     * it is handed.
     */
    public void setBtnClickListener(View.OnClickListener onClickListener) {
        leftButton.setOnClickListener(onClickListener);
        rightButton.setOnClickListener(onClickListener);
        audienceCountView.setOnClickListener(onClickListener);
    }

    public LiveActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
