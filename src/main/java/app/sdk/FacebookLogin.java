/*
 * Starts a Facebook login from an activity, first initialising the SDK with the application object
 * if that has not been done. Only when clearCache is true does it log out the current session and
 * then request login with a single read permission. With clearCache false, the method only ensures
 * the SDK is initialised. A logout failure is recorded through AppGlobals.recordStat and does not
 * stop the login. loginDelegate is assigned but not read here.
 */
package app.sdk;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.context.AppGlobals;
import app.text.UiHelper;
import social.login.FacebookLoginHandler;

public class FacebookLogin {

    public static LoginDelegate loginDelegate = new FacebookLoginHandler();

    public static void loginFacebook(
            Activity activity,
            boolean clearCache) {
        // The SDK must be initialised before LoginManager is used; this step is skipped when it
        // already is.
        if (!FacebookSdk.isInitialized())
            FacebookSdk.sdkInitialize(AppGlobals.application);

        if (clearCache) {
            try {
                LoginManager.getInstance().logOut();
            } catch (Exception e) {
                // The stat message joins the builder from UiHelper, an XOR-unmasked label and the
                // exception message.
                StringBuilder builder = UiHelper.printAndNewBuilder(e);
                // XOR-decode
                byte[] data = {67, -50, 72, -50, 90, -43, 15, -101, 15};
                byte[] mask = {47, -95};
                int index = 0;
                int maskIndex = 0;
                // The bound 9 and the wrap at 2 are the data and mask lengths written out.
                while (index < 9) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    data[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String message = builder
                        .append(new String(data, charset))
                        .append(e.getMessage())
                        .toString();
                AppGlobals.recordStat(500, 2, message);
            }
            LoginManager manager = LoginManager.getInstance();
            String[] permissions = new String[1];
            // XOR-decode
            byte[] data = {-5, -127, -23, -104, -30, -105, -44, -124, -7, -101, -19, -99, -25, -111, -89, -127, -8, -111,
                    -7, -85, -22, -109, -18, -85, -7, -107, -27, -109, -18};
            byte[] mask = {-117, -12};
            int index = 0;
            int maskIndex = 0;
            // The bound 29 is the data length, and 2 is the mask length.
            while (index < 29) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            permissions[0] = new String(data, charset);
            // The request carries exactly one permission, the unmasked string.
            manager.logInWithReadPermissions(activity, Arrays.asList(permissions));
        }
    }

    public interface LoginDelegate {
    }
}
