/*
 * Switches the record panel from text input to recording. It hides the input area, its actions and
 * its extras, shows the record area and its actions, and only then calls prepareRecording.
 */
package chat.ui2;

import android.view.View;

import fragments.RecordPanel;

public class ShowRecordViewClickListener implements View.OnClickListener {

    public final RecordPanel host;

    public ShowRecordViewClickListener(RecordPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.inputArea.setVisibility(View.GONE);
        host.inputActions.setVisibility(View.GONE);
        host.inputExtras.setVisibility(View.GONE);
        host.recordArea.setVisibility(View.VISIBLE);
        host.recordActions.setVisibility(View.VISIBLE);
        host.prepareRecording();
    }

}
