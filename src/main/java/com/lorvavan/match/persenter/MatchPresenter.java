/*
 * Drives the match screen: it binds the views each time it is shown, runs looping idle animations
 * (pulsing text and avatars, expanding rings), and switches to a matching layout whose partner
 * avatar and tip text refresh every three seconds. onShow creates the MatchViewModel, attaches
 * observers to its fields, sends the server config and match status requests, and registers for
 * state changes, which onHide undoes. onPause and onHide stop every animation and the refresh
 * timer, and onResume picks the idle or matching layout from hasStarted and isSimpleMode. A
 * countdown drives the target dialog's button, and a banner animation replays every ten seconds
 * until released is set.
 */
package com.lorvavan.match.persenter;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import app.widget.AnimatedImageView;
import app.widget.GenderSelector;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import app.text.CommonHelper;
import text.PathHelper;
import app.text.UiHelper;

import app.resource.ResourceHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.bridge.ClickDispatcher2;
import app.cache.CacheItem;
import app.cache.ImageCache;
import app.config5.ServerConfigRequest;
import app.context.AppGlobals;
import app.dialog.actions.DispatchingObserver;
import app.dialog.actions.ResultObserver;
import app.exec.MainThread2;
import app.exposure.EventReporter;
import app.match.action.EventClickListener;
import app.match.action.InviteClickListener;
import app.match.action.MatchStatsObserver;
import app.match.action.MatchInfoCallback;
import app.match.action.MatchTargetObserver;
import app.match.action.NetworkStateCallback;
import app.match.action.ResumeAnimationListener;
import api3.StringRequest;
import app.session4.SessionManager;
import state.StateObserver;
import state.StateObservers;
import app.sync.ClickHandler;
import app.whisper.ui.WhisperChatObserver;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.match.dialog.MatchCouponIntroductionDialog;
import com.lorvavan.match.dialog.MatchCouponReceiveDialog;
import com.lorvavan.match.dialog.MatchGiftBagDialog;
import com.lorvavan.match.dialog.MatchTargetDialog;
import com.lorvavan.match.persenter.base.ViewPersenter;
import com.lorvavan.util.timer.CountDownTimer;
import com.lorvavan.util.timer.Tinker;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MatchPresenter extends ViewPersenter implements StateObserver {
    /**
     * Interval in milliseconds of refreshTimer, so the partner avatar and tip change every 3000 ms
     * while matching.
     */
    private static final int REFRESH_DURATION = 3000;
    public MatchGiftBagDialog giftBagDialog;
    public MatchCouponReceiveDialog couponReceiveDialog;
    /** The prohibited-behaviour dialog on screen, if any: a new one closes it first. */
    public LMDialogFragmentProxy prohibitedDialog;
    public MatchViewModel viewModel;
    public CountDownTimer countdownTimer;
    /**
     * Set true when startCountdown gets zero seconds or the countdown timer finishes; passed to
     * updateCountdownDisplay as the target dialog's enabled flag.
     */
    public boolean countdownFinished;
    /**
     * onShow clears it and onHide sets it; the banner end callback and its delayed replay both
     * return early when it is true, which ends the replay loop.
     */
    public boolean released;
    /**
     * Written by startCountdown with the state it was started for.
     */
    public int mMatchState;
    public GenderSelector genderView;
    public ShapeImageView avatarLeft;
    public ShapeImageView avatarRight;
    public ShapeImageView avatarTop;
    public LMTextView matchTitleText;
    public ConstraintLayout matchingLayout;
    public ShapeImageView avatarMatchLeft;
    public ShapeImageView avatarMatchRight;
    public ShapeImageView avatarBottom;
    public ShapeImageView avatarCenter;
    public SafeImageView avatarPartner;
    public SafeImageView refreshImage;
    public SafeImageView bannerView;
    public ConstraintLayout bannerLayout;
    public ShapeImageView closeIcon;
    public Animation refreshAnimation;
    public List<String> tipList;
    public LMTextView tipText;
    public AnimatorSet flipAnimatorSet;
    public AnimatorSet pulseAnimatorSet;
    public AnimatorSet ringAnimatorSet;
    public View ringOuter;
    public View ringInner;
    public MatchTargetDialog targetDialog;
    public LMTextView matchCountText;
    public ConstraintLayout hintLayout;
    /**
     * Read by hideMatchingViews: when non-zero and the user is neither anchor nor VIP, it fills
     * the match count text and shows the hint layout.
     */
    public int matchTimes;
    // The waiting count from the match metrics (ResultObserver).
    public int waitingCount;
    public ConstraintLayout startButtonLayout;
    public View ringCenter;
    public View ringSmall;
    public AnimatedImageView bannerAd;
    public ShapeImageView vipIcon;
    public ConstraintLayout vipLayout;
    public LinearLayoutCompat headerLayout;
    public LMTextView headerText;
    public ConstraintLayout avatarLayout;
    public LMTextView countdownText;
    public LinearLayoutCompat bottomLayout;
    public LMTextView hintText;
    public MatchCouponIntroductionDialog introDialog;
    /**
     * Incremented on every refreshAvatars call with no upper bound; showNextTip wraps it back to 0
     * once it reaches the tip count.
     */
    public int tipIndex = 0;
    /**
     * Set by resumeMatching; onResume reads it to choose between restarting the idle animations
     * and resuming the matching layout.
     */
    public AtomicBoolean hasStarted = new AtomicBoolean(false);
    /**
     * Records whether avatarLayout was visible when hideMatchingViews hid it, so showMatchViews
     * restores it only in that case.
     */
    public boolean vipVisible = false;
    /**
     * When true, onResume returns without restarting any animation or layout.
     */
    public boolean destroyed = false;
    /**
     * showMatchViews makes bottomLayout visible for non-anchors only when this is above zero.
     */
    public int enterCount = 0;
    /**
     * Scheduled by resumeMatching through Tinker.scheduleBound and cancelled in onPause and
     * onHide; each tick calls refreshAvatars, and nothing is done on finish.
     */
    public CountDownTimer refreshTimer = new CountDownTimer(REFRESH_DURATION, 0L, 0) {
        @Override
        public void onTick(long millisUntilFinished) {
            refreshAvatars();
        }

        @Override
        public void onFinish(boolean allFinished) {
        }
    };
    public Context appContext;
    public boolean isSimpleMode;

    /**
     * Keeps the context and the simple-mode flag; in simple mode onResume always goes straight to
     * resumeMatching instead of the idle animations.
     */
    public MatchPresenter(Context context, View view, FragmentManager fm,
                          boolean isSimpleMode) {
        super(context, view, fm);
        this.appContext = context;
        this.isSimpleMode = isSimpleMode;
    }

    /**
     * Posts a ViewVisibilityRunnable carrying the presenter and the flag to the main thread, so
     * callers on other threads don't touch views directly.
     */
    public static void runLater(MatchPresenter presenter, final boolean show) {
        MainThread2.post2(new ViewVisibilityRunnable(presenter, show));
    }

    @Override
    public void onStateChanged(int source, int type, long elapsedTime) {
        switch (source) {
            case 1:
                loadMatchStatus();
                break;
            case 0:
            default:
                break;
        }
    }

    @Override
    public void onShow() {
        released = false;
        headerLayout = view.findViewById(R.id.layout_header);
        headerText = view.findViewById(R.id.header_text_view);
        avatarLayout = view.findViewById(R.id.avatar_layout);
        countdownText = view.findViewById(R.id.countdown_text_view);
        avatarLeft = view.findViewById(R.id.avatar_left);
        avatarTop = view.findViewById(R.id.avatar_top);
        avatarRight = view.findViewById(R.id.avatar_right);
        bottomLayout = view.findViewById(R.id.settings_layout);
        hintText = view.findViewById(R.id.hint_text_view);
        genderView = view.findViewById(R.id.gender_selector);
        matchTitleText = view.findViewById(R.id.matching_text_view);
        matchingLayout = view.findViewById(R.id.center_layout);
        avatarMatchLeft = view.findViewById(R.id.matching_avatar_left);
        avatarMatchRight = view.findViewById(R.id.matching_avatar_right);
        avatarBottom = view.findViewById(R.id.avatar_bottom);
        avatarCenter = view.findViewById(R.id.avatar_center);
        avatarPartner = view.findViewById(R.id.avatar_partner);
        refreshImage = view.findViewById(R.id.refresh_image);
        tipText = view.findViewById(R.id.tip_text_view);
        bannerView = view.findViewById(R.id.banner_view);
        bannerLayout = view.findViewById(R.id.banner_layout);
        ringOuter = view.findViewById(R.id.ring_out);
        ringInner = view.findViewById(R.id.ring_in);
        closeIcon = view.findViewById(R.id.close_icon);
        hintLayout = view.findViewById(R.id.hint_layout);
        matchCountText = view.findViewById(R.id.match_count_text_view);
        vipIcon = view.findViewById(R.id.vip_icon);
        vipLayout = view.findViewById(R.id.vip_layout);
        // The start button is looked up only while unset, so a reference kept from an earlier show
        // is reused.
        if (startButtonLayout == null) {
            startButtonLayout = view.findViewById(R.id.layout_start);
        }
        ringSmall = view.findViewById(R.id.circle_small);
        startButtonLayout.setOnClickListener(new InviteClickListener(this));
        ringCenter = view.findViewById(R.id.circle_center);
        bannerAd = view.findViewById(R.id.banner_ad);
        loadBanner();
        // Anchors see the VIP icon; everyone else has it removed from layout.
        if(SessionManager.getInstance().getSession().isAnchor()){
            vipIcon.setVisibility(View.VISIBLE);
        }else{
            vipIcon.setVisibility(View.GONE);
        }

        hintLayout.setOnClickListener(new EventClickListener(this));
        startRingAnimation();
        startPulseAnimation();

        // The ViewModel is scoped to this presenter, and elapsedTime is seeded from the session's
        // createTime before any observer is attached.
        viewModel = new ViewModelProvider(this).get(MatchViewModel.class);
        viewModel.elapsedTime.setValue(SessionManager.getInstance().getSession().createTime);

        // Fixed-size list built from the string array; showNextTip cycles through it by index.
        tipList = Arrays.asList(ResourceHelper.getInstance().getStringArray(R.array.match_tips));

        ServerConfigRequest serverConfigRequest = new ServerConfigRequest(
            new NetworkStateCallback(this));
        HttpManager.getInstance().send(serverConfigRequest);
        // Observers are attached before loadMatchStatus runs, so the response written into the
        // ViewModel reaches them; each gets this presenter and a number.
        viewModel.elapsedTime.observe(this, new MatchStatsObserver(this, 0));
        viewModel.matchCount.observe(this, new MatchTargetObserver(this, 0));
        viewModel.matchInfo.observe(this, new ResultObserver(this, 4));
        viewModel.matchState.observe(this, new DispatchingObserver(this, 6));
        viewModel.genderState.observe(this, new WhisperChatObserver(this, 1));
        viewModel.onlineState.observe(this, new MatchStatsObserver(this, 1));
        viewModel.inviteState.observe(this, new MatchTargetObserver(this, 1));
        bottomLayout.setOnClickListener(new ClickDispatcher2(this, 12));
        countdownText.setOnClickListener(new ClickHandler(this, 13));
        genderView.setOnClickListener(new GenderClickListener(this));
        // MatchInfoCallback is built with viewModel, so this call must follow the ViewModel
        // creation above.
        loadMatchStatus();
        // Registration makes onStateChanged fire; onHide unregisters it.
        StateObservers.register(this);
    }

    @Override
    public void onHide() {
        cancelPulseAnimator();
        cancelRingAnimator();
        hideRefreshImage();
        cancelFlipAnimator();
        Tinker.cancel(refreshTimer);
        StateObservers.unregister(this);
        released = true;
    }

    @Override
    public void onResume() {
        if (destroyed) {
            return;
        }
        // 如果尚未开始，则继续重启动画
        if (!hasStarted.get() && !isSimpleMode) {
            startRingAnimation();
            startPulseAnimation();
            showMatchViews();
        } else {
            resumeMatching();
        }
    }

    @Override
    public void onPause() {
        cancelPulseAnimator();
        cancelRingAnimator();
        hideRefreshImage();
        cancelFlipAnimator();
        Tinker.cancel(refreshTimer);
    }

    /**
     * Cancels but keeps the set, so startPulseAnimation restarts the same instance rather than
     * building a new one.
     */
    public final void cancelPulseAnimator() {
        if (pulseAnimatorSet != null) pulseAnimatorSet.cancel();
    }

    /**
     * The flip set is cleared after cancelling, so the next refreshAvatars builds a fresh one.
     */
    public final void cancelFlipAnimator() {
        if (flipAnimatorSet != null) {
            flipAnimatorSet.cancel();
            flipAnimatorSet = null;
        }

    }

    /**
     * Clears the rotating refresh animation before hiding, so it doesn't keep running on a gone
     * view.
     */
    public final void hideRefreshImage() {
        if (refreshImage == null) {
            return;
        }
        refreshImage.clearAnimation();
        refreshImage.setVisibility(View.GONE);
    }

    public final void cancelRingAnimator() {
        if (ringAnimatorSet != null) ringAnimatorSet.cancel();
    }

    /**
     * Restores the idle layout: hides the matching block, shows idle avatars and rings, shows the
     * header, gender selector and optional panels for non-anchors, shows the start button for
     * non-anchors or anchors in the matching group, and the VIP layout only for anchors.
     */
    public final void showMatchViews() {
        if (matchingLayout != null) matchingLayout.setVisibility(View.GONE);
        if (avatarMatchLeft != null) avatarMatchLeft.setVisibility(View.VISIBLE);
        if (avatarMatchRight != null) avatarMatchRight.setVisibility(View.VISIBLE);
        if (matchTitleText != null) matchTitleText.setVisibility(View.VISIBLE);

        if (avatarLeft != null) avatarLeft.setVisibility(View.VISIBLE);
        if (avatarTop != null) avatarTop.setVisibility(View.VISIBLE);
        if (avatarRight != null) avatarRight.setVisibility(View.VISIBLE);
        if (avatarCenter != null) avatarCenter.setVisibility(View.VISIBLE);
        if (ringOuter != null) ringOuter.setVisibility(View.VISIBLE);
        if (ringInner != null) ringInner.setVisibility(View.VISIBLE);

        if (!SessionManager.getInstance().getSession().isAnchor()) {
            if (headerLayout != null) {
                headerLayout.setVisibility(View.VISIBLE);
            }
            if (genderView != null) {
                genderView.setVisibility(View.VISIBLE);
            }
            // Reshows the avatar layout only if hideMatchingViews found it visible.
            if (avatarLayout != null && vipVisible) {
                avatarLayout.setVisibility(View.VISIBLE);
            }
            if (bottomLayout != null && enterCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
        // Anchors only see the start button when their group matches
        boolean showStart = !SessionManager.getInstance().getSession().isAnchor();
        // Anchors get the start button only when their userGroup equals a name decoded here: each
        // byte is XORed with the key, the key index wrapping to 0 at its end, and the result is
        // read as UTF-8; a null userGroup compares false.
        if (!showStart) {
            byte[] group = {18};
            byte[] groupKey = {34, 14};
            for (int i = 0, j = 0; i < group.length; i++, j++) {
                if (j >= groupKey.length) {
                    j = 0;
                }
                group[i] ^= groupKey[j];
            }
            showStart = new String(group, StandardCharsets.UTF_8)
                    .equals(SessionManager.getInstance().getSession().userGroup);
        }
        if (showStart) {
            if (startButtonLayout != null) {
                startButtonLayout.setVisibility(View.VISIBLE);
            }
        }

        if (SessionManager.getInstance().getSession().isAnchor()) {
            if (vipLayout != null) {
                vipLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Zero seconds means already finished: any running timer is cancelled, the default typeface
     * and the finished text are set, and the dialog is enabled. Otherwise the old timer is
     * cancelled so two timers never write the text, the countdown font is set, and a one-second
     * timer runs for the full span.
     */
    public final void startCountdown(int matchState, long elapsedTimeInSeconds) {
        mMatchState = matchState;
        if (elapsedTimeInSeconds == 0) {
            if (countdownTimer != null) Tinker.cancel(countdownTimer);
            countdownFinished = true;
            countdownText.setTypeface(Typeface.DEFAULT);
            CommonHelper.setTextFromCode(R.string.countdown_finished, countdownText);
            updateCountdownDisplay(countdownFinished, ResourceHelper.getInstance().getString(R.string.countdown_finished));
            return;
        }
        if (countdownTimer != null) Tinker.cancel(countdownTimer);
        countdownFinished = false;
        countdownText.setTypeface(ResourcesCompat.getFont(countdownText.getContext(), R.font.countdown_font));
        countdownText.setAppText(formatTime(elapsedTimeInSeconds));
        Tinker.scheduleBound(this, countdownTimer = new CountDownTimer(1000L, elapsedTimeInSeconds * 1000, 0) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining seconds come from the timer's elapsed field; for 90 seconds with 30000
                // ms elapsed, (90000 − 30000) / 1000 = 60, which formatTime renders as 00, 01 and
                // 00.
                long remainingSeconds = (elapsedTimeInSeconds * 1000 - elapsed) / 1000;
                countdownText.setAppText(formatTime(remainingSeconds));
                updateCountdownDisplay(countdownFinished, formatTime(remainingSeconds));
            }

            @Override
            public void onFinish(boolean allFinished) {
                // Only a full finish marks the countdown done; performClick then fires the
                // ClickHandler that onShow set on countdownText.
                if (allFinished) {
                    CommonHelper.setTextFromCode(R.string.countdown_finished, countdownText);
                    countdownFinished = true;
                    updateCountdownDisplay(countdownFinished, ResourceHelper.getInstance().getString(R.string.countdown_finished));
                    countdownText.performClick();
                }
            }
        });
    }

    /**
     * Updates the target dialog only while it is showing. Its proxy button gets the text and
     * becomes visible, and its enabled flag mirrors the one passed in.
     */
    public final void updateCountdownDisplay(boolean finished, String secondLine) {
        if (targetDialog != null && targetDialog.isDialogShowing()) {
            if (targetDialog.proxyButton != null) {
                targetDialog.proxyButton.setAppText(secondLine);
                targetDialog.proxyButton.setVisibility(View.VISIBLE);
            }
            targetDialog.enabled = finished;
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds and zero-pads each below 10; 3725 gives hours
     * 1, minutes (3725 − 3600) / 60 = 2, seconds 3725 − 3600 − 120 = 5, printed as 01, 02 and 05
     * with separators between them. Hours of 100 or more print all their digits.
     */
    public final String formatTime(long time) {
        long hours = time / 60 / 60;
        long minutes = (time - hours * 60 * 60) / 60;
        long seconds = time - hours * 60 * 60 - minutes * 60;
        StringBuffer buffer = new StringBuffer();
        if (hours < 10) {
            buffer.append(0);
        }
        buffer.append(hours);
        // The separator is decoded by XOR with the key; with one data byte only the first key byte
        // is used.
        byte[] hourSeparator = {6};
        byte[] hourKey = {60, -2};
        for (int i = 0, j = 0; i < hourSeparator.length; i++, j++) {
            if (j >= hourKey.length) {
                j = 0;
            }
            hourSeparator[i] ^= hourKey[j];
        }
        buffer.append(new String(hourSeparator, StandardCharsets.UTF_8));
        if (minutes < 10) {
            buffer.append(0);
        }
        buffer.append(minutes);
        byte[] minuteSeparator = {62};
        byte[] minuteKey = {4, -84};
        for (int i = 0, j = 0; i < minuteSeparator.length; i++, j++) {
            if (j >= minuteKey.length) {
                j = 0;
            }
            minuteSeparator[i] ^= minuteKey[j];
        }
        buffer.append(new String(minuteSeparator, StandardCharsets.UTF_8));
        if (seconds < 10) {
            buffer.append(0);
        }
        buffer.append(seconds);
        return buffer.toString();
    }

    /**
     * 获取性别
     *
     * @return 性别
     */
    public String getGender() {
        // Anchors always get an empty gender; others get the selector's value, or empty when the
        // selector is not bound.
        if (SessionManager.getInstance().getSession().isAnchor()) {
            return "";
        }
        return genderView != null ? genderView.getGender() : "";
    }

    /**
     * Each call sends a new request whose callback gets the current viewModel, so the result lands
     * in the LiveData fields that onShow observes.
     */
    public void loadMatchStatus() {
        StringRequest request = new StringRequest(new MatchInfoCallback(viewModel, true));
        HttpManager.getInstance().send(request);
    }

    /**
     * Loads the next cached avatar URL into the partner view, or the placeholder when the cache
     * returns none, then advances tipIndex and runs a one-second fade out followed by a one-second
     * fade in on the tip text.
     */
    public final void refreshAvatars() {
        if (avatarPartner != null) {
            String cacheTag = ImageCache.cacheDirName;
            CacheItem item = ImageCache.InstanceHolder.instance.next();
            if (item != null) {
                avatarPartner.loadUrlWithPlaceholder(item.url, R.drawable.match_placeholder);
            } else {
                avatarPartner.loadImage("", R.drawable.match_placeholder, null, true);
            }
        }
        // The index may run past the list end here; showNextTip wraps it before use.
        tipIndex++;
        //更新文本
        if (tipText != null) {
            // The flip set is built once and reused on later ticks until cancelFlipAnimator clears
            // it; ResumeAnimationListener is attached to the fade-out step.
            if (flipAnimatorSet == null) {
                flipAnimatorSet = new AnimatorSet();
                ObjectAnimator flipOutAnimator = ObjectAnimator.ofFloat(tipText, View.ALPHA, 1.0f, 0f);
                flipOutAnimator.setDuration(1000);
                flipOutAnimator.addListener(new ResumeAnimationListener(this));
                ObjectAnimator flipInAnimator = ObjectAnimator.ofFloat(tipText, View.ALPHA, 0f, 1.0f);
                flipInAnimator.setDuration(1000);
                flipAnimatorSet.playSequentially(flipOutAnimator, flipInAnimator);
            }
            flipAnimatorSet.start();
        }
    }

    /**
     * Wraps the index before reading; with 3 tips and tipIndex 3 it resets to 0 and shows the
     * first tip. An empty list leaves the text unchanged.
     */
    public final void showNextTip() {
        if (tipList.size() > 0) {
            if (tipIndex >= tipList.size()) {
                tipIndex = 0;
            }
            tipText.setAppText(tipList.get(tipIndex));
        }
    }

    /**
     * When enabled, shows the banner with the alternate placeholder for users whose group equals
     * the decoded name and the default placeholder otherwise; when disabled, hides the banner
     * layout. Does nothing until both banner views are bound.
     */
    public void updateVipCoupon(boolean isEnabled) {

        if (bannerView == null || bannerLayout == null) {
            return;
        }
        if (isEnabled) {
            String userGroup = SessionManager.getInstance().getSession().userGroup;
            byte[] group = {-82};
            byte[] groupKey = {-97, -76};
            for (int i = 0, j = 0; i < group.length; i++, j++) {
                if (j >= groupKey.length) {
                    j = 0;
                }
                group[i] ^= groupKey[j];
            }
            int id = new String(group, StandardCharsets.UTF_8).equals(userGroup)
                    ? R.drawable.match_placeholder_alt : R.drawable.match_placeholder;
            bannerView.loadImage("", id, null, true);
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The animation resource is loaded once from the application context and reused on every later
     * start.
     */
    public final void startRefreshAnimation() {
        if (refreshImage == null) {
            return;
        }
        refreshImage.setVisibility(View.VISIBLE);
        if (refreshAnimation == null) {
            refreshAnimation = AnimationUtils.loadAnimation(AppGlobals.getContext(), R.anim.refresh);
        }
        refreshImage.startAnimation(refreshAnimation);
    }

    /**
     * Fades the matching text and both matching avatars from 1 to 0.5 and back over 2 s, repeating
     * forever with a linear interpolator; the set is built once and reused after cancels.
     */
    public final void startPulseAnimation() {
        if (matchTitleText == null || avatarMatchLeft == null || avatarMatchRight == null)
            return;

        if (pulseAnimatorSet == null) {
            pulseAnimatorSet = new AnimatorSet();

            ObjectAnimator matchTextAnimator = ObjectAnimator.ofFloat(matchTitleText, View.ALPHA, 1.0f, 0.5f, 1.0f);
            ObjectAnimator avatarLeftAnimator = ObjectAnimator.ofFloat(avatarMatchLeft, View.ALPHA, 1.0f, 0.5f, 1.0f);
            ObjectAnimator avatarRightAnimator = ObjectAnimator.ofFloat(avatarMatchRight, View.ALPHA, 1.0f, 0.5f, 1.0f);

            matchTextAnimator.setRepeatCount(ValueAnimator.INFINITE);
            avatarLeftAnimator.setRepeatCount(ValueAnimator.INFINITE);
            avatarRightAnimator.setRepeatCount(ValueAnimator.INFINITE);

            UiHelper.setLinearInterpolator(pulseAnimatorSet);
            pulseAnimatorSet.setDuration(2000L);
            pulseAnimatorSet.playTogether(matchTextAnimator, avatarLeftAnimator, avatarRightAnimator);

        }

        pulseAnimatorSet.start();
    }

    /**
     * Both rings grow from 1x to 2.7x while fading in and out over 2 s with an accelerating curve;
     * the outer ring's animators start OFFSET ms later so the two rings pulse out of step. The set
     * is built once and reused.
     */
    public final void startRingAnimation() {
        if (ringInner == null || ringOuter == null)
            return;

        if (ringAnimatorSet == null) {
            ringAnimatorSet = new AnimatorSet();
            ObjectAnimator ringInnerAnimatorX = ObjectAnimator.ofFloat(ringInner, View.SCALE_X, 1.0f, 2.7f);
            ObjectAnimator ringInnerAnimatorY = ObjectAnimator.ofFloat(ringInner, View.SCALE_Y, 1.0f, 2.7f);
            ObjectAnimator ringInnerAlphaAnimator =
                ObjectAnimator.ofFloat(ringInner, View.ALPHA, 0f, 1.0f, 0f);
            ringInnerAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            ringInnerAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            ringInnerAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

            ObjectAnimator ringOuterAnimatorX = ObjectAnimator.ofFloat(ringOuter, View.SCALE_X, 1.0f, 2.7f);
            ObjectAnimator ringOuterAnimatorY = ObjectAnimator.ofFloat(ringOuter, View.SCALE_Y, 1.0f, 2.7f);
            ObjectAnimator ringOuterAlphaAnimator =
                ObjectAnimator.ofFloat(ringOuter, View.ALPHA, 0f, 1.0f, 0f);

            ringOuterAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            ringOuterAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            ringOuterAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
            ringOuterAnimatorX.setStartDelay(OFFSET);
            ringOuterAnimatorY.setStartDelay(OFFSET);
            ringOuterAlphaAnimator.setStartDelay(OFFSET);

            ringAnimatorSet.playTogether(ringInnerAnimatorX, ringInnerAnimatorY, ringInnerAlphaAnimator,
                ringOuterAnimatorX, ringOuterAnimatorY, ringOuterAlphaAnimator);

            ringAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // On the set's repeat callback the inner ring's alpha is reset to 0.
                    if (ringInner != null) {
                        ringInner.setAlpha(0);
                    }
                }
            });

            ringAnimatorSet.setInterpolator(new AccelerateInterpolator());
            ringAnimatorSet.setDuration(2000L);
        }
        ringAnimatorSet.start();
    }

    /**
     * Order matters: idle animations stop, the matching layout replaces the idle one, a tip is
     * shown, avatars refresh at once and then on every refreshTimer tick, and hasStarted is set so
     * onResume returns here.
     */
    public void resumeMatching() {
        cancelPulseAnimator();
        cancelRingAnimator();
        hideMatchingViews(true);
        showNextTip();
        refreshAvatars();
        startRefreshAnimation();
        Tinker.scheduleBound(this, refreshTimer);
        hasStarted.set(true);
    }

    /**
     * Hides the idle controls, avatars and rings, and shows the matching block only when asked;
     * the hint shows the match count for non-anchor, non-VIP users with a non-zero count, and
     * non-anchors get the bottom avatar.
     */
    public final void hideMatchingViews(boolean isShowMatch) {
        if (headerLayout != null) headerLayout.setVisibility(View.GONE);
        if (genderView != null) genderView.setVisibility(View.GONE);
        if (matchingLayout != null && isShowMatch) matchingLayout.setVisibility(View.VISIBLE);
        if (avatarMatchLeft != null) avatarMatchLeft.setVisibility(View.GONE);
        if (avatarMatchRight != null) avatarMatchRight.setVisibility(View.GONE);
        if (matchTitleText != null) matchTitleText.setVisibility(View.GONE);

        if (avatarLeft != null) avatarLeft.setVisibility(View.GONE);
        if (avatarTop != null) avatarTop.setVisibility(View.GONE);
        if (avatarRight != null) avatarRight.setVisibility(View.GONE);
        if (avatarCenter != null) avatarCenter.setVisibility(View.GONE);

        if (ringOuter != null) ringOuter.setVisibility(View.GONE);
        if (ringInner != null) ringInner.setVisibility(View.GONE);

        if (avatarLayout != null) {
            // Visibility is read before hiding, so showMatchViews can restore the layout later.
            vipVisible = avatarLayout.getVisibility() == View.VISIBLE;
            avatarLayout.setVisibility(View.GONE);
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (startButtonLayout != null) {
            startButtonLayout.setVisibility(View.GONE);
        }
        if (!SessionManager.getInstance().getSession().isAnchor() && !SessionManager.getInstance().getSession().isVip()
                && matchTimes != 0) {
            byte[] suffix = {-72};
            byte[] suffixKey = {-99, 59};
            for (int i = 0, j = 0; i < suffix.length; i++, j++) {
                if (j >= suffixKey.length) {
                    j = 0;
                }
                suffix[i] ^= suffixKey[j];
            }
            // The count and a decoded suffix are joined into one argument for the formatted
            // string.
            matchCountText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.match_count_format,
                    matchTimes + new String(suffix, StandardCharsets.UTF_8)));
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            hintLayout.setVisibility(View.GONE);
        }
        if (!SessionManager.getInstance().getSession().isAnchor() && avatarBottom != null) {
            avatarBottom.setVisibility(View.VISIBLE);
        }
        if (vipLayout != null) {
            vipLayout.setVisibility(View.GONE);
        }
        EventReporter.saveCounts(2, 200);
    }

    /**
     * Picks one of two encoded source names by anchor role, decodes it, and plays it on the banner
     * view. When playback ends, the static image is set and loadBanner runs again after 10 s, so
     * the cycle repeats until released turns true.
     */
    public final void loadBanner() {
        if (bannerAd == null) {
            return;
        }
        byte[] source;
        byte[] sourceKey;
        if (SessionManager.getInstance().getSession().isAnchor()) {
            source = new byte[]{-72, -93, -95, -95, -67, -99, -67, -83, -90, -74, -118, -74, -76, -79, -66, -20, -94,
                    -89, -73, -78};
            sourceKey = new byte[]{-43, -62};
        } else {
            source = new byte[]{-44, 85, -51, 87, -47, 107, -51, 85, -54, 95, -105, 67, -36, 86, -55};
            sourceKey = new byte[]{-71, 52};
        }
        // Same decode as elsewhere: the key index wraps to 0, so key bytes alternate across the
        // source bytes.
        for (int i = 0, j = 0; i < source.length; i++, j++) {
            if (j >= sourceKey.length) {
                j = 0;
            }
            source[i] ^= sourceKey[j];
        }
        String sourceName = new String(source, StandardCharsets.UTF_8);
        bannerAd.play(PathHelper.resolve(sourceName), 1, new AnimatedImageView.PlayCallback() {
            @Override
            public void onAnimationEnd() {
                if (released) {
                    return;
                }
                bannerAd.setImageResource(R.drawable.match_banner_static);
                // Replay the banner animation after a pause
                MainThread2.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (released) {
                            return;
                        }
                        loadBanner();
                    }
                }, 10000L);
            }

            @Override
            public void onAnimationStart() {
            }
        });
    }

    /**
     * Start delay in milliseconds of the outer ring animators in startRingAnimation.
     */
    private static final int OFFSET = 1000;

}
