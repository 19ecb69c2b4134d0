package app.room.control;

import androidx.fragment.app.FragmentActivity;

import com.lorvavan.audio.room.dialog.BaseRoomExitDialog;

import app.model7.RoomState;

/**
 * What a room exit dialog acts on: the room's floating-window helper, the room's activity, the
 * room id and the room's state.
 */
public class ExitDialogArgs extends BaseRoomExitDialog.ExitContext {
    public final FloatingWindowHelper floatingWindow;
    public final FragmentActivity activity;
    public final String roomParam;
    public final RoomState roomState;

    public ExitDialogArgs(FloatingWindowHelper floatingWindow, FragmentActivity activity, String roomParam,
                          RoomState roomState) {
        this.floatingWindow = floatingWindow;
        this.activity = activity;
        this.roomParam = roomParam;
        this.roomState = roomState;
    }
}
