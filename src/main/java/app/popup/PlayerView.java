package app.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.model4.ResponseData;
import app.util3.CountdownTimer;
import app.widget.ImageView2;
import app.widget.MarqueeTextView;

/**
 * The views of a room's PK popup: the large card shown over the room (overlayView, also rootLayout:
 * title, the two players' avatars, names and score bar, the result and top contributors once the
 * game is over, the segment text and marquee, the two ranked avatars and labels), which flies into
 * the corner, and the small corner view left behind (icon, then the remaining time). The views are
 * built into the two layouts the popup hands in.
 */
public class PlayerView {

    /** Where the game stands: waiting for an opponent, playing, or over. */
    public enum Mode {
        WAITING,
        PLAYING,
        FINISHED
    }

    /** The pictures of a game's result: draw, win and lose. */
    public static class ResultConfig {
        public String drawImageUrl;
        public String winImageUrl;
        public String loseImageUrl;
    }

    /** What the corner shows: the remaining time, or the running segment. */
    public enum DisplayMode {
        TIMER,
        SEGMENT
    }

    public final Context context;
    public final ViewGroup overlayView;
    public final ViewGroup cornerView;
    public final boolean showMessage;
    public final String text;
    public final Handler handler;
    public PlayerCallback callback;

    public DisplayMode displayMode = DisplayMode.TIMER;
    /** 6 while the countdown runs, 8 while a segment is shown. */
    public int playState;

    public final ViewGroup rootLayout;
    public PopupStateListener stateListener;
    /** Told when the card has flown into the corner. */
    public Animator.AnimatorListener animatorListener;
    public Mode mode = Mode.WAITING;
    public int panelVisibility = View.VISIBLE;

    public String selfUid;
    public int selfScore;
    public String selfNickname;
    public String selfFace;
    public String opponentUid;
    public int opponentScore;
    public String opponentNickname;
    public String opponentFace;
    public String opponentVid;
    /** The share of the score bar that is the player's own, 0 to 100. */
    public int progress = 50;
    public ResultConfig resultConfig;

    public final TextView titleView;
    public final View vsView;
    public final ImageView2 selfAvatar;
    public final ImageView2 opponentAvatar;
    public final TextView selfNameView;
    public final TextView opponentNameView;
    public final ImageView2 selfSmallAvatar;
    public final ImageView2 opponentSmallAvatar;
    public final TextView selfSmallName;
    public final TextView opponentSmallName;
    public final ViewGroup progressLayout;
    public final ImageView2 resultBackground;
    public final ImageView resultIcon;
    public final ImageView2 resultAvatar;
    public final View[] contributorFrames = new View[3];
    public final ImageView2[] contributorAvatars = new ImageView2[3];
    /** Takes the panel away when nobody has scored for a while. */
    public final Runnable hideRunnable;

    public final View flyView;
    public final View scaleView;
    public AnimatorSet flyAnimator;
    public Animator.AnimatorListener flyListener;
    public float[] startPosition;

    public final ImageView iconView;
    public final TextView timeText;
    public final TextView contentText;
    public final MarqueeTextView marqueeView;
    public final ProgressBar progressBar;
    public CountdownTimer segmentTimer;
    /** Puts the corner back to the remaining time once a segment is over. */
    public final Runnable pendingRunnable;

    public ResponseData rankInfo;
    public final ImageView2 leftAvatar;
    public final ImageView2 rightAvatar;
    public final TextView leftLabel;
    public final TextView rightLabel;

    public PlayerView(Context context, ViewGroup overlayView, boolean showMessage, String text,
                      Handler handler, ViewGroup cornerView) {
        this.context = context;
        this.overlayView = overlayView;
        this.cornerView = cornerView;
        this.showMessage = showMessage;
        this.text = text;
        // OverlayPopup hands over the host's uid (PkGameView's selfUid), which tells the card's own side
        this.selfUid = text;
        this.handler = handler;

        iconView = new ImageView(context);
        timeText = new TextView(context);
        timeText.setVisibility(View.INVISIBLE);
        cornerView.addView(iconView);
        cornerView.addView(timeText);

        rootLayout = overlayView;
        titleView = addView(new TextView(context));
        vsView = addView(new TextView(context));
        selfAvatar = addView(new ImageView2(context, null));
        selfNameView = addView(new TextView(context));
        opponentAvatar = addView(new ImageView2(context, null));
        opponentNameView = addView(new TextView(context));
        selfSmallAvatar = addView(new ImageView2(context, null));
        selfSmallName = addView(new TextView(context));
        opponentSmallAvatar = addView(new ImageView2(context, null));
        opponentSmallName = addView(new TextView(context));
        progressLayout = addView(new android.widget.FrameLayout(context));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressLayout.addView(progressBar);
        resultBackground = addView(new ImageView2(context, null));
        resultIcon = addView(new ImageView(context));
        resultAvatar = addView(new ImageView2(context, null));
        for (int i = 0; i < 3; i++) {
            contributorFrames[i] = addView(new android.widget.FrameLayout(context));
            contributorAvatars[i] = new ImageView2(context, null);
            ((ViewGroup) contributorFrames[i]).addView(contributorAvatars[i]);
        }
        contentText = addView(new TextView(context));
        if (showMessage) {
            contentText.setText(text);
        }
        marqueeView = addView(new MarqueeTextView(context, null));
        leftAvatar = addView(new ImageView2(context, null));
        leftLabel = addView(new TextView(context));
        rightAvatar = addView(new ImageView2(context, null));
        rightLabel = addView(new TextView(context));
        flyView = overlayView;
        scaleView = overlayView;
        setMode(Mode.WAITING);

        hideRunnable = new Runnable() {
            @Override
            public void run() {
                panelVisibility = View.GONE;
                rootLayout.setVisibility(View.GONE);
            }
        };

        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                setDisplayMode(DisplayMode.TIMER);
            }
        };
    }

    private <V extends View> V addView(V view) {
        overlayView.addView(view);
        return view;
    }

    /** Shows the views of the game's stage: the players while playing, the result once it is over. */
    public void setMode(Mode mode) {
        this.mode = mode;
        boolean playing = mode == Mode.PLAYING;
        boolean finished = mode == Mode.FINISHED;
        int playingVisibility = playing ? View.VISIBLE : View.GONE;
        selfNameView.setVisibility(playingVisibility);
        opponentNameView.setVisibility(playingVisibility);
        vsView.setVisibility(playingVisibility);
        selfSmallAvatar.setVisibility(playingVisibility);
        opponentSmallAvatar.setVisibility(playingVisibility);
        selfSmallName.setVisibility(playingVisibility);
        opponentSmallName.setVisibility(playingVisibility);
        progressLayout.setVisibility(finished ? View.VISIBLE : playingVisibility);
        int resultVisibility = finished ? View.VISIBLE : View.GONE;
        resultBackground.setVisibility(resultVisibility);
        resultIcon.setVisibility(resultVisibility);
        resultAvatar.setVisibility(resultVisibility);
        for (int i = 0; i < 3; i++) {
            contributorFrames[i].setVisibility(resultVisibility);
        }
    }

    /** Sets both scores and the score bar: the player's share of the total, half and half at 0 to 0. */
    public void updateScores(int selfScore, int opponentScore) {
        this.selfScore = selfScore;
        this.opponentScore = opponentScore;
        long total = (long) Math.max(0, selfScore) + Math.max(0, opponentScore);
        progress = total == 0 ? 50 : (int) (Math.max(0, selfScore) * 100L / total);
        progressBar.setMax(100);
        progressBar.setProgress(progress);
    }

    public boolean hasResultImages() {
        ResultConfig config = resultConfig;
        return config != null && !TextUtils.isEmpty(config.drawImageUrl)
                && !TextUtils.isEmpty(config.winImageUrl) && !TextUtils.isEmpty(config.loseImageUrl);
    }

    /** Shows the card; when it later flies into the corner, animatorListener is told. */
    public void show() {
        if (flyListener == null) {
            flyListener = animatorListener;
        }
        panelVisibility = View.VISIBLE;
        rootLayout.setVisibility(View.VISIBLE);
    }

    public void stopAnimations() {
        if (flyAnimator != null && flyAnimator.isRunning()) {
            flyAnimator.cancel();
        }
        scaleView.clearAnimation();
        marqueeView.stopScroll();
    }

    /** TIMER shows the remaining time; SEGMENT shows the segment's text and its progress. */
    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        boolean segment = mode == DisplayMode.SEGMENT;
        marqueeView.setVisibility(segment ? View.VISIBLE : View.GONE);
        timeText.setVisibility(segment ? View.INVISIBLE : View.VISIBLE);
    }

    public boolean isShowing() {
        return overlayView.isShown() || cornerView.isShown();
    }

    /** Sets the label's background: the first gradient under the second; none when both are null. */
    public void applyGradient(GradientDrawable first, GradientDrawable second, TextView label) {
        if (label == null) {
            return;
        }
        List<Drawable> layers = new ArrayList<>();
        if (first != null) {
            layers.add(first);
        }
        if (second != null) {
            layers.add(second);
        }
        if (layers.isEmpty()) {
            label.setBackground(null);
        } else if (layers.size() == 1) {
            label.setBackground(layers.get(0));
        } else {
            label.setBackground(new LayerDrawable(layers.toArray(new Drawable[0])));
        }
    }

    /** Stops the segment and the fly animation and takes the card off the screen. */
    public void dismiss() {
        if (segmentTimer != null) {
            segmentTimer.listener = null;
            segmentTimer.cancel();
            segmentTimer = null;
        }
        handler.removeCallbacks(pendingRunnable);
        if (flyAnimator != null && flyAnimator.isRunning()) {
            flyAnimator.end();
        }
        playState = 0;
        setDisplayMode(DisplayMode.TIMER);
        ViewGroup parent = (ViewGroup) overlayView.getParent();
        if (parent != null) {
            parent.removeView(overlayView);
        }
    }
}
