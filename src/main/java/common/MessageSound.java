package common;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/** The short sound a letter makes when it is sent. */
public final class MessageSound {

    private final Context context;

    private MessageSound(Context context) {
        this.context = context;
    }

    public static MessageSound with(Context context) {
        return new MessageSound(context);
    }

    /** Plays the device's notification sound once; nothing when there is none. */
    public void play() {
        if (context == null) {
            return;
        }
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
