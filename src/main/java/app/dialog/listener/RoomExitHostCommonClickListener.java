/*
 * On click, switches the host exit dialog's room to the Common room type.
 */
package app.dialog.listener;

import android.view.View;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.dialog.RoomExitHostDialog;

public class RoomExitHostCommonClickListener implements View.OnClickListener {

    public final RoomExitHostDialog dialog;

    public RoomExitHostCommonClickListener(RoomExitHostDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Skipped when the common button is already selected, so a repeat click does not switch
        // again.
        if (dialog.commonButton.isSelected()) return;
        dialog.switchRoomType(RoomInfo.RoomType.Common);
    }
}
