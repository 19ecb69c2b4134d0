/*
 * Builds the image-source picker dialog. One anonymous dialog proxy inflates the layout, installs
 * a hide listener, sizes itself, and wires three views to the camera, gallery and close actions.
 * The activity, the crop parameters and one AppUtils instance are captured by the anonymous class
 * and handed to every listener. As a result, the camera and gallery actions mutate the same
 * CropParams.
 */
package app.picker.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.text.CommonHelper;
import app.crop.CropParams;
import controller.DefaultDialogController;
import app.util5.EventCallback;
import util.AppUtils;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PickerDialogFactory {

    // Decodes an XOR-encoded string whose result is not kept.
    static {
        byte[] data = {-33, -42, -32, -54, -32, -6, -26, -33, -29, -47, -24, -21, -5, -41, -29, -51};
        byte[] key = {-113, -66};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Each data byte is XORed with the key bytes in turn, and the key index wraps back to 0
        // after the last key byte.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public static LMDialogFragmentProxy createDialog(Activity activity, CropParams cropParams, EventCallback onHideCallback, AliasRequest callback) {
        // One instance per dialog, shared by the hide listener and all three click listeners.
        AppUtils holder = new AppUtils();
        return new LMDialogFragmentProxy() {
            @Override
            public DialogContract createDialogDelegate(Context context) {
                DialogContract.TypedBuilder builder = new DialogContract.TypedBuilder(
                        CommonHelper.newDialog(context, R.layout.ew), 2);
                // The hide listener is given the caller's onHide callback and the shared holder.
                builder.hideListener = new com.facebook.share.internal.c_2(
                        onHideCallback,
                        holder,
                        7);
                return builder.build();
            }

            @Override
            public void onPreCreate(Bundle savedInstanceState) {
                ((DefaultDialogController) (getDialogHelper())).setSize(-1, -2);
                // The proxy passes itself so each action can dismiss the dialog; the camera action
                // gets null for its pre-action.
                findViewById3(R.id.ahz).setOnClickListener(
                        new CameraClickListener(
                                this,
                                null,
                                cropParams,
                                holder,
                                activity
                        ));

                findViewById3(R.id.ahk).setOnClickListener(
                        new GalleryClickListener(
                                this,
                                cropParams,
                                holder,
                                activity
                        ));
                // Kind 0 of ActionClickListener only dismisses this dialog.
                findViewById3(R.id.ahg).setOnClickListener(new ActionClickListener(this, holder, 0));

            }
        };
    }
}
