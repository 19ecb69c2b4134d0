/*
 * Shows a matched user's profile with a countdown, and reacts when time runs out or a button is
 * pressed. showDialog stores the host flag and match data as fragment arguments. onPreCreate reads
 * them back, binds the views, starts the pulse and progress animations and the per-second
 * countdownTimer, and sets button visibility from isMatchingMode and the session's delayed or
 * group mode. Timer ticks and the buttons lead to onMatchTimeout or to MatchActionListener, and
 * several paths reset a per-session counter in PrefsStore. onPreShow cancels the timer, handler
 * work and animations and unregisters the chat listener.
 */
package com.lorvavan.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ad.AdItem;
import app.analytics3.ChatMessageListener;
import app.analytics3.LetterNotifier;
import app.chat.dispatch.CountryCodeUtil;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.dispatch3.TaskInfo;
import app.event.EventDispatcher;
import app.exposure.EventReporter;
import app.link2.MessageSession;
import app.log.FileLogger;
import matching.anim.MatchingAnimatorUpdater;
import matching.anim.ViewResetAnimatorListener;
import app.request6.MessageRequest2;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import codec.DecoderHolder;
import app.text.CommonHelper;
import app.ui6.TimerArcView;
import app.util5.DensityUtil;
import app.view2.StatusBadgeView;
import app.widget.MarqueeTextView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import api3.CountRequest;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.live.R;
import com.lorvavan.match.msg.MatchToggleMsg;
import com.lorvavan.util.timer.CountDownTimer;
import com.lorvavan.util.timer.Tinker;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 匹配中弹窗
 */
public class MatchingSuccessDialog extends LMDialogFragmentProxy implements ChatMessageListener, View.OnClickListener {

    /**
     * ARG_IS_HOST and ARG_MATCH_INFO are the Bundle keys written in showDialog and read in
     * onPreCreate, so the two sides match only because they share these constants.
     */
    public static final String ARG_MATCH_INFO = DecoderHolder.DECODER.decode(new byte[]{}, new byte[]{});
    public static final String ARG_IS_HOST = DecoderHolder.DECODER.decode(new byte[]{}, new byte[]{});
    public static final String LOG_TAG = DecoderHolder.DECODER.decode(new byte[]{}, new byte[]{});

    /**
     * The whole elapsed second at which a non-delayed countdown ends the match; onPreCreate takes
     * it from matchInfo.loadTime and falls back to 5 when that is 0.
     */
    public long autoActionSecond;
    /**
     * Full countdown length in milliseconds, timeout seconds × 1000; both onTick and the progress
     * animator read it.
     */
    public long totalDurationMs;
    public ShapeImageView avatarView;
    public LMTextView countdownText;
    public StatusBadgeView levelBadge;
    public MarqueeTextView hintText;
    public SafeImageView tagView;
    public LMTextView nicknameText;
    public LMTextView toggleButton;
    public LMTextView pulseText;
    public LMTextView primaryButton;
    public ShapeImageView closeButton;
    public FrameLayout overlayLayout;
    public TimerArcView profileImage;
    /**
     * When true, refreshCancelButton makes the primary button clickable at full alpha; when false,
     * the button is dimmed and has no click listener.
     */
    public boolean isHost;
    public AdItem matchInfo;
    public ConstraintLayout toggleLayout;
    public ConstraintLayout leftButtonLayout;
    public ConstraintLayout containerLayout;
    public ShapeImageView vipBadge;

    //控制背后的进度条动画
    public ValueAnimator progressAnimator;

    //控制数字外层圈圈外扩动画
    public AnimatorSet pulseAnimatorSet;

    public MatchActionListener listener;
    /**
     * Picks between the two layouts in onPreCreate, and decides whether onTick's non-delayed
     * auto-timeout and onMatchTimeout's restyling and hint hiding apply.
     */
    public boolean isMatchingMode = true;

    //结束类型 0：默认 1：延时模式下计时结束
    public int resultType = 0;

    /**
     * Seconds into a delayed-mode countdown at which onTick ends the match, taken from
     * matchInfo.endTime.
     */
    public long offsetSeconds;

    /**
     * Ticks every 1000 ms. onTick reads totalDurationMs, autoActionSecond and offsetSeconds from
     * the fields on each call, so it uses the values that onPreCreate assigns.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(1000L, totalDurationMs, 0) {

        @Override
        public void onTick(long millis) {
            // elapsed is the time counted so far by the timer
            long remainingMs = totalDurationMs - elapsed;
            if (countdownText != null) {
                // With timeout 15, totalDurationMs is 15000. At elapsed 3000, remainingMs is 12000
                // and the text shows 12; integer division drops any partial second.
                countdownText.setAppText(remainingMs / 1000 + "");
            }
            if (isMatchingMode) {

                // In non-delayed matching mode, the match ends on the tick whose whole elapsed
                // second equals autoActionSecond, for example second 5 when loadTime is 0.
                if (!SessionManager.instance.getSession().isDelayedMode()) {
                    if (elapsed / 1000 == autoActionSecond) {
                        onMatchTimeout();
                    }
                }
            }

            if (SessionManager.instance.getSession().isDelayedMode()) {
                // Delayed mode compares whole remaining seconds with total seconds minus
                // offsetSeconds. With timeout 15 and endTime 4, it fires when 11 seconds remain,
                // about 4 seconds in, and resultType 1 tells the listener that this path ended the
                // match.
                if (remainingMs / 1000 == totalDurationMs / 1000 - offsetSeconds) {
                    resultType = 1;
                    onMatchTimeout();
                }
            }
            // When matchInfo.width is 1, a CountRequest is sent on the tick whose elapsed second
            // equals matchInfo.height; its callback holds this dialog.
            if (matchInfo.width == 1) {
                if (elapsed / 1000 == matchInfo.height) {
                    CountRequest countRequest = new CountRequest(new MatchingSuccessCallback(MatchingSuccessDialog.this));
                    HttpManager.getInstance().send(countRequest);
                }
            }
        }

        @Override
        public void onFinish(boolean completed) {
            // Only a completed countdown counts. The stored per-session value goes up by one, say
            // from 2 to 3, while onMatchTimeout and the close and toggle clicks reset it to 0.
            if (!completed) {
                return;
            }

            String sessionId = SessionManager.instance.getSessionId();
            int count = PrefsStore.getInstance(AppGlobals.getContext()).getMatchDownEnd(sessionId);
            PrefsStore.getInstance(AppGlobals.getContext()).setMatchDownEnd(sessionId, ++count);
        }
    };

    /**
     * Callbacks to the dialog's owner: toggle comes from the toggle button or layout, cancel from
     * the close button, and onFinished carries resultType from onMatchTimeout.
     */
    public interface MatchActionListener {
        void toggle();
        void cancel();
        void onFinished(int from);
    }

    /**
     * Builds a MatchToggleMsg from the dialog's matchInfo and the given isRobot value and posts it
     * on EventDispatcher; it dereferences matchInfo, so onPreCreate must have loaded it.
     */
    public static void sendMatchToggle(MatchingSuccessDialog dialog, int isRobot) {
        MatchToggleMsg msg = new MatchToggleMsg();
        msg.setMrid(dialog.matchInfo.mrid);
        msg.setUid(dialog.matchInfo.adId);
        msg.setVid(dialog.matchInfo.appName);
        msg.setIsRobot(isRobot);
        EventDispatcher.getInstance().post(msg);
    }

    /**
     * Only stores the arguments through saveFragmentState; the views and the timer are set up
     * later, when onPreCreate reads the arguments back.
     */
    public void showDialog(boolean isHost, AdItem matchInfo) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_HOST, isHost);
        args.putParcelable(ARG_MATCH_INFO, matchInfo);
        saveFragmentState(args);
    }


    /**
     * Takes effect only while the dialog is not cancelable. It drops host status, so the primary
     * button shows the non-host text, loses its click listener and dims to 0.5.
     */
    public void clearHostState() {
        if (!cancelable) {
            isHost = false;
            refreshCancelButton();
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        // Builds a focusable, non-cancelable dialog with 0.8 dim and no background. Dismissing or
        // hiding it runs the base cancel or dismiss, then clears pending handler messages and the
        // pulse animation.
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        builder.setLayoutRes(R.layout.ge);
        builder.setFocusable(true);
        builder.dimAmount = 0.8F;
        DialogContract.TypedBuilder typedBuilder = new DialogContract.TypedBuilder(builder, 2);
        typedBuilder.backgroundEnabled = false;
        typedBuilder.setCancelable(false);
        typedBuilder.dismissListener = new DialogContract.OnDismissListener() {
            @Override
            public void onDismiss(DialogContract dialog) {
                MatchingSuccessDialog.super.cancel();
                mainHandler.removeCallbacksAndMessages(null);
                cancelPulseAnimation();
            }
        };
        typedBuilder.hideListener = new DialogContract.OnHideListener() {
            @Override
            public void onHide(DialogContract dialog) {
                MatchingSuccessDialog.super.dismiss();
                mainHandler.removeCallbacksAndMessages(null);
                cancelPulseAnimation();
            }
        };
        return typedBuilder.build();
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        // Reports codes 2/202 on creation; the click paths report 205, 203 and 204.
        EventReporter.saveCounts(2, 202);
        closeButton = (ShapeImageView) findViewById3(R.id.fp);
        containerLayout = (ConstraintLayout) findViewById3(R.id.ql);
        avatarView = (ShapeImageView) findViewById3(R.id.ya);
        nicknameText = (LMTextView) findViewById3(R.id.blw);
        levelBadge = (StatusBadgeView) findViewById3(R.id.de);
        tagView = (SafeImageView) findViewById3(R.id.rd);
        countdownText = (LMTextView) findViewById3(R.id.cpl);
        profileImage = (TimerArcView) findViewById3(R.id.cpm);
        primaryButton = (LMTextView) findViewById3(R.id.an);
        toggleButton = (LMTextView) findViewById3(R.id.bmq);
        pulseText = (LMTextView) findViewById3(R.id.ao);
        overlayLayout = (FrameLayout) findViewById3(R.id.cph);
        vipBadge = (ShapeImageView) findViewById3(R.id.bhx);
        leftButtonLayout = (ConstraintLayout) findViewById3(R.id.avc);
        toggleLayout = (ConstraintLayout) findViewById3(R.id.axg);
        hintText = (MarqueeTextView) findViewById3(R.id.cry);


        // 开始扩大动画并设置循环次数
        if (pulseText != null) {
            // A leftover set is restarted. Otherwise three animators grow pulseText to 1.2× wide
            // and 1.6× tall while fading it out, in 1000 ms cycles that repeat forever (-1 is
            // ValueAnimator.INFINITE).
            if (pulseAnimatorSet != null) {
                pulseAnimatorSet.cancel();
                pulseAnimatorSet.start();
            } else {
                pulseAnimatorSet = new AnimatorSet();
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(pulseText, View.SCALE_X, 1f, 1.1f, 1.2f);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(pulseText, View.SCALE_Y, 1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(pulseText, View.ALPHA, 1f, 0f);
                animator1.setRepeatCount(-1);
                animator2.setRepeatCount(-1);
                animator3.setRepeatCount(-1);

                pulseAnimatorSet.playTogether(animator1, animator2, animator3);
                pulseAnimatorSet.addListener(new ViewResetAnimatorListener(this, pulseText));
                pulseAnimatorSet.setInterpolator(new AccelerateInterpolator());
                pulseAnimatorSet.setDuration(1000);
                pulseAnimatorSet.start();
            }
        }

        // Height is (screen width − 64 dp) × 420 / 311. A 1080 px screen at 3× density gives (1080
        // − 192) × 420 / 311 = 1199 px. Multiplying before dividing loses only the final fraction.
        int width = (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(64)) * 420 / 311;
        containerLayout.getLayoutParams().height = width;

        Bundle args = getFragmentArguments();
        // matchInfo is read here and dereferenced right after, so showDialog must have stored it.
        matchInfo = args.getParcelable(ARG_MATCH_INFO);
        isHost = args.getBoolean(ARG_IS_HOST);
        avatarView.loadImageWithCallback(matchInfo.buttonText,R.drawable.axm,null);
        nicknameText.setAppText(matchInfo.landingUrl);
        countdownText.setAppText(matchInfo.timeout + "");
        levelBadge.bindStatus(matchInfo.mode + "", matchInfo.clickUrl);
        levelBadge.setImageSize(DensityUtil.dpToPx(12), DensityUtil.dpToPx(12));
        levelBadge.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.loadUrlWithPlaceholder(CountryCodeUtil.buildCacheKey(matchInfo.deepLink), 0);

        // A loadTime of 0 falls back to 5 seconds. timeout is multiplied by a long, so large
        // second counts do not overflow int.
        autoActionSecond = 0 == matchInfo.loadTime ? 5 : matchInfo.loadTime ;
        offsetSeconds = matchInfo.endTime;
        totalDurationMs = matchInfo.timeout * 1000L;

        Tinker.scheduleBound(this, countDownTimer);

        // Runs from 0 to 1 linearly over the whole countdown, alongside the timer.
        progressAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        progressAnimator.addUpdateListener(new MatchingAnimatorUpdater(this));
        progressAnimator.setDuration(totalDurationMs);
        CommonHelper.setLinearInterpolator(progressAnimator);
        progressAnimator.start();

        // The vip badge shows only when matchInfo.type is 1.
        if (null != matchInfo && matchInfo.type == 1) {
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            vipBadge.setVisibility(View.GONE);
        }

        if (isMatchingMode) {

            // Delayed mode hides the toggle controls. hintText becomes INVISIBLE rather than GONE,
            // so it keeps its layout space.
            if (SessionManager.instance.getSession().isDelayedMode()) {
                toggleButton.setVisibility(View.GONE);
                toggleLayout.setVisibility(View.GONE);
                hintText.setVisibility(View.INVISIBLE);
            } else {
                // Group mode hides the left-button and toggle layouts; otherwise both are shown.
                // In both cases the toggle button gets the same background.
                if (SessionManager.instance.getSession().isGroupMode()) {
                    toggleButton.setBackgroundResource(R.drawable.js);
                    leftButtonLayout.setVisibility(View.GONE);
                    toggleLayout.setVisibility(View.GONE);
                } else {
                    leftButtonLayout.setVisibility(View.VISIBLE);
                    toggleLayout.setVisibility(View.VISIBLE);
                    toggleButton.setBackgroundResource(R.drawable.js);
                }
                primaryButton.setVisibility(View.VISIBLE);
                pulseText.setVisibility(View.VISIBLE);
                // The hint is formatted with autoActionSecond. The marquee width is the screen
                // width minus 126 dp (30 + 32 + 30 + 32 + 2).
                String hintContent = ResourceHelper.getInstance().getFormattedString(R.string.cp, autoActionSecond);
                hintText.setAppText(hintContent);
                hintText.setVisibility(View.VISIBLE);
                int screenWidth = DensityUtil.getScreenWidth();
                int finalWidth = screenWidth - DensityUtil.dpToPx(30 + 32 + 30 + 32 + 2);
                hintText.startScroll(2, finalWidth, null);
            }
        } else {
            // Outside matching mode, the setBackground(null) at the end replaces this resource, so
            // the visible toggle button has no background, and the left and toggle layouts are
            // hidden.
            toggleButton.setBackgroundResource(R.drawable.js);

            toggleButton.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.VISIBLE);
            pulseText.setVisibility(View.VISIBLE);
            leftButtonLayout.setVisibility(View.GONE);
            toggleLayout.setVisibility(View.GONE);
            toggleButton.setBackground(null);
        }

        // Runs after the layout branches, so the primary button's text, alpha and click listener
        // follow isHost.
        refreshCancelButton();

        closeButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        toggleLayout.setOnClickListener(this);
        // Paired with removeListener in onPreShow, which undoes this registration.
        LetterNotifier.getInstance().addListener(this, true);
    }

    @Override
    public void onPreShow() {
        // Tears down everything onPreCreate started: the countdown, queued handler work, the
        // progress and pulse animations and the chat listener.
        Tinker.cancel(this.countDownTimer);
        mainHandler.removeCallbacksAndMessages(null);
        progressAnimator.cancel();
        cancelPulseAnimation();

        LetterNotifier.getInstance().removeListener(this);
    }

    /**
     * Ends the match. It notifies the listener with resultType, which is 0 unless the delayed-mode
     * tick set 1, stops the progress animator and the timer, hides the overlay, disables the
     * toggle button and dims the primary button before restyling by mode.
     */
    public final void onMatchTimeout() {
        if (listener != null) {
            listener.onFinished(resultType);
        }

        if (null != progressAnimator && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        overlayLayout.setVisibility(View.GONE);
        Tinker.cancel(this.countDownTimer);
        toggleButton.setEnabled(false);
        primaryButton.setAlpha(0.5F);
        if (isMatchingMode) {
            // In delayed matching mode, the primary button gets the ate background and co text at
            // full alpha, and the pulse is stopped and hidden. Otherwise the toggle button gets
            // them, with opaque white text (0xFFFFFFFF).
            if (SessionManager.instance.getSession().isDelayedMode()) {
                primaryButton.setBackgroundResource(R.drawable.ate);
                CommonHelper.setTextFromCode(R.string.co, primaryButton);
                primaryButton.setAlpha(1.0F);
                cancelPulseAnimation();
                pulseText.setVisibility(View.GONE);
            } else {
                toggleButton.setBackgroundResource(R.drawable.ate);
                CommonHelper.setTextFromCode(R.string.co, toggleButton);
                toggleButton.setTextColor(0xFFFFFFFF);
            }
            //匹配结束后，隐藏TextView
            hintText.setVisibility(View.GONE);
        }

        // Resets the per-session counter that onFinish increments.
        PrefsStore.getInstance(AppGlobals.getContext()).setMatchDownEnd(SessionManager.instance.getSessionId(), 0);
    }


    @Override
    public void onClick(View v) {
        int p = v.getId();

        // Close dismisses first, then tells the listener to cancel and resets the counter.
        if (p == R.id.fp) {
            this.dismiss();

            if (this.listener != null) {
                this.listener.cancel();
            }
            PrefsStore.getInstance(AppGlobals.getContext()).setMatchDownEnd(SessionManager.instance.getSessionId(), 0);
            EventReporter.saveCounts(2, 205);
        } else if (p == R.id.an) {

            // XOR-decode the log message
            byte[] encoded = {};
            byte[] key = {-10, 122};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                // Wrapping keyIndex back to 0 repeats the key over arrays longer than it; the
                // bytes are changed in place before being read as UTF-8.
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            FileLogger.logTagged(LOG_TAG, new String(encoded, charset));
            // The primary button has a click listener only when isHost, so only hosts reach this
            // early end; resultType keeps its current value.
            this.onMatchTimeout();
            EventReporter.saveCounts(2, 203);
        } else if (p == R.id.bmq || p == R.id.axg) {

            // The toggle button and the toggle layout share this path; unlike close, it does not
            // dismiss the dialog.
            if (this.listener != null) {
                this.listener.toggle();
            }
            PrefsStore.getInstance(AppGlobals.getContext()).setMatchDownEnd(SessionManager.instance.getSessionId(), 0);
            EventReporter.saveCounts(2, 204);
        }
    }

    /**
     * Reads isHost on each call, so clearHostState can switch the button after onPreCreate.
     */
    public final void refreshCancelButton() {
        if (this.isHost) {
            this.primaryButton.setText(ResourceHelper.getInstance().getString(R.string.ym));
            this.primaryButton.setOnClickListener(this);
            this.primaryButton.setAlpha(1.0F);
        } else {
            this.primaryButton.setText(ResourceHelper.getInstance().getString(R.string.yo));
            this.primaryButton.setOnClickListener(null);
            this.primaryButton.setAlpha(0.5F);
        }

    }

    @Override
    public void onMatchTaskSchedule(MatchTaskScheduleMsg msg) {

        // While registered, this dialog marks every non-null schedule message as intercepted.
        if (null != msg) {
            msg.setInterceptMsg(true);
        }
    }

    @Override
    public void onVideoChatCallSuccess(VideoChatCallSuccessMsg msg) {
        // Call-success messages whose match details have matchType 1 are intercepted, and other
        // types are marked not to stop matching; a null message or null details are left alone.
        if (null != msg && null != msg.getMatchUserDetailsBean()) {
            if (1 == msg.getMatchUserDetailsBean().matchType) {
                msg.setInterceptMsg(true);
            } else {
                msg.setStopMatching(false);
            }
        }
    }

    public final void cancelPulseAnimation() {
        // Nulling the set makes a later onPreCreate build a new one instead of restarting it, and
        // a second call does nothing.
        if (pulseAnimatorSet != null) {
            pulseAnimatorSet.cancel();
            pulseAnimatorSet = null;
        }
    }

    /**
     * The remaining ChatMessageListener callbacks do nothing in this dialog.
     */
    @Override
    public void onUserBlocked(UserBlockMessage message) {}

    @Override
    public void onUserJoined(TaskInfo taskInfo, MessageRequest2 request) {}

    @Override
    public void onMessageReceived(MessageSession session) {}

    @Override
    public void onUserUpdated(TaskInfo taskInfo, MessageRequest2 request) {}

    @Override
    public void onSystemMessage(LetterSysMsgContent content) {}

    @Override
    public void onGameInvite(RoomInviteGameMessage message) {}

    @Override
    public void onFollowMessage(ChatFollowMsg msg) {}

    @Override
    public void onRoomKickOut(RoomKickOutMessage message) {}

    @Override
    public void onRoomInvite(RoomInviteMessage message) {}
}
