/*
 * Click handler for a NoticePopup banner: it records a count event, then opens the chat room for
 * the notice from the popup's host activity.
 */
package app.text;

import android.view.View;

import app.chat.letter.ChatRoomActivity;
import app.dispatch3.TaskInfo;
import app.exposure.EventReporter;

public class PopupClickListener2 implements View.OnClickListener {
    public final TaskInfo notice;
    public final NoticePopup popup;

    public PopupClickListener2(NoticePopup popup, TaskInfo notice) {
        this.popup = popup;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        EventReporter.saveCounts(1, 351);
        // The popup itself is not dismissed here.
        ChatRoomActivity.start(popup.hostActivity, 0, notice, 11, "");
    }
}
