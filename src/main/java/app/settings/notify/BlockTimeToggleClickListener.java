/*
 * Click handler that flips the activity's soundEnabled flag and then applies the new value. It
 * saves the value under notifi_block_time, shows or hides the schedule row, redraws the toggle
 * through applyToggleState, and passes type 3 with the new state to updateNotifySetting.
 */
package app.settings.notify;

import android.content.ContentValues;
import android.view.View;

import app.crash.PrefsStore;
import app.notify.NotifySettingsActivity;
import app.text.UiHelper;

import codec.DecoderHolder;
import codec.StringDecoder;

public class BlockTimeToggleClickListener implements View.OnClickListener {

  public final NotifySettingsActivity activity;

  public BlockTimeToggleClickListener(NotifySettingsActivity ctx) {
    this.activity = ctx;
  }

  public void onClick(View view) {
    NotifySettingsActivity current = this.activity;
    // The flip must come first, because every later step reads soundEnabled back from the activity
    // and so sees the new value.
    current.soundEnabled = (!current.soundEnabled);
    StringDecoder decoder = DecoderHolder.decoder;
    decoder.decode(new byte[]{}, new byte[]{});
    ContentValues values = new ContentValues();
    // In these content values, on is stored as 1 and off as 2. The second entry is always 2.
    values.put(decoder.decode(new byte[]{}, new byte[]{}), current.soundEnabled ? 1 : 2);
    values.put(decoder.decode(new byte[]{}, new byte[]{}), 2);
    PrefsStore sp = PrefsStore.getInstance(this.activity);
    boolean enabled = this.activity.soundEnabled;
    UiHelper.putBooleanAndSave(sp.editor, "notifi_block_time", enabled, enabled, sp, "notifi_block_time");

    current = this.activity;
    View blockTimeView = current.scheduleRow;
    // A null schedule row only skips its visibility update. The toggle redraw and the setting
    // update still run.
    if (blockTimeView != null) {
      blockTimeView.setVisibility((current.soundEnabled ? View.VISIBLE : View.GONE));
    }
    current = this.activity;
    NotifySettingsActivity.applyToggleState(current, current.soundToggle, current.soundEnabled);
    current = this.activity;
    NotifySettingsActivity.updateNotifySetting(current, 3, current.soundEnabled);
  }
}
