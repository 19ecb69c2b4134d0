package app.chat.letter;

/**
 * Every call goes through the activity's recordListener: a press starts recording, a release in
 * the recording state finishes it, anything else cancels it.
 */
public class PlayerControlCallback implements VoiceRecordView2.RecordAudioCallBack {

    public final LetterChatActivity activity;

    public PlayerControlCallback(LetterChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canRecord() {
        return activity.recordListener.onRecordStart();
    }

    /**
     * A rejected recording is ignored.
     */
    @Override
    public void onRecordRejected() {

    }

    @Override
    public void onRecordStart() {
        activity.recordListener.finishRecording();
    }

    @Override
    public void cancel() {
        activity.recordListener.onRecordCancel();
    }
}
