package app.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.bridge.ClickDispatcher;

/**
 * A row of five stars for a rating: tapping a star (ClickDispatcher kind 7) sets the rating to its position and
 * tells the listener.
 */
public class RatingStarBar extends LinearLayout {

    /** Told of the rating the user chose. */
    public interface OnRatingChangeListener {
        default void onRatingChange(float rating) {
        }
    }

    private static final int STAR_COUNT = 5;

    public OnRatingChangeListener listener;
    /** Whether the bar only shows a rating; taps still set it. */
    public boolean isIndicator;
    private float star;

    public RatingStarBar(Context context) {
        this(context, null);
    }

    public RatingStarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView starView = new ImageView(context);
            starView.setOnClickListener(new ClickDispatcher(this, 7));
            addView(starView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setStar(0f);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /** Fills the stars up to the rating. */
    public void setStar(float rating) {
        this.star = Math.max(0f, Math.min(STAR_COUNT, rating));
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(star)
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
