package selvavan;

import android.content.Context;
import android.media.AudioManager;

import androidx.core.util.Consumer;

/**
 * The room's speaker switch (SoundButtonPresenter): each toggle turns the speakerphone of the control's activity on or off
 * and hands the new state to the callback.
 */
public class SpeakerControl {
    public final BeamSessionControl control;
    public boolean open = true;

    public SpeakerControl(BeamSessionControl control) {
        this.control = control;
    }

    public void realToggleSpeaker(Consumer<Boolean> callback) {
        open = !open;
        if (control.activity != null) {
            AudioManager audioManager = (AudioManager) control.activity.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(open);
            }
        }
        callback.accept(open);
    }
}
