/*
 * Updates an audio message's play view from a load outcome. Success with data starts the
 * animation, success without data shows toast R.string.ki, and failure stops the animation
 * whatever hasData is.
 */
package app.bridge;

import app.chat.letter.AudioMessageView;
import app.live.config.ToastUtils;

import com.lorvavan.live.R;

public class ToastOrRefreshRunnable implements Runnable {
    /**
     * Holds the AudioMessageView whose context is used for the toast and whose playView is
     * animated.
     */
    public final AudioMessageView presenter;
    public final boolean success;
    public final boolean hasData;

    public ToastOrRefreshRunnable(AudioMessageView view, boolean success, boolean hasData) {
        super();
        this.presenter = view;
        this.success = success;
        this.hasData = hasData;
    }

    @Override
    public void run() {
        if(this.success) {
            if(!this.hasData) {
                ToastUtils.showToastRes(this.presenter.context, R.string.ki, 0);
            }
            else {
                this.presenter.playView.startAnimation();
            }
        }
        else {
            this.presenter.playView.stopAnimation();
        }
    }
}
