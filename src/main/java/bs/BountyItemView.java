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

    public LMTextView titleText;
    public ShapeImageView statusView;

    public BountyItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this. The title and status views are kept in public fields for
     * callers to fill.
     */
    public void initView(Context context) {
        View.inflate(context, R.layout.adw, this);
        titleText = findViewById(R.id.csf);
        statusView = findViewById(R.id.ann);
    }

    public BountyItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
