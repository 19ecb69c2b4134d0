package follow;

import androidx.annotation.NonNull;

import com.lorvavan.follow.ServerReturnCode;

import app.callback.ResultCallback;

/**
 * Receives the result of the follow request and hands it to FollowResultRunnable on the holder's
 * main-looper handler.
 */
public class FollowRequestCallback implements ResultCallback {
    public final FollowViewHolder host;

    public FollowRequestCallback(FollowViewHolder host) {
        this.host = host;
    }

    @Override
    public void onResult(@NonNull Object result, @NonNull Object code) {
        // Casts throw ClassCastException if the request reports anything other than a Boolean and
        // a ServerReturnCode.
        Boolean t = (Boolean) result;
        ServerReturnCode s = (ServerReturnCode) code;
        host.handler.post(new FollowResultRunnable(this, t, s));
    }
}
