/*
 * Click handler that flips the activity's vibrateEnabled flag, redraws the vibrate toggle with the
 * new state, and saves that state under notifi_official_letter_is_opened.
 */
package app.settings.notify;

import android.view.View;

import app.crash.PrefsStore;
import app.notify.NotifySettingsActivity;
import app.text.UiHelper;

public class OfficialLetterToggleListener implements View.OnClickListener {
  
  public final NotifySettingsActivity activity;
  
  public OfficialLetterToggleListener(NotifySettingsActivity ctx) {
    this.activity = ctx;
  }
  
  public void onClick(View view) {
    
    NotifySettingsActivity activity = this.activity;
    boolean toggledState = !activity.vibrateEnabled;
    activity.vibrateEnabled = toggledState;
    
    // The redraw and the save both use the newly toggled value, so the view and the stored
    // preference end up matching.
    NotifySettingsActivity.applyToggleState(activity, activity.vibrateToggle, toggledState);
    
    PrefsStore prefs = PrefsStore.getInstance(this.activity);
    boolean isEnabled = this.activity.vibrateEnabled;
    UiHelper.putBooleanAndSave(prefs.editor, "notifi_official_letter_is_opened", isEnabled, isEnabled, prefs, "notifi_official_letter_is_opened");
    
  }
  
}
