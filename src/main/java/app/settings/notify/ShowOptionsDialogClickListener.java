/*
 * Click handler that builds and shows the time-range picker dialog for the notify settings screen.
 * It creates option adapters over the activity's hour and minute values and inflates the picker
 * layout. It stores the four wheels and two popup text views on the activity and wires each wheel
 * pair through setupWheels with the current times. The dialog comes from the custom alert builder,
 * gets a 20 dp spacing, and is set to wrap its content after it is shown. The popup start view
 * dismisses the dialog, while the end view goes through TimeConfirmListener.
 */
package app.settings.notify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.notify.NotifySettingsActivity;
import app.notify.TimeConfirmListener;
import app.util5.DensityUtil;
import app.widget.VerticalWheelView;

import codec.DecoderHolder;
import codec.StringDecoder;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.security.util.AlertDialogBuilder;
import com.lorvavan.security.util.MyAlertController;

public class ShowOptionsDialogClickListener implements View.OnClickListener {

  public final NotifySettingsActivity activity;
  
  public ShowOptionsDialogClickListener(NotifySettingsActivity notifySettingsActivity) {
    this.activity = notifySettingsActivity;
  }
  
  public void onClick(View view) {
    NotifySettingsActivity notifySettingsActivity;
    int defaultMode;
    notifySettingsActivity = this.activity;
    defaultMode = NotifySettingsActivity.DEFAULT_MODE;
    StringDecoder decoder = DecoderHolder.decoder;
    // New adapters are created on every click and stored on the activity, so each opening replaces
    // the previous pair.
    notifySettingsActivity.startAdapter = notifySettingsActivity.new OptionAdapter
        (notifySettingsActivity.hourValues, decoder.decode(new byte[]{}, new byte[]{}));
    notifySettingsActivity.endAdapter = notifySettingsActivity.new OptionAdapter
        (notifySettingsActivity.minuteValues, decoder.decode(new byte[]{}, new byte[]{}));
    LayoutInflater inflater = (LayoutInflater) notifySettingsActivity.getSystemService(
        decoder.decode(new byte[]{}, new byte[]{}));
    
    View dialogView = inflater.inflate(R.layout.aen, null);
    notifySettingsActivity.startHourWheel = (VerticalWheelView) dialogView.findViewById(R.id.cjs);
    notifySettingsActivity.endHourWheel = (VerticalWheelView) dialogView.findViewById(R.id.cjt);
    // Wheels cjs and cjt are set up from startHour and startMinute. Wheels wf and wg, below, are
    // set up from endHour and endMinute.
    notifySettingsActivity.setupWheels(notifySettingsActivity.startHourWheel, notifySettingsActivity.endHourWheel, notifySettingsActivity.startHour, notifySettingsActivity.startMinute);
    
    notifySettingsActivity.startMinuteWheel = (VerticalWheelView) dialogView.findViewById(R.id.wf);
    notifySettingsActivity.endMinuteWheel = (VerticalWheelView) dialogView.findViewById(R.id.wg);
    notifySettingsActivity.setupWheels(notifySettingsActivity.startMinuteWheel, notifySettingsActivity.endMinuteWheel, notifySettingsActivity.endHour, notifySettingsActivity.endMinute);
    
    notifySettingsActivity.popupEndTime = (LMTextView) dialogView.findViewById(R.id.cpj);
    notifySettingsActivity.popupStartTime = (LMTextView) dialogView.findViewById(R.id.cpi);
    
    AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(notifySettingsActivity);
    builder.params.view = dialogView;
    AlertDialogBuilder dialog = builder.create();
    // defaultMode is reused to hold 20 dp converted to pixels. The DEFAULT_MODE value read earlier
    // is overwritten before it is ever used.
    defaultMode = DensityUtil.dpToPx(20.0F);
    
    MyAlertController controller = dialog.alertController;
    controller.customSpacing = defaultMode;
    controller.hasCustomSpacing = true;
    
    // A tap outside closes the dialog without running either popup listener.
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
    Window window = dialog.getWindow();
    
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // -2 is WRAP_CONTENT, so the dialog window is only as wide as its content.
    layoutParams.width = -2;
    window.setAttributes(layoutParams);
    
    // Both listeners receive the dialog instance, which exists only after create, so they are
    // attached last.
    notifySettingsActivity.popupStartTime.setOnClickListener(new DismissDialogClickListener(notifySettingsActivity, dialog));
    notifySettingsActivity.popupEndTime.setOnClickListener(new TimeConfirmListener(notifySettingsActivity, dialog));
    
  }
}
