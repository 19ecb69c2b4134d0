package app.room.emotion;

import app.feed2.ListenerMarker;

/**
 * The room's emotion dialog as its cells see it: the click handler that the dialog hands to its adapter
 * (EmotionPresenter.scope) leads a cell's click back to the presenter (host) that shows the dialog.
 */
public class EmotionDialogWrapper {

    public static class EmotionClickHandler implements ListenerMarker {
        public final EmotionPresenter host;

        public EmotionClickHandler(EmotionPresenter host) {
            this.host = host;
        }
    }
}
