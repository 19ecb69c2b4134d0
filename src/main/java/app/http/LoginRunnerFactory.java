/*
 * Maps an integer login type to a new BaseLoginRequest runner, creating a fresh object on each
 * call. Unknown types, including 111, return null, so callers must check the result.
 */
package app.http;

import app.auth2.ActivityAuthHandler;
import app.auth2.BaseLoginRequest;
import app.huawei.HuaweiSignInHandler;
import app.login3.FacebookLogin;
import app.login4.LoginHandler;
import app.signin.google.GoogleLoginHandler;

import com.lorvavan.live.login.email.EmailLoginRunner;
import com.lorvavan.live.login.phone.PhoneLoginRunner;

import login.line.LineLogin;
import twitterlogin.TwitterLoginManager;

public class LoginRunnerFactory {

    /**
     * The same codes select storage keys in LoginManager2.saveCaptureUrl. Phone types 104, 106 and
     * 107 differ only by PHONE_TYPE, and email types 108 and 109 differ only by EMAIL_TYPE.
     */
    public static BaseLoginRequest createLoginRunner(int type) {
        BaseLoginRequest loginRunner = null;

        if (type == 101) {
            loginRunner = new FacebookLogin();
        } else if (type == 103) {
            loginRunner = new TwitterLoginManager();
        } else if (type == 102) {
            loginRunner = new GoogleLoginHandler();
        } else if (type == 105) {
            loginRunner = new LoginHandler();
        } else if (type == 104) {
            loginRunner = new PhoneLoginRunner(PhoneLoginRunner.PHONE_TYPE.LOGIN);
        } else if (type == 106) {
            loginRunner = new PhoneLoginRunner(PhoneLoginRunner.PHONE_TYPE.REGISTER);
        } else if (type == 107) {
            loginRunner = new PhoneLoginRunner(PhoneLoginRunner.PHONE_TYPE.VERIFICATION_CODE);
        } else if (type == 108) {
            loginRunner = new EmailLoginRunner(EmailLoginRunner.EMAIL_TYPE.LOGIN);
        } else if (type == 109) {
            loginRunner = new EmailLoginRunner(EmailLoginRunner.EMAIL_TYPE.REGISTER);
        } else if (type == 110) {
            loginRunner = new LineLogin();
        } else if (type == 100) {
            loginRunner = new ActivityAuthHandler();
        } else if (type == 112) {
            loginRunner = new HuaweiSignInHandler();
        }
        return loginRunner;
    }

}
