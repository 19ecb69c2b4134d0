/*
 * Finishes a feed video request on the preview activity's handler. It first hides the title view
 * and tip dialog. On success it publishes a Credential built from the feed's key and token plus
 * the presenter type, records a counter and closes the activity. On failure it records a failure
 * counter and shows a toast.
 */
package app.feed;

import chat.MessageBus;
import android.view.View;
import android.widget.Toast;

import com.lorvavan.live.R;

import app.live.config.ToastUtils;
import app.context.AppGlobals;
import app.exposure.EventReporter;
import app.session4.Credential;

public class FeedResultTask implements Runnable{
    public final FeedDownloadCallback callback;
    public final int resultCode;

    public FeedResultTask(FeedDownloadCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        callback.owner.activity.titleView.setVisibility(View.GONE);
        callback.owner.activity.dismissTipDialog();
        // Only a code of 1 counts as success; any other value, including 0 or a negative one,
        // takes the failure branch.
        if (resultCode == 1) {
            Credential credential = new Credential();
            credential.key = callback.bo.key;
            credential.token = callback.bo.token;
            credential.type = callback.owner.presenter.type;
            // The credential goes out on the message bus before finish(), so subscribers receive
            // the key, token and type from this result.
            MessageBus.getDefault().post(credential);

            // The counter id depends on the activity mode: mode 0 reports 348 and any other mode
            // reports 407; the failure branch below uses 349 and 408 in the same way.
            if (callback.owner.activity.mode == 0) {
                EventReporter.saveCounts(3, 348);
            } else {
                EventReporter.saveCounts(3, 407);
            }
            callback.owner.activity.finish();
        } else {
            if (callback.owner.activity.mode == 0) {
                EventReporter.saveCounts(3, 349);
            } else {
                EventReporter.saveCounts(3, 408);
            }
            // This is the same string resource and counters that FeedVideoCallback.onError uses,
            // so both failures look alike to the user.
            ToastUtils.showToastRes(AppGlobals.getContext(), R.string.adf, Toast.LENGTH_SHORT);
        }
    }
}
