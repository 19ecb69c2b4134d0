package app.widget.selector;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.lorvavan.live.R;

/**
 * The wheel's look: the row in the middle is full size in the start colour; a row one step away
 * or more is shrunk to the scale and drawn in the end colour, with the rows between blended.
 */
public class SelectorPageTransformer implements ViewPager2.PageTransformer {
    public final float scale;
    public final int colorStart;
    public final int colorEnd;
    public final ArgbEvaluator evaluator = new ArgbEvaluator();

    public SelectorPageTransformer(float scale, int colorStart, int colorEnd) {
        this.scale = scale;
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(Math.abs(position), 1f);
        float size = 1f - (1f - scale) * distance;
        page.setScaleX(size);
        page.setScaleY(size);
        TextView text = page.findViewById(R.id.cfj);
        if (text != null) {
            text.setTextColor((Integer) evaluator.evaluate(distance, colorStart, colorEnd));
        }
    }
}
