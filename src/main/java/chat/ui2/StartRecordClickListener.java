/*
 * Click handler that calls the record panel's startRecording with the same fixed arguments on
 * every click; nothing from the clicked view is used.
 */
package chat.ui2;

import android.view.View;

import fragments.RecordPanel;

public class StartRecordClickListener implements View.OnClickListener {

    public final RecordPanel host;

    public StartRecordClickListener(RecordPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.startRecording(true, 5, 0, "");
    }

}
