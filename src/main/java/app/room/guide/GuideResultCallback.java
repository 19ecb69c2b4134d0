/*
 * Handles the gift guide helper's answer for one guide type. A result of false resumes the
 * presenter's guide queue if one exists. A result of true sends the stored type to every
 * registered guide listener.
 */
package app.room.guide;

import com.lorvavan.audio.room.max.presenter.guide.GuideType;

import app.room.giftguide.GiftGuideHelper;

public class GuideResultCallback implements GiftGuideHelper.GiftGuideCallback {
    public final GuideStateListener outerHolder;
    public final Object guideType;

    public GuideResultCallback(GuideStateListener outerHolder, Object type) {
        this.outerHolder = outerHolder;
        guideType = type;
    }

    @Override
    public void onResult(boolean isQueue) {
        if (!isQueue) {
            if (outerHolder.presenter.guideQueue != null) {
                outerHolder.presenter.guideQueue.resume();
            }
        } else {
            // guideType is held as Object and cast here, so a value that is not a GuideType throws
            // ClassCastException only on this branch.
            outerHolder.presenter.listeners.dispatchGuide((GuideType) guideType);
        }
    }
}
