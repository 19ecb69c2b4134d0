/*
 * Shows a level number next to an icon loaded from a URL. The layout is inflated into this
 * ConstraintLayout, the text size comes from a styled attribute, and setLevel fills both views.
 */
package app.ui.privilege;

import app.widget.ShapeImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.util5.DensityUtil;

public class LevelView extends ConstraintLayout {


    public ShapeImageView iconView;
    public LMTextView levelText;
    public int textSize;

    public LevelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.aee, this);

        TypedArray typedArray =
                context.getTheme().obtainStyledAttributes(attrs, com.app.live.R.styleable.im_level_view_attr, defStyle, 0);
        // Attribute index 0 gives the size in pixels; if it is unset, 10 dp is converted to pixels
        // for this device.
        textSize =
                typedArray.getDimensionPixelSize(0, DensityUtil.dpToPxSafe(context, 10f));
        iconView = (ShapeImageView) findViewById(R.id.ayd);
        levelText = (LMTextView) findViewById(R.id.aye);
        // The size is already in pixels, so setting it with COMPLEX_UNIT_PX stops it being scaled
        // again as sp.
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setLevel(int level, String iconUrl) {
        // The level is shown as a plain decimal, so 12 becomes "12".
        levelText.setAppText(String.valueOf(level));
        iconView.loadImage(iconUrl, -1, null);
    }
}
