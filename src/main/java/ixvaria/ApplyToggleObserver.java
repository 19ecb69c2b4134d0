/*
 * Observer of whether mic applying is open. When it is open, it sets the manager's status to Apply
 * and shows a toast through the presenter if one is present; otherwise it shows a message string
 * from resources.
 */
package ixvaria;

import app.resource.ResourceHelper;
import app.room.callback.BeamRoomOperations;

import androidx.lifecycle.Observer;

import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.core.module.beam.room.micmode.MicModeManagerForApply;
import com.lorvavan.live.R;

public class ApplyToggleObserver implements Observer {

  public final MicModeManagerForApply micModeManager;

  public ApplyToggleObserver(MicModeManagerForApply micModeManager) {
    this.micModeManager = micModeManager;
  }

  @Override
  public void onChanged(Object o) {
    // Unboxing means a null value throws NullPointerException and a non-Boolean value throws
    // ClassCastException.
    boolean isOpen = (boolean) o;
    if (isOpen) {
      this.micModeManager.setApplyStatus(ApplyStatus.Apply);
      BeamRoomOperations presenter = micModeManager.presenter;
      if (presenter != null) {
        presenter.showToast(ResourceHelper.getInstance().getString(R.string.bdl));
      }
    } else {
      micModeManager.showMessage(ResourceHelper.getInstance().getString(R.string.akm));
    }
  }
}
