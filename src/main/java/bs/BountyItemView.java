/*
 * Inflates a fixed layout with a label and an icon, which callers fill through the public fields.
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

public class BountyItemView extends FrameLayout {

    /**
     * Both fields are null until initView runs and remain null if the layout lacks the matching
     * ids.
     */
    public LMTextView labelText;
    public ShapeImageView iconView;

    public BountyItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this. The label and icon views are kept in public fields for
     * callers to fill.
     */
    public void initView(Context context) {
        View.inflate(context, R.layout.adw, this);
        labelText = findViewById(R.id.csf);
        iconView = findViewById(R.id.ann);
    }

    public BountyItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
