/*
 * Callback for the permission-settings dialog that keeps the session control; it overrides
 * nothing, so the base callback behaviour applies.
 */
package selvavan;

import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog2;

public class PermissionDialogListener extends OneButtonWithTitleContentDialog2.Callback2 {
    public final BeamSessionControl control;

    public PermissionDialogListener(BeamSessionControl beamSessionControl) {
        this.control = beamSessionControl;
    }
}
