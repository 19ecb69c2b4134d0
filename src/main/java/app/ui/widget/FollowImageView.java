/*
 * An ImageView whose setFollowed accepts a flag but changes nothing, so the view keeps showing
 * whatever image it was given.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FollowImageView extends ImageView {
    public void setFollowed(boolean followed) {
    }

    public FollowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FollowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
