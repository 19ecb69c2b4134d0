/*
 * Loads a user's info through RequestHelper and reports the result to the attached view on the
 * main thread. When the loaded bean's id matches the current session id, the session is updated
 * before the view hears of it.
 */
package app.userinfo;

import android.text.TextUtils;

import app.base2.BasePresenter;
import app.exec.MainThread2;
import app.session4.RequestHelper;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.util5.EventCallback;

public class UserInfoPresenter extends BasePresenter<UserInfoCallback> {
    public UserInfoPresenter(UserInfoCallback view) {
        this.view = view;
    }

    /**
     * The view gets a RoomBean when code is 1 and the result is a RoomBean, and null in every
     * other case. Nothing is delivered if the view is null when the posted task runs.
     */
    public void requestUserInfo(String id, int type) {
        RequestHelper.requestWithType(id, type, new EventCallback() {
            @Override
            public void onEvent(final int code, final Object result) {
                // The callback may arrive off the main thread, so the view is touched only from
                // the posted runnable.
                MainThread2.post2(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            if (code == 1) {
                                if (result instanceof RoomBean) {
                                    RoomBean bean = (RoomBean) result;
                                    // The session is refreshed only for the signed-in user's own
                                    // bean, so the view sees an already updated session.
                                    if (bean != null && TextUtils.equals(bean.id, SessionManager.instance.getSessionId())) {
                                        SessionManager.instance.updateSession(bean);
                                    }
                                    view.onUserInfoLoaded(bean);
                                    return;
                                }
                            }
                            // Reached for any code other than 1, or for a result that is not a
                            // RoomBean.
                            view.onUserInfoLoaded(null);
                        }
                    }
                });
            }
        }, "");
    }
}
