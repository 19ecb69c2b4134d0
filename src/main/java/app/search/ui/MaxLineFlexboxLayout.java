/*
 * A FlexboxLayout that limits its visible rows by trimming the list of computed lines, instead of
 * using the parent's own max-line limit.
 */
package app.search.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;

import com.google.android.flexbox.FlexLine;

import java.util.List;

public class MaxLineFlexboxLayout extends FlexboxLayout {

    /**
     * Row cap used for trimming; -1, or any value of zero or less, means no limit.
     */
    public int maxLines = -1;

    public MaxLineFlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLineFlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Copies any max-line value set in XML into maxLines, then sets the parent's limit to -1
        // so that only the trimming below takes effect.
        setMaxLine(super.getMaxLine());
        super.setMaxLine(-1);
    }

    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> flexLines = super.getFlexLinesInternal();
        int realLines = flexLines.size();
        if (maxLines > 0 && realLines > maxLines) {
            List<FlexLine> requiredFlexLines = flexLines.subList(maxLines, realLines);
            requiredFlexLines.clear();
        }
        return flexLines;
    }

    /**
     * Overridden so that callers such as SearchHistoryView set the trimming cap and not the
     * parent's limit.
     */
    @Override
    public void setMaxLine(int maxLine) {
        maxLines = maxLine;
    }

    /**
     * Always reports no limit to the parent's layout code; getMaxLines returns the real cap.
     */
    @Override
    @Deprecated
    public int getMaxLine() {
        return -1;
    }

    public int getMaxLines() {
        return maxLines;
    }

}
