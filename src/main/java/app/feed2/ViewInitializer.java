/*
 * Finishes MainActivity's view setup. On first run it inflates a ViewStub, then it looks up the
 * container, overlay, shadow and animated image views and routes the container's clicks to
 * ShareClickListener. It then starts the banner loop and posts a ViewVisibilityRunnable with
 * false.
 */
package app.feed2;

import app.widget.AnimatedImageView;

import android.view.ViewStub;

import com.lorvavan.live.R;

import app.ui7.MainActivity;
import app.ui7.ViewVisibilityRunnable;

public class ViewInitializer implements Runnable {
    public final MainActivity fragment;

    public ViewInitializer(MainActivity mainActivity) {
        this.fragment = mainActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        MainActivity activity = this.fragment;
        // A ViewStub can be inflated only once and leaves the layout afterwards, so the stub is
        // looked up and inflated only while the field is still null.
        if (activity.viewStub == null) {
            activity.viewStub = (ViewStub) activity.findViewById(R.id.mr);
            activity.viewStub.inflate();
        }
        activity.fragmentContainerView = activity.findViewById(R.id.mv);
        activity.fragmentContainerView.setOnClickListener(new ShareClickListener(activity));
        activity.overlayView = activity.findViewById(R.id.mu);
        activity.shadowView = activity.findViewById(R.id.mw);
        activity.animatedImageView = (AnimatedImageView) activity.findViewById(R.id.aha);
        activity.startBannerLoop();
        // The visibility change is posted to the handler instead of run directly, so it runs after
        // this task returns.
        activity.handler.post(new ViewVisibilityRunnable(activity, false));
    }
}
