/*
 * Connects a SpanLayoutManager page callback to an AudioEmotionDialog; it holds only that dialog
 * and adds no methods of its own.
 */
package app.dialog3;

import com.lorvavan.live.activity.dialog.AudioEmotionDialog;

import app.ui7.SpanLayoutManager;

public class EmotionPageListener implements SpanLayoutManager.PageListener {

    public final AudioEmotionDialog dialog;

    public EmotionPageListener(AudioEmotionDialog dialog) {
        this.dialog = dialog;
    }
}
