/*
 * Before the normal LinearLayout measure pass, a horizontal row with an exact width measures each
 * visible child and sums their widths plus horizontal margins. If that sum is too wide, it shrinks
 * the max width of the one ellipsizing TextView by the overflow. The adjustment is skipped when
 * any child has a weight, when more than one child ellipsizes, when none does, or when the total
 * is zero. super.onMeasure then lays out the row with the new limit.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal row that limits the maxWidth of its single ellipsized TextView
 * so that all children fit into an exact width.
 */
public class EllipsizeRowLayout extends LinearLayout {

    public EllipsizeRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getOrientation() == HORIZONTAL &&
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            int childCount = getChildCount();
            TextView ellipsizeView = null;
            // true if there is more than one ellipsized child or a weighted child
            boolean hasMixView = false;
            int totalRequired = 0;
            // The loop stops as soon as a mixed case is found, so totalRequired may be partial,
            // but it is then not used.
            for (int i = 0; i < childCount && !hasMixView; i++) {
                View child = getChildAt(i);
                if (child == null || child.getVisibility() == GONE) {
                    continue;
                }

                if (child instanceof TextView) {
                    TextView tTextView = (TextView) child;
                    if (tTextView.getEllipsize() != null) {
                        if (ellipsizeView == null) {
                            ellipsizeView = tTextView;
                            // The old limit is lifted before measuring, so the text's full width
                            // is measured and an earlier shrink does not stick once more space is
                            // free.
                            tTextView.setMaxWidth(Integer.MAX_VALUE);
                        } else {
                            hasMixView = true;
                        }
                    }
                }

                // Children of a LinearLayout carry LinearLayout.LayoutParams, which is what makes
                // this cast and the weight check work.
                LayoutParams p = (LayoutParams) child.getLayoutParams();
                hasMixView |= (p.weight > 0f);
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

                int requiredWidth = child.getMeasuredWidth()
                        + p.leftMargin + p.rightMargin;

                totalRequired += requiredWidth;
            }

            hasMixView |= (ellipsizeView == null || totalRequired == 0);

            int innerLimitWidth = MeasureSpec.getSize(widthMeasureSpec);

            if (!hasMixView && totalRequired > innerLimitWidth) {
                // Example: a width of 300 and children needing 360, with the ellipsized text at
                // 200, gives a max of 200 - 60 = 140. An overflow larger than the text's own width
                // clamps the limit to 0.
                int maxWidth = ellipsizeView.getMeasuredWidth() - (totalRequired - innerLimitWidth);
                ellipsizeView.setMaxWidth(maxWidth >= 0 ? maxWidth : 0);
            }

        }
        // Runs in every case. When the row was adjusted, this measures again with the new max
        // width applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
