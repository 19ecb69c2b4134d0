/*
 * A BaseLoginRequest subclass whose launch, onRequest and onActivityResult overrides have empty
 * bodies, so calling any of them starts nothing and reports no event to the callback.
 */
package app.auth2;

import android.app.Activity;
import android.content.Intent;

import app.session4.RoomBean;
import app.util5.EventCallback;

public class ActivityAuthHandler extends BaseLoginRequest {

    @Override
    public void launch(Activity context, RoomBean request,
            EventCallback callback, boolean requestProfile) {
    }

    @Override
    public void onRequest(RoomBean request) {
    }

    @Override
    public void onActivityResult(int targetId, int resultCode, Intent data) {
    }
}
