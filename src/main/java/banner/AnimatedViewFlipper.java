/*
 * A ViewFlipper that slides with the R.anim.x and R.anim.y animations and does not start flipping
 * by itself when attached; BannerFlipperView advances it with showNext.
 */
package banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.lorvavan.live.R;

public class AnimatedViewFlipper extends ViewFlipper {
    public Context context;

    public AnimatedViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setInAnimation(context, R.anim.x);
        setOutAnimation(this.context, R.anim.y);
        setAutoStart(false);
    }
}
