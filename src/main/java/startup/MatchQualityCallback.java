package startup;

import app.ui7.MainActivity;
import app.util5.EventCallback;

/**
 * The answer to the match quality options request that the main screen sends once its data has loaded. The request
 * itself keeps the options (or clears them on a failure) for the match quality dialogs, so the main screen has
 * nothing more to show for it.
 */
public class MatchQualityCallback implements EventCallback {
    public final MainActivity activity;

    public MatchQualityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(int eventId, Object eventData) {
    }
}
