/*
 * Clears the activity's voicePopup reference when that popup is dismissed, so the activity no
 * longer holds a closed popup.
 */
package app.bridge;

import android.widget.PopupWindow;

import app.chat.letter.LetterChatActivity;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
   public final LetterChatActivity owner;

   public PopupDismissListener(LetterChatActivity activity) {
      this.owner = activity;
   }

   @Override
   public final void onDismiss() {
      this.owner.voicePopup = null;
   }
}
