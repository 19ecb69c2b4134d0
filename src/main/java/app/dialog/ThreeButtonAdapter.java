/*
 * Carries a ButtonClickListener and a Context for a ThreeButtonDialog.Callback2, adding no
 * overrides, so its behaviour is whatever Callback2 defines.
 */
package app.dialog;

import android.content.Context;

import com.lorvavan.audio.common.dialog.ThreeButtonDialog;

public class ThreeButtonAdapter extends ThreeButtonDialog.Callback2 {

    public final DialogHelper.ButtonClickListener listener;
    public final Context context;

    public ThreeButtonAdapter(DialogHelper.ButtonClickListener style, Context alertText) {
        this.listener = style;
        this.context = alertText;
    }

}
