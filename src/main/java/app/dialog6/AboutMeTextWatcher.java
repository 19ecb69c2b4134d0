/*
 * Keeps the dialog's countText view in step with the input: after each edit, afterTextChanged
 * starts a StringBuilder with the edited text's length, XOR-decodes a byte array to a UTF-8 string
 * and passes the builder, that string and the view to ConnectionFactory.appendAndSet, while the
 * other two TextWatcher callbacks do nothing.
 */
package app.dialog6;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.user.dialog.AboutMeEditDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import helper.ConnectionFactory;

public class AboutMeTextWatcher implements TextWatcher {
    public final AboutMeEditDialog dialog;

    public AboutMeTextWatcher(AboutMeEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        LMTextView countView = dialog.countText;
        // s.length() counts UTF-16 units, so "hello" gives 5 while a single emoji counts as 2.
        StringBuilder builder = new StringBuilder().append(s.length());
        byte[] data = {};
        byte[] key = {-127, -58};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Byte i is XORed with key[i % 2], so bytes 0, 1 and 2 use -127, -58 and -127 in turn.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ConnectionFactory.appendAndSet(builder, new String(data, charset), countView);
    }
}
