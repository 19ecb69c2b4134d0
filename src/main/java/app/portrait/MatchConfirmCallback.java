/*
 * Handles a confirmation event for PortraitEditActivity on that activity's handler. Code 1 sets
 * isSubmitting and isLoading before calling submitInfo, so both flags are already true while
 * submission runs. Any other code opens a MatchConfirmDiaog whose listener is a
 * HostConfirmDialogListener for the same activity; its button texts and message are set from
 * string resources after show().
 */
package app.portrait;

import com.lorvavan.live.R;
import com.lorvavan.videochat.dialog.MatchConfirmDiaog;

import app.login.ui.HostConfirmDialogListener;
import app.resource.ResourceHelper;
import app.util5.EventCallback;

public class MatchConfirmCallback implements EventCallback {
    public final PortraitEditActivity matchActivity;

    public MatchConfirmCallback(PortraitEditActivity matchActivity) {
        this.matchActivity = matchActivity;
    }

    @Override
    public void onEvent(final int code, final Object data) {
        matchActivity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    matchActivity.isSubmitting = true;
                    matchActivity.isLoading = true;
                    matchActivity.submitInfo();
                } else {
                    MatchConfirmDiaog dialog = new MatchConfirmDiaog(matchActivity, new HostConfirmDialogListener(matchActivity));
                    dialog.show();
                    dialog.setButtonTexts(ResourceHelper.getInstance().getString(R.string.my), ResourceHelper.getInstance().getString(R.string.mz));
                    dialog.setMessage(ResourceHelper.getInstance().getString(R.string.mx));
                }
            }
        });

    }

}
