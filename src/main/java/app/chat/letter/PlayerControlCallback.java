package app.chat.letter;

/**
 * Every call goes through recordListener, which must be a LetterChatActivity.RecordHandler or
 * ClassCastException is thrown.
 */
public class PlayerControlCallback implements VoiceRecordView2.RecordAudioCallBack {

    public final LetterChatActivity activity;

    public PlayerControlCallback(LetterChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canRecord() {
        return ((LetterChatActivity.RecordHandler) activity.recordListener).canRecord();
    }

    /**
     * A rejected recording is ignored.
     */
    @Override
    public void onRecordRejected() {

    }

    @Override
    public void onRecordStart() {
        ((LetterChatActivity.RecordHandler) activity.recordListener).startRecord();
    }

    @Override
    public void cancel() {
        ((LetterChatActivity.RecordHandler) activity.recordListener).cancelRecord();
    }
}
