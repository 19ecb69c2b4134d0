/*
 * An SdkDelegate whose only active work is starting the RTC engine in initSdk and building a
 * provider authority. The lifecycle, activity-ready and tracking hooks have empty bodies, so calls
 * to them have no effect.
 */
package app.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanvitor.rtc.LVRTCEngine;

import java.util.Map;

import app.util3.ModuleMarker;
import app.util5.AppInfo;

public class SdkInitializer implements SdkHolder.SdkDelegate {

    @Override
    public void initSdk(Context context) {
        // getInstance receives the given context, and initSDK is then called on the engine it
        // returns.
        LVRTCEngine.getInstance(context).initSDK();
    }

    @Override
    public String getProviderAuthority() {
        // The authority is the package name plus a fixed suffix; for example, com.example.app
        // becomes com.example.app.provider.
        return AppInfo.getPackageName() + ".provider";
    }

    @Override
    public String getTrackId() {
        // No tracking SDK runs in this delegate (onTrackEvent does nothing), so there is no track id.
        return "";
    }

    @Override
    public void onAppStart(Context app) {

    }

    @Override
    public void onAppStop(Context app) {

    }

    @Override
    public void onAppExit(Context app) {

    }

    @Override
    public void onActivityReady(Activity activity, ModuleMarker marker) {

    }

    @Override
    public void onTrackEvent(String key, Map<String, Object> data, Bundle bundle) {

    }

}
