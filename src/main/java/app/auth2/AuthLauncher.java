/*
 * Contract for starting a login flow from an Activity with a RoomBean request, reporting through
 * an EventCallback and receiving the Activity result afterwards.
 */
package app.auth2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.session4.RoomBean;
import app.util5.EventCallback;

public interface AuthLauncher {

    void prepare(Context context);

    void launch(Activity activity, RoomBean request,
            EventCallback callback, boolean showsLoader);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
