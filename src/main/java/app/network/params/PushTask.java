/*
 * Runnable that PushManager.sendPushResult posts to the IO handler. It turns one push result into
 * an analytics event. The constructor copies the action, config data, error code and reason. run()
 * maps the action to an event name and act value, copies the push fields from the ConfigData into
 * an EventTracker, and dispatches it. A null ConfigData produces no event.
 */
package app.network.params;

import android.os.SystemClock;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.session4.SessionManager;

import config.ConfigData;

import app.analytics.EventTracker;
import app.report3.AnalyticsUtils;
import util.AppUtils;
import app.common.EncodedStrings;

public class PushTask implements Runnable {

    /**
     * Holds the push action, not an error code; the constructor's code argument goes to errorCode
     * instead.
     */
    public final int code;
    public final ConfigData params;
    public final int errorCode;
    public final String reason;

    /**
     * Parameter order differs from the field names: action goes to code and code goes to
     * errorCode. The PushManager argument is not kept.
     */
    public PushTask(PushManager pushManager, int action, ConfigData apv, int code, String reason) {
        this.code = action;
        this.params = apv;
        this.errorCode = code;
        this.reason = reason;
    }

    @Override
    public void run() {
        int action = code;
        ConfigData apv = params;
        String eventName;
        int act = 1;
        byte[] bytes = {};
        byte[] xorKey = {88, -114};
        int length = bytes.length;
        int keyLength = xorKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= xorKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String pform = new String(bytes, charset);
        // This local code shadows the field and holds errorCode, which is the value reported for
        // illegal actions.
        int code = errorCode;
        String reason = this.reason;

        if (apv != null) {
            // Actions 1, 2 and 3 give "crush_push" with act equal to the action. Actions 5 and -1
            // give "lm_push_illegal" with act left at 1. Any other action falls back to
            // "crush_push" with act 1; for example, action 4 yields act 1.
            switch (action) {
                case 1:
                    eventName = "crush_push";
                    act = 1;
                    break;
                case 2:
                    eventName = "crush_push";
                    act = 2;
                    break;
                case 3:
                    eventName = "crush_push";
                    act = 3;
                    break;
                case 5:
                case -1:
                    eventName = "lm_push_illegal";
                    break;
                default:
                    eventName = "crush_push";
                    act = 1;
            }

            if (!TextUtils.isEmpty(eventName)) {
                String notifyid = apv.get(EncodedStrings.KEY_NOTIFY_ID);
                String object = apv.get(EncodedStrings.KEY_OBJECT);
                String pushtype = apv.get(EncodedStrings.KEY_PUSH_TYPE);
                String picurl = apv.get(EncodedStrings.KEY_PIC_URL);
                String text = apv.get(EncodedStrings.KEY_TEXT);
                String b_uid = apv.get(EncodedStrings.KEY_B_UID);
                String inapp = apv.get(EncodedStrings.KEY_INAPP);
                String key = apv.get(EncodedStrings.KEY_PASSTHROUGH);
                apv.get(EncodedStrings.KEY_CORNER);
                apv.get(EncodedStrings.KEY_SHOW_TYPE);
                String passthrough = key;
                int notificationType;
                // A missing passthrough value becomes "", so the tracker gets an empty string
                // rather than null under that key.
                if (TextUtils.isEmpty(key)) {
                    passthrough = "";
                }

                // A ConfigData with flags 2 is reported as passthrough type 2; every other flags
                // value is reported as 1.
                if (apv.flags == 2) {
                    notificationType = 2;
                } else {
                    notificationType = 1;
                }

                EventTracker reporter = new EventTracker(eventName, false, true);
                // AnalyticsUtils.nonEmpty wraps each value read from the push data, because any of
                // them may be absent. The uid comes from the current session, not from the push.
                reporter.putString("object", AnalyticsUtils.nonEmpty(object));
                reporter.putString("notifyid", AnalyticsUtils.nonEmpty(notifyid));
                reporter.putString("pushtype", AnalyticsUtils.nonEmpty(pushtype));
                reporter.putString("picurl", AnalyticsUtils.nonEmpty(picurl));
                reporter.putString("text", AnalyticsUtils.nonEmpty(text));
                reporter.putString("b_uid", AnalyticsUtils.nonEmpty(b_uid));
                reporter.putString("uid", SessionManager.instance.getSessionId());
                // Integer fields go straight into the tracker's values map instead of through
                // putString.
                int inAppFlag = AppUtils.getScreenOrientationFlag();
                reporter.values.put("inapp", Integer.valueOf(inAppFlag));
                reporter.putString("", AnalyticsUtils.nonEmpty(inapp));
                reporter.putString("pform", pform);
                reporter.values.put("act", Integer.valueOf(act));
                reporter.values.put("status", Integer.valueOf(1));
                reporter.values.put("passthrough", Integer.valueOf(notificationType));
                reporter.putString(EncodedStrings.KEY_PASSTHROUGH, passthrough);
                // Only action 3 reports a duration, in whole seconds since apv.timestamp. The
                // subtraction treats timestamp as milliseconds on the SystemClock.elapsedRealtime
                // base. For example, now 125000 and timestamp 120000 give 5. A timestamp ahead of
                // now gives a negative value, which is clamped to 0.
                if (action == 3) {
                    long jsonUpdateTime = apv.timestamp;
                    long durtime = (SystemClock.elapsedRealtime() - jsonUpdateTime) / 1000L;
                    durtime = durtime < 0L ? 0L : durtime;
                    reporter.values.put("length", Long.valueOf(durtime));
                } else if (action == 5 || action == -1) {
                    reporter.values.put("code", Integer.valueOf(code));
                    reporter.putString("reason", reason);
                }
                // Sends the event only after all fields are set; no field added after this call
                // would be included.
                reporter.dispatch();
            }
        }
    }
}
