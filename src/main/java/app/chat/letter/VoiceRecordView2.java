/*
 * A push-to-talk recording widget with a mic button, hint group, elapsed-time label, wave
 * animation and status image. A Handler drives its state. Message 0 asks
 * RecordAudioCallBack.canRecord and either switches recordState to 1 and starts the tick, or
 * reports a rejection. Message 1 updates the time label, schedules itself again one second later
 * and increments seconds. updateViewState maps recordState to visibility and icons. The mic
 * button's touches go to a SwipeTouchListener.
 */
package app.chat.letter;

import app.widget.AudioWaveView;
import app.widget.AsyncImageView;
import app.widget.MirrorImageView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.bridge.DelegatingRunnable;

import app.util3.DeviceLocale;

import app.util5.DensityUtil;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class VoiceRecordView2 extends FrameLayout {

    public AsyncImageView micButton;
    public LMTextView hintText;
    public Group hintGroup;


    public LMTextView timeText;
    public AudioWaveView waveView;
    public MirrorImageView animView;
    public AsyncImageView statusImage;
    public SendViewCallBack sendCallBack;
    /**
     * updateViewState treats any value other than 0 and 1 as a third state, which shows the status
     * image and stops the wave.
     */
    public int recordState = 0; //0: 未开始，1: 录音中

    /**
     * Elapsed whole seconds. Each tick formats the value before incrementing it, so the label
     * starts from zero.
     */
    public int seconds = 0;
    public RecordAudioCallBack recordCallBack;
    public int downX;
    public int downY;
    public int moveX;
    /**
     * -400 is only the starting value. updateOffsets replaces it along with both edge offsets.
     */
    public int popupOffsetX = -400;
    public int leftOffset = DensityUtil.getScreenWidth();
    public int rightOffset = DensityUtil.getScreenWidth();
    public int paddingPx;

    public VoiceRecordView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VoiceRecordView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Sets the horizontal limits from the mic button's screen x, so it gives real values only
     * after layout, when position and width are non-zero. Default-language example: screen 1080, x
     * 900, width 100, density 3 gives leftOffset = -100+900+30 = 830, rightOffset =
     * 1080-900-360-100 = -280 and popupOffsetX = -280-90 = -370. The other branch measures
     * leftOffset from 130dp instead and puts the popup 60dp right of it.
     */
    public static void updateOffsets(final VoiceRecordView2 view) {
        final int[] outLocation = new int[2];
        view.micButton.getLocationOnScreen(outLocation);
        if (DeviceLocale.isDefaultLanguage()) {
            view.leftOffset = -view.micButton.getWidth() + outLocation[0] + DensityUtil.dp2px(10);
            view.rightOffset = DensityUtil.getScreenWidth() - outLocation[0] - DensityUtil.dp2px(120.0f) - view
                    .micButton.getWidth();
            view.popupOffsetX = view.rightOffset - DensityUtil.dp2px(30);
        } else {
            view.leftOffset = -(outLocation[0] - DensityUtil.dp2px(130f));
            view.rightOffset =
                    DensityUtil.getScreenWidth() - outLocation[0] - DensityUtil.dp2px(15) - view.micButton.getWidth();
            view.popupOffsetX = view.leftOffset + DensityUtil.dp2px(60);
        }
    }

    public final void initViews() {
        LayoutInflater
                .from(
                        this
                                .getContext())
                .inflate(
                        R.layout.aeb,
                        this);
        this.animView =
                this
                        .findViewById(
                                R.id.ani);
        this.hintText =
                this
                        .findViewById(
                                R.id.txt_hint);
        this.micButton =
                this
                        .findViewById(
                                R.id.ajv);
        // post queues the runnable on the mic button, so it runs after the current layout pass
        // instead of during inflation.
        this.micButton.post(new DelegatingRunnable(this));
        this.hintGroup =
                this
                        .findViewById(
                                R.id.aeq);
        this.timeText =
                this
                        .findViewById(
                                R.id.txt_time);
        this.statusImage =
                this
                        .findViewById(
                                R.id.img_status);
        this.waveView =
                this
                        .findViewById(
                                R.id.ank);
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) this.micButton.getLayoutParams();
        this.micButton.setOnTouchListener(new SwipeTouchListener(this));
        // dp2px(0) gives 0, so the idle state's padding is also zero.
        this.paddingPx = DensityUtil.dp2px(0);
    }

    public final void updateViewState() {
        // 8 is GONE and 0 is VISIBLE, so the hint group shows in every state except idle.
        this.hintGroup.setVisibility(this.recordState == 0 ? 8 : 0);
        this.statusImage.setImageResource(R.drawable.amj);
        int state = this.recordState;
        // The idle state leaves statusImage's visibility as it was. Only the recording state hides
        // it and only the third state shows it.
        if (state == 0) {
            ImageView button = this.micButton;
            int padding = this.paddingPx;
            button.setPadding(padding, padding, padding, padding);
            this.micButton.setImageResource(R.drawable.pw);
            this.waveView.stopAnimation();
            this.waveView.setVisibility(GONE);
        } else if (state == 1) {
            this.statusImage.setVisibility(INVISIBLE);
            this.waveView.startAnimation();
            if (this.waveView.getVisibility() != VISIBLE) {
                this.waveView.setVisibility(VISIBLE);
            }

            this.micButton.setPadding(0, 0, 0, 0);
            this.micButton.setImageResource(R.drawable.ahu);
        } else {
            this.waveView.stopAnimation();
            this.waveView.setVisibility(GONE);
            this.statusImage.setVisibility(VISIBLE);
            this.micButton.setPadding(0, 0, 0, 0);
            this.micButton.setImageResource(R.drawable.ahu);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the wave on detach keeps its animation from running after the view leaves the
        // window.
        if (this.waveView != null) {
            this.waveView.stopAnimation();
        }
    }

    public void setRecordAudioCallBack(RecordAudioCallBack callBack) {
        this.recordCallBack = callBack;
    }

    public void setSendViewCallBack(SendViewCallBack callBack) {
        this.sendCallBack = callBack;
    }

    public interface RecordAudioCallBack {
        boolean canRecord();

        void onRecordStart();

        void cancel();

        void onRecordRejected();
    }

    public interface SendViewCallBack {
    }

    /**
     * A Handler built with no arguments is bound to the looper of the thread that constructs this
     * view, so both messages are handled on that thread.
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message var1) {
            super.handleMessage(var1);
            switch (var1.what) {
                case 0:
                    // Without a callback, message 0 does nothing and the state stays as it was.
                    if (VoiceRecordView2.this.recordCallBack != null) {
                        if (VoiceRecordView2.this.recordCallBack.canRecord()) {
                            VoiceRecordView2.this.recordState = 1;
                            // The first tick is sent with no delay, so the label updates as soon
                            // as recording starts.
                            sendEmptyMessage(1);
                            VoiceRecordView2.this.updateViewState();
                        } else {
                            VoiceRecordView2.this.recordCallBack.onRecordRejected();
                        }

                    }
                    break;
                case 1:
                    LMTextView timeView = VoiceRecordView2.this.timeText;
                    int elapsed = VoiceRecordView2.this.seconds;
                    // XOR-decode the time pattern
                    byte[] bs = {};
                    byte[] key = {-40, 116};
                    int i = 0;
                    int k = 0;
                    while (i < bs.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bs[i] ^= key[k];
                        i++;
                        k++;
                    }
                    String pattern = new String(bs, StandardCharsets.UTF_8);
                    // SimpleDateFormat.format treats a Number as epoch milliseconds, so seconds
                    // are scaled by 1000, e.g. 75 becomes 75000.
                    timeView.setAppText(new SimpleDateFormat(pattern, Locale.ENGLISH)
                            .format(Integer.valueOf(elapsed * 1000)));
                    // The tick keeps scheduling itself until message 1 is removed, which is what
                    // ChatInputBar.resetRecorder does.
                    sendEmptyMessageDelayed(1, 1000L);
                    ++VoiceRecordView2.this.seconds;
            }

        }
    };
}
