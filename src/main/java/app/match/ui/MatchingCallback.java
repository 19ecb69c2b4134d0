/*
 * When the SVGA parser finishes, it hands the parsed entity to the dialog's animationView and
 * starts playback; parse errors are ignored.
 */
package app.match.ui;

import androidx.annotation.NonNull;

import com.lorvavan.match.dialog.MatchingDialog;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class MatchingCallback implements SVGAParser.ParseCompletion {

    public final MatchingDialog dialog;

    public MatchingCallback(MatchingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
        dialog.animationView.setVideoItem(videoItem);
        dialog.animationView.startAnimation();
    }

    /**
     * On failure the view keeps whatever video item it already had, and nothing starts.
     */
    @Override
    public void onError() {
    }
}
