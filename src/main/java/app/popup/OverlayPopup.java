package app.popup;

import app.exec.MainThread2;
import app.model4.DownloadInfo;
import app.model4.MediaItem;
import app.model4.PairRecord;
import app.util3.CountdownTimer;
import app.util5.DensityUtil;
import app.widget.MarqueeTextView;
import app.text6.TextStyleUtils;
import app.text.CommonHelper;
import textutil.BuilderUtils;
import app.resource.ResourceHelper;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvavan.live.R;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Controls a floating popup on a player view. The popup is built from two inflated layouts, flies
 * to a corner view inside a container, and then shows a countdown. While it is showing, each
 * countdown tick checks the share5 segment list. When the elapsed time falls inside a segment, the
 * popup switches to a segment display with its own progress timer. The PositionRunnable,
 * FlyToCornerAnimator and PopupAnimatorListener runnables drive the fly sequence, and all view
 * work goes through the main-thread handler. reset returns everything to the idle state.
 */
public class OverlayPopup {

    public PlayerView popupView;
    public ViewGroup parentContainer;
    /**
     * Main countdown whose CountdownListener updates the time text and triggers segments.
     */
    public CountdownTimer countdown;

    // receives the corner view once the fly animation has ended
    public ViewGroup container;
    public Context context;
    public boolean showMessage;
    public String text;
    /**
     * Gates CountdownListener: ticks and finish are ignored until PopupAnimatorListener sets this
     * to true.
     */
    public boolean running;
    public Handler handler;
    public long startTime;
    /**
     * Read as seconds: onTick multiplies it by 1000 to compare against the remaining milliseconds.
     */
    public long endTime;

    // 3 while idle, 5 while showing
    public int state = 3;
    /**
     * Taken from share5.items on each qualifying tick and cleared by reset.
     */
    public ArrayList<PairRecord> segments;
    public DownloadInfo share5;

    public List<MediaItem> videos;
    public Listener listener;

    /**
     * Start and length in milliseconds of the segment last examined in onTick, converted from the
     * seconds stored in each PairRecord.
     */
    public int segmentStart;
    public int segmentEnd;

    /** The PK game shown, and whether the card flies to its corner instead of showing at once. */
    public String gameId;
    public boolean delayShow;

    static {
        byte[] data = {};
        byte[] key = {12, 28};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * context must be an Activity, because it is cast to one to get the inflater; any other
     * Context throws ClassCastException. Both layouts are inflated without a parent and handed to
     * PlayerView together with the main-thread handler.
     */
    public OverlayPopup(ViewGroup container, Context context, boolean showMessage, String text, ViewGroup parentContainer) {
        handler = MainThread2.getHandler();
        popupView = new PlayerView(context, (ViewGroup) ((Activity) context).getLayoutInflater().inflate(R.layout.aaa, null), showMessage, text, handler, (ViewGroup) ((Activity) context).getLayoutInflater().inflate(R.layout.zz, null));
        popupView.callback = new PlayerCallback() {
        };
        this.container = container;
        this.context = context;
        this.showMessage = showMessage;
        this.parentContainer = parentContainer;
    }

    public boolean isShowing() {
        return state == 5;
    }

    /**
     * Ends a running fly animation first, which jumps the animated views to their final values,
     * and then detaches the overlay from parentContainer.
     */
    public final void removeContainer() {
        ViewGroup v = popupView.overlayView;
        AnimatorSet mAnimator = popupView.flyAnimator;
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.end();
        }
        parentContainer.removeView(v);
    }

    /**
     * 给外面展示部分的控件设置参数
     */
    public final void layoutView(View v) {
        if (v == null) {
            return;
        }
        v.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dp2px(113f), DensityUtil.dp2px(40f)));
    }

    /**
     * Drives the popup from the main countdown and starts at most one segment display at a time.
     */
    public class CountdownListener implements CountdownTimer.TickListener {

        @Override
        public void onTick(long millisUntilFinished) {
            // The time text is refreshed on every tick once running. The segment logic below needs
            // playState 6, state 5 (showing) and a non-empty share5 list.
            if (!running || popupView == null) {
                return;
            }
            popupView.timeText.setText(CountdownTimer.formatHourMinSec((int) millisUntilFinished / 1000));
            if (popupView.playState != 6) {
                return;
            }
            if (state != 5) {
                return;
            }
            if (share5 == null) {
                return;
            }
            if (share5.items.size() <= 0) {
                return;
            }
            segments = share5.items;

            for (int i = 0; i < segments.size(); i++) {
                segmentStart = segments.get(i).start * 1000;
                segmentEnd = segments.get(i).end * 1000;
                String label = segments.get(i).label;
                // Elapsed time is endTime*1000 minus the time left, and a segment matches while
                // elapsed is in [start, start+end). For example, with endTime 600 and a segment of
                // start 60 and end 30, it matches while 540000 >= millisUntilFinished > 510000.
                if (millisUntilFinished >
                        (endTime * 1000L - segmentStart)
                        ||
                        millisUntilFinished <= (endTime * 1000L - segmentStart) - (segmentEnd)
                        ) {
                    continue;
                } else {
                    // Drops any pending PlayerView runnable so it cannot undo the segment display
                    // that is about to be set.
                    popupView.handler.removeCallbacks(popupView.pendingRunnable);
                    StringDecoder decoder = DecoderHolder.decoder;
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    String prefix = ResourceHelper.getInstance().getString(R.string.art);
                    new SpannableStringBuilder();
                    popupView.setDisplayMode(PlayerView.DisplayMode.SEGMENT);
                    // Moving playState off 6 makes later ticks return early, so a new segment
                    // cannot start until something sets it back.
                    popupView.playState = 8;
                    StringBuilder builder = new StringBuilder();
                    String labelText = BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, builder, label);
                    int maxTextWidth = DensityUtil.dp2px(60f);
                    MarqueeTextView marquee = popupView.marqueeView;
                    marquee.viewWidth = maxTextWidth;
                    // The label only scrolls when its measured width reaches the 60 dp box and the
                    // marquee is not already running.
                    if (marquee.textWidth >= maxTextWidth && marquee.idle.get()) {
                        popupView.marqueeView.startScroll(1,
                                maxTextWidth, null);
                    }
                    popupView.marqueeView.setAppText(ResourceHelper.getInstance().getString(R.string.alk));
                    // Highlights just the label, which starts right after the prefix and runs for
                    // labelText.length() characters.
                    popupView.contentText.setText(TextStyleUtils.highlightText(CommonHelper.concatStrings(prefix, labelText),
                            Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})), prefix.length(), labelText.length()));
                    // The bar's scale is the segment length in whole seconds.
                    popupView.progressBar.setMax((int) segmentEnd / 1000);
                    popupView.progressBar.setProgress((int) segmentEnd / 1000);
                    long showTime = segmentEnd;

                    // When joining a segment late, the time already spent in it is subtracted. In
                    // the example above, a tick at 530000 ms means 10000 ms are gone, so showTime
                    // is 20000 and the bar shows 20 of 30.
                    if (millisUntilFinished < (endTime * 1000L - segmentStart)) {
                        showTime = segmentEnd - ((endTime * 1000L - segmentStart) - millisUntilFinished);
                    }
                    popupView.progressBar.setProgress((int) (showTime / 1000L));
                    popupView.segmentTimer = new CountdownTimer(showTime, 1000);
                    popupView.segmentTimer.listener = new ProgressListener(popupView);
                    popupView.segmentTimer.start();
                    // Only the first matching segment is used for this tick.
                    break;
                }
            }
        }

        @Override
        public void onFinish() {
            if (!running) {
                return;
            }
            // Stops the main countdown and shows zero time.
            if (countdown != null && popupView != null) {
                countdown.cancel();
                popupView.timeText.setText(CountdownTimer.formatHourMinSec((int) 0 / 1000));
            }
        }
    }

    public interface Listener {
    }

    /**
     * Returns to the idle state 3: empties and hides the container, dismisses the player view,
     * stops the countdown and drops segment data. It can be called again safely.
     */
    public final void reset() {
        state = 3;
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        if (listener != null) {
            ViewGroup v = popupView.cornerView;
        }
        if (popupView != null) {
            popupView.dismiss();
        }
        cancelCountdown();
        share5 = null;
        segments = null;
    }

    /**
     * The listener is cleared before cancelling, and the field is nulled, so repeated calls do
     * nothing.
     */
    public void cancelCountdown() {
        if (countdown != null) {
            countdown.listener = null;
            countdown.cancel();
            countdown = null;
        }
    }
}
