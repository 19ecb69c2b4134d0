package app.session4;

import app.util5.EventCallback;

public class ProfileUpdateListener implements EventCallback {
    public final EventCallback delegate;

    public ProfileUpdateListener(EventCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEvent(int event, Object data) {
        if (event == 1) {
            RoomBean bean = (RoomBean) data;
            if (SessionManager.instance.getSessionId().equals(bean.userId)) {
                bean.statusCode.name = SessionManager.instance.getSession().statusCode.name;
                bean.statusCode.nickname = SessionManager.instance.getSession().statusCode.nickname;
                bean.weight = SessionManager.instance.getSession().weight;
                SessionManager.instance.updateSession(bean);
            }
        }

        if (delegate != null) {
            delegate.onEvent(event, null);
        }
    }
}
