/*
 * Runs after the corner view has been shown for a while; PopupAnimatorListener posts it with a
 * 3000 ms delay. In TIMER display mode it hides the icon and shows the countdown text in its
 * place. In other modes the views are left unchanged.
 */
package app.popup;

import android.view.View;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HideRunnable implements Runnable {
    public final OverlayPopup popup;

    public HideRunnable(OverlayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (popup.popupView.displayMode == PlayerView.DisplayMode.TIMER) {
            popup.popupView.iconView.setVisibility(View.INVISIBLE);
            popup.popupView.timeText.setVisibility(View.VISIBLE);
        }

        byte[] data = {};
        byte[] key = {-20, -18};
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }
}
