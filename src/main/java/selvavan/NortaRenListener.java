/*
 * Carries a seat control and seat index for an invite dialog; it declares no methods, so the
 * interface's own bodies apply.
 */
package selvavan;

import com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan;
import com.lorvavan.audio.room.max.presenter.beam.invite.RoomNortaRenDialog;

public class NortaRenListener implements RoomNortaRenDialog.InviteListener {
    public final BaseViewAudioSelvaVan control;
    public final int seatIndex;

    public NortaRenListener(BaseViewAudioSelvaVan beamSessionControl, int seat) {
        this.control = beamSessionControl;
        this.seatIndex = seat;
    }
}
