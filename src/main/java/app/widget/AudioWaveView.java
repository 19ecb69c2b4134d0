/*
 * Shows five bars that pulse vertically as a looping wave. The constructor inflates the bars,
 * builds one scale-Y animator per bar and groups them in one AnimatorSet that plays them together.
 * startAnimation and stopAnimation drive that set, and the window callbacks call them: attaching
 * starts the wave when playOnAttach is true, and detaching ends it. The setItemBackground
 * overloads restyle all five bars at once.
 */
package app.widget;

import app.text.UiHelper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvavan.live.R;

public class AudioWaveView extends ConstraintLayout {
    public View firstBar;
    public View secondBar;
    public View thirdBar;
    public View fourthBar;
    public View fifthBar;

    public boolean playOnAttach = true;
    /**
     * Shared by startAnimation and stopAnimation. It is public and may be set to null, and both
     * methods then return without doing anything.
     */
    public AnimatorSet animatorSet = new AnimatorSet();

    public AudioWaveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void startAnimation() {
        if (animatorSet == null) {
            return;
        }
        // The running check makes repeated calls do nothing while the wave is already playing.
        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    public void stopAnimation() {
        if (animatorSet == null) {
            return;
        }
        animatorSet.end();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (playOnAttach) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Ending the set here keeps the infinitely repeating animators from running for a view
        // that is no longer in a window.
        stopAnimation();
    }

    /**
     * Set if the animation wave spectrum starts automatically when attached to the window
     */
    public void setAttachPlay(boolean playOnAttach) {
        // Only onAttachedToWindow reads this flag, so a change takes effect at the next attach and
        // does not stop a wave that is already running.
        this.playOnAttach = playOnAttach;
    }

    /**
     * 设置波状图box的颜色
     */
    public void setItemBackground(@DrawableRes int drawableRes) {
        // Each bar loads the resource by itself, so every bar gets its own drawable object.
        firstBar.setBackgroundResource(drawableRes);
        secondBar.setBackgroundResource(drawableRes);
        thirdBar.setBackgroundResource(drawableRes);
        fourthBar.setBackgroundResource(drawableRes);
        fifthBar.setBackgroundResource(drawableRes);
    }

    /**
     * 设置波状图box的颜色
     */
    public void setItemBackground(Drawable backgroundDrawable) {
        // All five bars are given the same Drawable object, so any state change on it shows on
        // every bar.
        firstBar.setBackground(backgroundDrawable);
        secondBar.setBackground(backgroundDrawable);
        thirdBar.setBackground(backgroundDrawable);
        fourthBar.setBackground(backgroundDrawable);
        fifthBar.setBackground(backgroundDrawable);
    }


    public AudioWaveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only index 0 of the styleable is read, into playOnAttach with a default of true. The
        // finally block recycles the array even if the read throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LetterAudioVolumeView);
        try {
            playOnAttach = typedArray.getBoolean(0, true);
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            typedArray.recycle();
        }

        // Inflation has to come before the findViewById calls, because the bars live in the layout
        // that is added to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.aea, this);
        firstBar = findViewById(R.id.dhd);
        secondBar = findViewById(R.id.dhn);
        thirdBar = findViewById(R.id.dhv);

        fourthBar = findViewById(R.id.dho);
        fifthBar = findViewById(R.id.dhw);

        // Each animator scales its bar 1 → peak → 1 on the Y axis, so a bar ends every cycle at
        // its rest size. The first bar dips to half height, the second and third grow to 1.6
        // times, and the last two grow to 2.2 times.
        ObjectAnimator first = ObjectAnimator.ofFloat(firstBar, View.SCALE_Y, new float[]{1f, 0.5f, 1f});
        ObjectAnimator second = ObjectAnimator.ofFloat(secondBar, View.SCALE_Y, new float[]{1f, 1.6f, 1f});
        ObjectAnimator third = ObjectAnimator.ofFloat(thirdBar, View.SCALE_Y, new float[]{1f, 1.6f, 1f});
        ObjectAnimator fourth = ObjectAnimator.ofFloat(fourthBar, View.SCALE_Y, new float[]{1f, 2.2f, 1f});
        ObjectAnimator fifth = ObjectAnimator.ofFloat(fifthBar, View.SCALE_Y, new float[]{1f, 2.2f, 1f});

        // With INFINITE repeat, the loop runs until stopAnimation ends the set.
        first.setRepeatCount(ObjectAnimator.INFINITE);
        second.setRepeatCount(ObjectAnimator.INFINITE);
        third.setRepeatCount(ObjectAnimator.INFINITE);
        fourth.setRepeatCount(ObjectAnimator.INFINITE);
        fifth.setRepeatCount(ObjectAnimator.INFINITE);

        UiHelper.setLinearInterpolator(animatorSet);
        // setDuration on the set applies to every child, so each 1 → peak → 1 cycle lasts 1000 ms
        // and all five bars stay in step.
        animatorSet.setDuration(1000);
        animatorSet.playTogether(first, second, third, fourth, fifth);
        animatorSet.start();
    }
}
