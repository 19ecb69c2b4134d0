/*
 * Reacts to the beam permission result for a seat-action dialog listener. If permission is
 * granted, it asks the room operations to start a beam for the listener's position and user,
 * passing a BeamApplyResultCallback that acts on the start status, and then logs the position; a
 * denial does nothing.
 */
package selvavan;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.max.presenter.beam.BeamSeatActionDialogListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import logging.LogUtils;

public class BeamApplyCallback implements Consumer {

    public final BeamSeatActionDialogListener owner;

    public BeamApplyCallback(BeamSeatActionDialogListener dialogListener) {
        owner = dialogListener;
    }

    @Override
    public void accept(Object o) {
        // Unboxing means the argument must be a non-null Boolean, or a NullPointerException is
        // thrown here.
        boolean permGranted = (Boolean) o;
        if (permGranted) {
            BeamSeatActionDialogListener dialogListener = owner;
            // The result callback gets this object so it can reach the same listener and session
            // control through owner.
            dialogListener.control.roomOperations.startBeam(
                    dialogListener.position, dialogListener.user,
                    new BeamApplyResultCallback(this));
            String tag = BeamSessionControl.LOG_TAG;
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] key = {-86, 57};
            int index = 0;
            int keyIndex = 0;
            // Each byte is XOR-ed with the key bytes in turn, with the key index wrapping to 0
            // after 2, and the result is read as UTF-8 to form the text before the position.
            while (index < data.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder withPosition = builder.append(new String(data, charset)).append(owner.position);
            byte[] suffixData = {};
            byte[] suffixKey = {-44, -87};
            int suffixIndex = 0;
            int suffixKeyIndex = 0;
            while (suffixIndex < suffixData.length) {
                if (suffixKeyIndex >= 2) {
                    suffixKeyIndex = 0;
                }
                suffixData[suffixIndex] ^= suffixKey[suffixKeyIndex];
                suffixIndex++;
                suffixKeyIndex++;
            }
            Charset suffixCharset = StandardCharsets.UTF_8;
            LogUtils.log(withPosition, new String(suffixData, suffixCharset), tag, true);
        }
    }
}
