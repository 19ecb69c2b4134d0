/*
 * Holds a PopupWindow, its anchor and display options (touch, focus, outside touch, animation
 * style, offsets) in public fields for other code to fill. When dismissed, it dismisses
 * popupWindow if that popup is still showing. The constructor stores only the context.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.nio.charset.StandardCharsets;

public class PopupController implements PopupWindow.OnDismissListener
{

    static {
        decode(new byte[]{}, new byte[]{-47, 93});
    }

    public PopupWindow popupWindow;


    public View anchorView;
    public Context context;
    public boolean touchable = true;
    public boolean focusable = false;
    public boolean outsideTouchable = true;
    public int animationStyle = -1;
    public int offsetX;
    public int offsetY;


    /**
     * popupWindow and anchorView start null until other code sets them.
     */
    public PopupController(Context context, DialogKeyListener dialogKeyListener) {
        this.context = context;
    }


    @Override
    public void onDismiss() {
        // The popup may not exist yet or may already be hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    // XOR-decodes an obfuscated UTF-8 string in place
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        // The key repeats over the whole array, changing data in place.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
