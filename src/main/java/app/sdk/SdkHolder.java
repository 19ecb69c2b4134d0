/*
 * Supplies one process-wide SdkDelegate, created reflectively from SdkInitializer when the class
 * loads. The delegate bundles SDK setup, app lifecycle hooks, activity readiness, event tracking
 * and a provider authority. If creation fails, the trace is printed and delegate stays null, so
 * any call through it throws NullPointerException.
 */
package app.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import app.util3.ModuleMarker;

public class SdkHolder {

    public interface SdkDelegate {

        String getProviderAuthority();

        void initSdk(Context context);

        void onAppStart(Context application);

        void onAppStop(Context context);

        void onAppExit(Context context);

        void onActivityReady(Activity activity, ModuleMarker marker);

        void onTrackEvent(String value, Map<String, Object> data, Bundle params);

        String getTrackId();
    }

    public static SdkDelegate delegate;

    static {
        try {
            final Class<?> clazz = SdkInitializer.class;
            delegate = (SdkDelegate) clazz.newInstance();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
