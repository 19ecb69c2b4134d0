/*
 * Click handler that calls the chat input panel's startRecording with the same fixed arguments on
 * every click; nothing from the clicked view is used.
 */
package chat.ui2;

import android.view.View;

import fragments.ChatInputPanel;

public class StartRecordClickListener2 implements View.OnClickListener {

    public final ChatInputPanel host;

    public StartRecordClickListener2(ChatInputPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.startRecording(true, 5, 0, "");
    }

}
