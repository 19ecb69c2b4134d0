/*
 * Base type that combines a room page with keyboard visibility callbacks and bottom button
 * callbacks.
 */
package app.room.bottombutton;

import com.galvatix.video.chat.manager.keyboard.IKeyboardManager;

import app.room.presenter.BaseRoomPage;

public abstract class BottomButtonsBase extends BaseRoomPage implements IKeyboardManager.KeyboardListener, BottomButtonListener {
}
