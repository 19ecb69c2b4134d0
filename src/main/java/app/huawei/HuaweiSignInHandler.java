/*
 * Starts a sign-in flow through an AuthLauncher delegate and refreshes a session against
 * LoginGraphClient. launch, prepare and onActivityResult forward to the delegate that initDelegate
 * builds by reflection on first use, while onRequest uses the stored sid tokens directly and
 * passes the outcome to onLoginResult.
 */
package app.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lorvavan.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import app.auth2.AuthLauncher;
import app.auth2.BaseLoginRequest;
import app.context.AppGlobals;
import app.face.FaceMode;
import app.http.LoginManager2;
import app.login5.LoginGraphClient;
import app.session4.RoomBean;
import app.text.CommonHelper;
import app.util5.EventCallback;

public class HuaweiSignInHandler extends BaseLoginRequest {
    public AuthLauncher delegate;

    public HuaweiSignInHandler() {
        this.requestConfig = new FaceMode(0x70);
    }

    @Override
    public void launch(Activity activity, RoomBean bean, EventCallback callback, boolean futureUse) {
        this.callback = callback;
        if (this.initDelegate(activity)) {
            this.delegate.launch(activity, bean, callback, futureUse);
        } else {
            this.callback.onEvent(2, "00001 3 HuaweiSign-in not available");
        }
    }

    @Override
    public void prepare(Context context) {
        if (this.initDelegate(context)) {
            this.delegate.prepare(context);
        }
    }

    @Override
    public void onRequest(RoomBean bean) {
        String extra = CommonHelper.appendTwoStrings(new StringBuilder(), bean.remark, "|");
        GraphRawObject r = null;
        int ret = -1;
        try {
            LoginManager2.SidInfo info = LoginManager2.instance.getSidInit();
            if (info != null) {
                Application application = AppGlobals.application;
                r = LoginGraphClient.getInstance().sendRefreshRequest(info.accessToken, info.refreshToken, extra, "", LoginGraphClient.appIdKey, true,
                        LoginManager2.getPaddedDeviceId(), LoginManager2.getDeviceId(), this.deviceId);
            }
            if (r != null) {
                ret = r.getRet();
            }
        } catch (LiveLoginSdkException ex) {
            ex.printStackTrace();
            ret = ex.getExceptionRet();
            this.handleError(bean, false, ex);
        }
        this.onLoginResult(r, 112, ret, bean);
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        if (this.delegate != null) {
            this.delegate.onActivityResult(requestCode, result, data);
        }
    }

    /**
     * Builds the delegate once through a constructor taking a Context and this handler's type;
     * setAccessible allows a non-public constructor. Reflective failures are swallowed and leave
     * delegate null, so each later call tries again.
     */
    public final boolean initDelegate(Context ctx) {
        if (this.delegate == null) {
            try {
                Class<?> clazz = Class.forName("");
                Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class, HuaweiSignInHandler.class);
                constructor.setAccessible(true);
                this.delegate = (AuthLauncher) constructor.newInstance(ctx, this);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException ignore) {
            }
        }
        return this.delegate != null;
    }
}
