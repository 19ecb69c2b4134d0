/*
 * Handles two broadcast actions, both decoded once in the static block. The refresh action
 * enqueues work on RandomTaskJobService. The show action turns a serialized CrushuNotifyInfo from
 * the intent into a notification through NotificationHelper. After showing it, the notification id
 * is removed from ReminderRegistry.pendingIds. Every received intent is logged first, even a null
 * one.
 */
package app.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.app.localnotify.CrushuNotifyInfo;

import app.config8.MainApplication;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.reminder.DebugLogger;
import app.reminder.ReminderRegistry;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class PushNotifyReceiver extends BroadcastReceiver {

    public static final String tag;

    public static final String refreshAction;

    public static final String showAction;

    static {
        StringDecoder decoder = DecoderHolder.decoder;
        tag = decoder.decode(new byte[]{-53, -87}, new byte[]{});
        refreshAction = decoder.decode(new byte[]{}, new byte[]{});
        showAction = decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {95, -1};
        // Builds the log prefix by XOR-ing each byte with the repeating two-byte key; the same
        // loop builds the suffix below.
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        builder.append(new String(prefix, StandardCharsets.UTF_8)).append(intent);
        byte[] suffix = {-103};
        byte[] suffixKey = {-60, 26};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        DebugLogger.logMessage(tag, builder.append(new String(suffix, StandardCharsets.UTF_8)).toString());

        if (intent == null)
            return;
        String action = intent.getAction();

        if (TextUtils.equals(refreshAction, action)) {
            Intent work = new Intent();
            work.setAction(RandomTaskJobService.jobAction);
            // 10112 is the job id for enqueueWork; JobIntentService expects one id to be used for
            // all work sent to the same service.
            JobIntentService.enqueueWork(MainApplication.instance, RandomTaskJobService.class, 10112, work);

        } else if (TextUtils.equals(showAction, action)) {
            // -1 marks a missing id extra. Without an id, or without a CrushuNotifyInfo payload,
            // nothing is shown.
            int nid = intent.getIntExtra(ReminderRegistry.keyPrefix, -1);
            if (nid == -1)
                return;
            Serializable serializable = intent.getSerializableExtra(ReminderRegistry.keySuffix);
            CrushuNotifyInfo info = null;
            if (serializable instanceof CrushuNotifyInfo)
                info = (CrushuNotifyInfo) serializable;
            if (info == null)
                return;

            NotificationHelper.NotificationData data = new NotificationHelper.NotificationData();
            data.action = info.getPushId();
            data.title = info.getTitle();
            data.content = info.getContent();

            // The push id goes into the data's action field, while source and action are passed
            // separately.
            NotificationHelper.showNotification(data, info.getSource(), info.getAction());

            ((ArrayList) ReminderRegistry.pendingIds).remove(Integer.valueOf(nid));
            StringBuilder removed = new StringBuilder();
            byte[] message = {};
            byte[] messageKey = {-102, -94};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                // Wraps at 2, the key's length.
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            DebugLogger.logMessage(ReminderRegistry.logTag, removed.append(new String(message, StandardCharsets.UTF_8)).append(nid).toString());
        }
    }
}
