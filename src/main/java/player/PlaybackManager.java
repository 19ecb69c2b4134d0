package player;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The one audio player of the app, with the listeners told when it stops. */
public class PlaybackManager {
    public static Context context;
    public MediaPlayer player;
    public final List<Runnable> listeners = new ArrayList<>();

    public static class Holder {
        public static final PlaybackManager INSTANCE = new PlaybackManager();
    }

    public void stop() {
        MediaPlayer current = player;
        player = null;
        if (current != null) {
            try {
                current.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            current.release();
        }
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }
}
