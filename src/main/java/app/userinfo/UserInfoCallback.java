/*
 * View callback that receives the loaded room bean, or null when loading fails.
 */
package app.userinfo;

import app.base2.PresenterView;
import app.session4.RoomBean;

public interface UserInfoCallback extends PresenterView {
    void onUserInfoLoaded(RoomBean bean);
}
