/*
 * Holds the RoomBean that a profile request fills in; ProfileRequestCallback writes one response
 * string into its iconUrl and coverUrl. The login-callback argument is not kept.
 */
package social.login;

import app.session4.RoomBean;

public class ProfileCallback implements FacebookLoginHandler.LoginCallback {
    public final RoomBean user;

    public ProfileCallback(FacebookLoginHandler.FacebookLoginCallback facebookLoginCallback, RoomBean roomBean) {
        this.user = roomBean;
    }
}
