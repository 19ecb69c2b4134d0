package app.match.ui;

import androidx.annotation.NonNull;

import com.lorvavan.match.dialog.MatchingDialog;

import app.anim.AnimParser;
import app.anim.VideoItem;

public class MatchingCallback implements AnimParser.ParseCallback {

    public final MatchingDialog dialog;

    public MatchingCallback(MatchingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onParseComplete(@NonNull VideoItem videoItem) {
        dialog.animationView.setVideoItem(videoItem);
        dialog.animationView.startAnimation();
    }

    @Override
    public void onError() {
    }
}
