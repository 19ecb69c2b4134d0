/*
 * Works out the screen point the fly view should travel to and starts the fly animation there. It
 * does nothing when the popup has no container. The point is stored in an {x, y} array that is
 * handed to FlyToCornerAnimator.
 */
package app.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.util5.DensityUtil;

import codec.DecoderHolder;

import codec.StringDecoder;

/**
 * Moves the fly view towards a point near the right edge of the container.
 */
public class PositionRunnable implements Runnable {
    public final OverlayPopup popup;

    public PositionRunnable(OverlayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        ViewGroup v = popup.container;
        if (v == null) {
            return;
        }
        int[] edgeCoords = new int[2];
        v.getLocationOnScreen(edgeCoords);
        // x ignores the container and sits 26 dp in from the right screen edge. For example, a
        // 1080 px screen at density 3 gives 1080 - 78 = 1002.
        edgeCoords[0] = DensityUtil.getScreenWidth() - DensityUtil.dp2px(26f);
        // y is the container's on-screen top plus 2 dp plus the status bar height. popup.context
        // must be an Activity for that lookup.
        edgeCoords[1] = edgeCoords[1] + DensityUtil.dp2px(2f) + DensityUtil.getStatusBarHeight((Activity) popup.context);
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        int x = edgeCoords[0];
        decoder.decode(new byte[]{}, new byte[]{});
        int y = edgeCoords[1];
        decoder.decode(new byte[]{}, new byte[]{});
        DensityUtil.getScreenWidth();
        decoder.decode(new byte[]{}, new byte[]{});
        DensityUtil.getScreenHeight();
        PlayerView popupView = popup.popupView;
        popupView.flyView.setVisibility(View.VISIBLE);
        // The animator is queued on the fly view instead of run at once, so it executes after the
        // visibility change. It reads the view's start position when it runs.
        popupView.flyView.post(new FlyToCornerAnimator(popupView, edgeCoords));
    }
}
