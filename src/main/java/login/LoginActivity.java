package login;

import android.app.Activity;
import android.content.Intent;

import app.login.LoginMethodActivity;

/** Opens the app's login screen from a link. */
public final class LoginActivity {

    private LoginActivity() {
    }

    public static void start(Activity activity, boolean clearTop) {
        Intent intent = new Intent(activity, LoginMethodActivity.class);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }
}
