/*
 * Click handler that builds and shows a picker dialog for the dual picker activity. It creates
 * text adapters over the year and month labels, inflates the picker layout, stores the four wheels
 * on the activity, and wires them through setupWheels. It then shows a platform AlertDialog. The
 * positive button runs NotificationSettingsListener, and the negative button only closes the
 * dialog.
 */
package app.settings.notify;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.notify.DualPickerActivity;
import app.notify.NotificationSettingsListener;
import app.widget.VerticalWheelView;

import codec.DecoderHolder;
import codec.StringDecoder;

import com.lorvavan.live.R;

public class ShowTimeDialogClickListener implements View.OnClickListener {

  public final DualPickerActivity blockActivity;
  
  public ShowTimeDialogClickListener(DualPickerActivity blockActivity) {
    this.blockActivity = blockActivity;
  }
  
  public void onClick(View view) {
    DualPickerActivity activity;
    int defaultPosition;
    activity = blockActivity;
    defaultPosition = DualPickerActivity.defaultPosition;
    StringDecoder decoder = DecoderHolder.decoder;
    
    // The adapters are rebuilt on every click and replace the ones stored on the activity.
    activity.startYearAdapter = activity.new TextWheelAdapter(
        activity.yearLabels, decoder.decode(new byte[]{}, new byte[]{}));
    activity.endYearAdapter = activity.new TextWheelAdapter(
        activity.monthLabels, decoder.decode(new byte[]{}, new byte[]{}));
    
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
        decoder.decode(new byte[]{}, new byte[]{}));
    
    View dialogView = inflater.inflate(R.layout.aen, null);
    activity.startYearWheel = (VerticalWheelView) dialogView.findViewById(R.id.cjs);
    activity.endYearWheel = (VerticalWheelView) dialogView.findViewById(R.id.cjt);
    // Wheels cjs and cjt start from startYear and startMonth. Wheels wf and wg, below, start from
    // endYear and endMonth.
    activity.setupWheels(activity.startYearWheel, activity.endYearWheel, activity.startYear, activity.startMonth);
    
    activity.startMonthWheel = (VerticalWheelView) dialogView.findViewById(R.id.wf);
    activity.endMonthWheel = (VerticalWheelView) dialogView.findViewById(R.id.wg);
    activity.setupWheels(activity.startMonthWheel, activity.endMonthWheel, activity.endYear, activity.endMonth);
    
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setView(dialogView);
    
    builder.setPositiveButton(R.string.ld, new NotificationSettingsListener(activity));
    builder.setNegativeButton(R.string.ei, new NoOpDialogClickListener(activity));
    
    Dialog dialog = builder.create();
    Window window = dialog.getWindow();
    Display display = activity.getWindowManager().getDefaultDisplay();
    
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // The window is sized from the display before showing: 60 percent of its height and 25 percent
    // of its width, each truncated to int. For example, a 1920 by 1080 display gives 1152 by 270
    // pixels.
    layoutParams.height = (int) (display.getHeight() * 0.6);
    layoutParams.width = (int) (display.getWidth() * 0.25);
    window.setAttributes(layoutParams);
    dialog.show();
  }
}
