package selvavan;

import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog2;

public class PermissionDialogListener extends OneButtonWithTitleContentDialog2.DialogCallback {
    public final BeamSessionControl control;

    public PermissionDialogListener(BeamSessionControl beamSessionControl) {
        this.control = beamSessionControl;
    }
}
