/*
 * Shows another user's profile: reads a user id and source from the launching intent, asks a
 * UserInfoPresenter for that user's data, and fills the header, tag list, friend/gift list, follow
 * button and bottom bar when onUserInfoLoaded delivers a RoomBean. The loaded RoomBean is kept in
 * profile and is the shared state that the click handlers, toggleFollow and updateHeader read and
 * change; the follow, menu, relation and copy handlers do nothing while it is null. Follow taps go
 * through FollowActions with this activity as the ResultCallback, and onResult reposts the answer
 * onto handler. A SessionManager listener, registered in onCreate and removed in onDestroy,
 * reloads the profile or flips the local follow state on session events. openProfile is the entry
 * point and sends the session's own id to ProfileActivity2 instead.
 */
package app.feed;


import app.session4.NamedItem;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.ui.portrait.HeadPortraitView;
import app.ui.privilege.PrivilegeView;
import app.ui2.PersonBottomView;
import app.profile.widget.AnchorTagsView;
import app.exec.MainThread2;
import app.invite2.ActivityHolderCallback;
import app.invite2.ChatCallback;
import app.invite2.DismissFinishListener;
import app.invite2.RequestResultRunnable;
import app.userinfo.UserInfoCallback;
import app.userinfo.UserInfoPresenter;
import app.dispatch3.TaskInfo;
import app.chat.dispatch.CountryCodeUtil;
import app.crypto.ErrorReporter;
import app.resource.ResourceHelper;
import app.util5.DensityUtil;
import app.follow.FollowActions;
import app.exposure.EventReporter;
import app.device2.DeviceActions;
import app.live.config.ToastUtils;
import app.context.AppGlobals;
import immersive.ImmersiveUtil;
import app.text.UiHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import user.relation.RelationActivity;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerView;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.lorvavan.audio.common.dialog.OneButtonWithTitleContentDialog;
import com.lorvavan.audio.common.mvp.BasePresenterActivity;
import app.base2.BasePresenter;
import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.callback.ResultCallback;

import recycler.adapter.AsyncDataSource;
import recycler.adapter.LMRecyclerViewBuilder;
import recycler.adapter.ViewHolderFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ProfileActivity extends BasePresenterActivity<BasePresenter> implements View.OnClickListener, UserInfoCallback, ResultCallback<Boolean, ServerReturnCode> {

    /**
     * Intent extra key for the viewed user's id; openProfile writes it and onCreate reads it. Its
     * value is set in the static initializer below.
     */
    public static final String extraUserId;

    /**
     * Intent extra key for the launch source, written by openProfile and read in onCreate with a
     * default of 0.
     */
    public static final String extraSource;

    static {
        // Both extra keys come from the shared DecoderHolder decoder. The results of the first and
        // last decode calls are discarded; only the two middle calls are assigned.
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(bs, new byte[]{});
        extraUserId = decoder.decode(new byte[]{}, new byte[]{});
        extraSource = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Set to true just before this screen sends its own follow request. The session listener
     * consumes it on event 12 and clears it, so the event raised by this screen's own request does
     * not also flip the state through toggleFollow.
     */
    public boolean followRequested = false;
    /**
     * Created hidden in onUserInfoLoaded only when countB is 1, the session is not restricted and
     * the activity is active; while it is null, tapping the gift button does nothing.
     */
    public ChatGiftPanelFragment giftPanel;
    /**
     * Built from profile with TaskInfo.from and handed to giftPanel as a parcelable argument.
     */
    public TaskInfo giftData;

    public ShapeImageView backButton;
    public ShapeImageView moreButton;
    public ConstraintLayout contentLayout;
    public SafeImageView badgeView;
    public LMAppCompatTextView titleView;
    public PersonBottomView bottomView;
    public ConstraintLayout followPanel;

    public LinearLayoutCompat headerLayout;
    public ShapeImageView giftButton;
    public LMAppCompatTextView shareButton;
    public LMTextView followButton;
    public HeadPortraitView avatarView;
    public LMAppCompatTextView nicknameView;
    public SafeImageView countryView;
    public LMTextView idView;
    public LMTextView signatureView;
    public PrivilegeView levelView;
    public LMEditText inputView;
    public LMTextView followingView;
    public LMTextView followersView;
    public LMTextView emptyTagsView;
    public LMTextView emptyFriendsView;
    public LMRecyclerView tagsList;
    public LMRecyclerView friendsList;
    //user info
    public RoomBean profile;

    public UserInfoPresenter presenter;
    /**
     * Id read from the intent; isSelf and loadProfile's mode choice compare the session id against
     * this field.
     */
    public String userId;
    public int source;

    public Object placeholder;
    /**
     * Bound to the loaded profile and its uid in onUserInfoLoaded.
     */
    public AnchorTagsView infoPresenter;

    public SessionManager.ChangeListener eventListener = new SessionManager.ChangeListener() {
        @Override
        public void onChanged(final int eventType) {
            // The work runs inside a runnable posted through MainThread2.post2. profile and
            // presenter are rechecked there, because profile stays null until the first load
            // completes.
            MainThread2.post2(new Runnable() {
                @Override
                public void run() {
                    if (profile == null || presenter == null) {
                        return;
                    }

                    // When the session is customized and this screen shows the signed-in user,
                    // events 10, 12 and 2 trigger a full reload. The early return keeps event 12
                    // from also toggling the follow state locally.
                    if (SessionManager.instance.isCustomized()) {
                        if (isSelf()) {
                            if (eventType == 10
                                    || eventType == 12
                                    || eventType == 2) {
                                loadProfile(profile.uid);
                                return;
                            }
                        }
                    }

                    // For event 12, one pending own request is absorbed by clearing
                    // followRequested; otherwise the local follow state and counts are flipped via
                    // toggleFollow.
                    if (eventType == 12) {
                        if (followRequested) {
                            followRequested = false;

                        } else {
                            toggleFollow(ProfileActivity.this, false);
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersiveUtil.applyStatusBarColor(getWindow(), Color.WHITE);
        setContentView(R.layout.ce);

        // The presenter must exist before loadProfile runs at the end of onCreate, or loadProfile
        // skips the request.
        presenter = new UserInfoPresenter(this);
        Intent intent = getIntent();
        userId = intent.getStringExtra(extraUserId);
        source = intent.getIntExtra(extraSource, 0);

        ImmersiveUtil.applyNavBarInsets(findViewById(R.id.bpz));

        bottomView = findViewById(R.id.avo);
        followPanel = findViewById(R.id.gv);
        contentLayout = findViewById(R.id.bhp);
        badgeView = findViewById(R.id.bib);
        titleView = findViewById(R.id.bic);
        backButton = findViewById(R.id.bfy);
        shareButton = findViewById(R.id.cxi);
        followButton = findViewById(R.id.cxh);
        moreButton = findViewById(R.id.bfz);
        avatarView = findViewById(R.id.aqk);
        giftButton = findViewById(R.id.bgd);
        nicknameView = findViewById(R.id.cxj);
        headerLayout = findViewById(R.id.blu);
        levelView = findViewById(R.id.bfo);
        signatureView = findViewById(R.id.cvn);
        countryView = findViewById(R.id.bbj);
        idView = findViewById(R.id.bbk);
        inputView = findViewById(R.id.cxl);
        emptyTagsView = findViewById(R.id.cxp);
        emptyFriendsView = findViewById(R.id.cxn);
        tagsList = findViewById(R.id.bya);
        friendsList = findViewById(R.id.bxt);

        ShapeImageView bgView = findViewById(R.id.bou);

        followingView = findViewById(R.id.cui);
        findViewById(R.id.azt).setOnClickListener(this);
        followersView = findViewById(R.id.cur);
        findViewById(R.id.azv).setOnClickListener(this);

        backButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // A restricted session hides the gift button. onUserInfoLoaded checks the same condition
        // before showing it again.
        if (SessionManager.instance.getSession().isRestricted()) {
            giftButton.setVisibility(View.GONE);
        }


        bottomView.setPersonBottomClickListener(new ActivityHolderCallback(this));
        // This must be matched by removeListener in onDestroy; otherwise the SessionManager
        // singleton keeps a reference to this activity and its views.
        SessionManager.instance.addListener(eventListener);

        infoPresenter = findViewById(R.id.bqa);
        // Starts the first load; the rest of the screen is filled when onUserInfoLoaded is called.
        loadProfile(userId);
        EventReporter.saveCounts(8, 400);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionManager.instance.removeListener(eventListener);
        // Drops RequestResultRunnables that onResult posted but that have not run yet, so none of
        // them touch this activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows the tip dialog that onUserInfoLoaded dismisses. Mode 1 or 2 is chosen from the field
     * userId, not the argument; callers in this class pass userId or profile.uid.
     */
    public void loadProfile(String userId) {
        showTip();
        int mode;//1 self, 2 other
        if (isSelf()) {
            mode = 1;
        } else {
            mode = 2;
        }

        if (presenter != null) {
            presenter.requestUserInfo(userId, mode);
        }
    }

    /**
     * String.equals returns false for a null userId, so a missing intent extra counts as another
     * user.
     */
    public final boolean isSelf() {
        return SessionManager.instance.getSessionId().equals(userId);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.bfy) {
            finish();
        } else if (id == R.id.cxh) {
            // The user counts as followed when the status is FOLLOW_HAS or FOLLOW_EACH_OTHER. In
            // that case a tap on the follow button does nothing, so this button only follows.
            boolean hasFollowed = (profile != null)
                    && (profile.followStatus == FollowType.FOLLOW_HAS.getValue()
                    || profile.followStatus == FollowType.FOLLOW_EACH_OTHER.getValue());

            if (profile != null && !hasFollowed) {
                showTip();
                // The flag is set before the request starts so that the session event it causes is
                // skipped by the listener.
                followRequested = true;
                FollowActions.followUser(userId, this);
                EventReporter.saveCounts(8, 404);
                EventReporter.saveMetricsA(userId, profile.roomType,
                        1, 2);
            }
        } else if (id == R.id.bfz) {
            final RoomBean nameId = profile;
            if (nameId == null) {
                return;
            }
            if (nameId == null) {
                return;
            }

            // Menu entries pair an action id with a label. Id 1 is offered only when the user is
            // followed; ids 2 and 3 are always present. OptionActionHandler receives the uid to
            // act on.
            ArrayList<Pair<Integer, String>> items = new ArrayList<>();
            boolean hasFollowed = (profile.followStatus == FollowType.FOLLOW_HAS.getValue()
                    || profile.followStatus == FollowType.FOLLOW_EACH_OTHER.getValue());

            if (hasFollowed) {
                items.add(new Pair<>(1, ResourceHelper.getInstance().getString(R.string.adk)));
                items.add(new Pair<>(2, ResourceHelper.getInstance().getString(R.string.yx)));
                items.add(new Pair<>(3, ResourceHelper.getInstance().getString(R.string.th)));
            } else {
                items.add(new Pair<>(2, ResourceHelper.getInstance().getString(R.string.yx)));
                items.add(new Pair<>(3, ResourceHelper.getInstance().getString(R.string.th)));
            }

            OptionActionHandler actionHandler = new OptionActionHandler(this, nameId.uid);
            // The dialog tag is decoded from new array literals at call time. Because xorDecode
            // changes its data array in place, this keeps the bytes from being XORed twice.
            new OptionListDialog(items, actionHandler).showDialog(getSupportFragmentManager(), xorDecode(new byte[]{-103, -69}, new byte[]{-55, -6}, 2));
        } else if (id == R.id.bgd) {
            // The panel was added hidden; this reveals it.
            if (giftPanel != null) {
                giftPanel.setHidden(false);
            }
        } else if (id == R.id.azt) {
            if (profile != null) {
                // R.id.azt opens RelationActivity with mode 2, and R.id.azv with mode 1; both use
                // the loaded uid.
                RelationActivity.start(this, 2, profile.uid);
            }
        } else if (id == R.id.azv) {
            if (profile != null) {
                RelationActivity.start(this, 1, profile.uid);
            }
        } else if (id == R.id.cxi) {
            if (profile != null) {
                // Copies profile.rankIcon, the same value updateHeader writes onto shareButton,
                // then shows a short toast.
                DeviceActions.copyToClipboard(profile.rankIcon, AppGlobals.getContext());

                ToastUtils.showToastRes(AppGlobals.getContext(), R.string.lv, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Flips the follow status locally and adjusts followerCount to match. For example,
     * FOLLOW_EACH_OTHER with 10 followers becomes FOLLOW_HE_FOLLOW_ME with 9, and
     * FOLLOW_NOT_EACH_OTHER becomes FOLLOW_HAS with one more. Any other status is left unchanged,
     * but the views are still refreshed.
     */
    public static void toggleFollow(ProfileActivity activity, boolean request) {
        if (activity.profile == null || activity.bottomView == null) {
            return;
        }
        if (activity.profile.followStatus == FollowType.FOLLOW_HAS.getValue()) {
            activity.profile.followStatus = FollowType.FOLLOW_NOT_EACH_OTHER.getValue();
            activity.profile.followerCount--;

        } else if (activity.profile.followStatus == FollowType.FOLLOW_EACH_OTHER.getValue()) {
            activity.profile.followStatus = FollowType.FOLLOW_HE_FOLLOW_ME.getValue();
            activity.profile.followerCount--;

        } else if (activity.profile.followStatus == FollowType.FOLLOW_HE_FOLLOW_ME.getValue()) {
            activity.profile.followStatus = FollowType.FOLLOW_EACH_OTHER.getValue();
            activity.profile.followerCount++;

        } else if (activity.profile.followStatus == FollowType.FOLLOW_NOT_EACH_OTHER.getValue()) {
            activity.profile.followStatus = FollowType.FOLLOW_HAS.getValue();
            activity.profile.followerCount++;
        }

        // Redraws the bottom bar and the follow label from the changed profile.
        activity.bottomView.setData(activity.profile);
        activity.updateHeader(activity.profile);
    }

    @Override
    public void onResult(Boolean aBoolean, ServerReturnCode errorCode) {
        // Moves handling of the follow result onto handler, where onDestroy can cancel it if it
        // has not run yet.
        handler.post(new RequestResultRunnable(this, aBoolean, errorCode));
    }

    public static void openProfile(int source, Context context, String userId) {
        // The signed-in user's own id goes to ProfileActivity2 with 4 and an empty id; any other
        // id starts this activity with both extras.
        if (SessionManager.instance.getSessionId().equals(userId)) {
            ProfileActivity2.start(4, context, "");
        } else {
            Intent intent = new Intent();
            intent.putExtra(extraUserId, userId);
            intent.putExtra(extraSource, source);
            intent.setClass(context, ProfileActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 最终到UI显示的数据
     */
    @Override
    public void onUserInfoLoaded(RoomBean user) {
        // The loading tip is dismissed before the null check, so a failed load does not leave it
        // on screen.
        dismissTipDialog();

        if (user == null) {
            return;
        }

        profile = user;

        boolean self = isSelf();
        if (!self && (profile != null)) {
            // For another user whose groupId is 1, 2 or 3, the follow panel is shown along with a
            // one-button dialog: message adn for groups 2 and 3, ado for group 1. The
            // DismissFinishListener is bound to this activity, and the rest of the screen is still
            // filled below.
            if (profile.groupId == 2 || profile.groupId == 1 || profile.groupId == 3) {
                followPanel.setVisibility(View.VISIBLE);
                int msgId;
                if (profile.groupId == 2 || profile.groupId == 3) {
                    msgId = R.string.adn;
                } else {
                    msgId = R.string.ado;
                }

                String content = ResourceHelper.getInstance().getString(msgId);
                DismissFinishListener listener = new DismissFinishListener(this);
                OneButtonWithTitleContentDialog.Param param = new OneButtonWithTitleContentDialog.Param();
                param.title = "";
                param.content = content;
                param.firstButtonContent = null;
                OneButtonWithTitleContentDialog.newInstance(param, listener).showDialog(getSupportFragmentManager(), "");
            }
        }


        if (self) {
            // The bottom action bar appears only for other users and is given the profile data.
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.setData(profile);
        }

        if (profile != null) {
            ConstraintLayout.LayoutParams headerLayoutParams = (ConstraintLayout.LayoutParams) headerLayout.getLayoutParams();
            // A gift tag pulls the header up by 5dp and the avatar up by 10dp and sets the tag
            // text. Without a tag the margins are 16dp and 0dp.
            if (profile.hasGiftTag()) {
                headerLayoutParams.topMargin = -DensityUtil.dp2px(5.0F);
            } else {
                headerLayoutParams.topMargin = DensityUtil.dp2px(16.0F);
            }

            avatarView.setPortraitUrl(profile.avatarUrl, R.drawable.uy);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) avatarView.getLayoutParams();
            if (profile.hasGiftTag()) {
                avatarView.setTagText(profile.getGiftTag());
                layoutParams.topMargin = -DensityUtil.dp2px(10.0F);
            } else {
                layoutParams.topMargin = DensityUtil.dp2px(0.0F);
            }

            nicknameView.setAppText(profile.nickname);
            countryView.loadUrlWithPlaceholder(CountryCodeUtil.buildCacheKey(profile.countryCode), 0);
            idView.setAppText("" + profile.countryCode);

            // Builds the signature line from up to three parts: levelRankA, levelRankB and the
            // countA array item, each included only when positive. The prefix before B depends on
            // whether A was appended; for example, A=0 and B=3 uses the prefix at the else branch.
            StringBuilder builder = new StringBuilder();
            if (profile.levelRankA > 0) {
                builder.append(xorDecode(new byte[]{}, new byte[]{-124, 14}, 3));
                builder.append(profile.levelRankA + xorDecode(new byte[]{-86, -20}, new byte[]{-55, -127}, 2));
            }
            if (profile.levelRankB > 0) {
                if (profile.levelRankA > 0) {
                    builder.append(xorDecode(new byte[]{-66}, new byte[]{-111, -87}, 1));
                    builder.append(profile.levelRankB + xorDecode(new byte[]{-73, 96}, new byte[]{-36, 7}, 2));
                } else {
                    builder.append(xorDecode(new byte[]{}, new byte[]{-62, 121}, 3));
                    builder.append(profile.levelRankB + xorDecode(new byte[]{19, 93}, new byte[]{120, 58}, 2));
                }
            }
            if (profile.countA > 0) {
                String constellation = ErrorReporter.getStringArrayItem(profile.countA);
                // The countA part is added only when ErrorReporter returns a non-empty item. The
                // lookup runs a second time when the item is appended.
                if (!TextUtils.isEmpty(constellation)) {
                    builder.append(xorDecode(new byte[]{}, new byte[]{-100, 75}, 3));
                    builder.append(ErrorReporter.getStringArrayItem(profile.countA));
                }
            }

            signatureView.setAppText(builder.toString());
            levelView.setPrivilege(profile.rankName,
                    profile.name2);

            if (!TextUtils.isEmpty(profile.title)) {
                inputView.setAppText(profile.title);
            }

            infoPresenter.bind(profile, profile.uid);

            // followingView shows followerCount and followersView shows join, both passed through
            // CommonsSDK.formatCount.
            followingView.setAppText(CommonsSDK.formatCount(profile.followerCount));
            followersView.setAppText(CommonsSDK.formatCount(profile.join));
            //Tags
            if (profile.seats != null && profile.seats.size() > 0) {
                // The tag list is built from profile.seats with one factory registered under view
                // type 1 and a horizontal layout. An empty or null list hides the list and shows
                // the empty placeholder.
                AsyncDataSource dataSource = new AsyncDataSource<>(androidx.constraintlayout.core.state.b_2.w);
                dataSource.replaceItems(profile.seats, null, null);
                LMRecyclerViewBuilder recyclerBuilder = new LMRecyclerViewBuilder();

                RoomItemClickListener roomItemClickListener = new RoomItemClickListener(this);
                ItemViewHolderFactory itemViewHolderFactory = new ItemViewHolderFactory(this, roomItemClickListener);

                recyclerBuilder.dataSource = dataSource;
                recyclerBuilder.recyclerView = tagsList;
                recyclerBuilder.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                HashMap<Integer, ViewHolderFactory> factoryMap = new HashMap<>();
                factoryMap.put(1, itemViewHolderFactory);
                recyclerBuilder.viewHolderFactories = factoryMap;
                recyclerBuilder.build(this);

                emptyTagsView.setVisibility(View.GONE);
                tagsList.setVisibility(View.VISIBLE);
            } else {
                tagsList.setVisibility(View.GONE);
                emptyTagsView.setVisibility(View.VISIBLE);
            }
            //Friends

            if ((profile.gifts != null && profile.gifts.size() > 0)
                    || (!TextUtils.isEmpty(profile.coverUrl) && !TextUtils.isEmpty(profile.avatarUrl))) {

                // The friend list starts with one NamedItem made from avatarUrl and coverUrl when
                // both are non-empty, followed by profile.gifts. For example, two gifts plus both
                // URLs give three items with the synthetic one at index 0.
                AsyncDataSource dataSource = new AsyncDataSource<>(androidx.constraintlayout.core.state.c_2.w);
                ArrayList<NamedItem> giftList = new ArrayList<>();

                if (!TextUtils.isEmpty(profile.coverUrl) && !TextUtils.isEmpty(profile.avatarUrl)) {
                    NamedItem item = new NamedItem(profile.avatarUrl, profile.coverUrl, "", 0);
                    giftList.add(item);
                }

                if (profile.gifts != null && profile.gifts.size() > 0) {
                    giftList.addAll(profile.gifts);
                }

                dataSource.replaceItems(giftList, null, null);
                LMRecyclerViewBuilder recyclerBuilder = new LMRecyclerViewBuilder();

                // The click listener gets the same giftList that feeds the data source, so adapter
                // positions index into it directly.
                GiftItemClickListener viewHolderFactory = new GiftItemClickListener(this, giftList);
                ItemViewHolderFactory itemViewHolderFactory = new ItemViewHolderFactory(this, viewHolderFactory);

                recyclerBuilder.dataSource = dataSource;
                recyclerBuilder.recyclerView = friendsList;
                recyclerBuilder.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                HashMap<Integer, ViewHolderFactory> factoryMap = new HashMap<>();
                factoryMap.put(2, itemViewHolderFactory);
                recyclerBuilder.viewHolderFactories = factoryMap;
                recyclerBuilder.build(this);

                emptyFriendsView.setVisibility(View.GONE);
                friendsList.setVisibility(View.VISIBLE);
            } else {
                friendsList.setVisibility(View.GONE);
                emptyFriendsView.setVisibility(View.VISIBLE);
            }

            updateHeader(profile);
        }

        // The gift button is shown whenever countB is 1 and the session is not restricted. The
        // panel itself is only created while the activity is active.
        if (user.countB == 1 && !SessionManager.instance.getSession().isRestricted()) {
            if (giftButton != null) {
                giftButton.setVisibility(View.VISIBLE);
            }
            if (isActive()) {
                giftPanel = new ChatGiftPanelFragment();
                giftData = TaskInfo.from(profile);
                Bundle argument = new Bundle();
                byte[] bs = {};
                StringDecoder decoder = DecoderHolder.decoder;
                // The argument keys come from the shared decoder. The panel receives the TaskInfo,
                // the Letter send scene value and a true flag.
                argument.putParcelable(decoder.decode(bs, new byte[]{}), giftData);
                argument.putInt(decoder.decode(new byte[]{}, new byte[]{}), SendGiftMessageV2.SendGiftScene.Letter.getValue());
                argument.putBoolean(decoder.decode(new byte[]{}, new byte[]{}), true);
                giftPanel.setArguments(argument);
                giftPanel.eventListener = new ChatCallback(this);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.zj, giftPanel);
                // The panel is added into R.id.zj and hidden at once. commitAllowingStateLoss
                // avoids an exception when the commit comes after state has been saved.
                transaction.hide(giftPanel).commitAllowingStateLoss();
            }
        }
    }

    /**
     * The null check covers the argument, but the follow status is read from the field
     * this.profile; callers in this class pass that same field.
     */
    public final void updateHeader(RoomBean profile) {
        if (profile == null) {
            return;
        }

        StringBuilder builder = UiHelper.newBuilderFrom("");
        builder.append(profile.rankIcon);
        shareButton.setAppText(builder.toString());

        boolean hasFollowed = this.profile.followStatus == FollowType.FOLLOW_HAS.getValue()
                || this.profile.followStatus == FollowType.FOLLOW_EACH_OTHER.getValue();

        // Shows label acv when followed (FOLLOW_HAS or FOLLOW_EACH_OTHER) and acw otherwise.
        followButton.setAppText(ResourceHelper.getInstance().getString(hasFollowed ? R.string.acv : R.string.acw));
    }

    // XORs the first length bytes of data with the repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key, int length) {
        int keyIndex = 0;
        // The loop stops at whichever is smaller, length or data.length, and the key index wraps
        // to 0. For example, two data bytes with length 3 XOR only the two bytes, with key[0] and
        // then key[1].
        for (int i = 0; i < length && i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // The array is changed in place, so decoding the same array a second time restores its
            // original bytes.
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        // The whole array is converted, including any bytes past length that were not XORed.
        return new String(data, StandardCharsets.UTF_8);
    }
}
