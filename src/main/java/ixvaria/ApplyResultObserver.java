/*
 * Observer for the result of a mic apply request. On Success it marks the mic mode manager as
 * Applied and shows a toast through the manager's presenter when one is set. On any other code it
 * shows the error tip that BeamResponseCode gives for that code.
 */
package ixvaria;

import app.resource.ResourceHelper;
import app.room.callback.BeamRoomOperations;

import androidx.lifecycle.Observer;

import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.core.module.beam.room.micmode.MicModeManagerForApply;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamResponseCode;
import com.lorvavan.live.R;

public class ApplyResultObserver implements Observer {

  public final MicModeManagerForApply micModeManager;

  public ApplyResultObserver(MicModeManagerForApply micModeManager) {
    this.micModeManager = micModeManager;
  }

  @Override
  public void onChanged(Object o) {
    // A value of any other type throws ClassCastException. A null value passes the cast and falls
    // into the failure branch.
    BeamResponseCode code = (BeamResponseCode) o;
    if (code == BeamResponseCode.Success) {
      //success
      this.micModeManager.setApplyStatus(ApplyStatus.Applied);
      BeamRoomOperations presenter = micModeManager.presenter;
      if (presenter != null) {
        presenter.showToast(ResourceHelper.getInstance().getString(R.string.bdm));
      }
    } else {
      //failed
      micModeManager.showMessage(BeamResponseCode.getErrTip(code, true));
    }
  }
}
