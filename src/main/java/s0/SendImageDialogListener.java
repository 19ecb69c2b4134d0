/*
 * Confirm callback for a two-button dialog that sends a chosen image. It looks up the presenter's
 * image-send module and hands it the content.
 */
package s0;

import app.chat.image.ImagePickerBase;
import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.audio.room.module.ModuleType;
import room.messageflow.view.MessageFlowFragment;

public class SendImageDialogListener extends TwoButtonWithTitleDialog.DialogCallback {
    public final MessageFlowFragment fragment;
    public final ChatImageContent content;

    public SendImageDialogListener(MessageFlowFragment fragment, ChatImageContent content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onConfirm() {
        // The module is looked up when the user confirms, not when the listener is built. If
        // getModule returns null, confirming does nothing.
        ImagePickerBase picker = (ImagePickerBase) fragment.presenter.getModule(ModuleType.Message_Send_Image);
        if (picker == null) {
            return;
        }
        picker.sendImage(content);
    }

}
