/*
 * Reacts to the password code view becoming complete or cleared by enabling or disabling
 * RoomPasswordDialog's submit button, and dims the button while it is disabled.
 */
package room.home.listener;

import app.widget3.IdentifyingCodeView;
import com.lorvavan.audio.room.home.RoomPasswordDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Handles input completion state changes
 */
public class RoomPasswordViewToggle implements IdentifyingCodeView.InputCompleteListener {

    public final RoomPasswordDialog dialog;

    public RoomPasswordViewToggle(RoomPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onInputCleared() {
        // The button may not be bound yet when the callback fires; nothing is changed then.
        if (this.dialog.submitButton == null) {
            return;
        }

        // Alpha 0.3 is the dimmed look paired with the disabled state; onInputComplete restores
        // 1.0 and enables the button.
        this.dialog.submitButton.setAlpha(0.3f);
        this.dialog.submitButton.setEnabled(false);
        // Decodes two XOR-encoded strings; the results are not used
        byte[] firstBytes = {-63, 5, -4, 7, -61, 11, -32, 25, -28, 5, -31, 14, -41, 3, -14, 6, -4, 13};
        byte[] firstKey = {-109, 106};
        int firstLength = firstBytes.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        Charset firstCharset = StandardCharsets.UTF_8;
        new String(firstBytes, firstCharset);
        byte[] secondBytes = {59, 39, 51, 39, 43, 39, 28, 45, 49, 54, 58, 44, 43};
        byte[] secondKey = {95, 66};
        int secondLength = secondBytes.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondBytes, secondCharset);
    }

    @Override
    public void onInputComplete() {
        // Same null guard as in onInputCleared.
        if (this.dialog.submitButton == null) {
            return;
        }

        // Full opacity and the enabled state are set together, so the button looks and acts active
        // at the same moment.
        this.dialog.submitButton.setAlpha(1.0f);
        this.dialog.submitButton.setEnabled(true);
        // Decodes two XOR-encoded strings; the results are not used
        byte[] firstBytes = {4, -89, 57, -91, 6, -87, 37, -69, 33, -89, 36, -84, 18, -95, 55, -92, 57, -81};
        byte[] firstKey = {86, -56};
        int firstLength = firstBytes.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        Charset firstCharset = StandardCharsets.UTF_8;
        new String(firstBytes, firstCharset);
        byte[] secondBytes = {105, -52, 112, -41, 116, -31, 111, -49, 112, -50, 101, -42, 101};
        byte[] secondKey = {0, -94};
        int secondLength = secondBytes.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondBytes, secondCharset);
    }
}
