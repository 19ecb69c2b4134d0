/*
 * Switch listener for the block-time setting. It stores the new checked state on the activity,
 * saves it under the notifi_block_time preference, and shows the summary text only while the
 * switch is on.
 */
package app.settings.notify;

import android.view.View;
import android.widget.CompoundButton;

import app.crash.PrefsStore;
import app.notify.DualPickerActivity;
import app.text.UiHelper;

public class BlockTimeCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final DualPickerActivity blockActivity;
  
  public BlockTimeCheckedListener(DualPickerActivity blockActivity) {
    this.blockActivity = blockActivity;
  }
  
  public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
    DualPickerActivity activity = blockActivity;
    // The activity field is set before saving because the saved value is read back from it.
    activity.switchChecked = flag;
    PrefsStore sp = PrefsStore.getInstance(activity);
    boolean switchChecked = blockActivity.switchChecked;
    UiHelper.putBooleanAndSave(sp.editor, "notifi_block_time", switchChecked, switchChecked, sp, "notifi_block_time");
    
    activity = blockActivity;
    activity.summaryText.setVisibility(
        activity.switchChecked ? View.VISIBLE : View.GONE);
  }
}
