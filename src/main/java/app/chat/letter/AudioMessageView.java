/*
 * Renders one voice-message bubble in a chat list, on the left or right side according to the
 * layoutType attribute read at construction. initView inflates one of two layouts and looks up the
 * child views; bindMessage runs after that for each message. It fills the duration text, sizes the
 * bubble in proportion to the clip length, posts a play-state refresh to the main looper and
 * applies the bubble style. maxWidth and paddingWidth are computed on the first bind and reused by
 * later binds of the same view, and detaching stops the wave animation.
 */
package app.chat.letter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.chatview.R$styleable;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import com.lorvavan.letter.message.rong.RongMessageJson;

import app.widget.AudioWaveView;
import app.gallery.listener.ViewIndexListener;
import app.net.request.BubbleStyle;
import app.bridge.ToastOrRefreshRunnable;
import app.context.AppGlobals;
import app.util3.ChatUtils;

import ui.style.BubbleStyles;

/**
 * 自定义语音气泡view
 */
public class AudioMessageView extends RelativeLayout implements View.OnClickListener, ViewIndexListener {
    public Context context;
    public RelativeLayout audioBox;
    public LMTextView contentText;
    public LMTextView statusView;
    public ImageView imageFail;
    public ImageView imageStatus;
    /**
     * The width formula in bindMessage treats this as seconds and reaches full width at 60.
     */
    public int audioDuration;
    public AudioWaveView playView;
    /**
     * Widest bubble in pixels; 0 means not computed yet, which makes bindMessage measure the
     * screen once.
     */
    public int maxWidth = 0;
    /**
     * Bubble width for a zero-length clip, 30% of maxWidth.
     */
    public int paddingWidth = 0;
    public int layoutType;//0是左边语音气泡，1是右边语音气泡
    public boolean playing = false;

    public AudioMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public AudioMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ImageView getImageFail() {
        return imageFail;
    }

    @Override
    public void onViewIndexChanged(View view, int index) {
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Reads attribute index 0 of LetterChatAudioPlayView as layoutType and uses 0 when there are
     * no attributes. Any value other than 0 inflates the right-side layout, but statusView is
     * looked up only for exactly 1, so it stays null otherwise.
     */
    public final void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.LetterChatAudioPlayView);
            layoutType = a.getInt(0, 0);
            a.recycle();
        } else {
            layoutType = 0;
        }
        this.context = context;
        View view;
        if (layoutType == 0) {
            view = View.inflate(context, R.layout.vh, null);
        } else {
            view = View.inflate(context, R.layout.vg, null);
        }
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (layoutType == 1) {
            statusView = findViewById(R.id.crw);
        }
        contentText = findViewById(R.id.crx);
        audioBox = findViewById(R.id.bzv);
        playView = findViewById(R.id.ank);
        playView.setAttachPlay(false);
        imageFail = findViewById(R.id.lp);
        imageStatus = findViewById(R.id.lq);
    }

    /**
     * Main-looper handler used by bindMessage, so the play-state refresh runs on a later pass of
     * the main thread rather than inside the bind call.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns early, leaving the views as previously bound, when the message content yields no
     * status info.
     */
    public void bindMessage(ChatMessage message, boolean playing, BubbleStyle bubbleStyle, boolean isCurrentPlay) {
        RongMessageJson.StatusInfo conatinerInfo = RongMessageJson.getStatusInfo(message.content);
        if (conatinerInfo == null) {
            return;
        }

        audioDuration = conatinerInfo.count;

        contentText.setAppText(audioDuration+ChatUtils.keyDecoderA.decode(new byte[]{92},
            new byte[]{}));
        // Screen width is read once per view: for example, a width of 1080 px gives maxWidth 648
        // and paddingWidth 194.
        if (this.maxWidth == 0) {
            WindowManager wm = (WindowManager) AppGlobals.getContext().getSystemService(ChatUtils.keyDecoderA.decode(new byte[]{},
                new byte[]{}));
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            maxWidth = (int)(outMetrics.widthPixels * 0.6f);
            paddingWidth = (int)(maxWidth * 0.3f);
        }

        int warpWidth;
        ViewGroup.LayoutParams layoutParams = audioBox.getLayoutParams();
        // Grows linearly from paddingWidth at 0 to maxWidth at 60. With 648 and 194, a duration of
        // 30 gives 194 + 454*30000/60000 = 194 + 227 = 421. Integer division truncates, and any
        // result past maxWidth is clamped below.
        warpWidth = paddingWidth + (maxWidth-paddingWidth)*audioDuration*1000/60000;
        if (warpWidth > maxWidth) {
            warpWidth = maxWidth;
        }
        layoutParams.width = warpWidth;
        audioBox.setLayoutParams(layoutParams);

        if (this.playing != playing) {
            this.playing = playing;
        }
        // Hands this view and both play flags to ToastOrRefreshRunnable, which runs later on the
        // main looper.
        handler.post(new ToastOrRefreshRunnable(this, playing, isCurrentPlay));

        // statusView exists only in the right-side layout, so both branches test layoutType == 1
        // before touching it; it is shown only when the status index is 0.
        if (conatinerInfo.index == 0 && layoutType == 1) {
            statusView.setVisibility(VISIBLE);
        } else if (layoutType == 1){
            statusView.setVisibility(GONE);
        }

        // Left and right bubbles differ only in the boolean flag and the background drawable
        // passed to applyBubble; both hide imageStatus.
        if (layoutType == 0) {
            BubbleStyles.applyBubble(this.audioBox, this.contentText, this.playView, bubbleStyle,
                    false, R.drawable.rt, warpWidth,
                    Color.parseColor(ChatUtils.keyDecoderA.decode(new byte[]{},
                        new byte[]{})));
            imageStatus.setVisibility(GONE);
        } else {
            BubbleStyles.applyBubble(this.audioBox, this.contentText, this.playView, bubbleStyle,
                    true, R.drawable.qe, warpWidth,
                    Color.parseColor(ChatUtils.keyDecoderA.decode(new byte[]{},
                        new byte[]{})));
            imageStatus.setVisibility(GONE);
        }
    }

    public RelativeLayout getAudioBox() {
        return audioBox;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the wave animation so it does not keep running once the bubble leaves the window.
        if (playView != null) {
            playView.stopAnimation();
        }
    }
}
