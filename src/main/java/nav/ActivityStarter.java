package nav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Starts a screen from an activity, for a result when a request code (0 or more) is given. */
public class ActivityStarter {
    public static final int DEFAULT_OPTION = -1;

    public static void start(Activity activity, Intent intent, int requestCode, Bundle options) {
        if (activity == null) {
            return;
        }
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode, options);
        } else {
            activity.startActivity(intent, options);
        }
    }
}
