/*
 * Builds a vertical stack in code, with a square icon above a white title, so no layout resource
 * is inflated. The icon is added at index 0 and the title at index 1, and the setters update these
 * two children in place after construction.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavan.live.R;

/**
 * 方形的图标以及Title的集合
 */
public class IconTitleView extends LinearLayout {

    public ImageView iconView;
    public TextView titleView;

    public IconTitleView(Context context, AttributeSet attrs) {
        // Passes defStyle 0, so every construction path runs the child setup below.
        this(context, attrs, 0);
    }

    public IconTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        iconView = new ImageView(getContext());
        // Both sides of the icon come from the same dimension resource; CENTER_INSIDE scales a
        // larger drawable down to fit without cropping.
        LayoutParams layoutParams = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.sy),
                getResources().getDimensionPixelSize(R.dimen.sy));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        iconView.setLayoutParams(layoutParams);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        titleView = new TextView(getContext());
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = getResources().getDimensionPixelSize(R.dimen.tk);
        titleView.setLayoutParams(titleParams);

        titleView.setTextColor(Color.WHITE);
        // The size is given in pixels because getDimension already returns the resource's value
        // converted to pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.sf));

        addView(iconView, 0);
        addView(titleView, 1);
    }

    /**
     * Expects a drawable resource id.
     */
    public void setIcon(int iconResource) {
        if (iconView != null) {
            iconView.setImageResource(iconResource);
        }
    }

    /**
     * Expects a string resource id, not literal text.
     */
    public void setTitle(int titleRes) {
        if (titleView != null) {
            titleView.setText(titleRes);
        }
    }

    public void setTitleColor(int titleColor) {
        if (iconView != null) {
            titleView.setTextColor(titleColor);
        }
    }
}
