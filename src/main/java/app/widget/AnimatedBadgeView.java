/*
 * Shows a text badge with an icon and, while the badge has text, loops a two-phase animation: a
 * 1500 ms linear pass whose value is sent to the text view's setTransX, then a 1200 ms icon pop
 * that scales, fades and spins the icon. initViews inflates the layout, applies the plain style
 * and builds the AnimatorSet. updateStyle switches between two styles: the highlighted one starts
 * the loop and the plain one cancels it. The only place the set is started is
 * startAnimationIfVisible, which needs hasVisibleText, a VISIBLE value in the visibility field and
 * a window attachment. Each end of the set hands a restart to MainThread2.post2, so the loop
 * repeats until one of those conditions fails.
 */
package app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import codec.DecoderHolder;
import codec.StringDecoder;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import app.exec.MainThread2;
import app.session4.DisplayConfig;
import app.util5.DensityUtil;

public class AnimatedBadgeView extends FrameLayout{

    public FlashTextView textView;
    public AsyncImageView iconView;
    public AnimatorSet animatorSet;
    public final String viewKey;
    /**
     * True only after updateStyle was asked for the highlighted style while the text view held
     * text; startAnimationIfVisible refuses to start while it is false.
     */
    public boolean hasVisibleText;

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        decodeString(new byte[]{}, new byte[]{42, -32});
        // This callback also fires for ancestor visibility changes; storing the value lets
        // startAnimationIfVisible, including the restart posted after each cycle, see it.
        this.visibility = visibility;
        if (visibility == VISIBLE) {
            startAnimationIfVisible();
        } else {
            // Cancelling a running set fires its cancel listener, which resets the icon, and then
            // its end listener; the restart posted from there stops at the visibility check.
            if (animatorSet != null) {
                animatorSet.cancel();
            }

            // Reset here too, because a set that is not running fires no listener on cancel.
            resetIcon();
        }
    }

    /**
     * Returns the badge to its idle look: the icon is removed from layout and -1 goes to
     * setTransX, outside the 0 to 1 range the text pass uses.
     */
    public final void resetIcon() {
        if (iconView != null) {
            iconView.setVisibility(GONE);
        }

        if (textView != null) {
            textView.setTransX(-1);
            textView.postInvalidate();
        }
    }

    /**
     * Last value reported to onVisibilityChanged; it starts as VISIBLE so a badge that never gets
     * the callback can still animate.
     */
    public int visibility;

    public AnimatedBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The id is read once here, so an id assigned after construction is not part of viewKey.
        viewKey = decodeString(new byte[]{}, new byte[]{30, -24}) + getId();
        hasVisibleText = false;
        visibility = View.VISIBLE;

        initViews();
    }

    /**
     * Runs once from each constructor: it sets textView and iconView, then rebuilds animatorSet
     * after cancelling any earlier one. If either child is missing from the layout it returns with
     * animatorSet null, and every later start request is then ignored.
     */
    public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.jv, this);
        textView = view.findViewById(R.id.crj);
        iconView = view.findViewById(R.id.anf);

        // Applies the plain style first; animatorSet is still null at this point, so this only
        // sets the colour and typeface and resets the icon.
        updateStyle(false, 0xFFF4C471, 0xFFFFFFFF, null);

        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        if (textView == null || iconView == null) {
            return;
        }

        ValueAnimator decorTextAnimator = ValueAnimator.ofFloat(0, 1);
        decorTextAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                if (textView != null) {
                    textView.setTransX(value);
                    textView.postInvalidate();
                }

                // During the text pass the icon is forced INVISIBLE on every frame, so it stays
                // hidden until the icon pop takes over.
                if (iconView != null) {
                    iconView.setVisibility(INVISIBLE);
                }
            }
        });
        decorTextAnimator.setInterpolator(new LinearInterpolator());
        decorTextAnimator.setDuration(1500);

        // Keyframes 0, 1, 1, 0 split the 1200 ms into three equal segments: grow in, hold at full
        // size, shrink out.
        ValueAnimator flyIconAnimator = ValueAnimator.ofFloat(0, 1, 1, 0);
        flyIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scaleFactor = 1;
                if (textView != null) {
                    // The icon scale follows the text size, with 39 px giving scale 1; the size is
                    // truncated first, so 58.5 px gives 58 / 39, about 1.49.
                    scaleFactor = (int) textView.getTextSize() / 39f;
                }

                float fraction = (float) animation.getAnimatedValue();

                if (iconView != null) {
                    iconView.setVisibility(VISIBLE);
                    iconView.setScaleX(scaleFactor * fraction);
                    iconView.setScaleY(scaleFactor * fraction);
                    iconView.setAlpha(fraction);
                    // The icon turns one full turn counter-clockwise while fraction rises to 1,
                    // holds, then turns back as fraction returns to 0.
                    iconView.setRotation(-360 * fraction);
                }
            }
        });
        flyIconAnimator.setInterpolator(new DecelerateInterpolator());
        flyIconAnimator.setDuration(1200);

        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                decodeString(new byte[]{}, new byte[]{65, -105});
                // Resets the icon so a cancelled cycle does not leave it showing mid-pop.
                resetIcon();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                MainThread2.post2(new Runnable() {
                    @Override
                    public void run() {
                        decodeString(new byte[]{}, new byte[]{68, -53});
                        isAttachedToWindow();
                        // startAnimationIfVisible checks its conditions again, so a restart posted
                        // after a cancel, a hide or a switch to the plain style does nothing.
                        startAnimationIfVisible();
                    }

                });

            }

        });
        // Text pass first, icon pop second, so one cycle lasts 2700 ms.
        animatorSet.playSequentially(decorTextAnimator, flyIconAnimator);
    }

    public AnimatedBadgeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewKey = decodeString(new byte[]{}, new byte[]{-71, 59}) + getId();
        hasVisibleText = false;
        visibility = View.VISIBLE;

        initViews();
    }

    /**
     * @param textColor   文字颜色
     */
    public void updateStyle(boolean visible, int textColor, int secondaryTextColor, DisplayConfig.Placeholder placeholder) {
        // True only when visible is true and the text view has text; a missing text view counts as
        // having text. Set the text before calling with visible true: visible true with empty text
        // still yields the plain style.
        hasVisibleText = !(textView != null && TextUtils.isEmpty(textView.getText())) && visible;

        if (hasVisibleText) {
            if (textView != null) {
                textView.setTextColor(textColor);
                textView.setTypeface(null, Typeface.BOLD);

                // The shine bitmap is decoded again on every highlighted call.
                textView.setShineBitmap(BitmapFactory
                        .decodeResource(textView.getContext().getResources(),
                                R.drawable.abl));
                if (iconView != null) {
                    iconView.setImageResource(R.drawable.abm);
                }
            }

            startAnimationIfVisible();
        } else {
            if (textView != null) {
                textView.setTextColor(secondaryTextColor);
                textView.setTypeface(null, Typeface.NORMAL);
            }

            // hasVisibleText is already false here, so the restart that the end listener posts
            // after this cancel does nothing.
            if (animatorSet != null) {
                animatorSet.cancel();
            }

            resetIcon();
        }
    }

    public final void startAnimationIfVisible() {
        StringDecoder logger = DecoderHolder.decoder;
        logger.record(new byte[]{}, new byte[]{});
        logger.record(new byte[]{}, new byte[]{});
        logger.record(new byte[]{}, new byte[]{});
        isAttachedToWindow();
        logger.record(new byte[]{}, new byte[]{});
        if (animatorSet != null) {
            animatorSet.isStarted();
        }

        // Also skips a set that is already started, so repeated calls from visibility changes,
        // style updates and the end listener do not restart a running cycle.
        if (hasVisibleText && visibility == VISIBLE  && isAttachedToWindow()) {
            if (animatorSet != null && !animatorSet.isStarted()) {
                animatorSet.start();
            }
        }
    }

    public void setMaxWidth(int px) {
        if (textView != null) {
            // The argument goes through DensityUtil.dpToPx before being applied, so callers pass a
            // dp value.
            textView.setMaxWidth(DensityUtil.dpToPx(px));
        }
    }

    public TextView getTextView() {
        return textView;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String decodeString(byte[] data, byte[] key) {
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= key.length) {
                k = 0;
            }
            // Changes data in place; a non-empty data array with an empty key throws on key[0].
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
