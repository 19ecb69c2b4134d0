/*
 * Drives the visible state of a two-sided PK battle panel. bindViews looks up every child view
 * under rootView, and the other instance methods then fill and animate those views for one match.
 * showPkBattle places the left and right player frames, badges, scores and intro animations.
 * setScores and layoutScoreBars size the two score bars, showWinnerState, updateTimer and
 * showResult drive the later phases, and resetView returns the panel to its idle look. pkState and
 * pkMode decide through isPkActive whether themed image URLs replace bundled drawables, while
 * hasPending and pendingList let applyBackgrounds replay the last setPlayers call. bindViews must
 * run first, because many methods use its fields without null checks.
 */
package app.imageload;

import app.widget.AsyncImageView;
import app.widget.BadgeImageView;
import app.widget.SafeImageView;
import app.widget.ServerImageView;
import app.widget.ShapeImageView;

import app.text.LoadingImageView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import br.LoadingView;
import br.ResultView;

import bs.BountyEntryView;
import bs.BountyItemView;

import app.live.text.StrokeTextView;

import codec.DecoderHolder;
import codec.StringDecoder;
import imageload.ImageLoadInfo;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.game.pk.pkgame.message.PKGameHostRankContent;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ImageUtils;

import app.bridge.ViewUtils;

import app.util3.CountDownTimer;
import app.util3.CountdownTimer;
import app.util3.SettingsKeys;

import avatar.TeamAvatarView;

import app.bridge2.InputValidator;

import app.model4.DownloadInfo;
import app.model4.MediaItem;
import app.model4.ResponseData;
import app.model4.SettingsRecord;
import app.model4.ShareInfo;

import data.model.ItemInfo;

import app.util4.AppUtils;
import app.util5.DensityUtil;
import app.context.AppGlobals;
import ui.geometry2.ViewportRects;
import app.drawable.GradientUtils;
import ui.style.ColorParser;
import app.resource.ResourceHelper;
import app.log.FileLogger;
import logging.LogTags;
import app.chat.ui.MsgReportUtil;
import app.dialog6.DeferredTaskQueue;
import app.session4.RecordItem;
import app.analytics3.ParcelWriter;
import app.format.ConnectionFactory;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a reference to every view of the battle panel next to the match state that decides what
 * those views show, so one instance belongs to one inflated rootView.
 */
public class PkBattleView {
    /**
     * Display width read once at class load from the global context; layoutPlayerPanels splits it
     * into the two player column widths.
     */
    public static final float baseWidth = DensityUtil.getDisplayWidth(AppGlobals.getContext()) * 1.0F;
    /**
     * Computed once in the static block with index 0; layoutPlayerPanels reads it, whereas
     * showPkBattle asks ViewportRects again on every call.
     */
    public static final Rect leftHalfRect;
    /**
     * Counterpart of leftHalfRect, computed with index 1 and read only for its height in
     * layoutPlayerPanels.
     */
    public static final Rect rightHalfRect;
    public ViewFlipper rightFlipper;
    public AsyncImageView loadingIcon;
    public SafeImageView leftAvatar;
    public View closeButton;
    public SafeImageView rightAvatar;
    public View overlayView2;
    public View overlayView;
    public LMTextView placeholderText;
    public AsyncImageView leftBadge;
    /**
     * Last left score written by layoutScoreBars.
     */
    public int leftCount;
    public AsyncImageView rightBadge;
    /**
     * Last right score written by layoutScoreBars.
     */
    public int rightCount;
    public LMTextView leftCountText;
    /**
     * Set to false by hideAvatarViews when the avatar loaders are stopped.
     */
    public boolean animating;
    public LMTextView rightCountText;
    public View upperLeftButton;
    public LinearLayout leftInfoLayout;
    public View upperRightButton;
    public LinearLayout rightInfoLayout;
    public View upperThirdButton;
    public TeamAvatarView firstTeamAvatar;
    public View lowerLeftButton;
    public TeamAvatarView secondTeamAvatar;
    public View lowerMiddleButton;
    public TeamAvatarView thirdTeamAvatar;
    public View lowerRightButton;
    public TeamAvatarView firstOppAvatar;
    public ConstraintLayout constraintRoot;
    public TeamAvatarView secondOppAvatar;
    public View resultView;
    public TeamAvatarView thirdOppAvatar;
    public SafeImageView centerBadgeView;
    public ShapeImageView firstTeamRankIcon;
    public TextView titleText;
    public ShapeImageView secondTeamRankIcon;
    public SafeImageView leftBadgeView;
    public ShapeImageView firstOppRankIcon;
    public ShapeImageView titleIcon;
    public ShapeImageView secondOppRankIcon;
    public SafeImageView rightBadgeView;
    public RelativeLayout leftSlideLayout;
    public TextView subtitleText;
    public RelativeLayout rightSlideLayout;
    public Bitmap centerBitmap;
    public ResultView centerPanel;
    public Bitmap leftBitmap;
    public LMTextView firstTeamCount;
    public Bitmap rightBitmap;
    public LMTextView secondTeamCount;
    public SafeImageView leftAvatarFrame;
    public LMTextView thirdTeamCount;
    public SafeImageView leftAvatarBadge;
    public TextView firstOppCount;
    public SafeImageView leftAvatarIcon;
    public TextView secondOppCount;
    public View rightAvatarFrame;
    public LinearLayout scoreBarLayout;
    public LMTextView thirdOppCount;
    public SafeImageView rightAvatarBadge;
    /**
     * Cancelled, detached from its listener and set to null by resetRound, so a new round never
     * inherits the previous countdown.
     */
    public CountdownTimer countdownController;
    public BountyEntryView bountyView;
    public ProgressBar progressBar;
    public BountyItemView teamBountyView;
    public ShapeImageView rightSideAvatar;
    public FrameLayout progressLayout;
    public LMTextView rightSideName;
    public LMTextView progressText;
    public ShapeImageView followIcon;
    public AsyncImageView inviteButton;
    public FrameLayout leftPlayerLayout;
    /**
     * Together with pkMode, decides isPkActive; its fields supply themed image URLs, badge links
     * and rank-icon URLs whenever that check passes.
     */
    public ResponseData pkState;
    public FrameLayout rightPlayerLayout;
    /**
     * This field and the three icon URL fields after it are filled by refreshIconUrls, from
     * pkState when PK is active and otherwise from the decoded defaults.
     */
    public String firstTeamIconUrl;
    public LMTextView timerText;
    public String secondTeamIconUrl;
    public LinearLayout backgroundLayout;
    public View contentView;
    public String firstOppIconUrl;
    public ViewGroup leftSlideView;
    public String secondOppIconUrl;
    public ShapeImageView leftPlayerAvatar;
    /**
     * Set to true by applyBackgrounds; while true, setPlayers keeps a copy of its list in
     * pendingList so that the next applyBackgrounds can rebind the same players.
     */
    public boolean hasPending;
    public TextView leftPlayerName;
    /**
     * Last team list stored by setPlayers while hasPending is true; applyBackgrounds replays it
     * once and then clears it.
     */
    public ArrayList<SettingsRecord> pendingList;
    public LMTextView leftScoreText;
    public BadgeImageView leftPlayerBadge;
    /**
     * Side flag that goes with pendingList, passed back to setPlayers on replay.
     */
    public boolean pendingSide;
    public LMTextView rightScoreText;
    public ViewGroup rightPlayerContainer;
    public AsyncImageView rightRankIcon;
    public ShapeImageView rightPlayerAvatar;
    public ShapeImageView leftRankIcon;
    public TextView rightPlayerNameText;
    public StrokeTextView bonusText;
    /**
     * Created in bindViews and attached to bountyAnimator only when that set is first built, so it
     * must exist before the first intro plays.
     */
    public Animator.AnimatorListener animatorListener;
    public View dividerView;
    /**
     * Built lazily on the first intro and reused afterwards; showPkBattle cancels it before each
     * replay.
     */
    public AnimatorSet bountyAnimator;
    public SafeImageView thumbIcon;
    public ShapeImageView pivotView;
    public ViewGroup leftFlipperContainer;
    public LoadingView giftPanel;
    public ViewGroup rightFlipperContainer;
    public ServerImageView giftIcon;
    public ViewFlipper leftFlipper;
    public TextView leftScoreBar = null;
    public TextView rightScoreBar = null;
    /**
     * Measured width of scoreBarLayout in pixels; 0 means no layout pass has been seen yet, so
     * setScores waits for one.
     */
    public int containerWidth = 0;
    /**
     * Reset to 3 each time showPkBattle lays out a match.
     */
    public int maxSteps = 3;
    /**
     * Starts at -1, so isPkActive is false until a caller sets mode 0 or 2.
     */
    public int pkMode = -1;
    /**
     * Bottom edge of the left player frame, its top plus its height, computed by showPkBattle.
     */
    public int topOffset = 0;
    /**
     * Bound to the main looper so delayed UI work runs on the UI thread; resetView drops every
     * pending callback on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read once at construction; bindViews and hideAvatarViews only touch the overlay and the
     * avatar loaders when it is true.
     */
    public boolean featureEnabled = SettingsKeys.isSyncEnabled();
    /**
     * Fallback rank-icon URLs decoded in the constructor, copied into the live URL fields by
     * refreshIconUrls whenever PK is not active.
     */
    public String defaultFirstTeamIconUrl;
    public String defaultSecondTeamIconUrl;
    public String defaultFirstOppIconUrl;
    public String defaultSecondOppIconUrl;
    /**
     * Compared against the flags passed to setStatusText and updateTimer; showPkBattle and
     * resetRound reset it to false.
     */
    public boolean ready;
    /**
     * Status text held back by setStatusText when its flag did not match ready; resetRound
     * reapplies it.
     */
    public String pendingLabel;
    public boolean isHost;
    public View rootView;
    public Context context;
    public View.OnClickListener clickListener;
    public LoaderPair loaderPair;

    static {
        DensityUtil.getDisplayWidth(AppGlobals.getContext());
        // Index 0 and index 1 give the left and right half rects, the same indices showPkBattle
        // uses for its full-height layout.
        leftHalfRect = ViewportRects.getHalfScreenRect(0, AppGlobals.application);
        rightHalfRect = ViewportRects.getHalfScreenRect(1, AppGlobals.application);
    }

    /**
     * Only decodes the four default icon URLs and stores the role, root view, context and click
     * listener; no view is looked up here, so bindViews has to be called before any method that
     * touches views.
     */
    public PkBattleView(boolean isHost, View rootView, Context context, Handler handler, View.OnClickListener listener) {
        byte[] firstTeamData = {};
        StringDecoder decoder = DecoderHolder.decoder;
        // Each default URL is produced by the shared decoder from a data array and a key array.
        this.defaultFirstTeamIconUrl = decoder.decode(firstTeamData, new byte[] {});
        this.defaultSecondTeamIconUrl = decoder.decode(new byte[] {},
                new byte[] {});
        this.defaultFirstOppIconUrl = decoder.decode(new byte[] {},
                new byte[] {});
        this.defaultSecondOppIconUrl = decoder.decode(new byte[] {}, new byte[] {});
        // A new panel starts not ready, so setStatusText calls with isReady false are shown at
        // once.
        this.ready = false;
        this.pendingLabel = "";
        this.isHost = isHost;
        this.rootView = rootView;
        this.context = context;
        this.clickListener = listener;
        // The loader pair gets its image views only in bindViews, and only when featureEnabled is
        // true.
        this.loaderPair = new LoaderPair();
    }

    /**
     * Rebuilds the flipper as two pages, a won-count line and a rank line with a small icon, and
     * restarts flipping. Any null argument leaves the views unchanged. Before returning,
     * rankedHost is stored as the container's tag and the container is shown.
     */
    public static void showRankFlipper(PkBattleView battleView, PKGameHostRankContent.RankedHost rankedHost, ViewFlipper flipper, ViewGroup container) {
        if (rankedHost != null && flipper != null && container != null) {
            // The container stays hidden while its pages are rebuilt and is only shown again once
            // the flipper has started.
            container.setVisibility(View.GONE);
            // Without clearing, pages from an earlier call would pile up in the flipper.
            flipper.removeAllViews();
            Context applicationContext = AppGlobals.application.getApplicationContext();
            TextView wonTextView = new LMTextView(applicationContext);
            wonTextView.setTextSize(10.0F);
            wonTextView.setTextColor(Color.WHITE);
            int score = rankedHost.score;
            String wonCount;
            // Scores from 1 to 100 are shown as the number itself, for example 37 gives "37";
            // zero, negative values and anything above 100 take the text built from the byte table
            // below.
            if (score > 0 && score <= 100) {
                wonCount = app.text.ConvertHelper.appendIntString(new StringBuilder(), rankedHost.score, "");
            } else {
                byte[] wonData = {};
                byte[] wonKey = {-94, -52};
                int index = 0;
                int keyIndex = 0;
                // Each byte is XOR-ed in place with the two-byte key, the key index wrapping back
                // to 0 after every second byte, and the result is read as UTF-8.
                while (index < wonData.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    wonData[index] ^= wonKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                wonCount = new String(wonData, charset);
            }
            // The count is placed into the formatted string resource, so the wording around the
            // number comes from resources.
            wonTextView.setText(ResourceHelper.getInstance().getFormattedString(R.string.avo, wonCount));
            wonTextView.setGravity(Gravity.CENTER_VERTICAL);

            Context rankContext = AppGlobals.application.getApplicationContext();
            TextView rankTextView = new LMTextView(rankContext);
            rankTextView.setTextSize(10.0F);
            rankTextView.setMaxLines(1);
            rankTextView.setSingleLine(true);
            rankTextView.setTextColor(Color.WHITE);
            Drawable rankIcon = ResourceHelper.getInstance().getDrawable(R.drawable.bhn);
            // The icon is a square of 10sp so that it matches the 10sp text beside it.
            int iconSize = DensityUtil.spToPx(10.0F);
            rankIcon.setBounds(0, 0, iconSize, iconSize);
            rankTextView.setCompoundDrawables(rankIcon, null, null, null);
            rankTextView.setText(" " + CommonsSDK.formatNumber(rankedHost.rank));
            rankTextView.setGravity(Gravity.CENTER_VERTICAL);

            flipper.addView(wonTextView);
            flipper.addView(rankTextView);
            flipper.setInAnimation(AppGlobals.application, R.anim.cy);
            flipper.setOutAnimation(AppGlobals.application, R.anim.cz);
            // Each page stays on screen for 12000 ms before the flipper moves to the next.
            flipper.setFlipInterval(12000);
            // A reused flipper may still be running from an earlier call, so it is stopped first
            // and startFlipping then starts from a stopped state.
            if (flipper.isFlipping()) {
                flipper.stopFlipping();
            }
            flipper.startFlipping();
            container.setTag(rankedHost);
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static helper that shows the three result bitmaps and plays the result animation. It does
     * nothing unless animContainer, centerBitmap, leftBitmap and rightBitmap are all non-null. If
     * it is called after each bitmap arrives, only the call that finds all three present plays.
     */
    public static void playResultAnimation(PkBattleView battleView, View animContainer) {
        if (animContainer != null && battleView.centerBitmap != null) {
            Bitmap leftBitmap = battleView.leftBitmap;
            if (leftBitmap != null && battleView.rightBitmap != null) {
                SafeImageView leftBadgeView = battleView.leftBadgeView;
                // Each target view is checked on its own, so a missing view skips only its own
                // bitmap.
                if (leftBadgeView != null) {
                    leftBadgeView.setImageBitmap(leftBitmap);
                }
                SafeImageView centerBadgeView = battleView.centerBadgeView;
                if (centerBadgeView != null) {
                    centerBadgeView.setImageBitmap(battleView.centerBitmap);
                }
                SafeImageView rightBadgeView = battleView.rightBadgeView;
                if (rightBadgeView != null) {
                    rightBadgeView.setImageBitmap(battleView.rightBitmap);
                }
                // The container is made visible before the animation starts; the listener attached
                // below handles what happens when it ends.
                animContainer.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(battleView.context, R.anim.bw);
                anim.setAnimationListener(new DelayedRemoveListener(battleView, animContainer));
                animContainer.startAnimation(anim);
            }
        }
    }

    /**
     * Lays out a new match. It hides the rank icons, bonus text and invite button, then splits
     * team into left and right players. If both are found it sizes the two frames, sets badges and
     * counts, looks up the follow state, sets scores, and plays the slide-in, host-only and
     * optional intro animations, then the cards and bounty views. If either player is missing,
     * nothing after the hiding step runs.
     */
    public void showPkBattle(final DownloadInfo bountyInfo, List<MediaItem> team, String leftUid, boolean playIntro,
                             int roomWidth, int roomHeight, boolean useFullHeight, boolean showCards) {
        String startTag = LogTags.PK_TAG;
        byte[] startData = {};
        byte[] startKey = {38, 37};
        int startIndex = 0;
        int startKeyIndex = 0;
        while (startIndex < startData.length) {
            if (startKeyIndex >= 2) {
                startKeyIndex = 0;
            }
            startData[startIndex] ^= startKey[startKeyIndex];
            startIndex++;
            startKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Start-of-layout log line; its text comes from the byte table above.
        AppUtils.logWithTag(startTag, new String(startData, charset));
        // Clearing ready first means status text sent with isReady false during the new match is
        // shown directly.
        this.ready = false;
        this.leftRankIcon.setVisibility(View.GONE);
        this.rightRankIcon.setVisibility(View.GONE);
        this.bonusText.setVisibility(View.GONE);
        this.inviteButton.setVisibility(View.GONE);

        MediaItem leftMediaInfo = null;
        MediaItem rightMediaInfo = null;
        // The item whose title equals leftUid, ignoring case, becomes the left player, and every
        // other item overwrites rightMediaInfo. For example, with team [A("u1"), B("u2")] and
        // leftUid "U1", A goes left and B goes right; with a third item C, C would end up as the
        // right player.
        for (int i = 0; i < team.size(); i++) {
            if (team.get(i).title.equalsIgnoreCase(leftUid)) {
                leftMediaInfo = team.get(i);
            } else {
                rightMediaInfo = team.get(i);
            }
        }

        if (leftMediaInfo != null && rightMediaInfo != null) {
            this.leftPlayerAvatar.loadImageWithCallback(leftMediaInfo.subtitle, R.drawable.uy, null);
            this.leftPlayerName.setText(leftMediaInfo.host);

            this.rightPlayerAvatar.loadImageWithCallback(rightMediaInfo.subtitle, R.drawable.uy, null);
            this.rightPlayerNameText.setText(rightMediaInfo.host);

            FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) this.leftPlayerLayout.getLayoutParams();
            // Full height: the left frame copies half-screen rect 0, and the player area's top
            // margin is set to that rect's top. topOffset becomes top plus height, for example a
            // top of 120 and a height of 800 give 920.
            if (useFullHeight) {
                setTopMargin(ViewportRects.getHalfScreenRect(0, AppGlobals.application).top);
                leftParams.height = ViewportRects.getHalfScreenRect(0, AppGlobals.application).height();
                leftParams.width = ViewportRects.getHalfScreenRect(0, AppGlobals.application).width();
                leftParams.setMargins(ViewportRects.getHalfScreenRect(0, AppGlobals.application).left, 0, 0, 0);
                leftParams.setMarginStart(ViewportRects.getHalfScreenRect(0, AppGlobals.application).left);
                leftParams.setMarginEnd(0);
                int leftTop = ViewportRects.getHalfScreenRect(0, AppGlobals.application).top;
                this.topOffset = ViewportRects.getHalfScreenRect(0, AppGlobals.application).height() + leftTop;
            } else {
                // Otherwise the left frame's height and top come from the player's own layout
                // fields scaled into roomWidth by roomHeight. Its width is half the screen and it
                // has no start margin.
                Rect leftMediaRect = ViewportRects.scaleRect(leftMediaInfo.limit, leftMediaInfo.offset,
                        leftMediaInfo.total, leftMediaInfo.extra, leftMediaInfo.index,
                        leftMediaInfo.ttl, roomWidth, roomHeight);
                leftParams.height = leftMediaRect.height();
                leftParams.width = DensityUtil.getScreenWidth() / 2;
                leftParams.setMargins(0, 0, 0, 0);
                leftParams.setMarginStart(0);
                leftParams.setMarginEnd(0);
                int leftTop = leftMediaRect.top;
                this.topOffset = leftMediaRect.height() + leftTop;
                setTopMargin(leftMediaRect.top);
            }
            this.leftPlayerLayout.setLayoutParams(leftParams);

            // A non-positive duration hides the count text and uses badge bgi; a positive one
            // shows the count with badge bgh. In both cases the themed link replaces the drawable
            // only while isPkActive holds.
            if (leftMediaInfo.duration <= 0) {
                this.leftCountText.setVisibility(View.GONE);
                if (isPkActive()) {
                    this.leftBadge.loadImage(this.pkState.link, R.drawable.bgi);
                } else {
                    this.leftBadge.setImageResource(R.drawable.bgi);
                }
            } else {
                this.leftCountText.setVisibility(View.VISIBLE);
                if (isPkActive()) {
                    this.leftBadge.loadImage(this.pkState.link, R.drawable.bgh);
                } else {
                    this.leftBadge.setImageResource(R.drawable.bgh);
                }
                LMTextView leftCountText = this.leftCountText;
                ViewUtils.setAppTextFromParts(new StringBuilder(), leftMediaInfo.duration, "", leftCountText);
            }

            // The player's rank is the score passed to setScores and showRoundHint below.
            int leftRank = leftMediaInfo.rank;
            FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) this.rightPlayerLayout.getLayoutParams();
            // The right frame mirrors the left one. In full height it copies rect 1. Otherwise it
            // is half the screen wide with a start margin of half the screen, so on a 1080 px
            // screen it is 540 px wide and starts at 540.
            if (useFullHeight) {
                rightParams.height = ViewportRects.getHalfScreenRect(1, AppGlobals.application).height();
                rightParams.width = ViewportRects.getHalfScreenRect(1, AppGlobals.application).width();
                rightParams.setMargins(ViewportRects.getHalfScreenRect(1, AppGlobals.application).left, 0, 0, 0);
                rightParams.setMarginStart(ViewportRects.getHalfScreenRect(1, AppGlobals.application).left);
                rightParams.setMarginEnd(0);
            } else {
                rightParams.height = ViewportRects.scaleRect(rightMediaInfo.limit, rightMediaInfo.offset,
                        rightMediaInfo.total, rightMediaInfo.extra, rightMediaInfo.index,
                        rightMediaInfo.ttl, roomWidth, roomHeight).height();
                rightParams.width = DensityUtil.getScreenWidth() / 2;
                rightParams.setMargins(DensityUtil.getScreenWidth() / 2, 0, 0, 0);
                rightParams.setMarginStart(DensityUtil.getScreenWidth() / 2);
                rightParams.setMarginEnd(0);
            }

            // Same rule as the left side, except that the shown-count badge for the right is bgg
            // instead of bgh.
            if (rightMediaInfo.duration <= 0) {
                this.rightCountText.setVisibility(View.GONE);
                if (isPkActive()) {
                    this.rightBadge.loadImage(this.pkState.shareUrl, R.drawable.bgi);
                } else {
                    this.rightBadge.setImageResource(R.drawable.bgi);
                }
            } else {
                this.rightCountText.setVisibility(View.VISIBLE);
                if (isPkActive()) {
                    this.rightBadge.loadImage(this.pkState.shareUrl, R.drawable.bgg);
                } else {
                    this.rightBadge.setImageResource(R.drawable.bgg);
                }
                LMTextView rightCountText = this.rightCountText;
                ViewUtils.setAppTextFromParts(new StringBuilder(), rightMediaInfo.duration, "", rightCountText);
            }

            this.rightPlayerLayout.setLayoutParams(rightParams);
            this.rightSideAvatar.loadImageWithCallback(rightMediaInfo.subtitle, 0, null);
            this.rightSideName.setAppText("" + rightMediaInfo.host);

            int rightRank = rightMediaInfo.rank;
            // Looks up a record for the right player's title. On success, viewCount 1 hides the
            // follow icon and any other value shows it, while a record whose info is null leaves
            // the icon as it is; a failure changes nothing.
            new DeferredTaskQueue().enqueue(rightMediaInfo.title, new DeferredTaskQueue.ResultCallback() {
                @Override
                public void onSuccess(Object record) {
                    RecordItem recordItem = (RecordItem) record;
                    if (recordItem.info != null) {
                        boolean hasRecord = recordItem.viewCount == 1;
                        PkBattleView.this.followIcon.setVisibility(hasRecord ? View.GONE : View.VISIBLE);
                    }
                }

                @Override
                public void onFailure() {
                }
            }, 1);

            // May wait for the first layout pass before sizing the bars; see setScores.
            this.setScores(leftRank, rightRank);
            showRoundHint(leftRank, rightRank, playIntro);
            this.thumbIcon.setVisibility(View.VISIBLE);
            // Cancels any countdown left from the previous round and reapplies a pending status
            // label.
            this.resetRound();

            AnimationSet leftPanelAnim = (AnimationSet) AnimationUtils.loadAnimation(this.context, R.anim.bv);
            this.leftSlideLayout.startAnimation(leftPanelAnim);
            AnimationSet rightPanelAnim = (AnimationSet) AnimationUtils.loadAnimation(this.context, R.anim.bx);
            this.rightSlideLayout.startAnimation(rightPanelAnim);

            this.maxSteps = 3;
            // Only the host sees the loading icon. The value animator runs 800 ms and repeats
            // twice, so it plays three times, about 2400 ms in all.
            if (!this.isHost) {
                this.loadingIcon.setVisibility(View.GONE);
            } else {
                this.loadingIcon.setVisibility(View.VISIBLE);
                this.loadingIcon.setImageResource(R.drawable.amo);
                ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F);
                anim.setTarget(this.loadingIcon);
                anim.setRepeatCount(2);
                anim.setDuration(800L);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.addListener(new ProgressAnimatorListener(this));
                anim.addUpdateListener(new ScaleDownUpdateListener(this));
                anim.start();
            }

            // The intro set is created once. animatorListener is attached only at that moment, so
            // it has to exist by the first intro.
            if (playIntro) {
                if (this.bountyAnimator == null) {
                    AnimatorSet animatorSet = this.bountyAnimator = new AnimatorSet();
                    Animator.AnimatorListener listener = this.animatorListener;
                    if (listener != null) {
                        animatorSet.addListener(listener);
                    }
                }
                // Cancelling stops an intro that is still running before it is started again.
                this.bountyAnimator.cancel();
                AnimatorSet bountyAnimator = this.bountyAnimator;
                byte[] firstPropertyData = {};
                byte[] firstPropertyKey = {94, 116};
                int firstPropertyIndex = 0;
                int firstPropertyKeyIndex = 0;
                while (firstPropertyIndex < firstPropertyData.length) {
                    if (firstPropertyKeyIndex >= 2) {
                        firstPropertyKeyIndex = 0;
                    }
                    firstPropertyData[firstPropertyIndex] ^= firstPropertyKey[firstPropertyKeyIndex];
                    firstPropertyIndex++;
                    firstPropertyKeyIndex++;
                }
                // Two property holders share the keyframes 2.0, 0.5, 0.7 and 0.6 over 1300 ms with
                // an accelerating curve; ScaleXYUpdateListener applies each frame. The property
                // names come from the byte tables.
                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(new String(firstPropertyData, charset), 2.0F, 0.5F, 0.7F,
                        0.6F);
                byte[] secondPropertyData = {};
                byte[] secondPropertyKey = {127, -82};
                int secondPropertyIndex = 0;
                int secondPropertyKeyIndex = 0;
                while (secondPropertyIndex < secondPropertyData.length) {
                    if (secondPropertyKeyIndex >= 2) {
                        secondPropertyKeyIndex = 0;
                    }
                    secondPropertyData[secondPropertyIndex] ^= secondPropertyKey[secondPropertyKeyIndex];
                    secondPropertyIndex++;
                    secondPropertyKeyIndex++;
                }
                ValueAnimator scaleAnimator = ValueAnimator.ofPropertyValuesHolder(holder,
                        PropertyValuesHolder.ofFloat(new String(secondPropertyData, charset), 2.0F, 0.5F, 0.7F, 0.6F));
                scaleAnimator.addUpdateListener(new ScaleXYUpdateListener(this));
                scaleAnimator.setInterpolator(new AccelerateInterpolator());
                scaleAnimator.setDuration(1300L);
                AnimatorSet.Builder builder = bountyAnimator.play(scaleAnimator);

                // The left slide view moves through 0, P, P-50, P, where P is 200dp in pixels and
                // the 50 is raw pixels. At density 3 this is 0, 600, 550, 600 over 1000 ms.
                int leftOffset = DensityUtil.dpToPx(200.0F);
                ViewGroup leftSlideView = this.leftSlideView;
                byte[] leftPropertyData = {};
                byte[] leftPropertyKey = {-28, -98};
                int leftPropertyKeyIndex = 0;
                int leftPropertyIndex = 0;
                while (leftPropertyIndex < leftPropertyData.length) {
                    if (leftPropertyKeyIndex >= 2) {
                        leftPropertyKeyIndex = 0;
                    }
                    leftPropertyData[leftPropertyIndex] ^= leftPropertyKey[leftPropertyKeyIndex];
                    leftPropertyIndex++;
                    leftPropertyKeyIndex++;
                }
                String leftPropertyName = new String(leftPropertyData, charset);
                float[] leftValues = new float[4];
                leftValues[0] = 0.0F;
                float leftPeak = leftValues[1] = leftOffset;
                leftOffset -= 50;
                leftValues[2] = leftOffset;
                leftValues[3] = leftPeak;
                ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftSlideView, leftPropertyName, leftValues);
                leftAnimator.setDuration(1000L);
                AnimatorSet.Builder leftBuilder = builder.with(leftAnimator);

                int rightOffset = DensityUtil.dpToPx(200.0F);
                ViewGroup rightPlayerContainer = this.rightPlayerContainer;
                byte[] rightPropertyData = {};
                byte[] rightPropertyKey = {111, -8};
                int rightPropertyKeyIndex = 0;
                int rightPropertyIndex = 0;
                while (rightPropertyIndex < rightPropertyData.length) {
                    if (rightPropertyKeyIndex >= 2) {
                        rightPropertyKeyIndex = 0;
                    }
                    rightPropertyData[rightPropertyIndex] ^= rightPropertyKey[rightPropertyKeyIndex];
                    rightPropertyIndex++;
                    rightPropertyKeyIndex++;
                }
                String rightPropertyName = new String(rightPropertyData, charset);
                float[] rightValues = new float[4];
                rightValues[0] = 0.0F;
                // The right container mirrors the left with negative offsets, for example 0, -600,
                // -550, -600 at density 3.
                int negativeOffset = -rightOffset;
                float rightPeak = rightValues[1] = negativeOffset;
                rightValues[2] = negativeOffset + 50;
                rightValues[3] = rightPeak;
                ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightPlayerContainer, rightPropertyName, rightValues);
                rightAnimator.setDuration(1000L);
                // The builder chain makes the scale animator and both slides start together when
                // the set starts.
                leftBuilder.with(rightAnimator);
                this.bountyAnimator.start();
            }

            this.overlayView2.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.bu));

            // With cards on, the left frame and left icon show the left player's images, and
            // leftAvatarBadge shows the right player's region turned 180 degrees around Y.
            // rightAvatarFrame is hidden while rightAvatarBadge shows the right player's source
            // image.
            if (showCards) {
                this.leftAvatarFrame.setVisibility(View.VISIBLE);
                this.leftAvatarFrame.loadUrlWithPlaceholder(leftMediaInfo.region, 0);

                this.leftAvatarBadge.setVisibility(View.VISIBLE);
                this.leftAvatarBadge.loadUrlWithPlaceholder(rightMediaInfo.region, 0);
                this.leftAvatarBadge.setRotationY(180.0F);

                this.leftAvatarIcon.setVisibility(View.VISIBLE);
                this.leftAvatarIcon.loadUrlWithPlaceholder(leftMediaInfo.source, 0);

                this.rightAvatarFrame.setVisibility(View.GONE);

                this.rightAvatarBadge.setVisibility(View.VISIBLE);
                this.rightAvatarBadge.loadUrlWithPlaceholder(rightMediaInfo.source, 0);
            }

            // The bounty view starts hidden. No bounty info leaves it hidden; a null bounty
            // returns at once; an empty link shows the bounty data straight away and returns. Each
            // of these returns skips the closing log line.
            this.bountyView.setVisibility(View.GONE);
            if (bountyInfo != null) {
                ItemInfo bountyItem = bountyInfo.bounty;
                if (bountyItem == null) {
                    return;
                }
                if (TextUtils.isEmpty(bountyItem.link)) {
                    this.bountyView.setBountyData(bountyInfo.bounty);
                    return;
                }
                BountyItemView bountyItemView = this.teamBountyView;
                // The host label shows the item's icon text and the guest label shows its link
                // text.
                boolean isLeftSide = this.isHost;
                boolean showBountyItem;
                // A type of zero or below hides the team bounty item and skips the delayed swap
                // below.
                if (bountyItem.type <= 0) {
                    bountyItemView.setVisibility(View.GONE);
                    showBountyItem = false;
                } else {
                    bountyItemView.setVisibility(View.VISIBLE);
                    if (bountyItem.type > 0) {
                        bountyItemView.setVisibility(View.VISIBLE);
                    }
                    if (isLeftSide) {
                        bountyItemView.labelText.setAppText(bountyItem.icon);
                    } else {
                        bountyItemView.labelText.setAppText(bountyItem.link);
                    }
                    bountyItemView.labelText.setBackgroundColor(ResourceHelper.getInstance().getColor(R.color.cs));
                    bountyItemView.iconView.loadImageWithCallback(bountyItem.title, 0, null);
                    showBountyItem = true;
                }

                if (showBountyItem) {
                    // After 4000 ms the team bounty item is swapped for the bounty view.
                    // resetView's removeCallbacksAndMessages drops this runnable if the panel is
                    // reset first.
                    this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PkBattleView.this.bountyView.setBountyData(bountyInfo.bounty);
                            PkBattleView.this.teamBountyView.setVisibility(View.GONE);
                        }
                    }, 4000L);
                }
            }

            String endTag = LogTags.PK_TAG;
            byte[] endData = {};
            byte[] endKey = {61, 73};
            int endIndex = 0;
            int endKeyIndex = 0;
            while (endIndex < endData.length) {
                if (endKeyIndex >= 2) {
                    endKeyIndex = 0;
                }
                endData[endIndex] ^= endKey[endKeyIndex];
                endIndex++;
                endKeyIndex++;
            }
            AppUtils.logWithTag(endTag, new String(endData, charset));
        }
    }

    /**
     * Returns every part of the panel to its idle look. Views that may be absent are null-checked
     * one by one; the team and opponent count texts, closeButton, the avatar views and the overlay
     * used by hideAvatarViews are used without checks, so bindViews must have run.
     */
    public void resetView() {
        Charset charset = StandardCharsets.UTF_8;
        if (this.progressLayout != null) {
            this.progressLayout.setVisibility(View.GONE);
            this.progressBar.setProgress(0);
            LMTextView progressText = this.progressText;
            byte[] progressTextData = {};
            byte[] progressTextKey = {-42, 41};
            int index = 0;
            int keyIndex = 0;
            while (index < progressTextData.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                progressTextData[index] ^= progressTextKey[keyIndex];
                index++;
                keyIndex++;
            }
            progressText.setAppText(new String(progressTextData, charset));
        }
        if (this.rightInfoLayout != null) {
            this.rightInfoLayout.setVisibility(View.GONE);
        }
        if (this.leftInfoLayout != null) {
            this.leftInfoLayout.setVisibility(View.GONE);
        }
        if (this.progressLayout != null) {
            this.progressLayout.setVisibility(View.GONE);
        }
        if (this.progressBar != null) {
            this.progressBar.setProgress(0);
        }
        if (this.leftFlipper != null && this.leftFlipper.isFlipping()) {
            this.leftFlipper.stopFlipping();
        }
        if (this.rightFlipper != null && this.rightFlipper.isFlipping()) {
            this.rightFlipper.stopFlipping();
        }
        if (this.leftFlipperContainer != null) {
            this.leftFlipperContainer.setVisibility(View.GONE);
        }
        if (this.rightFlipperContainer != null) {
            this.rightFlipperContainer.setVisibility(View.GONE);
        }
        if (this.placeholderText != null) {
            this.placeholderText.setAppText(R.string.aum);
        }
        if (this.loadingIcon != null) {
            this.loadingIcon.clearAnimation();
            this.loadingIcon.setVisibility(View.GONE);
        }
        if (this.centerPanel != null) {
            this.centerPanel.setVisibility(View.GONE);
        }
        if (this.leftAvatar != null) {
            this.leftAvatar.setVisibility(View.GONE);
        }
        if (this.rightAvatar != null) {
            this.rightAvatar.setVisibility(View.GONE);
        }
        // A null token removes every pending runnable and message on this handler, including the
        // delayed bounty swap.
        this.handler.removeCallbacksAndMessages(null);
        if (this.giftPanel != null) {
            this.giftPanel.setVisibility(View.GONE);
        }
        // Runs before the counts are overwritten below, so it still reads the previous count texts
        // when deciding which avatars to reload.
        refreshTeamCounts();
        byte[] textData0 = {55};
        StringDecoder decoder = DecoderHolder.decoder;
        // Each count text is set to a value produced by the decoder from its byte table.
        this.firstTeamCount.setAppText(decoder.decode(textData0, new byte[] {7, 110}));
        this.secondTeamCount.setAppText(decoder.decode(new byte[] {86}, new byte[] {}));
        this.thirdTeamCount.setAppText(decoder.decode(new byte[] {-37}, new byte[] {}));
        this.firstOppCount.setText(decoder.decode(new byte[] {-52}, new byte[] {}));
        this.secondOppCount.setText(decoder.decode(new byte[] {-125}, new byte[] {-77, 116}));
        this.thirdOppCount.setAppText(decoder.decode(new byte[] {91}, new byte[] {}));
        this.resetRound();
        this.closeButton.setVisibility(View.GONE);
        this.hideAvatarViews();
    }

    /**
     * Looks up and wires every view; this must run once before any other instance method.
     * contentView is found first because the four player views are its children. Both flippers
     * share id bsf and are told apart only by their containers. One shared click listener receives
     * every clickable view.
     */
    public void bindViews() {
        Charset charset = StandardCharsets.UTF_8;
        String startTag = LogTags.PK_TAG;
        byte[] startData = {};
        byte[] startKey = {55, -103};
        int startLength = startData.length;
        int startKeyLength = startKey.length;
        int startIndex = 0;
        int startKeyIndex = 0;
        while (startIndex < startLength) {
            if (startKeyIndex >= startKeyLength) {
                startKeyIndex = 0;
            }
            startData[startIndex] ^= startKey[startKeyIndex];
            startIndex++;
            startKeyIndex++;
        }
        AppUtils.logWithTag(startTag, new String(startData, charset));
        this.contentView = this.rootView.findViewById(R.id.bsj);
        this.leftSlideView = this.contentView.findViewById(R.id.bro);
        this.leftPlayerAvatar = this.contentView.findViewById(R.id.brq);
        this.leftPlayerName = this.contentView.findViewById(R.id.brs);
        this.leftPlayerBadge = this.contentView.findViewById(R.id.brt);
        this.rightPlayerContainer = this.contentView.findViewById(R.id.brk);
        this.rightPlayerAvatar = this.contentView.findViewById(R.id.brm);
        this.rightPlayerNameText = this.contentView.findViewById(R.id.brn);
        // pivotView gets a one-pixel border whose fill and border colour are both the colour
        // parsed from the byte table, then is re-padded and redrawn.
        ShapeImageView pivotView = this.contentView.findViewById(R.id.brc);
        this.pivotView = pivotView;
        byte[] colorData = {};
        byte[] colorKey = {-68, 62};
        int colorIndex = 0;
        int colorKeyIndex = 0;
        while (colorIndex < colorData.length) {
            if (colorKeyIndex >= 2) {
                colorKeyIndex = 0;
            }
            colorData[colorIndex] ^= colorKey[colorKeyIndex];
            colorIndex++;
            colorKeyIndex++;
        }
        int borderColor = Color.parseColor(new String(colorData, charset));
        LoadingImageView pivotViewConfig = pivotView.badgeConfig;
        if (pivotViewConfig != null) {
            pivotViewConfig.borderWidth = 1;
            pivotViewConfig.fillColor = borderColor;
            pivotViewConfig.borderColor = borderColor;
        }
        pivotView.updatePadding();
        pivotView.invalidate();
        // A pivot at (0, 0) makes any scale applied to this view grow from its top-left corner.
        this.pivotView.setPivotX(0.0F);
        this.pivotView.setPivotY(0.0F);
        // Created here so that showPkBattle can attach it when it first builds the intro set.
        this.animatorListener = new AnimVisibilityListener(this);
        this.constraintRoot = this.rootView.findViewById(R.id.cbw);
        this.overlayView = this.rootView.findViewById(R.id.awa);
        this.leftAvatar = this.rootView.findViewById(R.id.bri);
        this.rightAvatar = this.rootView.findViewById(R.id.bry);
        this.giftIcon = this.rootView.findViewById(R.id.bsl);
        this.giftPanel = this.rootView.findViewById(R.id.brf);
        BadgeImageView centerBadge = this.rootView.findViewById(R.id.bsa);
        this.scoreBarLayout = this.rootView.findViewById(R.id.bsb);
        this.leftScoreBar = (LMTextView) this.rootView.findViewById(R.id.ccw);
        this.rightScoreBar = (LMTextView) this.rootView.findViewById(R.id.djz);
        this.leftScoreText = this.rootView.findViewById(R.id.bsi);
        this.rightScoreText = this.rootView.findViewById(R.id.bsy);
        this.placeholderText = this.rootView.findViewById(R.id.brz);
        this.loadingIcon = this.rootView.findViewById(R.id.qw);
        this.rightRankIcon = this.rootView.findViewById(R.id.ccx);
        this.leftRankIcon = this.rootView.findViewById(R.id.dka);
        this.bonusText = this.rootView.findViewById(R.id.crk);
        this.dividerView = this.rootView.findViewById(R.id.atx);
        LMTextView hintText = this.rootView.findViewById(R.id.cty);
        this.rightSideAvatar = this.rootView.findViewById(R.id.bta);
        this.rightSideName = this.rootView.findViewById(R.id.btd);
        this.followIcon = this.rootView.findViewById(R.id.btc);
        // The follow icon stays hidden until the lookup in showPkBattle reports a result.
        this.followIcon.setVisibility(View.GONE);
        this.followIcon.setOnClickListener(this.clickListener);
        this.thumbIcon = this.rootView.findViewById(R.id.ber);
        this.thumbIcon.loadResourceId(R.drawable.bfm);
        this.rightSideName.setOnClickListener(this.clickListener);
        FrameLayout playerArea = this.rootView.findViewById(R.id.bsq);
        this.leftPlayerLayout = this.rootView.findViewById(R.id.bsm);
        this.rightPlayerLayout = this.rootView.findViewById(R.id.btb);
        this.leftPlayerLayout.setOnClickListener(this.clickListener);
        this.rightPlayerLayout.setOnClickListener(this.clickListener);
        this.inviteButton = this.rootView.findViewById(R.id.brg);
        this.inviteButton.setOnClickListener(this.clickListener);
        this.inviteButton.setVisibility(View.GONE);
        this.leftSlideLayout = this.rootView.findViewById(R.id.bsk);
        this.rightSlideLayout = this.rootView.findViewById(R.id.bsz);
        this.centerPanel = this.rootView.findViewById(R.id.bqq);
        this.leftBadge = this.rootView.findViewById(R.id.bsu);
        this.rightBadge = this.rootView.findViewById(R.id.bsw);
        this.leftCountText = this.rootView.findViewById(R.id.bsv);
        this.rightCountText = this.rootView.findViewById(R.id.bsx);
        this.leftFlipperContainer = this.rootView.findViewById(R.id.bsc);
        this.rightFlipperContainer = this.rootView.findViewById(R.id.bsd);
        // The id is looked up inside each container, so each call returns that container's own
        // flipper.
        this.leftFlipper = this.leftFlipperContainer.findViewById(R.id.bsf);
        this.rightFlipper = this.rightFlipperContainer.findViewById(R.id.bsf);
        this.leftFlipperContainer.setOnClickListener(this.clickListener);
        this.leftFlipperContainer.setBackgroundResource(R.drawable.ky);
        this.leftFlipperContainer.setVisibility(View.GONE);
        this.rightFlipperContainer.setOnClickListener(this.clickListener);
        this.rightFlipperContainer.setBackgroundResource(R.drawable.kz);
        this.rightFlipperContainer.setVisibility(View.GONE);
        this.timerText = this.rootView.findViewById(R.id.bti);
        this.backgroundLayout = this.rootView.findViewById(R.id.bsp);
        this.closeButton = this.rootView.findViewById(R.id.atd);
        this.overlayView2 = this.rootView.findViewById(R.id.ate);
        this.closeButton.setOnClickListener(this.clickListener);
        this.firstTeamAvatar = this.rootView.findViewById(R.id.ckm);
        this.secondTeamAvatar = this.rootView.findViewById(R.id.ckn);
        this.thirdTeamAvatar = this.rootView.findViewById(R.id.cko);
        this.firstOppAvatar = this.rootView.findViewById(R.id.dki);
        this.secondOppAvatar = this.rootView.findViewById(R.id.dkj);
        this.thirdOppAvatar = this.rootView.findViewById(R.id.dkk);
        this.firstTeamRankIcon = this.rootView.findViewById(R.id.fo);
        this.secondTeamRankIcon = this.rootView.findViewById(R.id.fl);
        this.firstOppRankIcon = this.rootView.findViewById(R.id.fm);
        this.secondOppRankIcon = this.rootView.findViewById(R.id.fn);
        this.upperLeftButton = this.rootView.findViewById(R.id.dke);
        this.upperLeftButton.setOnClickListener(this.clickListener);
        this.upperRightButton = this.rootView.findViewById(R.id.dkd);
        this.upperRightButton.setOnClickListener(this.clickListener);
        this.upperThirdButton = this.rootView.findViewById(R.id.dkc);
        this.upperThirdButton.setOnClickListener(this.clickListener);
        this.lowerLeftButton = this.rootView.findViewById(R.id.chc);
        this.lowerLeftButton.setOnClickListener(this.clickListener);
        this.lowerMiddleButton = this.rootView.findViewById(R.id.chb);
        this.lowerMiddleButton.setOnClickListener(this.clickListener);
        this.lowerRightButton = this.rootView.findViewById(R.id.cha);
        this.lowerRightButton.setOnClickListener(this.clickListener);
        this.leftInfoLayout = this.rootView.findViewById(R.id.brh);
        this.rightInfoLayout = this.rootView.findViewById(R.id.brx);
        this.firstTeamCount = this.rootView.findViewById(R.id.ckj);
        this.secondTeamCount = this.rootView.findViewById(R.id.ckk);
        this.thirdTeamCount = this.rootView.findViewById(R.id.ckl);
        this.firstOppCount = this.rootView.findViewById(R.id.dkf);
        this.secondOppCount = this.rootView.findViewById(R.id.dkg);
        this.thirdOppCount = this.rootView.findViewById(R.id.dkh);
        this.progressBar = this.rootView.findViewById(R.id.cgb);
        this.progressLayout = this.rootView.findViewById(R.id.bsh);
        AsyncImageView asyncImageView = this.rootView.findViewById(R.id.adf);
        this.progressText = this.rootView.findViewById(R.id.cgc);
        this.progressLayout.setOnClickListener(this.clickListener);
        this.centerPanel.setOnClickListener(this.clickListener);
        // Only with the feature on is the overlay clickable and are the avatar views handed to the
        // loader pair; hideAvatarViews returns early under the same condition.
        if (this.featureEnabled) {
            this.overlayView.setOnClickListener(this.clickListener);
            LoaderPair loaderPair = this.loaderPair;
            loaderPair.primary.imageView = this.leftAvatar;
            loaderPair.secondary.imageView = this.rightAvatar;
        }
        this.resultView = this.rootView.findViewById(R.id.bth);
        this.centerBadgeView = this.rootView.findViewById(R.id.bqz);
        this.titleText = this.rootView.findViewById(R.id.bra);
        this.titleIcon = this.rootView.findViewById(R.id.bqw);
        this.leftBadgeView = this.rootView.findViewById(R.id.bqx);
        this.rightBadgeView = this.rootView.findViewById(R.id.bqt);
        this.subtitleText = this.rootView.findViewById(R.id.bqu);
        this.leftAvatarFrame = this.rootView.findViewById(R.id.bsn);
        this.leftAvatarBadge = this.rootView.findViewById(R.id.bte);
        this.leftAvatarIcon = this.rootView.findViewById(R.id.bso);
        this.rightAvatarFrame = this.rootView.findViewById(R.id.btg);
        this.rightAvatarBadge = this.rootView.findViewById(R.id.btf);
        this.bountyView = this.rootView.findViewById(R.id.dha);
        this.bountyView.setOnClickListener(this.clickListener);
        this.teamBountyView = this.rootView.findViewById(R.id.hv);
        String endTag = LogTags.PK_TAG;
        byte[] endData = {};
        byte[] endKey = {-45, -53};
        int endLength = endData.length;
        int endKeyLength = endKey.length;
        int endIndex = 0;
        int endKeyIndex = 0;
        while (endIndex < endLength) {
            if (endKeyIndex >= endKeyLength) {
                endKeyIndex = 0;
            }
            endData[endIndex] ^= endKey[endKeyIndex];
            endIndex++;
            endKeyIndex++;
        }
        AppUtils.logWithTag(endTag, new String(endData, charset));
    }

    /**
     * True only when pkState is set, pkMode is 0 or 2, and pkState.code is 1. For example, mode 2
     * with code 1 is true, mode 1 is false, and a null pkState is false whatever the mode.
     */
    public final boolean isPkActive() {
        return this.pkState != null && (this.pkMode == 0 || this.pkMode == 2) && this.pkState.code == 1;
    }

    /**
     * A null shareInfo is ignored. Otherwise the result view is hidden, the title is chosen by won
     * and the subtitle and icon are filled. Each of the three image URLs is then downloaded and
     * passed to its own listener.
     */
    public void showResult(ShareInfo shareInfo, boolean won) {
        if (shareInfo == null) {
            return;
        }
        this.resultView.setVisibility(View.GONE);
        if (this.titleText != null) {
            this.titleText.setText(won ? R.string.ato : R.string.atk);
        }
        if (this.subtitleText != null) {
            this.subtitleText.setText(shareInfo.title);
        }
        if (this.titleIcon != null) {
            this.titleIcon.loadImageWithCallback(shareInfo.url, R.drawable.uy, null);
        }
        String imageUrl = shareInfo.imageUrl;
        String description = shareInfo.description;
        String author = shareInfo.author;
        CommonsSDK.downloadBitmap(imageUrl, new FirstImageLoadListener(this));
        CommonsSDK.downloadBitmap(description, new SecondImageLoadListener(this));
        CommonsSDK.downloadBitmap(author, new ThirdImageLoadListener(this));
    }

    /**
     * Logs the featureEnabled flag, then does nothing more when the feature is off. Otherwise it
     * hides both avatar views, stops both loaders, hides the overlay and clears animating.
     */
    public void hideAvatarViews() {
        StringBuilder builder = new StringBuilder();
        byte[] messageData = {};
        byte[] messageKey = {-110, 50};
        int length = messageData.length;
        int keyLength = messageKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            messageData[index] ^= messageKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String message = builder.append(new String(messageData, charset)).append(this.featureEnabled).toString();
        FileLogger.logTagged(DebugLog.TAG, message);
        if (!this.featureEnabled) {
            return;
        }
        if (this.leftAvatar != null) {
            this.leftAvatar.setVisibility(View.GONE);
        }
        if (this.rightAvatar != null) {
            this.rightAvatar.setVisibility(View.GONE);
        }
        LoaderPair loaderPair = this.loaderPair;
        loaderPair.primary.stop();
        loaderPair.secondary.stop();
        this.overlayView.setVisibility(View.GONE);
        this.animating = false;
    }

    /**
     * Splits baseWidth into two columns using the rects from class load. With 1080 px each side
     * gets 540; with 1081 the halves are 540.5 and truncate to 540 each. The right frame's start
     * margin equals the left width, so the columns sit side by side.
     */
    public void layoutPlayerPanels() {
        if (this.giftIcon != null) {
            this.giftIcon.setVisibility(View.GONE);
        }
        if (this.leftPlayerLayout != null && this.rightPlayerLayout != null) {
            float totalWidth = baseWidth;
            float leftWidth = 1.0F * totalWidth / 2.0F;
            float rightWidth = totalWidth - leftWidth;
            Rect leftRect = leftHalfRect;
            // The player area's top margin follows the left half rect, the same anchor that
            // showPkBattle uses in full height.
            setTopMargin(leftRect.top);
            FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) this.leftPlayerLayout.getLayoutParams();
            leftParams.height = leftRect.height();
            int leftWidthPx = (int) leftWidth;
            leftParams.width = leftWidthPx;
            leftParams.setMargins(0, 0, 0, 0);
            leftParams.setMarginStart(0);
            leftParams.setMarginEnd(0);
            this.leftPlayerLayout.setLayoutParams(leftParams);
            FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) this.rightPlayerLayout.getLayoutParams();
            rightParams.height = rightHalfRect.height();
            rightParams.width = (int) rightWidth;
            rightParams.setMargins(leftWidthPx, 0, 0, 0);
            rightParams.setMarginStart(leftWidthPx);
            rightParams.setMarginEnd(0);
            this.rightPlayerLayout.setLayoutParams(rightParams);
        }
    }

    /**
     * Only guests are affected. With both scores at 0, event 16 is reported when winShowResult is
     * true and nothing happens otherwise; any non-zero score hides the close button.
     */
    public void showRoundHint(int leftScore, int rightScore, boolean winShowResult) {
        if (!this.isHost) {
            if (leftScore == 0 && rightScore == 0) {
                if (winShowResult) {
                    MsgReportUtil.reportEvent(16, 0, "", 0);
                }
            } else {
                this.closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text is applied only when ready equals isReady; otherwise it is stored in pendingLabel. For
     * example, with ready false, a call with true is stored, and the next resetRound applies it
     * with false.
     */
    public void setStatusText(String text, boolean isReady) {
        if (this.ready == isReady) {
            if (this.placeholderText != null) {
                this.placeholderText.setAppText(text);
            }
        } else {
            this.pendingLabel = text;
        }
    }

    /**
     * Needs the first avatars, first rank icons and first counts to be non-null, then reads all
     * three count texts on each side. While PK is active, each avatar whose count parses to 0
     * loads the themed placeholder. A non-numeric count throws, and the catch skips the rest of
     * that side: with "0" then "abc", only the first avatar loads. Otherwise every avatar gets the
     * default drawable, and the rank icons load from the URL fields.
     */
    public final void refreshTeamCounts() {
        if (this.firstTeamAvatar != null && this.firstOppAvatar != null && this.firstTeamRankIcon != null && this.firstOppRankIcon != null) {
            if (this.firstTeamCount != null && this.firstOppCount != null) {
                String firstTeamCount = this.firstTeamCount.getText().toString();
                String secondTeamCount = this.secondTeamCount.getText().toString();
                String thirdTeamCount = this.thirdTeamCount.getText().toString();
                if (isPkActive()) {
                    try {
                        if (Integer.parseInt(firstTeamCount) == 0) {
                            this.firstTeamAvatar.loadAvatar(this.pkState.category, R.drawable.bev, TeamAvatarView.Scene.DEFAULT);
                        }
                        if (Integer.parseInt(secondTeamCount) == 0) {
                            this.secondTeamAvatar.loadAvatar(this.pkState.category, R.drawable.bev, TeamAvatarView.Scene.DEFAULT);
                        }
                        if (Integer.parseInt(thirdTeamCount) == 0) {
                            this.thirdTeamAvatar.loadAvatar(this.pkState.category, R.drawable.bev, TeamAvatarView.Scene.DEFAULT);
                        }
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    this.firstTeamAvatar.loadAvatar("", R.drawable.bev, TeamAvatarView.Scene.DEFAULT);
                    this.secondTeamAvatar.loadAvatar("", R.drawable.bev, TeamAvatarView.Scene.DEFAULT);
                    this.thirdTeamAvatar.loadAvatar("", R.drawable.bev, TeamAvatarView.Scene.DEFAULT);
                }
                String firstOppCount = this.firstOppCount.getText().toString();
                String secondOppCount = this.secondOppCount.getText().toString();
                String thirdOppCount = this.thirdOppCount.getText().toString();
                if (isPkActive()) {
                    try {
                        if (Integer.parseInt(firstOppCount) == 0) {
                            this.firstOppAvatar.loadAvatar(this.pkState.rating, R.drawable.beu, TeamAvatarView.Scene.DEFAULT);
                        }
                        if (Integer.parseInt(secondOppCount) == 0) {
                            this.secondOppAvatar.loadAvatar(this.pkState.rating, R.drawable.beu, TeamAvatarView.Scene.DEFAULT);
                        }
                        if (Integer.parseInt(thirdOppCount) == 0) {
                            this.thirdOppAvatar.loadAvatar(this.pkState.rating, R.drawable.beu, TeamAvatarView.Scene.DEFAULT);
                        }
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    this.firstOppAvatar.loadAvatar("", R.drawable.beu, TeamAvatarView.Scene.DEFAULT);
                    this.secondOppAvatar.loadAvatar("", R.drawable.beu, TeamAvatarView.Scene.DEFAULT);
                    this.thirdOppAvatar.loadAvatar("", R.drawable.beu, TeamAvatarView.Scene.DEFAULT);
                }
                this.firstTeamRankIcon.loadImageWithCallback(this.firstTeamIconUrl, -1, null);
                this.secondTeamRankIcon.loadImageWithCallback(this.secondTeamIconUrl, -1, null);
                this.firstOppRankIcon.loadImageWithCallback(this.firstOppIconUrl, -1, null);
                this.secondOppRankIcon.loadImageWithCallback(this.secondOppIconUrl, -1, null);
            }
        }
    }

    /**
     * containerWidth 0 means no measurement yet. A one-shot layout listener then removes itself,
     * stores the measured width and lays out the bars; later calls lay out at once. The scores are
     * final so the listener can use them.
     */
    public void setScores(final int leftScore, final int rightScore) {
        if (this.containerWidth == 0) {
            this.scoreBarLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    PkBattleView.this.scoreBarLayout.removeOnLayoutChangeListener(this);
                    PkBattleView.this.containerWidth = left + right;
                    PkBattleView.this.containerWidth = PkBattleView.this.scoreBarLayout.getMeasuredWidth();
                    PkBattleView.this.layoutScoreBars(leftScore, rightScore);
                }
            });
        } else {
            this.layoutScoreBars(leftScore, rightScore);
        }
    }

    /**
     * Sizes the two bars in proportion to the scores. With a width of 600 and scores 30 and 10,
     * left is 600 × 30 / 40 = 450, kept within 80 to 520. Right is 600 − 450 − 4dp (12 at density
     * 3) = 138, with 80 as its lowest width. The thumb's start margin is the left width minus
     * 35dp, here 450 − 105 = 345.
     */
    public void layoutScoreBars(int leftScore, int rightScore) {
        this.leftScoreText.setAppText(String.valueOf(leftScore));
        this.rightScoreText.setAppText(String.valueOf(rightScore));
        this.leftCount = leftScore;
        this.rightCount = rightScore;
        int leftScoreBarWidth;
        // A total of zero or below gives each bar half the width. With 600 that is 300 each, and
        // the thumb ends at 300 − 105 = 195 at density 3.
        if (leftScore + rightScore <= 0) {
            LinearLayout.LayoutParams leftScoreBarParams = (LinearLayout.LayoutParams) this.leftScoreBar.getLayoutParams();
            int width = this.containerWidth;
            leftScoreBarParams.width = width / 2;
            leftScoreBarWidth = width / 2;
            leftScoreBarParams.height = DensityUtil.dpToPx(20.0F);
            this.leftScoreBar.setLayoutParams(leftScoreBarParams);

            LinearLayout.LayoutParams rightScoreBarParams = (LinearLayout.LayoutParams) this.rightScoreBar.getLayoutParams();
            rightScoreBarParams.width = this.containerWidth / 2;
            rightScoreBarParams.height = DensityUtil.dpToPx(20.0F);
            this.rightScoreBar.setLayoutParams(rightScoreBarParams);
        } else {
            int minWidth = 80;
            float left = leftScore;
            int width = this.containerWidth;
            leftScoreBarWidth = (int) (width * (left / (rightScore + left)));
            // The cap keeps at least 80 px for the right bar and the floor keeps at least 80 px
            // for the left. Both limits are raw pixels, not dp.
            if (leftScoreBarWidth >= width - 80) {
                leftScoreBarWidth = width - 80;
            }

            LinearLayout.LayoutParams leftScoreBarParams = (LinearLayout.LayoutParams) this.leftScoreBar.getLayoutParams();
            if (leftScoreBarWidth < 80) {
                leftScoreBarWidth = 80;
            }
            leftScoreBarParams.width = leftScoreBarWidth;
            leftScoreBarParams.height = DensityUtil.dpToPx(20.0F);
            this.leftScoreBar.setLayoutParams(leftScoreBarParams);

            LinearLayout.LayoutParams rightScoreBarParams = (LinearLayout.LayoutParams) this.rightScoreBar.getLayoutParams();
            rightScoreBarParams.width = (this.containerWidth - leftScoreBarWidth - DensityUtil.dpToPx(4.0F)) >= 80
                    ? (this.containerWidth - leftScoreBarWidth - DensityUtil.dpToPx(4.0F))
                    : minWidth;
            rightScoreBarParams.height = DensityUtil.dpToPx(20.0F);
            this.rightScoreBar.setLayoutParams(rightScoreBarParams);
        }

        FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams) this.thumbIcon.getLayoutParams();
        thumbParams.setMargins(leftScoreBarWidth - DensityUtil.dpToPx(35.0F), 0, 0, 0);
        thumbParams.setMarginStart(leftScoreBarWidth - DensityUtil.dpToPx(35.0F));
        thumbParams.setMarginEnd(0);
        this.thumbIcon.setLayoutParams(thumbParams);
    }

    /**
     * Restyles the panel from pkState, or from the bundled look when PK is not active. The left
     * bar and team count texts take gradients from the image URL and the right bar and opponent
     * counts from the thumb URL. It then sets border colours, badges and the background, refreshes
     * icon URLs and avatars, and replays any pending setPlayers call once.
     */
    public final void applyBackgrounds() {
        if (this.leftScoreBar != null) {
            String leftGradientUrl = null;
            if (isPkActive()) {
                leftGradientUrl = this.pkState.getImageUrl();
            }
            // The bars pass 0.0 as the second argument, and the count texts below pass 6.0.
            this.leftScoreBar.setBackground(GradientUtils.createGradientDrawable(leftGradientUrl, 0.0F,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decode(new byte[]{}, new byte[]{})));
        }
        if (this.rightScoreBar != null) {
            String rightGradientUrl = null;
            if (isPkActive()) {
                rightGradientUrl = this.pkState.getThumbUrl();
            }
            this.rightScoreBar.setBackground(GradientUtils.createGradientDrawable(rightGradientUrl, 0.0F,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decode(new byte[]{}, new byte[]{})));
        }
        String tintUrl;
        if (this.secondTeamCount != null) {
            tintUrl = null;
            if (isPkActive()) {
                tintUrl = this.pkState.getImageUrl();
            }
            this.secondTeamCount.setBackground(GradientUtils.createGradientDrawable(tintUrl, 6.0F,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decode(new byte[]{}, new byte[]{})));
        }
        if (this.firstTeamCount != null) {
            tintUrl = null;
            if (isPkActive()) {
                tintUrl = this.pkState.getImageUrl();
            }
            this.firstTeamCount.setBackground(GradientUtils.createGradientDrawable(tintUrl, 6.0F,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decode(new byte[]{}, new byte[]{})));
        }
        if (this.thirdTeamCount != null) {
            tintUrl = null;
            if (isPkActive()) {
                tintUrl = this.pkState.getImageUrl();
            }
            this.thirdTeamCount.setBackground(GradientUtils.createGradientDrawable(tintUrl, 6.0F,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decode(new byte[]{}, new byte[]{})));
        }
        if (this.firstOppCount != null) {
            tintUrl = null;
            if (isPkActive()) {
                tintUrl = this.pkState.getThumbUrl();
            }
            this.firstOppCount.setBackground(GradientUtils.createGradientDrawable(tintUrl, 6.0F,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decode(new byte[]{}, new byte[]{})));
        }
        if (this.secondOppCount != null) {
            tintUrl = null;
            if (isPkActive()) {
                tintUrl = this.pkState.getThumbUrl();
            }
            this.secondOppCount.setBackground(GradientUtils.createGradientDrawable(tintUrl, 6.0F,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decode(new byte[]{}, new byte[]{})));
        }
        if (this.thirdOppCount != null) {
            tintUrl = null;
            if (isPkActive()) {
                tintUrl = this.pkState.getThumbUrl();
            }
            this.thirdOppCount.setBackground(GradientUtils.createGradientDrawable(tintUrl, 6.0F,
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decode(new byte[]{}, new byte[]{})));
        }
        if (this.thirdTeamAvatar != null && this.secondTeamAvatar != null && this.firstTeamAvatar != null) {
            String borderColor = GradientUtils.firstSegment(isPkActive() ? this.pkState.getImageUrl()
                    : DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decode(new byte[]{}, new byte[]{}));
            // From this point setPlayers keeps a copy of its list for replay.
            this.hasPending = true;
            this.thirdTeamAvatar.setBorder(1, ColorParser.parseColor(borderColor));
            this.secondTeamAvatar.setBorder(1, ColorParser.parseColor(borderColor));
            this.firstTeamAvatar.setBorder(1, ColorParser.parseColor(borderColor));
        }
        if (this.leftBadge != null) {
            if (isPkActive()) {
                this.leftBadge.loadImage(this.pkState.getLink(), R.drawable.bgh);
            } else {
                this.leftBadge.loadImage(null, R.drawable.bgh);
            }
        }
        if (this.rightBadge != null) {
            if (isPkActive()) {
                this.rightBadge.loadImage(this.pkState.getShareUrl(), R.drawable.bgi);
            } else {
                this.rightBadge.loadImage(null, R.drawable.bgi);
            }
        }
        if (this.thirdOppAvatar != null && this.secondOppAvatar != null && this.firstOppAvatar != null) {
            String borderColor = GradientUtils.firstSegment(isPkActive() ? this.pkState.getThumbUrl()
                    : DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decode(new byte[]{}, new byte[]{}));
            this.hasPending = true;
            this.thirdOppAvatar.setBorder(1, ColorParser.parseColor(borderColor));
            this.secondOppAvatar.setBorder(1, ColorParser.parseColor(borderColor));
            this.firstOppAvatar.setBorder(1, ColorParser.parseColor(borderColor));
        }
        if (this.backgroundLayout != null) {
            if (isPkActive()) {
                // The themed background loads asynchronously; if it fails, the bundled bew
                // drawable is used, the same one used when PK is not active.
                ImageUtils.loadImage(this.pkState.getVideoUrl(), new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadFailed(String imageUrl, View view, ImageLoadInfo loadInfo) {
                        PkBattleView.this.backgroundLayout.setBackgroundResource(R.drawable.bew);
                    }

                    @Override
                    public void onLoadComplete(String imageUrl, View view, Bitmap loadedImage) {
                        PkBattleView.this.backgroundLayout.setBackground(new BitmapDrawable(loadedImage));
                    }
                });
            } else {
                this.backgroundLayout.setBackgroundResource(R.drawable.bew);
            }
        }
        // Icon URLs are refreshed before refreshTeamCounts, which loads the rank icons from them.
        this.refreshIconUrls();
        this.refreshTeamCounts();
        if (this.hasPending && this.pendingList != null && this.pendingList.size() > 0) {
            // hasPending is cleared before the replay. Otherwise setPlayers would clear
            // pendingList and refill it from itself, emptying the list it was given.
            this.hasPending = false;
            setPlayers(this.pendingList, this.pendingSide);
            this.pendingList.clear();
        }
    }

    /**
     * Runs only when ready equals forceSmallText. At 15000 ms or more it shows whole seconds plus
     * one suffix, so 42000 becomes 42. Between 1 and 14999 ms it shows seconds with another suffix
     * and restarts the pulse animation, so 9500 becomes 9 and 999 becomes 0. At zero or below it
     * shows fixed text and stops the pulse.
     */
    public void updateTimer(long remainingMs, boolean forceSmallText) {
        if (this.ready == forceSmallText) {
            Charset charset = StandardCharsets.UTF_8;
            if (remainingMs >= 15000L) {
                LMTextView timerText = this.timerText;
                StringBuilder builder = new StringBuilder().append(remainingMs / 1000L);
                byte[] suffixData = {-106};
                byte[] suffixKey = {-27, -107};
                int length = suffixData.length;
                int keyLength = suffixKey.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    suffixData[index] ^= suffixKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                ConnectionFactory.appendAndSetText(builder, new String(suffixData, charset), timerText);
            } else if (remainingMs > 0L) {
                LMTextView timerText = this.timerText;
                StringBuilder builder = new StringBuilder().append(remainingMs / 1000L);
                byte[] suffixData = {126};
                byte[] suffixKey = {13, 58};
                int length = suffixData.length;
                int keyLength = suffixKey.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    suffixData[index] ^= suffixKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                ConnectionFactory.appendAndSetText(builder, new String(suffixData, charset), timerText);
                this.timerText.clearAnimation();
                AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this.context, R.anim.bt);
                // The pulse is loaded fresh on each tick under 15 seconds and repeats twice after
                // its first run.
                animationSet.setRepeatCount(2);
                this.timerText.startAnimation(animationSet);
            } else {
                LMTextView timerText = this.timerText;
                byte[] endData = {-105, 16};
                byte[] endKey = {-89, 99};
                int length = endData.length;
                int keyLength = endKey.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    endData[index] ^= endKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                timerText.setAppText(new String(endData, charset));
                this.timerText.clearAnimation();
            }
        }
    }

    /**
     * If isResult equals winShowResult, both rank icons show bgw. Otherwise isResult true gives
     * bho on the right and bhl on the left, and false swaps them, with themed URLs while PK is
     * active. hideUi and remainingMs drive the left and right count badges with the same rules as
     * showPkBattle. Finally both rank icons scale from 0 to 1 over 400 ms.
     */
    public void showWinnerState(final boolean isResult, boolean winShowResult, final int hideUi, int remainingMs) {
        if (isResult == winShowResult) {
            this.rightRankIcon.setImageResource(R.drawable.bgw);
            this.leftRankIcon.setImageResource(R.drawable.bgw);
        } else if (isResult) {
            if (isPkActive()) {
                this.rightRankIcon.loadImage(this.pkState.title, R.drawable.bho);
                this.leftRankIcon.loadImageWithCallback(this.pkState.subtitle, R.drawable.bhl, null);
            } else {
                this.rightRankIcon.setImageResource(R.drawable.bho);
                this.leftRankIcon.setImageResource(R.drawable.bhl);
            }
        } else if (isPkActive()) {
            this.rightRankIcon.loadImage(this.pkState.subtitle, R.drawable.bhl);
            this.leftRankIcon.loadImageWithCallback(this.pkState.title, R.drawable.bho, null);
        } else {
            this.rightRankIcon.setImageResource(R.drawable.bhl);
            this.leftRankIcon.setImageResource(R.drawable.bho);
        }

        // hideUi acts as the left count: zero or below hides the count and uses bgi, a positive
        // value shows it with bgh.
        if (hideUi <= 0) {
            this.leftCountText.setVisibility(View.GONE);
            if (isPkActive()) {
                this.leftBadge.loadImage(this.pkState.link, R.drawable.bgi);
            } else {
                this.leftBadge.setImageResource(R.drawable.bgi);
            }
        } else {
            this.leftCountText.setVisibility(View.VISIBLE);
            if (isPkActive()) {
                this.leftBadge.loadImage(this.pkState.link, R.drawable.bgh);
            } else {
                this.leftBadge.setImageResource(R.drawable.bgh);
            }
            this.leftCountText.setAppText("" + hideUi);
        }

        // remainingMs acts as the right count, with bgg as the badge when the count is shown.
        if (remainingMs <= 0) {
            this.rightCountText.setVisibility(View.GONE);
            if (isPkActive()) {
                this.rightBadge.loadImage(this.pkState.shareUrl, R.drawable.bgi);
            } else {
                this.rightBadge.setImageResource(R.drawable.bgi);
            }
        } else {
            this.rightCountText.setVisibility(View.VISIBLE);
            if (isPkActive()) {
                this.rightBadge.loadImage(this.pkState.shareUrl, R.drawable.bgg);
            } else {
                this.rightBadge.setImageResource(R.drawable.bgg);
            }
            this.rightCountText.setAppText("" + remainingMs);
        }

        this.thumbIcon.setVisibility(View.GONE);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (Float) valueAnimator.getAnimatedValue();
                PkBattleView.this.leftRankIcon.setScaleX(animatedValue);
                PkBattleView.this.leftRankIcon.setScaleY(animatedValue);
                PkBattleView.this.rightRankIcon.setScaleX(animatedValue);
                PkBattleView.this.rightRankIcon.setScaleY(animatedValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The bonus only appears when isResult is true and hideUi is above 1. For example,
                // hideUi 3 shows the decoded prefix followed by 3, scaled from 3.0 down to 1.0
                // over 500 ms.
                int streak = hideUi;
                if (streak > 1 && isResult) {
                    PkBattleView battleView = PkBattleView.this;
                    LMAppCompatTextView bonusText = battleView.bonusText;
                    StringBuilder builder = new StringBuilder();
                    byte[] prefixData = {107, -60};
                    byte[] prefixKey = {-88, 83};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 2) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        prefixData[index] ^= prefixKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    bonusText.setAppText(builder.append(new String(prefixData, charset)).append(streak).toString());
                    battleView.bonusText.setVisibility(View.VISIBLE);
                    ValueAnimator bonusAnimator = ValueAnimator.ofFloat(3.0F, 1.0F);
                    bonusAnimator.addUpdateListener(new ScaleAlphaUpdateListener(battleView));
                    bonusAnimator.setDuration(500L);
                    bonusAnimator.start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The rank icons become visible only when the scale-in starts, so they do not
                // flash at full size first.
                PkBattleView.this.leftRankIcon.setVisibility(View.VISIBLE);
                PkBattleView.this.rightRankIcon.setVisibility(View.VISIBLE);
            }
        });
        animator.setDuration(400L);
        animator.start();
    }

    /**
     * Cloning copies the current constraints of constraintRoot, so only the top margin (side 3,
     * ConstraintSet.TOP) of the player area changes when the set is applied back.
     */
    public final void setTopMargin(int topMargin) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.constraintRoot);
        constraintSet.setMargin(R.id.bsq, 3, topMargin);
        constraintSet.applyTo(this.constraintRoot);
    }

    public void loadPlayerIcon(SettingsRecord settingsRecord, ShapeImageView teamIcon, String url) {
        // Records that are null or have an empty name are skipped, so the rank icon keeps whatever
        // it showed before.
        if (settingsRecord != null && !ParcelWriter.isEmpty(settingsRecord.name)) {
            teamIcon.loadImageWithCallback(url, -1, null);
        }
    }

    /**
     * Null or empty lists are ignored. The URLs are refreshed first so the rank icons use current
     * values. isLeftPlayer picks the team slots when true and the opponent slots when false. One,
     * two, or three or more records fill that many slots, and entries after the third are not
     * shown.
     */
    public void setPlayers(ArrayList<SettingsRecord> team, boolean isLeftPlayer) {
        if (team != null && team.size() > 0) {
            this.refreshIconUrls();
            if (this.hasPending) {
                if (this.pendingList == null) {
                    this.pendingList = new ArrayList<>();
                }
                this.pendingList.clear();
                this.pendingList.addAll(team);
                this.pendingSide = isLeftPlayer;
            }

            // A single record fills only the first slot, and two fill the first two, each with its
            // rank icon.
            if (team.size() == 1) {
                this.bindPlayer(isLeftPlayer ? this.firstTeamAvatar : this.firstOppAvatar,
                        isLeftPlayer ? this.firstTeamCount : this.firstOppCount, team.get(0), R.drawable.uy);
                this.loadPlayerIcon(team.get(0), isLeftPlayer ? this.firstTeamRankIcon : this.firstOppRankIcon,
                        isLeftPlayer ? this.firstTeamIconUrl : this.firstOppIconUrl);
            } else if (team.size() == 2) {
                this.bindPlayer(isLeftPlayer ? this.firstTeamAvatar : this.firstOppAvatar,
                        isLeftPlayer ? this.firstTeamCount : this.firstOppCount, team.get(0), R.drawable.uy);
                this.loadPlayerIcon(team.get(0), isLeftPlayer ? this.firstTeamRankIcon : this.firstOppRankIcon,
                        isLeftPlayer ? this.firstTeamIconUrl : this.firstOppIconUrl);
                this.bindPlayer(isLeftPlayer ? this.secondTeamAvatar : this.secondOppAvatar,
                        isLeftPlayer ? this.secondTeamCount : this.secondOppCount, team.get(1), R.drawable.uy);
                this.loadPlayerIcon(team.get(1), isLeftPlayer ? this.secondTeamRankIcon : this.secondOppRankIcon,
                        isLeftPlayer ? this.secondTeamIconUrl : this.secondOppIconUrl);
            } else {
                this.bindPlayer(isLeftPlayer ? this.firstTeamAvatar : this.firstOppAvatar,
                        isLeftPlayer ? this.firstTeamCount : this.firstOppCount, team.get(0), R.drawable.uy);
                this.loadPlayerIcon(team.get(0), isLeftPlayer ? this.firstTeamRankIcon : this.firstOppRankIcon,
                        isLeftPlayer ? this.firstTeamIconUrl : this.firstOppIconUrl);
                this.bindPlayer(isLeftPlayer ? this.secondTeamAvatar : this.secondOppAvatar,
                        isLeftPlayer ? this.secondTeamCount : this.secondOppCount, team.get(1), R.drawable.uy);
                this.loadPlayerIcon(team.get(1), isLeftPlayer ? this.secondTeamRankIcon : this.secondOppRankIcon,
                        isLeftPlayer ? this.secondTeamIconUrl : this.secondOppIconUrl);
                // The third slot has an avatar and a count but no rank icon.
                this.bindPlayer(isLeftPlayer ? this.thirdTeamAvatar : this.thirdOppAvatar,
                        isLeftPlayer ? this.thirdTeamCount : this.thirdOppCount, team.get(2), R.drawable.uy);
            }
        }
    }

    /**
     * Skips null records and records with an empty name. record.enabled selects the HIVE_AVART
     * scene and false selects DEFAULT. The count text shows record.type formatted by
     * InputValidator.
     */
    public final void bindPlayer(TeamAvatarView avatar, TextView countText, SettingsRecord record, int defaultRes) {
        if (record != null && !ParcelWriter.isEmpty(record.name)) {
            avatar.loadAvatar(record.value, defaultRes, record.enabled ? TeamAvatarView.Scene.HIVE_AVART : TeamAvatarView.Scene.DEFAULT);
            countText.setText("" + InputValidator.formatCount(record.type));
        }
    }

    /**
     * Each side is tinted only when its colour value is above zero. The left side pairs its colour
     * with resource colour dh, and the right side with a colour parsed from the byte table.
     */
    public void applyProgressColor(int leftColor, int rightColor) {
        if (leftColor > 0) {
            ViewGlowHelper.apply(this.leftPlayerLayout, leftColor, ResourceHelper.getInstance().getColor(R.color.dh));
        }
        if (rightColor > 0) {
            FrameLayout rightPlayerLayout = this.rightPlayerLayout;
            byte[] colorData = {};
            byte[] colorKey = {22, -26};
            int length = colorData.length;
            int keyLength = colorKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                colorData[index] ^= colorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ViewGlowHelper.apply(rightPlayerLayout, rightColor, Color.parseColor(new String(colorData, charset)));
        }
    }

    /**
     * Clears ready, then reapplies any pending label; because ready is now false and the call
     * passes false, the label is shown at once. pendingLabel itself is kept, so each later reset
     * shows it again. Finally any running countdown is cancelled and released.
     */
    public void resetRound() {
        this.ready = false;
        if (!ParcelWriter.isEmpty(this.pendingLabel)) {
            this.setStatusText(this.pendingLabel, false);
        }
        CountDownTimer timer = this.countdownController;
        if (timer != null) {
            timer.cancel();
            this.countdownController.listener = null;
            this.countdownController = null;
        }
    }

    /**
     * While PK is active, the four rank-icon URLs come from pkState's author, source, tags and
     * duration fields; otherwise they fall back to the defaults decoded in the constructor.
     */
    public final void refreshIconUrls() {
        if (isPkActive()) {
            ResponseData pkState = this.pkState;
            this.firstTeamIconUrl = pkState.author;
            this.secondTeamIconUrl = pkState.source;
            this.firstOppIconUrl = pkState.tags;
            this.secondOppIconUrl = pkState.duration;
        } else {
            this.firstTeamIconUrl = this.defaultFirstTeamIconUrl;
            this.secondTeamIconUrl = this.defaultSecondTeamIconUrl;
            this.firstOppIconUrl = this.defaultFirstOppIconUrl;
            this.secondOppIconUrl = this.defaultSecondOppIconUrl;
        }
    }

    public interface Callback {
    }
}
