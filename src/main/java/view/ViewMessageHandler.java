/*
 * Runs on the looper of the thread that created it and forwards each recognised message code to
 * the FlingView it holds; any other code is ignored.
 */
package view;

import android.os.Handler;
import android.os.Message;

import app.task.AppContext2;

public final class ViewMessageHandler extends Handler {
    public final FlingView view;

    public ViewMessageHandler(FlingView flingView) {
        this.view = flingView;
    }

    // 1000 redraws the view, 2000 starts a fling, 3000 schedules a delayed follow-up task.
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                this.view.invalidate();
                return;
            case 2000:
                this.view.handleAction(FlingView.ACTION.FLING);
                return;
            case 3000:
                // With no target, 3000 does nothing; otherwise an AppContext2 task built with
                // argument 4 is posted to the view's queue, 200 ms later.
                if (this.view.target != null) {
                    this.view.postDelayed(new AppContext2(this.view, 4), 200);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
