package app.analytics3;

import android.media.MediaPlayer;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;
import com.lorvavan.letter.message.rong.RongMessageJson;

public class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * The {@link AudioPlayer} whose playback events are handled.
     */
    public final AudioPlayer owner;

    /**
     * Creates a new instance.
     *
     * @param owner the {@link AudioPlayer} whose playback events are handled.
     */
    public PlayerCompletionListener(AudioPlayer owner) {
        this.owner = owner;
    }

    /**
     * Called when the playback of the audio file is complete.
     *
     * @param player the MediaPlayer object that was used for playback
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        if (owner.callback != null) {
            String currentPath = owner.currentPath;
            ChatAdapter.AdapterCallback callback = (ChatAdapter.AdapterCallback) owner.callback;

            if (currentPath != null && currentPath.equals(callback.adapter.voiceState.voiceInfo.label)) {
                ChatAdapter adapter = callback.adapter;
                adapter.voiceState.playing = false;
                adapter.notifyDataSetChanged();
                // automatically play the following received voice message whose status index is 0
                if (adapter.voiceState.markedRead) {
                    if (adapter.messages != null && !adapter.busy) {
                        int index = adapter.messages.indexOf(adapter.voiceState.message);
                        for (int i = index + 1, size = adapter.voiceState.position - 1; i < size; ++i) {
                            if (adapter.messages == null || i < 0 || i >= adapter.messages.size()) {
                                break;
                            }
                            ChatMessage next = adapter.messages.get(i);
                            int position = adapter.messages.size() - i - 1;
                            if (adapter.getItemViewType(position) == 516) {
                                RongMessageJson.StatusInfo statusInfo = RongMessageJson.getStatusInfo(next.extra);
                                if (statusInfo != null && statusInfo.index == 0) {
                                    adapter.playVoice(516, next, true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // change UI by updating data
            ChatAdapter.refreshPlayback(callback.adapter, false);
        }
    }
}
