/*
 * Handles a click on the chat input panel's toggle button. It switches the input mode first, then
 * sets the button background to a drawable looked up by a name built from bytes. Last, it returns
 * focus to the input field only when permission check 1 passes.
 */
package chat.ui2;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import fragments.ChatInputPanel;
import app.permission.PermissionUtils;
import utils.ResourceUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ToggleClickListener implements View.OnClickListener {

    public final ChatInputPanel host;

    public ToggleClickListener(ChatInputPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.toggleInputMode();
        ImageButton toggleButton = host.toggleButton;
        Context context = host.getContext();
        // Each byte is XORed with the two key bytes in turn, the key index wrapping after the
        // second byte.
        byte[] data = {};
        byte[] key = {23, 22};
        int i = 0;
        int keyIndex = 0;
        while (i < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        toggleButton.setBackgroundResource(ResourceUtils.getDrawableId(context, new String(data, charset)));
        // Focus is requested only when PermissionUtils.check(1) returns true; otherwise the
        // field's focus is left unchanged.
        if (PermissionUtils.check(1)) {
            host.inputEdit.requestInputFocus();
        }
    }

}
