/*
 * Connects the record button to the chat input bar: the text field is hidden while a recording may
 * start and shown again on rejection, start or cancel, with each event passed on to the panel's
 * recordCallBack.
 */
package app.chat.letter;

import android.view.View;

import app.imageload2.Metrics;

public class PanelCallback implements VoiceRecordView2.RecordAudioCallBack {

    public final ChatInputBar panel;

    public PanelCallback(ChatInputBar panel) {
        this.panel = panel;
    }

    @Override
    public boolean canRecord() {
        panel.inputEdit.setVisibility(View.GONE);

        Metrics.report(6, panel.from);
        // Without a recordCallBack recording is refused, and the input stays hidden until
        // onRecordRejected runs.
        return panel.recordCallBack != null && panel.recordCallBack.canRecord();
    }

    @Override
    public void onRecordRejected() {
        panel.inputEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordStart() {
        onRecordRejected();

        if (panel.recordCallBack != null) {
            panel.recordCallBack.onRecordStart();
        }
    }

    @Override
    public void cancel() {
        onRecordRejected();

        if (panel.recordCallBack != null) {
            panel.recordCallBack.cancel();
        }
    }
}
