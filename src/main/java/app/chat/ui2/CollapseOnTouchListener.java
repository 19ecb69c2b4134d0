/*
 * Touch handler that closes one thing per touch. A visible keyboard is hidden first. Otherwise a
 * shown panel is dismissed through showRoomLoading(false). Returning true consumes the touch. When
 * neither is open it returns false, so the touch passes on.
 */
package app.chat.ui2;

import android.view.MotionEvent;
import android.view.View;

import app.chat.AudienceControlFragment;
import app.keyboard.KeyboardHandler;

import com.lorvavan.audio.room.module.ModuleType;

public class CollapseOnTouchListener implements View.OnTouchListener {
  
  public final AudienceControlFragment fragment;
  
  public CollapseOnTouchListener(AudienceControlFragment audienceControlFragment) {
    fragment = audienceControlFragment;
  }
  
  public boolean onTouch(View view, MotionEvent motionEvent) {
    KeyboardHandler keyboardHandler
        = (KeyboardHandler) fragment.getModule(ModuleType.Keyboard_Manager);
    // If the keyboard was visible, the panel stays open until a later touch.
    if (keyboardHandler.isKeyboardVisible()) {
      keyboardHandler.hideKeyboard();
      return true;
    } else if (fragment.panelShown) {
      fragment.showRoomLoading(false);
      return true;
    } else {
      return false;
    }
  }
}
