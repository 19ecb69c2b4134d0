/*
 * Watches the room content input: after each edit it reports the current length to the dialog, and
 * at the max length it shows a toast formatted with that limit.
 */
package com.lorvavan.audio.room.max.presenter.host;

import app.live.config.ToastUtils;
import app.resource.ResourceHelper;
import app.util3.EmptyTextWatcher;

import android.text.Editable;
import android.widget.Toast;

import com.lorvavan.live.R;

public class RoomTitleWatcher extends EmptyTextWatcher {

    public final RoomContentModifyDialog dialog;

    public RoomTitleWatcher(RoomContentModifyDialog modifyDialog) {
        this.dialog = modifyDialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // Uses >=, so with a max of 20 the toast shows on each edit at length 20, and deleting
        // down to 19 stops it.
        if (length >= dialog.inputView.getMaxLength()) {
            ToastUtils.showToastText(dialog.context,
                    ResourceHelper.getInstance().getFormattedString(
                            R.string.bbu,
                            dialog.inputView.getMaxLength()
                    ),
                    Toast.LENGTH_SHORT);
        }
        dialog.updateInputLength(length);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
