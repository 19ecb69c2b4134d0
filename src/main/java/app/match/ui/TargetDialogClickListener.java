/*
 * On click, turns a byte array into text by XOR with a repeating two-byte key, then opens a
 * recharge dialog with that text under the target dialog's child fragment manager.
 */
package app.match.ui;

import android.view.View;

import com.lorvavan.match.dialog.MatchTargetDialog;

import recharge.RechargeDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TargetDialogClickListener implements View.OnClickListener {

    public final MatchTargetDialog dialog;

    public TargetDialogClickListener(MatchTargetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // XOR-decode the obfuscated text argument
        byte[] data = {};
        byte[] key = {67, -69};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // keyIndex wraps to 0 when it reaches the key length, so byte i uses key[i % 2]: bytes 0,
        // 2 and 4 take key[0], and bytes 1, 3 and 5 take key[1].
        while (i < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        RechargeDialog.newInstance(0, 21, new String(data, charset))
                .showDialog(dialog.getChildManager(), RechargeDialog.DEFAULT_TEXT);
    }
}
