/*
 * Builds a toolbar entirely in code. Three text labels sit along the top, three icon buttons
 * (close, delete, revoke) are chained right to left below them, and a horizontally scrolling row
 * fills the space left of the buttons. Both constructors run initViews, and every child is a
 * public field. Callers fill giftContainer with items and attach click handlers through the three
 * setters. The labels take their text from the shared DecoderHolder prefs; no images are set here.
 */
package com.galvatix.selrilio.anim.handgift.hand;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import codec.CrashPreferences;
import codec.DecoderHolder;

public class LMHandGiftBar extends ConstraintLayout {

    public TextView titleView;
    public TextView countView;
    public TextView valueView;

    public ImageView closeButton;
    public ImageView deleteButton;
    public ImageView revokeButton;
    public HorizontalScrollView giftScrollView;
    public LinearLayout giftContainer;

    /**
     * initViews runs in both constructors, so the button fields that the setters dereference exist
     * as soon as construction ends.
     */
    public LMHandGiftBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LMHandGiftBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * TextView.setTextSize(float) reads the size in scaled pixels (sp), and the colour is an ARGB
     * int.
     */
    public final TextView createTextView(Context context, int textSize, int textColor) {
        TextView v = new TextView(context);
        v.setTextSize(textSize);
        v.setTextColor(textColor);
        return v;
    }

    public final void initViews(Context context) {
        // textColor is opaque (alpha FF). topMargin, leftMargin and rightMargin are later assigned
        // directly as pixel values, while the other margins are converted from dp below.
        final int textSize = 12;
        final int textColor = 0xFFFF6767;
        final int leftMargin = 10;
        final int rightMargin = 10;
        final int bottomMargin = 7;
        final int topMargin = 10;
        final int closeMargin = 8;
        final int giftTopMargin = 9;
        final int giftRightMargin = 10;
        final int giftLeftMargin = 12;
        final int buttonsTopMargin = 13;

        titleView = createTextView(context, textSize, textColor);
        // All three labels take their text from the same shared prefs object.
        CrashPreferences preferences = DecoderHolder.prefs;
        titleView.setText(preferences.decode(new byte[]{}, new byte[]{}));
        // Every child needs a generated id, because the constraints below reference siblings by
        // getId(); without one a constraint would have no target.
        titleView.setId(View.generateViewId());

        countView = createTextView(context, textSize, textColor);
        countView.setText(preferences.decode(new byte[]{}, new byte[]{}));
        countView.setId(View.generateViewId());

        valueView = createTextView(context, textSize, textColor);
        valueView.setText(preferences.decode(new byte[]{}, new byte[]{}));
        valueView.setId(View.generateViewId());

        closeButton = new ImageView(context);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeButton.setId(View.generateViewId());

        deleteButton = new ImageView(context);
        deleteButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        deleteButton.setId(View.generateViewId());

        revokeButton = new ImageView(context);
        revokeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        revokeButton.setId(View.generateViewId());

        giftScrollView = new HorizontalScrollView(context);
        giftScrollView.setHorizontalScrollBarEnabled(false);
        giftScrollView.setVerticalScrollBarEnabled(false);
        giftScrollView.setId(View.generateViewId());

        giftContainer = new LinearLayout(context);
        giftContainer.setOrientation(LinearLayout.HORIZONTAL);
        giftContainer.setId(View.generateViewId());

        // Converts dp values to pixels, and the int cast truncates. The variable names carry the
        // dp value, not the role: topMargin_7 comes from bottomMargin and ends up as the scroll
        // row's bottom margin. Example: at density 2.0, 13 dp becomes 26 px.
        int topMargin_7 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomMargin,
                getResources().getDisplayMetrics());
        int rightMargin_8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, closeMargin,
                getResources().getDisplayMetrics());
        int topMargin_9 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, giftTopMargin,
                getResources().getDisplayMetrics());
        int rightMargin_10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, giftRightMargin,
                getResources().getDisplayMetrics());
        int leftMargin_12 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, giftLeftMargin,
                getResources().getDisplayMetrics());
        int topMargin_13 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonsTopMargin,
                getResources().getDisplayMetrics());

        LayoutParams lp;

        // Title is pinned to the parent's top-left corner.
        lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        lp.topToTop = LayoutParams.PARENT_ID;
        lp.leftToLeft = LayoutParams.PARENT_ID;
        lp.topMargin = topMargin;
        lp.leftMargin = leftMargin;
        this.addView(titleView, lp);

        // Count is pinned top-right, and its bottom is aligned with the title's bottom so the two
        // labels line up.
        lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        lp.topToTop = LayoutParams.PARENT_ID;
        lp.rightToRight = LayoutParams.PARENT_ID;
        lp.bottomToBottom = titleView.getId();
        lp.topMargin = topMargin;
        lp.rightMargin = rightMargin;
        this.addView(countView, lp);

        // Value sits immediately left of count, sharing count's bottom edge.
        lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        lp.topToTop = LayoutParams.PARENT_ID;
        lp.rightToLeft = countView.getId();
        lp.bottomToBottom = countView.getId();
        lp.topMargin = topMargin;
        lp.rightMargin = rightMargin;
        this.addView(valueView, lp);

        // Close hangs below count at the right edge, with 13 dp above and below it.
        lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        lp.rightToRight = LayoutParams.PARENT_ID;
        lp.topToBottom = countView.getId();
        lp.topMargin = topMargin_13;
        lp.rightMargin = rightMargin_8;
        lp.bottomMargin = topMargin_13;
        this.addView(closeButton, lp);

        // Delete sits left of close. Its top and bottom are tied to close's top and bottom with
        // equal margins, which centres it vertically on close.
        lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        lp.rightToLeft = closeButton.getId();
        lp.topToTop = closeButton.getId();
        lp.bottomToBottom = closeButton.getId();
        lp.topMargin = topMargin_13;
        lp.rightMargin = rightMargin_8;
        lp.bottomMargin = topMargin_13;
        this.addView(deleteButton, lp);

        // Revoke follows the same pattern against delete, completing the right-to-left button
        // chain.
        lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        lp.rightToLeft = deleteButton.getId();
        lp.topToTop = deleteButton.getId();
        lp.bottomToBottom = deleteButton.getId();
        lp.topMargin = topMargin_13;
        lp.rightMargin = rightMargin_8;
        lp.bottomMargin = topMargin_13;
        this.addView(revokeButton, lp);

        // A width of 0 means match-constraint, so the row stretches from the parent's left edge to
        // revoke's left edge and shrinks as the buttons take room.
        lp = new LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
        );
        lp.topToBottom = titleView.getId();
        lp.leftToLeft = LayoutParams.PARENT_ID;
        lp.rightToLeft = revokeButton.getId();
        lp.topMargin = topMargin_9;
        lp.leftMargin = leftMargin_12;
        lp.rightMargin = rightMargin_10;
        lp.bottomMargin = topMargin_7;
        this.addView(giftScrollView, lp);

        // The container wraps its content so it can grow wider than the scroll view; that overflow
        // is what scrolls.
        ViewGroup.LayoutParams parentLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        giftScrollView.addView(giftContainer, parentLp);
    }

    /**
     * Each setter replaces any earlier handler on its button.
     */
    public void setOnCloseListener(OnClickListener clickListener) {
        closeButton.setOnClickListener(clickListener);
    }

    public void setOnDeleteListener(OnClickListener clickListener) {
        deleteButton.setOnClickListener(clickListener);
    }

    public void setOnRevokeListener(OnClickListener clickListener) {
        revokeButton.setOnClickListener(clickListener);
    }
}
