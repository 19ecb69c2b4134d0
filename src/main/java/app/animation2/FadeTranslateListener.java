/*
 * Drives three groups of views from one ValueAnimator whose Float value acts as a fraction. Alpha
 * views fade in with the fraction and fade views fade out by 1 minus it. Translate views shift
 * vertically by the fraction times one slot pitch of the owning GiftSlotLayout, added to each
 * view's own offset. The caller supplies the lists, and they are read again on every frame.
 */
package app.animation2;

import android.animation.ValueAnimator;
import android.view.View;

import gift.GiftSlotLayout;

import java.util.List;

public final class FadeTranslateListener implements ValueAnimator.AnimatorUpdateListener {

    public final GiftSlotLayout owner;
    public final List alphaViews;
    public final List translateViews;
    /**
     * translateOffsets.get(i) is the Float base translation for translateViews.get(i), so this
     * list needs at least as many entries as translateViews.
     */
    public final List translateOffsets;
    public final List fadeViews;

    public FadeTranslateListener(GiftSlotLayout owner, List alphaViews, List translateViews, List translateOffsets, List fadeViews) {
        this.owner = owner;
        this.alphaViews = alphaViews;
        this.translateViews = translateViews;
        this.translateOffsets = translateOffsets;
        this.fadeViews = fadeViews;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        for (View view : (List<View>) alphaViews) {
            view.setAlpha(fraction);
        }
        // Each view moves by one slot, starting from its own offset
        for (int i = 0; i < translateViews.size(); i++) {
            View view = (View) translateViews.get(i);
            float offset = (Float) translateOffsets.get(i);
            // With slotHeight 100, spacing 20, fraction 0.5 and offset -120, the view moves to
            // 120*0.5-120 = -60.
            view.setTranslationY((owner.slotHeight + owner.spacing) * fraction + offset);
        }
        for (View view : (List<View>) fadeViews) {
            view.setAlpha(1.0F - fraction);
        }
    }
}
