/*
 * A fragment that shows one user's profile card with a video area, avatar and buttons for chat,
 * follow, gift and a more-options menu. The card data lives in cardInfo, which onViewCreated and
 * refreshViews read to set margins and choose which controls are visible, so it is expected to be
 * set before the view is created. onViewCreated binds the views, registers this fragment as the
 * click listener and then calls setupVideoPlayer, which calls refreshViews first. onClick routes
 * each button by view id. The follow request runs asynchronously, and its outcome comes back
 * through onResult, which posts it to the inherited handler.
 */
package app.home3;

import app.widget.ServerImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import app.ui.portrait.HeadPortraitView;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import app.seekbar.VideoPlayerView;

import app.feed.PagerActivity;
import app.feed.OptionListDialog;

import codec.StringDecoder;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.dispatch3.TaskInfo;

import app.session4.RoomBean;

import app.match.ui2.FollowCallback;
import app.match.ui2.FollowRetryRunnable;
import app.match.ui2.ReportClickListener;
import app.match.ui2.PlayPauseClickListener;
import app.match.ui2.SendMessageCallback;

import app.resource.ResourceHelper;
import app.util5.DensityUtil;
import app.exposure.EventReporter;
import app.context.AppGlobals;
import app.bridge2.AppBridge;
import app.ad.Notice;
import app.ad.AdItem;
import app.session4.SessionManager;
import app.follow.FollowActions;
import app.callback.ResultCallback;

/**
 * Serves as the click listener for its own buttons and as the ResultCallback for the follow
 * request, which reports a Boolean outcome and a server return code.
 */
public class ProfileCardFragment extends BaseFra implements View.OnClickListener, ResultCallback<Boolean, ServerReturnCode> {
    public ConstraintLayout contentLayout;
    public HeadPortraitView avatar;
    public SafeImageView playerView;
    public LMAppCompatTextView titleText;
    public ServerImageView badgeView;
    public ShapeImageView moreButton;
    public ShapeImageView giftButton;
    public ShapeImageView chatButton;
    public LMTextView followButton;
    public ConstraintLayout actionLayout;
    public SeekBar progressBar;

    public ChatGiftPanelFragment giftPanel;
    public TaskInfo giftMessage;

    public VideoPlayerView videoPlayer;
    public ViewGroup videoParent;
    public ShapeImageView cover;
    public ServerImageView thumbnail;

    /**
     * Holds the card's data: userId, nickname, avatarUrl, followType, displayType, giftFlag,
     * videoUrl, coverUrl and weight are read here. setFollowState rewrites followType, so the
     * more-options menu built later reflects the new state.
     */
    public Notice cardInfo;
    public ValueAnimator animator;
    /**
     * pauseVideo sets this flag, and resumeVideo clears it only when playback actually restarts.
     */
    public boolean paused;
    /**
     * While this is true, setupVideoPlayer returns right after refreshViews and builds no player.
     */
    public boolean autoPlay = true;
    /**
     * Set to true only when the follow button sends a request.
     */
    public boolean followRequested;

    public ProfileCardFragment() {
        paused = false;
        followRequested = false;
    }

    @Override
    public void onClick(View view) {
        // Each case first logs a click count with its own id (521 to 525). The chat, more, action
        // and follow cases then return early if cardInfo is null.
        switch (view.getId()) {
            case R.id.apy: {
                // message
                EventReporter.saveCounts(0, 523);
                if (cardInfo == null) {
                    return;
                }
                // Copies the card's identity into a RoomBean, with followType carried in the
                // pageSize field. openChatPage receives it together with the fixed arguments 18
                // and 6.
                RoomBean bean = new RoomBean();

                bean.avatarUrl = cardInfo.avatarUrl;
                bean.userId = cardInfo.userId;
                bean.nickname = cardInfo.nickname;
                bean.pageSize = cardInfo.followType;

                ((AppBridge) AppGlobals.settings).openChatPage(activity, 18, bean, 6);
                break;
            }
            case R.id.aqc: {
                // more button
                EventReporter.saveCounts(0, 524);
                if (cardInfo == null) {
                    return;
                }
                ArrayList<Pair<Integer, String>> items = new ArrayList<>();
                // The user counts as followed when followType equals FOLLOW_HAS or
                // FOLLOW_EACH_OTHER. A followed user gets three options, keyed 1 (unfollow), 2
                // (report) and 3 (block). Anyone else gets only keys 2 and 3, so in either list
                // key 2 is report and key 3 is block.
                boolean hasFollowed = cardInfo.followType == FollowType.FOLLOW_HAS.getValue() || cardInfo.followType == FollowType.FOLLOW_EACH_OTHER.getValue();
                if (hasFollowed) {
                    String unfollow = ResourceHelper.getInstance().getString(R.string.adk);
                    items.add(new Pair<>(1, unfollow));
                    String reportActionStr = ResourceHelper.getInstance().getString(R.string.yx);
                    items.add(new Pair<>(2, reportActionStr));
                    String blockActionStr = ResourceHelper.getInstance().getString(R.string.th);
                    items.add(new Pair<>(3, blockActionStr));
                } else {
                    String reportActionStr = ResourceHelper.getInstance().getString(R.string.yx);
                    items.add(new Pair<>(2, reportActionStr));
                    String blockActionStr = ResourceHelper.getInstance().getString(R.string.th);
                    items.add(new Pair<>(3, blockActionStr));
                }
                // FollowCallback receives this fragment and the same cardInfo object that
                // setFollowState later updates.
                FollowCallback actionListener = new FollowCallback(this, cardInfo);
                LMDialogFragmentProxy dialog = new OptionListDialog(items, actionListener);
                // dialog tag is XOR-decoded at runtime
                byte[] tag = {-81, 124};
                byte[] tagKey = {-1, 61};
                // The key index j wraps at 2, the key's length, so each tag byte i is XORed with
                // key byte i mod 2.
                for (int i = 0, j = 0; i < tag.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    tag[i] ^= tagKey[j];
                }
                dialog.showDialog(getChildFragmentManager(), new String(tag, StandardCharsets.UTF_8));
                break;
            }
            case R.id.axb: {
                EventReporter.saveCounts(0, 525);
                if (cardInfo == null) {
                    return;
                }
                // Maps card fields onto an AdItem: userId goes into title, avatarUrl into both
                // description and buttonText, and nickname into landingUrl, while weight is
                // carried over. openLivePanel receives it with the fixed arguments 1, 2 and 8.
                AdItem item = new AdItem();
                item.title = cardInfo.userId;
                item.description = item.buttonText = cardInfo.avatarUrl;
                item.landingUrl = cardInfo.nickname;
                item.weight = cardInfo.weight;
                ((AppBridge) AppGlobals.settings).openLivePanel(activity, 1, 2, 8, item);
                break;
            }
            case R.id.cun: {
                // Follow
                EventReporter.saveCounts(0, 521);
                // The button is hidden before the null and already-followed checks, so it
                // disappears even when no request is sent.
                followButton.setVisibility(View.GONE);
                if (cardInfo == null) {
                    return;
                }
                boolean hasFollowed = cardInfo.followType == FollowType.FOLLOW_HAS.getValue()
                        || (cardInfo.followType == FollowType.FOLLOW_EACH_OTHER.getValue());
                if (hasFollowed) {
                    return;
                }
                // Reached only for a user who is not yet followed. showLoading runs before the
                // request goes out, and the reply arrives later in onResult.
                followRequested = true;
                showLoading();
                FollowActions.followUser(cardInfo.userId, this);
                break;
            }
            case R.id.aop: {
                // gift
                EventReporter.saveCounts(0, 522);

                if (getChildFragmentManager() == null) {
                    return;
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                // The panel is built once and kept in giftPanel. Later clicks skip this block and
                // only show the existing panel through the transaction begun above.
                if (giftPanel == null) {
                    giftPanel = new ChatGiftPanelFragment();
                    RoomBean bean = new RoomBean();

                    bean.avatarUrl = cardInfo.avatarUrl;
                    bean.userId = cardInfo.userId;
                    bean.nickname = cardInfo.nickname;
                    bean.pageSize = cardInfo.followType;

                    // giftMessage is built from the same fields as in the chat case. It is placed
                    // in the panel arguments together with the Letter send-gift scene and a true
                    // flag.
                    giftMessage = TaskInfo.fromRecord(bean);

                    Bundle args = new Bundle();
                    StringDecoder decoder = DecoderHolder.decoder;
                    args.putParcelable(decoder.decode(new byte[]{}, new byte[]{}), giftMessage);
                    args.putInt(decoder.decode(new byte[]{}, new byte[]{}), SendGiftMessageV2.SendGiftScene.Letter.getValue());
                    args.putBoolean(decoder.decode(new byte[]{}, new byte[]{}), true);
                    giftPanel.setArguments(args);
                    // SendMessageCallback wraps this fragment and serves as the panel's event
                    // listener.
                    giftPanel.eventListener = new SendMessageCallback(this);
                    transaction = getChildFragmentManager().beginTransaction();
                    // On the first click the panel is added into container R.id.aak.
                    // commitAllowingStateLoss lets the commit proceed even after the host's state
                    // has been saved, but that change can be lost on restore.
                    transaction.add(R.id.aak, giftPanel);
                }
                transaction.show(giftPanel).commitAllowingStateLoss();
                break;
            }
            default:
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no container layout params are applied to
        // its root. The view is also stored in the inherited rootView, which onViewCreated uses
        // for every lookup.
        View view = inflater.inflate(R.layout.jq, null);
        rootView = view;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and clears all pending posts on the handler, including any
        // FollowRetryRunnable queued by onResult.
        releaseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = rootView.findViewById(R.id.bur);
        contentLayout = rootView.findViewById(R.id.bhp);
        playerView = rootView.findViewById(R.id.bib);
        titleText = rootView.findViewById(R.id.bic);
        badgeView = rootView.findViewById(R.id.cgx);
        avatar = rootView.findViewById(R.id.agt);
        giftButton = rootView.findViewById(R.id.aop);

        videoParent = rootView.findViewById(R.id.btk);
        actionLayout = rootView.findViewById(R.id.axb);
        followButton = rootView.findViewById(R.id.cun);
        chatButton = rootView.findViewById(R.id.apy);
        moreButton = rootView.findViewById(R.id.aqc);
        thumbnail = rootView.findViewById(R.id.dgf);
        cover = rootView.findViewById(R.id.aqh);
        ConstraintLayout actionContentLayout = rootView.findViewById(R.id.nh);

        // The badge shows R.drawable.bah until its image loads.
        badgeView.getHierarchy().setPlaceholderImage(R.drawable.bah);

        giftButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        // When displayType is 1, the action row is lifted 90dp and the action content 200dp from
        // the bottom. The same value also makes progressBar visible in refreshViews.
        if (cardInfo != null && cardInfo.displayType == 1) {
            ((ConstraintLayout.LayoutParams) actionLayout.getLayoutParams()).bottomMargin = DensityUtil.dp2px(90.0F);
            ((ConstraintLayout.LayoutParams) actionContentLayout.getLayoutParams()).bottomMargin = DensityUtil.dp2px(200.0F);
        }
        // Avatar taps go to ReportClickListener and taps on the video container go to
        // PlayPauseClickListener, and both hold this fragment.
        avatar.setOnClickListener(new ReportClickListener(this));
        videoParent.setOnClickListener(new PlayPauseClickListener(this));
        // Runs last, after every view is bound, because refreshViews and the player setup both use
        // them.
        setupVideoPlayer();
    }

    /**
     * Nothing changes unless both followButton and cardInfo exist. Passing true stores FOLLOW_HAS
     * and hides the button. Passing false stores FOLLOW_NOT_EACH_OTHER and shows it, so the next
     * more-options menu drops or includes the unfollow option.
     */
    public void setFollowState(boolean followed) {
        if (followButton != null && cardInfo != null) {
            if (followed) {
                cardInfo.followType = FollowType.FOLLOW_HAS.getValue();
                followButton.setVisibility(View.GONE);
            } else {
                cardInfo.followType = FollowType.FOLLOW_NOT_EACH_OTHER.getValue();
                followButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Visibility is refreshed on every call, even when autoPlay skips the player. Past the
     * autoPlay check, cardInfo is read with no null check. The player is created once and reused,
     * and videoParent is looked up again if it is not bound yet.
     */
    public final void setupVideoPlayer() {
        refreshViews();
        if (autoPlay) {
            return;
        }
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
        String path = cardInfo.videoUrl;
        String coverUrl = cardInfo.coverUrl;
        if (videoPlayer == null) {
            videoPlayer = new VideoPlayerView(AppGlobals.getContext(), null, true, false);
        }
        if (videoParent == null) {
            videoParent = rootView.findViewById(R.id.btk);
        }
        // The thumbnail shows coverUrl under the player. CoverLoadingCallback and PlayerListener
        // each receive this fragment.
        thumbnail.loadImage(coverUrl, -1, null, true);
        videoPlayer.setParentView(videoParent);
        videoPlayer.setLoadingCallback(new CoverLoadingCallback(this));
        videoPlayer.setCallback(new PlayerListener(this));
        // With a null or empty path no source or looping is set, but start is still called.
        if (!TextUtils.isEmpty(path)) {
            videoPlayer.setVideoPath(path);
            videoPlayer.setLooping(true);
        }
        videoPlayer.start();
    }

    /**
     * Marks the card as paused even when no player exists.
     */
    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        paused = true;
    }

    /**
     * The listeners are detached before release, so the player cannot call back into this fragment
     * during or after release. The field is then nulled: resumeVideo will do nothing, and
     * setupVideoPlayer will build a new player.
     */
    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.setLoadingCallback(null);
            videoPlayer.setCallback(null);
            videoPlayer.releasePlayer();
            videoPlayer = null;
        }
        // Passing null removes every pending callback and message on the handler, not only the
        // ones tied to the video.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Restarts playback only when a card and a player both exist and the card sits in the
     * recommend context. Under a RecommendFra parent, isInRecommendTab decides; otherwise the host
     * activity must be a PagerActivity. If any check fails, the paused flag keeps its previous
     * value.
     */
    public void resumeVideo() {
        if (cardInfo == null) {
            return;
        }
        if (videoPlayer == null) {
            return;
        }
        boolean inRecommendActivity;
        if (getParentFragment() instanceof RecommendFra) {
            inRecommendActivity = ((RecommendFra) getParentFragment()).isInRecommendTab();
        } else {
            inRecommendActivity = getActivity() instanceof PagerActivity;
        }
        if (!inRecommendActivity) {
            return;
        }
        paused = false;
        videoPlayer.start();
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while cardInfo is null. Each view is checked on its own, since this can run
     * before the views are bound.
     */
    public final void refreshViews() {
        if (cardInfo != null) {
            if (progressBar != null) {
                if (cardInfo.displayType == 1) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
            // The card is the signed-in user's own when the session id equals cardInfo.userId.
            // Because the session id is the receiver, a null userId gives false rather than an
            // exception.
            boolean ownerUser = SessionManager.instance.getSessionId().equals(cardInfo.userId);
            if (giftButton != null) {
                // The gift button needs giftFlag 1 and someone else's card. For example, giftFlag
                // 1 on the user's own card still hides it.
                if (cardInfo.giftFlag == 1 && !ownerUser) {
                    giftButton.setVisibility(View.VISIBLE);
                } else {
                    giftButton.setVisibility(View.GONE);
                }
            }
            if (followButton != null) {
                // On the user's own card every social control is hidden. This block touches
                // avatar, actionLayout, chatButton, moreButton and badgeView without checks,
                // relying on onViewCreated having bound them together with followButton.
                if (ownerUser) {
                    followButton.setVisibility(View.GONE);
                    avatar.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.GONE);
                    chatButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    badgeView.setVisibility(View.GONE);
                } else {
                    // For another user, RoomBean.isKickedCode applied to followType decides
                    // whether the follow button shows. The other controls are shown regardless.
                    if (RoomBean.isKickedCode(cardInfo.followType)) {
                        followButton.setVisibility(View.GONE);
                    } else {
                        followButton.setVisibility(View.VISIBLE);
                    }
                    avatar.setVisibility(View.VISIBLE);
                    actionLayout.setVisibility(View.VISIBLE);
                    chatButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.VISIBLE);
                    badgeView.setVisibility(View.VISIBLE);
                }
            }
            if (avatar != null) {
                if (ownerUser) {
                    avatar.setVisibility(View.GONE);
                } else {
                    // Loads the avatar from avatarUrl, with R.drawable.uy as the fallback image.
                    avatar.setPortraitUrl(cardInfo.avatarUrl, R.drawable.uy);
                    avatar.setVisibility(View.VISIBLE);
                }
            }
            if (thumbnail != null) {
                // The thumbnail is made visible whenever it is bound, even if coverUrl is empty.
                thumbnail.loadUrlWithPlaceholder(cardInfo.coverUrl, -1);
                thumbnail.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called when the follow request finishes. The result is posted to the inherited handler so
     * FollowRetryRunnable runs on that handler's thread. If the fragment is destroyed first,
     * releaseVideo drops the post.
     */
    @Override
    public void onResult(@NonNull Boolean aBoolean, @NonNull ServerReturnCode serverReturnCode) {
        handler.post(new FollowRetryRunnable(this, aBoolean, serverReturnCode));
    }

    /**
     * Set once by the static block when the class is loaded.
     */
    public static String decodedText;

    // XOR-decoded at class load
    static {
        byte[] bytes = new byte[] { (byte)0xcd, (byte)0xc0 };
        byte[] key  = new byte[] { (byte)0x9e, (byte)0x91 };
        // Each byte is XORed with key[i mod key.length]. Both arrays hold two bytes, so every byte
        // pairs with its own key byte.
        for (int  i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ key[j]);
        }

        // The XORed bytes are read as UTF-8 text.
        decodedText = new String(bytes, StandardCharsets.UTF_8);
    }
}
