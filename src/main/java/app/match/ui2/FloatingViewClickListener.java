/*
 * Handles a tap that finishes the match screen and shows a floating overlay in its place. It first
 * stops the presenter's animators and refresh timer and finishes the host activity. Then, through
 * the MatchDialogManager singleton, it creates the controller lazily and hides the loading image
 * on any existing floating view. If nothing is showing and no holder exists, it builds a
 * MatchFloatingView, attaches it through a FloatingHolder, and marks the controller showing and
 * the manager active. Finally it registers the manager with EventCenter if it is not already
 * registered.
 */
package app.match.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvavan.floating.FloatingMagnetView;
import com.lorvavan.floating.MatchFloatingView;
import com.lorvavan.match.persenter.MatchPresenter;
import com.lorvavan.util.timer.Tinker;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.floating2.FloatingController;
import app.floating2.FloatingHolder;
import app.floating2.FloatingControllerRef;
import app.floating2.MatchDialogManager;
import app.home3.VideoMatchFragment;
import app.context.AppGlobals;
import app.util5.DensityUtil;
import app.event.EventCenter;

public class FloatingViewClickListener implements View.OnClickListener {

    public final VideoMatchFragment fragment;

    public FloatingViewClickListener(VideoMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This flag is set before finish() below, so it is already true by the time the finishing
        // activity tears down its fragments.
        fragment.skipCleanup = true;
        MatchPresenter presenter = fragment.presenter;
        presenter.cancelPulseAnimator();
        presenter.cancelRingAnimator();
        presenter.hideRefreshImage();
        presenter.cancelFlipAnimator();
        Tinker.cancel(presenter.refreshTimer);
        fragment.getActivity().finish();

        MatchDialogManager manager = MatchDialogManager.getInstance();
        if (manager.controller == null) {
            manager.controller = new FloatingController();
        }
        // floatingView is null until an earlier tap has built the overlay, so the loading image is
        // hidden only on a view that already exists.
        MatchFloatingView currentView = ((FloatingController) manager.controller).floatingView;
        if (currentView != null) {
            ImageView loadingView = currentView.secondImageView;
            if (loadingView != null) {
                loadingView.clearAnimation();
                currentView.secondImageView.setVisibility(View.GONE);
            }
        }
        if (manager.controller == null) {
            manager.controller = new FloatingController();
        }
        FloatingController controller = (FloatingController) manager.controller;

        // XOR-decodes the string bytes
        byte[] data = {};
        byte[] key = {-71, -11};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            // keyIndex wraps at 2, so the two key bytes alternate across the data.
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);

        // The overlay is built only when nothing is showing and no holder exists, so repeated taps
        // reuse the first floating view instead of stacking new ones.
        if (!controller.isShowing && controller.floatingHolder == null) {
            controller.floatingHolder = new FloatingHolder();
            Context context = AppGlobals.getContext();
            MatchFloatingView floatingView = new MatchFloatingView(context, null);
            controller.floatingView = floatingView;
            FloatingHolder holderApi = controller.floatingHolder;
            // -2 is WRAP_CONTENT for both width and height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            // Gravity.BOTTOM | Gravity.END
            params.gravity = 8388693;
            // The existing left and top margins are kept, the right margin is 5 px, and the bottom
            // margin is 70 dp converted to pixels.
            params.setMargins(params.leftMargin, params.topMargin, 5, DensityUtil.dp2px(70.0F));
            FloatingHolder holder = (FloatingHolder) holderApi;
            // The holder takes a view only once: if a magnet view is already set or added is true,
            // this view is neither stored nor attached.
            if (holder.magnetView == null && !holder.added) {
                holder.magnetView = floatingView;
                floatingView.setLayoutParams(params);
                if (holder.getContainer() != null) {
                    holder.getContainer().addView(floatingView);
                }
                holder.added = true;
            }
            FloatingMagnetView magnetView = ((FloatingHolder) controller.floatingHolder).magnetView;
            if (magnetView != null) {
                magnetView.setCanMove(true);
            }
            ((FloatingHolder) controller.floatingHolder).magnetView.setMagnetViewListener(new FloatingControllerRef(controller));
            controller.isShowing = true;
            WeakReference<FrameLayout> containerRef = FloatingHolder.containerRef;
            // The window flags are added only when the container's context is an Activity that is
            // not destroyed; any other context skips them.
            if (containerRef != null && containerRef.get() != null && FloatingHolder.containerRef.get().getContext() instanceof Activity) {
                Activity activity = (Activity) FloatingHolder.containerRef.get().getContext();
                if (activity != null && !activity.isDestroyed()) {
                    // FLAG_SECURE | FLAG_KEEP_SCREEN_ON
                    activity.getWindow().addFlags(8320);
                }
            }
            MatchDialogManager.getInstance().active = true;
        }
        // Checking registration first means repeated taps never register the manager twice.
        if (!EventCenter.getDefault().isRegistered(manager)) {
            EventCenter.getDefault().register(manager);
        }
    }
}
