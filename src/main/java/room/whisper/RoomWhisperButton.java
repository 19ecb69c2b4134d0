/*
 * Bottom-bar presenter for the room whisper entry. It reports itself checked while the chat
 * loader's count is above zero, and on click it opens a lazily created dialog and records the
 * click for the room. On destroy it drops the dialog reference.
 */
package room.whisper;

import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.audio.room.point.RoomOperatePoint;
import com.lorvavan.audio.room.whisper.RoomWhisperDialog;

import app.room.bottombutton2.BaseBottomButtonPresenter;
import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;

public class RoomWhisperButton extends BaseBottomButtonPresenter {

    public RoomWhisperDialog whisperDialog;

    @Override
    public ButtonType getButtonType() {
        return ButtonType.Whisper;
    }

    @Override
    public boolean isChecked() {
        // Checked means the count from ChatLoader's payload, cast to ChatCallback, is strictly
        // above 0; a payload of another type throws ClassCastException.
        return 0 < ((ChatCallback) ChatLoader.getInstance().payload).parseCount("");
    }

    @Override
    public boolean isSpecialButton() {
        return true;
    }

    @Override
    public void onButtonClick() {
        // The dialog is created once and reused across clicks until onDestroy clears the
        // reference.
        if (whisperDialog == null) {
            whisperDialog = new RoomWhisperDialog();
        }

        whisperDialog.showDialog(host.getFragmentManager(), "RoomWhisperDialog");

        // The click is reported after the dialog is shown, using the host's current room id.
        RoomOperatePoint.report(host.getRoomId(), RoomOperatePoint.RoomOperateType.Bottom_Drawer_Chat_Click);
    }

    @Override
    public void onDestroy() {
        if (whisperDialog != null) {
            whisperDialog = null;
        }
    }

    @Override
    public void onButtonStateChanged(ButtonType type, boolean checked) {
    }

    @Override
    public void onButtonIconChanged(ButtonType type, int iconRes) {
    }
}
