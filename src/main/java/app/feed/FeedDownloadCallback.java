/*
 * Receives the reply to the feed video request sent by FeedVideoCallback.startDownload and
 * forwards its error code to a FeedResultTask on the activity's handler.
 */
package app.feed;

import com.lorvavan.dynamic.presenter.bo.FeedBO;

import app.util5.EventCallback;

public class FeedDownloadCallback implements EventCallback {

    public final FeedVideoCallback owner;
    public final FeedBO bo;

    public FeedDownloadCallback(FeedVideoCallback owner, FeedBO bo) {
        this.owner = owner;
        this.bo = bo;
    }


    @Override
    public void onEvent(int errorCode, Object object) {
        // The released flag is cleared before the active check, so it is reset even when the
        // activity is gone and no task is posted.
        owner.activity.released.set(false);
        if (!owner.activity.isActive()) {
            return;
        }
        owner.activity.handler.post(new FeedResultTask(this, errorCode));
    }

}
