/*
 * Restores a minimized room when the floating view is clicked. It needs the presenter's attached
 * view and that view's roomState, and does nothing if either is null. It then logs a message,
 * dismisses the floating view, tells the floating presenter to recover, reopens the room as coming
 * from the minimized state, and finally reports the recover event with the room id.
 */
package app.room.floating;

import android.content.Context;
import android.view.View;

import app.logging4.FileLogger;
import app.model7.RoomState;
import app.room.callback2.RoomLauncher;
import room.action.RoomLeaveCallback;
import app.room.service.RoomService;

import com.lorvavan.audio.room.min.floating.FloatingViewPresenter;
import com.lorvavan.audio.room.min.floating.IFloatingViewPresenter;
import com.lorvavan.audio.room.min.point.RoomMinimizePoint;
import com.lorvavan.audio.room.page.RoomFromType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FloatingRecoverClickListener implements View.OnClickListener {

    public final FloatingViewPresenter presenter;
    public final Context context;

    public FloatingRecoverClickListener(FloatingViewPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        RoomLeaveCallback iFloatingViewCallback = this.presenter.attachedView;
        if (iFloatingViewCallback == null)
            return;

        // The callback is cast to RoomService; any other RoomLeaveCallback throws
        // ClassCastException here.
        RoomState roomInfo = ((RoomService)iFloatingViewCallback).roomState;
        if (roomInfo == null)
            return;

        if (this.presenter.attachedView != null) {
            // decode the log message
            byte[] message = {-85, -49, -70, -59, -81, -49, -85, -8, -74, -59, -76};
            byte[] key = {-39, -86};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logInfo(((RoomService) this.presenter.attachedView).logTag, new String(message, charset), true);

            ((RoomService) this.presenter.attachedView).dismissFloatingView();
            IFloatingViewPresenter iFloatingViewPresenter = ((RoomService) this.presenter.attachedView).floatingPresenter;
            if (iFloatingViewPresenter != null) {
                iFloatingViewPresenter.onRecover();
            }

            RoomLauncher.openRoom((RoomService) this.presenter.attachedView, roomInfo, RoomFromType.Min, false);
        }

        // Reports using the attached view's room id after the room has been reopened.
        RoomMinimizePoint.report(((RoomService)this.presenter.attachedView).getRoomId(), RoomMinimizePoint.Type.Min_Recover_Floating.getValue());
    }

}
