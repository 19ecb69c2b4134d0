/*
 * Click handler that looks up the fragment's message input module. When that controller reports no
 * presenter, the handler clears its send callback. With no module registered, the click does
 * nothing.
 */
package app.chat.ui2;

import android.view.View;

import app.chat.AudienceControlFragment;
import app.chat.input.MsgInputController;

import com.lorvavan.audio.room.max.ordinary.ChatFraBase;
import com.lorvavan.audio.room.module.ModuleType;

public class MessageSendClickListener implements View.OnClickListener {
  
  public final AudienceControlFragment fragment;
  
  public MessageSendClickListener(AudienceControlFragment audienceControlFragment) {
    fragment = audienceControlFragment;
  }
  
  public void onClick(View view) {
    ChatFraBase fragbase;
    ModuleType moduletype;
    MsgInputController msgInputController;
    fragbase = fragment;
    String tagKey = AudienceControlFragment.logTag;
    moduletype = ModuleType.Message_Input;
    msgInputController = (MsgInputController) fragbase.getModule(moduletype);
    if (msgInputController == null) {
      return;
    }
    
    boolean flag;
    flag = msgInputController.hasPresenter();
    // When a presenter exists, the send callback is left as it is; only the no-presenter case
    // resets it to null.
    if (!flag) {
      msgInputController.setSendCallback(null);
    }
  }
  
}
