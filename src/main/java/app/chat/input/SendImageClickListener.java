/*
 * Handles a tap on the send-image control. It asks the room's image-sending module to pick an
 * image and, when picking reports true, resets the input field's hint style and hides the soft
 * keyboard.
 */
package app.chat.input;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.util.Consumer;

import app.chat.image.ImagePickerBase;

import com.lorvavan.audio.room.max.presenter.input.MsgInputFragment;
import com.lorvavan.audio.room.module.ModuleType;

import java.nio.charset.StandardCharsets;

public class SendImageClickListener implements View.OnClickListener {

    /**
     * This is the controller shared with the other input listeners. Its presenter is read at tap
     * time, and its inputFragment is read inside the pick callback, not captured at construction.
     */
    public final MsgInputController handler;

    public SendImageClickListener(MsgInputController handler) {
        this.handler = handler;
    }

    public void onClick(View view) {
        // With no presenter there is no module to ask, so the tap does nothing.
        if (this.handler.presenter != null) {
            ImagePickerBase module = ((ImagePickerBase) this.handler.presenter.getModule(ModuleType.Message_Send_Image));
            if (module != null)  {
                // The callback reads handler.inputFragment when it runs, so it sees whatever
                // fragment is set at that moment, not at the tap.
                module.pickImage(new Consumer<Boolean>() {
                    public void accept(Boolean bool) {
                        if (bool) {
                            MsgInputFragment inputFragment = SendImageClickListener.this.handler.inputFragment;
                            if (inputFragment != null) {
                                try {
                                    // getActivity returns null once the fragment is detached. The
                                    // exception that getSystemService then throws is caught below,
                                    // so neither the hint reset nor the keyboard hide runs.
                                    Activity activity = inputFragment.getActivity();
                                    // Each byte is XORed in place with the two-byte key, with j
                                    // wrapping to 0 so the key repeats. The UTF-8 result names the
                                    // system service requested below.
                                    byte[] bs = {-1, 52, -26, 47, -30, 5, -5, 63, -30, 50, -7, 62};
                                    byte[] key = {-106, 90};
                                    for (int i = 0, j = 0; i < bs.length; i++, j++) {
                                        if (j >= key.length) {
                                            j = 0;
                                        }
                                        bs[i] ^= key[j];
                                    }
                                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(new String(bs, StandardCharsets.UTF_8));
                                    inputFragment.resetHintStyle();
                                    inputMethodManager.hideSoftInputFromWindow(inputFragment.editText.getWindowToken(), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
