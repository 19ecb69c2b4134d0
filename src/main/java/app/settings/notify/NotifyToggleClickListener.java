/*
 * Click handler for the main notification switch. It flips notifyEnabled on the activity and saves
 * it under notifi_manager_sp_notifi_is_opened. It then shows or hides the quiet row, redraws the
 * toggle with applyToggleState, and calls updateNotifySetting with type 1. Every step after the
 * flip reads the flag back from the activity, so all of them see the new value.
 */
package app.settings.notify;

import android.content.ContentValues;
import android.view.View;

import app.crash.PrefsStore;
import app.notify.NotifySettingsActivity;
import app.text.UiHelper;

import codec.DecoderHolder;
import codec.StringDecoder;

public class NotifyToggleClickListener implements View.OnClickListener {
    public final NotifySettingsActivity activity;

    public NotifyToggleClickListener(NotifySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NotifySettingsActivity activity = this.activity;
        activity.notifyEnabled = !activity.notifyEnabled;
        StringDecoder decoder = DecoderHolder.decoder;
        byte[] key = {};
        byte[] salt = {};
        String channel = decoder.decode(key, salt);

        ContentValues values = new ContentValues();
        byte[] key2 = {};
        byte[] salt2 = {};
        // These content values encode on as 1 and off as 2. The second entry is fixed at 1.
        values.put(decoder.decode(key2, salt2), activity.notifyEnabled ? 1 : 2);
        byte[] key3 = {};
        byte[] salt3 = {};
        values.put(decoder.decode(key3, salt3), 1);
        
        PrefsStore prefs = PrefsStore.getInstance(activity);
        boolean isEnabled = activity.notifyEnabled;
        UiHelper.putBooleanAndSave(prefs.editor, "notifi_manager_sp_notifi_is_opened", isEnabled, isEnabled, prefs, "notifi_manager_sp_notifi_is_opened");
        
        NotifySettingsActivity activity2 = this.activity;
        View row3 = activity2.quietRow;
        if (row3 != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so the quiet row takes space only while
            // notifications are on. A null row is skipped.
            row3.setVisibility(activity2.notifyEnabled ? 0 : 8);
        }
        
        NotifySettingsActivity activity3 = this.activity;
        NotifySettingsActivity.applyToggleState(activity3, activity3.notifyToggle, activity3.notifyEnabled);
        
        NotifySettingsActivity activity4 = this.activity;
        // Unlike the earlier steps, this call receives the negated flag. For example, turning
        // notifications on passes false with type 1.
        NotifySettingsActivity.updateNotifySetting(activity4, 1, !activity4.notifyEnabled);
    }
}
