package app.imageload;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.util5.DensityUtil;

/** Colours a player's panel: its fill in the team colour, with a glow-coloured border. */
public class ViewGlowHelper {

    public static void apply(View view, int color, int glowColor) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        GradientDrawable drawable = background instanceof GradientDrawable
                ? (GradientDrawable) background.mutate() : new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(DensityUtil.dpToPx(1.0F), glowColor);
        view.setBackground(drawable);
    }
}
