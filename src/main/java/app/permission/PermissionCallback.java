package app.permission;

import android.app.Activity;
import android.content.Context;

import com.sobot.chat.api.model.Information;

import app.http3.ResultListener;
import app.live.config.ToastUtils;

/**
 * Answers the support chat's start (app.support.ChatClient.send): once the session is open the calling screen
 * closes if asked to; a failure is shown to the user.
 */
public class PermissionCallback implements ResultListener<Object> {
    public final Context context;
    public final Information information;
    public final boolean finish;

    public PermissionCallback(Context context, Information information, boolean finish) {
        this.context = context;
        this.information = information;
        this.finish = finish;
    }

    @Override
    public void onSuccess(Object result) {
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onFailure(Exception e, String message) {
        try {
            ToastUtils.showToast(context, message);
        } catch (Exception ignored) {
        }
    }
}
