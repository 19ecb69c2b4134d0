package app.match.ui;

import androidx.annotation.NonNull;

import com.lorvavan.match.dialog.MatchingDialog;

import svga.SVGAParser;
import svga.VideoItem;

public class MatchingCallback implements SVGAParser.ParseCallback {

    public final MatchingDialog dialog;

    public MatchingCallback(MatchingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onVideoParsed(@NonNull VideoItem videoItem) {
        dialog.animationView.setVideoItem(videoItem);
        dialog.animationView.startAnimation();
    }

    @Override
    public void onError() {
    }
}
