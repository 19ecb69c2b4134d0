/*
 * Schedules one local reminder through AlarmManager, delivered as a broadcast to
 * PushNotifyReceiver that carries a notification ID and a CrushuNotifyInfo. Scheduling happens
 * only when the call falls within five minutes after lastScheduledAt, and the alarm then fires
 * five minutes after that timestamp. IDs come from the shared counter in ReminderRegistry, and
 * each issued ID is added to its pendingIds. The AlarmManager is cached in ReminderRegistry.
 * lastNotificationId records the most recent ID, and a completion message is logged on every call.
 */
package com.app.localnotify;

import app.resource.ResourceHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvavan.live.R;

import app.reminder.DebugLogger;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.bridge.ChatUtils;

import app.live.config.FileUtils;

import java.nio.charset.StandardCharsets;

import app.notify.PushNotifyReceiver;

import app.reminder.ReminderRegistry;

import app.context.AppGlobals;

public class NotificationScheduler {

    public static long lastScheduledAt;
    public static final String TAG;
    public static int lastNotificationId;

    static {
        // Runs once at class load. lastNotificationId starts at -1, meaning no notification has
        // been scheduled yet.
        byte[] tagBytes = {};
        TAG = decodeBytes(tagBytes, new byte[]{14, 127}, tagBytes.length);
        lastNotificationId = -1;
    }

    public static void scheduleNotification() {
        int notificationId;
        PendingIntent pi;
        long now = System.currentTimeMillis();
        long thirtyNotification = 5 * 60 * 1000;
        // Worked example: lastScheduledAt = 1,000,000 ms and now = 1,120,000 give a gap of 120,000
        // ms, under 300,000. The alarm time is then 1,120,000 + 300,000 − 120,000 = 1,300,000,
        // which is lastScheduledAt plus five minutes.
        if (now - lastScheduledAt < thirtyNotification) {
            long NEW_NOTIFICATION_DELAY = 5 * 60 * 1000;
            long time = now + NEW_NOTIFICATION_DELAY - (now - lastScheduledAt);

            CrushuNotifyInfo.Builder builder = CrushuNotifyInfo.newBuilder();
            StringDecoder decoder = DecoderHolder.decoder;
            builder.pushId = decoder.decode(new byte[]{}, new byte[]{});
            builder.content = ResourceHelper.getInstance().getString(R.string.awb);
            builder.title = ResourceHelper.getInstance().getString(R.string.bz);
            builder.action = 1000001;
            builder.source = 901;

            // Checks pushId, then title, then content. The first empty one throws before any ID is
            // taken or any alarm is set.
            if (TextUtils.isEmpty(builder.pushId)) {
                throw new IllegalArgumentException(decodeBytes(new byte[]{}, new byte[]{-18, -97}, 15));
            }
            if (TextUtils.isEmpty(builder.title)) {
                throw new IllegalArgumentException(decodeBytes(new byte[]{}, new byte[]{41, -97}, 14));
            }
            if (TextUtils.isEmpty(builder.content)) {
                throw new IllegalArgumentException(decodeBytes(new byte[]{}, new byte[]{-81, -54}, 14));
            }
            CrushuNotifyInfo info = new CrushuNotifyInfo(builder);

            Context context = AppGlobals.getContext();
            // getAndIncrement gives each call a distinct ID. That ID is recorded in pendingIds,
            // sent as the intent extra and passed to createBroadcast.
            notificationId = ReminderRegistry.pendingIdCounter.getAndIncrement();
            ReminderRegistry.pendingIds.add(notificationId);
            Intent intent = new Intent(context, PushNotifyReceiver.class);
            intent.setAction(decoder.decode(new byte[]{}, new byte[]{}));
            //这里分别设置了通知ID  与  通知信息 ，在 PushNotifyReceiver 里面进行接收处理
            intent.putExtra(ReminderRegistry.keyPrefix, notificationId);
            intent.putExtra(ReminderRegistry.keySuffix, info);

            pi = FileUtils.createBroadcast(context, notificationId, intent);
            // Fetched lazily once and kept in the shared registry field, so later calls reuse the
            // same instance.
            if (ReminderRegistry.alarmManager == null) {
                ReminderRegistry.alarmManager = (AlarmManager) context.getSystemService(decoder.decode(new byte[]{}, new byte[]{}));
            }

            // RTC measures the trigger in System.currentTimeMillis() time and does not wake a
            // sleeping device.
            ReminderRegistry.alarmManager.set(AlarmManager.RTC, time, pi);
            DebugLogger.logMessage(ReminderRegistry.logTag, ChatUtils.appendDecodedNumber(decoder, new byte[]{}, new byte[]{}, new StringBuilder(), notificationId));

            // This is updated only after the alarm is set, so a failed validation leaves the
            // previous ID in place.
            lastNotificationId = notificationId;

            DebugLogger.logMessage(TAG, ChatUtils.appendDecodedNumber(decoder, new byte[]{}, new byte[]{}, new StringBuilder(), notificationId));
        }

        byte[] doneBytes = {};
        // This log runs on both paths, whether or not an alarm was scheduled.
        DebugLogger.logMessage(TAG, decodeBytes(doneBytes, new byte[]{-108, -76}, doneBytes.length));
    }

    // XORs the first length bytes of data with the repeating key and reads them as UTF-8
    private static String decodeBytes(byte[] data, byte[] key, int length) {
        // The loop stops at whichever is shorter, length or the data array. The key repeats by
        // resetting j, and the data is overwritten in place.
        for (int i = 0, j = 0; i < length && i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
