/*
 * Abstract room page declaring the keyboard visibility query and listener removal that
 * KeyboardHandler implements.
 */
package app.keyboard;

import com.galvatix.video.chat.manager.keyboard.IKeyboardManager;

import app.room.presenter.BaseRoomPage;

public abstract class KeyboardHandlerBase extends BaseRoomPage {

    public abstract boolean isKeyboardVisible();

    public abstract void removeListener(IKeyboardManager.KeyboardListener listener);

}
