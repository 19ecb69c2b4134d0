/*
 * Finishes a CheckInView submission: it clears the submitting flag on the calling thread, then,
 * inside a runnable posted through MainThread2.post2, tells the listener the submit finished and
 * either hands over the SignData result or shows an error toast.
 */
package app.checkin;

import app.exec.MainThread2;
import app.live.config.ToastUtils;
import signin.SignData;
import app.util5.EventCallback;

import com.lorvavan.live.R;

public class ResponseCallback implements EventCallback {

    public final CheckInView owner;

    public ResponseCallback(CheckInView frame) {
        this.owner = frame;
    }

    @Override
    public void onEvent(int type, Object data) {

        this.owner.submitting.set(false);

        MainThread2.post2(new Runnable() {
            @Override
            public void run() {
                if (ResponseCallback.this.owner.listener != null) {
                    ResponseCallback.this.owner.listener.onSubmitFinished();
                }

                // Success needs both type 1 and a SignData payload; anything else, including type
                // 1 with other data, shows the toast.
                if (type == 1 && data instanceof SignData) {
                    if (ResponseCallback.this.owner.listener != null) {
                        ResponseCallback.this.owner.listener.onDataLoaded((SignData) data);
                    }
                } else {
                    ToastUtils.showToastRes(ResponseCallback.this.owner.context, R.string.zn, 0);
                }

            }
        });
    }
}
