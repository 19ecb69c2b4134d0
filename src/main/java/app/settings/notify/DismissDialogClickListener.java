/*
 * Click handler that dismisses the alert dialog it was built with. ShowOptionsDialogClickListener
 * attaches it to the popup's start-time view.
 */
package app.settings.notify;

import android.view.View;

import app.notify.NotifySettingsActivity;

import com.lorvavan.security.util.AlertDialogBuilder;

public class DismissDialogClickListener implements View.OnClickListener {
  
  public final NotifySettingsActivity activity;
  public final AlertDialogBuilder dialog;
  
  public DismissDialogClickListener(NotifySettingsActivity notifySettingsActivity, AlertDialogBuilder dialog) {
    activity = notifySettingsActivity;
    this.dialog = dialog;
  }
  
  public void onClick(View view) {
    dialog.dismiss();
  }
}
