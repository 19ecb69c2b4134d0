/*
 * Handles the confirm click of a dialog in which the user picks the time window for notifications.
 * It copies the four wheel selections from DualPickerActivity into its fields, stores them through
 * PrefsStore, and then on the UI thread updates the activity's summary text to show the start and
 * end times joined by a separator. Saving runs before the summary update, so the shown range
 * reflects the values just written.
 */
package app.notify;

import android.content.DialogInterface;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.crash.PrefsStore;

import java.nio.charset.StandardCharsets;

/**
 * 选择通知有效时间的点击事件监听
 *
 */
public class NotificationSettingsListener implements DialogInterface.OnClickListener {

    public final DualPickerActivity activity;

    public NotificationSettingsListener(DualPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any dialog button wired to this listener saves the
        // current selection.
        activity.startYear = activity.startYearWheel.getSelectedItemPosition();
        activity.startMonth = activity.endYearWheel.getSelectedItemPosition();
        activity.endYear = activity.startMonthWheel.getSelectedItemPosition();
        activity.endMonth = activity.endMonthWheel.getSelectedItemPosition();
        saveNotificationSettings();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When summaryText is null only the save takes effect and no text is updated.
                if (activity.summaryText != null) {
                    byte[] separator = {-58};
                    byte[] separatorKey = {-21, -88};
                    for (int i = 0, k = 0; i < separator.length; i++, k++) {
                        if (k >= separatorKey.length) {
                            k = 0;
                        }
                        separator[i] ^= separatorKey[k];
                    }
                    // Both ends go through NotifySettingsActivity.formatTime with the same field
                    // pairs that were just saved, keeping display and stored values consistent.
                    activity.summaryText.setAppText(
                            NotifySettingsActivity.formatTime(activity.startYear, activity.startMonth) +
                                    new String(separator, StandardCharsets.UTF_8) +
                                    NotifySettingsActivity.formatTime(activity.endYear, activity.endMonth));
                }
            }
        });
    }

    /**
     * 保存通知设置时间
     */
    private void saveNotificationSettings() {
        // 解码调用，结果未使用
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        PrefsStore startHourStore = PrefsStore.getInstance(activity);
        // Values are stored under notifi_start_hour, notifi_start_min, notifi_end_hour and
        // notifi_end_min, so anything reading these settings must use the same keys.
        startHourStore.putInt("notifi_start_hour", activity.startYear);
        PrefsStore startMinStore = PrefsStore.getInstance(activity);
        startMinStore.putInt("notifi_start_min", activity.startMonth);
        PrefsStore endHourStore = PrefsStore.getInstance(activity);
        endHourStore.putInt("notifi_end_hour", activity.endYear);
        PrefsStore endMinStore = PrefsStore.getInstance(activity);
        endMinStore.putInt("notifi_end_min", activity.endMonth);
    }
}
