/*
 * Saves start and end times picked on wheels in a dialog. On confirm it copies four wheel
 * positions into the settings activity and calls updateNotifySetting for setting 3. It then stores
 * each value under its own preference key and, on the UI thread, writes the formatted range into
 * the schedule text and closes the dialog.
 */
package app.notify;

import android.view.View;

import app.crash.PrefsStore;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import com.lorvavan.security.util.AlertDialogBuilder;

import java.nio.charset.StandardCharsets;

/**
 * 时间的确定按钮事件
 */
public class TimeConfirmListener implements View.OnClickListener {


    public final NotifySettingsActivity host;
    public final AlertDialogBuilder dialog;

    public TimeConfirmListener(NotifySettingsActivity host, AlertDialogBuilder dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Wheel positions are used directly as time values, so position 0 stands for 0.
        this.host.startHour = this.host.startHourWheel.getSelectedItemPosition();
        this.host.startMinute = this.host.endHourWheel.getSelectedItemPosition();
        this.host.endHour = this.host.startMinuteWheel.getSelectedItemPosition();
        this.host.endMinute = this.host.endMinuteWheel.getSelectedItemPosition();
        // The host fields are set first, so every later step, including the runnable, reads the
        // new times.
        NotifySettingsActivity.updateNotifySetting(this.host, 3, true);
        PrefsStore startHourPrefs = PrefsStore.getInstance(this.host);
        int startHour = this.host.startHour;
        startHourPrefs.putInt("notifi_start_hour", startHour);
        PrefsStore startMinutePrefs = PrefsStore.getInstance(this.host);
        int startMinute = this.host.startMinute;
        startMinutePrefs.putInt("notifi_start_min", startMinute);
        PrefsStore endHourPrefs = PrefsStore.getInstance(this.host);
        int endHour = this.host.endHour;
        endHourPrefs.putInt("notifi_end_hour", endHour);
        PrefsStore endMinutePrefs = PrefsStore.getInstance(this.host);
        int endMinute = this.host.endMinute;
        endMinutePrefs.putInt("notifi_end_min", endMinute);
        // The text view must change on the main thread; the runnable reads the host fields at run
        // time.
        host.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LMTextView view = host.scheduleTimeText;
                if (view != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(NotifySettingsActivity.formatTime(host.startHour, host.startMinute));
                    byte[] separator = {-70};
                    byte[] separatorKey = {-105, 86};
                    // Same cycling XOR as elsewhere, building the one-byte separator placed
                    // between the start and end times.
                    for (int i = 0, k = 0; i < separator.length; i++, k++) {
                        if (k >= separatorKey.length) {
                            k = 0;
                        }
                        separator[i] ^= separatorKey[k];
                    }
                    builder.append(new String(separator, StandardCharsets.UTF_8));
                    view.setAppText(builder.append(NotifySettingsActivity.formatTime(host.endHour, host.endMinute)).toString());
                    dialog.dismiss();
                }
            }
        });
    }

}
