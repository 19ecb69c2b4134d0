/*
 * A concrete banner whose layout is R.layout.xa, inflated straight into this view. The base class
 * then looks up its two flippers in it and runs the shared timer and data logic.
 */
package banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavan.live.R;

public class BottomBanner extends BannerFlipperView{
    public BottomBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.xa, this);
    }
}
