/*
 * Handles the status returned by startBeam. On Success it asks the presenter for a beam operation;
 * any other status shows a toast. In both cases it then logs the tapped seat index, using texts
 * produced by XORing byte arrays with a repeating two-byte key.
 */
package app.beam.seat;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.core.module.beam.StartBeamStatus;
import com.lorvavan.live.R;

import app.live.config.ToastUtils;

import app.text.UiHelper;

import selvavan.BeamSessionControl;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class BeamStartCallback implements Consumer<StartBeamStatus> {
    public final AdminBeamSeatPresenter presenter;
    public final int seatIndex;

    /**
     * The seat index stored here is the tapped seat, which is separate from the presenter's own
     * seatIndex field.
     */
    public BeamStartCallback(AdminBeamSeatPresenter adminBeamSeatPresenter, int i) {
        this.presenter = adminBeamSeatPresenter;
        this.seatIndex = i;
    }

    @Override
    public void accept(StartBeamStatus obj) {
        if (obj == StartBeamStatus.Success) {
            AdminBeamSeatPresenter adminBeamSeatPresenter = this.presenter;
            // The presenter's own seatIndex field and the tapped seat index are passed as separate
            // arguments, with 0 between them; swapping them would change which seat the request
            // refers to.
            adminBeamSeatPresenter.requestBeamOperation(adminBeamSeatPresenter.roomId, adminBeamSeatPresenter.seatIndex, 0, this.seatIndex);
        } else {
            // Every status other than Success, including null, ends here and shows the blx toast.
            ToastUtils.showToastRes(this.presenter.activity, R.string.blx, 0);
        }
        // The log below runs after either outcome, so the entry does not tell success from
        // failure.
        String tag = BeamSessionControl.LOG_TAG;
        StringBuilder sb = new StringBuilder();
        byte[] bArr = {19, 107, 47, 108, 8, 96, 63, 105, 21, 102, 23, 37, 12, 106, 15, 108, 8, 108, 19, 107, -109, -71, -26};
        byte[] bArr2 = {124, 5};
        int i = 0;
        // The bound 23 is a literal equal to the length of bArr; resizing the array without
        // changing it would either leave trailing bytes unXORed or overrun the array.
        for (int i2 = 0; i2 < 23; i2++) {
            if (i >= 2) {
                i = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[i]);
            i++;
        }
        Charset charset = StandardCharsets.UTF_8;
        sb.append(new String(bArr, charset));
        sb.append(this.seatIndex);
        byte[] bArr3 = {-67, 58, -8, 39, -7, 105, -14, 39, -15, 32, -13, 44, -67};
        byte[] bArr4 = {-99, 73};
        int i3 = 0;
        // The literal 13 matches the length of bArr3, and the same rule applies: the bound and the
        // array length must change together.
        for (int i4 = 0; i4 < 13; i4++) {
            if (i3 >= 2) {
                i3 = 0;
            }
            bArr3[i4] = (byte) (bArr3[i4] ^ bArr4[i3]);
            i3++;
        }
        Charset charset2 = StandardCharsets.UTF_8;

        // The log receives the builder holding the prefix and tapped seat index, plus the suffix,
        // the tag and true.
        UiHelper.logToService(sb, new String(bArr3, charset2), tag, true);
    }
}
