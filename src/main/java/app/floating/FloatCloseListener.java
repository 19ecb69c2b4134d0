/*
 * Runs when the floating window's snap animation ends. When built with closeOnEnd true and the
 * view has a holder, it logs a message through FileLogger under the room service's tag and makes
 * that service leave with RoomLeaveType.SlideClose. FloatingDragListener creates one of these on
 * each drag release and passes true when the window was pulled more than half its width past a
 * side edge.
 */
package app.floating;

import android.animation.Animator;

import com.lorvavan.audio.room.request.RoomLeaveType;

import app.anim.AnimatorEndListener;
import app.logging4.FileLogger;
import app.room.floating.FloatingPresenterHolder;
import app.room.service.RoomService;
import room.action.RoomLeaveCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FloatCloseListener extends AnimatorEndListener {

    public final FloatingView floatView;
    public final boolean closeOnEnd;

    public FloatCloseListener(FloatingView floatView, boolean closeOnEnd) {
        this.floatView = floatView;
        this.closeOnEnd = closeOnEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (closeOnEnd && floatView.holder != null) {
            // The holder must be a FloatingPresenterHolder and the attached view a RoomService, or
            // the casts throw ClassCastException. A null attached view skips both the logging and
            // the leave.
            RoomLeaveCallback callback = ((FloatingPresenterHolder) floatView.holder).presenter.attachedView;
            if (callback != null) {
                RoomService roomService = (RoomService) callback;
                String tag = roomService.tag;
                // The log message is built by XOR with a repeating two-byte key before being
                // passed to FileLogger.
                byte[] messageBytes = {};
                byte[] key = {-61, -70};
                int index = 0;
                int keyIndex = 0;
                while (index < messageBytes.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    messageBytes[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                FileLogger.logInfo(tag, new String(messageBytes, charset), true);
                roomService.handleLeave(RoomLeaveType.SlideClose);
            }
        }
    }
}
