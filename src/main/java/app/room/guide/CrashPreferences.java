package app.room.guide;

import android.animation.Animator;
import android.view.View;

import app.anim.AnimatorEndListener;

/**
 * End of a take-mic reward banner's slide-out (RoomTakeMicBanner.slideBanner): the banner goes and is
 * put back in place for the next time it is shown.
 */
public class CrashPreferences extends AnimatorEndListener {
    public final RoomTakeMicBanner bannerView;
    public final View view;

    public CrashPreferences(RoomTakeMicBanner bannerView, View view) {
        this.bannerView = bannerView;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        view.setTranslationX(0f);
    }
}
