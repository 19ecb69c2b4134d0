/*
 * A VideoView that replaces its aspect-ratio-based measurement with the sizes its parent offers.
 */
package app.widget3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 伸缩的VideoView
 */
public class ScalableVideoView extends VideoView {

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize with 0 yields the spec size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED, so the view fills the offered space whatever the video's dimensions.
        setMeasuredDimension(ScalableVideoView.getDefaultSize(0, widthMeasureSpec), ScalableVideoView.getDefaultSize(0, heightMeasureSpec));

    }

}
