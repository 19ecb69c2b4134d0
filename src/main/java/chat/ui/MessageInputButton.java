/*
 * Implements a room bottom-bar button that mirrors the chat input. It attaches itself to the input
 * module and labels itself with the current input text or a placeholder. On a tap, unless the room
 * status is active, it clears the input handler's send callback.
 */
package chat.ui;

import app.chat.input.BaseChatInputHandler;
import app.resource.ResourceHelper;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.live.R;

/**
 * 输入消息按钮
 */

public class MessageInputButton extends AbstractChatMsgHandler {

    /**
     * Bound in onViewCreated; refreshView dereferences it whenever a handler exists, so it must
     * not run before the view is created.
     */
    public LMTextView buttonText;

    @Override
    public ButtonType getButtonType() {
        return ButtonType.Message_Input_Button;
    }

    @Override
    public boolean isVisible() {
        // Visible only once a host is set.
        return host != null;
    }

    @Override
    public void refreshView() {
        if(host == null) {
            return;
        }

        BaseChatInputHandler handler = host.getRoomCardManager();
        if(handler != null) {
            String inputText = handler.getInputText();
            // Null or empty input text shows the bnh placeholder string instead.
            if(TextUtils.isEmpty(inputText)) {
                inputText = ResourceHelper.getInstance().getString(R.string.bnh);
            }
            buttonText.setText(inputText);
        }
    }

    @Override
    public void onButtonClick() {
        // A null host, room config or status makes the tap a no-op, and so does an active status.
        if(host != null && host.getRoomConfig() != null && host.getRoomConfig().status != null) {
            if(host.getRoomConfig().status.isActive()) {
                return;
            }

            BaseChatInputHandler handler = host.getRoomCardManager();
            if(handler != null) {
                handler.setSendCallback(null);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View root) {
        ((BaseChatInputHandler) host.getModule(ModuleType.Message_Input)).attachButton(this);

        // Registered after attaching, so both the input handler and the room fragment hold this
        // button.
        host.fragment.addRoomListener(this);

        buttonText = root.findViewById(R.id.mc);
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
    }
}
