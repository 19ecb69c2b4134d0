/*
 * Receives the user request reply started in FollowViewHolder.onViewCreated and turns it into a
 * follow-button visibility update on the holder's main-thread handler.
 */
package follow;

import app.session4.RoomBean;
import app.util5.EventCallback;

public class FollowEventListener implements EventCallback {
    public final FollowViewHolder host;

    public FollowEventListener(FollowViewHolder host) {
        this.host = host;
    }

    @Override
    public void onEvent(int event, Object info) {
        switch (event) {
            // Only event 1 carrying a RoomBean is handled; every other event, or a different
            // payload type, is ignored.
            case 1:
                if (info instanceof RoomBean) {
                    RoomBean bean = (RoomBean) info;
                    // The result of RoomBean.isKickedCode on pageSize becomes the runnable's
                    // hidden flag, so true hides the follow button.
                    boolean isKicked = RoomBean.isKickedCode(bean.pageSize);
                    final boolean finalIsKicked = isKicked;
                    if (host.presenter != null) {
                        host.handler.post(new FollowVisibilityRunnable(host, finalIsKicked));
                    }
                }
                break;
            default:
                break;
        }
    }
}
