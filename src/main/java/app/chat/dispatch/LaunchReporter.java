/*
 * Runnable that classifies how the app was entered and reports the result as a PChartActiveScene
 * through EventReporter.reportError. It acts only when launchType is 0. It then branches on
 * whether the application's started-activity count is exactly 1, and within each branch on the
 * concrete Activity class. For SplashActivity it also compares the launching Intent's explicit
 * package with this app's package. Unusual intents are also sent to ErrorLogger, with the count,
 * package or intent appended to the message.
 */
package app.chat.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvavan.audio.common.report.PChartActiveScene;
import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;

import logging.ErrorLogger;

import app.config8.MainApplication;
import app.exposure.EventReporter;
import app.notify.LaunchRouterActivity;
import app.ui7.MainActivity;
import app.ui7.SplashActivity;
import app.ui7.SplashActivity2;

public class LaunchReporter implements Runnable {

    /**
     * The three fields are captured at construction, and the decision is made only when run
     * executes.
     */
    public final MainApplication store;
    public final int launchType;
    public final Activity activity;

    public LaunchReporter(MainApplication store, int launchType, Activity activity) {
        this.store = store;
        this.launchType = launchType;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count is read at run time, so it reflects the activities started by the time this
        // runnable executes, not when it was created.
        int cnt = store.getStartedActivityCount();
        // Any other launchType makes run a no-op.
        if (launchType == 0) {
            if (cnt == 1) {
                if (activity instanceof SplashActivity) {
                    Intent intent = activity.getIntent();
                    if (intent != null) {
                        String packageName = intent.getPackage();
                        // An intent with no explicit package reports Launch, and one aimed at this
                        // app's own package reports Launch_Reopen. Any other package reports
                        // nothing on this path.
                        if (packageName == null) {
                            PChartActiveScene scene = PChartActiveScene.Launch;
                            EventReporter.reportError(scene.getScene());
                        } else {
                            String currentPackageName = CommonsSDK.getPackageName();
                            if (TextUtils.equals(currentPackageName, packageName)) {
                                PChartActiveScene scene = PChartActiveScene.Launch_Reopen;
                                EventReporter.reportError(scene.getScene());
                            }
                        }
                    } else {
                        PChartActiveScene scene = PChartActiveScene.Launch_Reopen;
                        EventReporter.reportError(scene.getScene());
                        ErrorLogger.log(xorDecode(new byte[]{}, new byte[]{118, -79}),
                                xorDecode(new byte[]{}, new byte[]{93, -37}) + cnt, true);
                    }
                } else if (activity instanceof SplashActivity2) {
                    // SplashActivity2 is not reported
                } else if (activity instanceof LaunchRouterActivity) {
                    PChartActiveScene scene = PChartActiveScene.NOTIFITION_OPEN;
                    EventReporter.reportError(scene.getScene());
                } else if (activity instanceof MainActivity) {
                    PChartActiveScene scene = PChartActiveScene.Launch_Reopen;
                    EventReporter.reportError(scene.getScene());
                } else if (activity instanceof SplashActivity) {
                    PChartActiveScene scene = PChartActiveScene.Launch_Reopen;
                    EventReporter.reportError(scene.getScene());
                } else {
                    PChartActiveScene scene = PChartActiveScene.Launch;
                    EventReporter.reportError(scene.getScene());
                }
            } else {
                if (activity instanceof SplashActivity) {
                    Intent intent = activity.getIntent();
                    if (intent != null) {
                        String packageName = intent.getPackage();
                        String currentPackageName = CommonsSDK.getPackageName();
                        // TextUtils.equals counts two nulls as equal. A null explicit package
                        // therefore matches only if getPackageName also returns null; otherwise it
                        // is logged with "null" appended.
                        if (TextUtils.equals(currentPackageName, packageName)) {
                            PChartActiveScene scene = PChartActiveScene.Uknow_Reopen;
                            EventReporter.reportError(scene.getScene());
                        } else {
                            PChartActiveScene scene = PChartActiveScene.Uknow_Reopen;
                            EventReporter.reportError(scene.getScene());
                            ErrorLogger.log(xorDecode(new byte[]{}, new byte[]{-61, -125}),
                                    xorDecode(new byte[]{}, new byte[]{93, 81}) + packageName, true);
                        }
                    } else {
                        PChartActiveScene scene = PChartActiveScene.Uknow_Reopen;
                        EventReporter.reportError(scene.getScene());
                        ErrorLogger.log(xorDecode(new byte[]{}, new byte[]{31, -115}),
                                xorDecode(new byte[]{}, new byte[]{6, -95}) + intent, true);
                    }
                } else if (activity instanceof SplashActivity2) {
                    // SplashActivity2 is not reported
                } else if (activity instanceof LaunchRouterActivity) {
                    PChartActiveScene scene = PChartActiveScene.NOTIFITION_Reopen;
                    EventReporter.reportError(scene.getScene());
                } else {
                    PChartActiveScene scene = PChartActiveScene.Launch_Reopen;
                    EventReporter.reportError(scene.getScene());
                }
            }
        }
    }

    /** XORs the data in place with the repeating key and reads it as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps to zero at the key length, so a two-byte key over five data bytes uses key bytes
        // 0,1,0,1,0. The data array is overwritten in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
