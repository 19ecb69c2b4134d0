/*
 * Single-method hook through which a selected guide type is reported.
 */
package app.room.guide;

import com.lorvavan.audio.room.max.presenter.guide.GuideType;

public interface GuideCallback {
    void onGuideSelected(GuideType guideType);
}
