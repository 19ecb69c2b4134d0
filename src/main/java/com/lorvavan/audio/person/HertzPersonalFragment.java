/*
 * Builds the signed-in user's personal page: a header card, day and follow texts, a check-in view,
 * two entry buttons and a RecyclerView of entrance cards. requestData asks UserInfoPresenter for
 * the profile on view creation, when the fragment is shown again, on StubHolderB events and on
 * session change type 20, and onUserInfoLoaded fills the views from the answer. onVisibleStart
 * sends a ServerConfigRequest whose reply, through FansPointCallback, sets hasNewFans, which
 * refreshEntranceCards reads when it rebuilds the card list. Registration with EventCenter in
 * onCreate and the session listener added in onCreateView are both undone in onDestroy.
 */
package com.lorvavan.audio.person;

import app.resource.ResourceHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.h5.H5PageActivity;

import com.app.entrancelist.EntranceCardAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.common.mvp.BasePresenterFra;
import app.base2.BasePresenter;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.homepage.MatchSignPresenter;
import com.lorvavan.live.R;
import com.lorvavan.match.msg.MatchInternalMsgContent;

import app.ui2.UserCardView;

import recharge.RechargeActivity;

import app.exec.MainThread2;

import app.crash.PrefsStore;

import app.context.AppGlobals;

import app.feed2.StubHolderB;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.checkin.CheckInView;

import app.ui7.MainActivity;

import app.session4.SessionManager;
import app.session4.RoomBean;

import signin.SignData;

import app.exposure.EventReporter;

import app.model5.TextState;

import app.model5.ItemGroup;

import app.userinfo.UserInfoCallback;
import app.userinfo.UserInfoPresenter;

import app.ad.Profile;

import app.config5.ServerConfigRequest;

import immersive.ImmersiveUtil;

import app.event.EventCenter;

public class HertzPersonalFragment extends BasePresenterFra<BasePresenter> implements UserInfoCallback, EntranceCardAdapter.EntranceCardListener, View.OnClickListener {

    public int source;
    public RecyclerView recyclerView;
    public EntranceCardAdapter adapter;

    public UserCardView headerView;
    public LMTextView daysText;
    public LMTextView followText;
    public View rankEntrance;
    public View inviteEntrance;
    /**
     * Created in onCreate; requestData returns without doing anything while this is still null.
     */
    public UserInfoPresenter presenter2;
    /**
     * Written by FansPointCallback and read only when refreshEntranceCards builds the fans entry,
     * so a change appears only after the next rebuild.
     */
    public boolean hasNewFans;

    /**
     * Passed to each headerView.bindData call; this class never assigns it.
     */
    public int fromType;
    public CheckInView signView;

    /**
     * Fills the header, texts and check-in view from a loaded profile; a null profile leaves every
     * view as it was.
     */
    @Override
    public void onUserInfoLoaded(@Nullable RoomBean userInfo) {
        if (userInfo != null) {
            headerView.bindData(userInfo,fromType);
            // The fans dot follows a per-user preference whose key is the user id followed by a
            // fixed suffix; any stored value above 0 turns it on, and a missing key reads as 0.
            boolean hasFansPoint = PrefsStore.getInstance(AppGlobals.getContext()).getInt(userInfo.userId + "match_follow_list", 0) > 0;
            headerView.setShowFansPoint(hasFansPoint);

            boolean proCurrent=userInfo.hasGift();
            Profile userAsset = userInfo.profile;
            // A missing profile counts as 0 and falls through to the default days text.
            long timestamp = userAsset == null ? 0 : userAsset.timestamp;
            if (proCurrent && timestamp > 0) {
                // The timestamp is divided by 3600 and then by 24 and rounded to the nearest int:
                // 216000 gives 60, then 2.5, then 3 days in the formatted string.
                int totalDays = Math.round(timestamp / 3600.0f / 24);
            daysText.setAppText(ResourceHelper.getInstance().
                    getFormattedString(R.string.ano, totalDays));
        } else {
            daysText.setAppText(R.string.anp);
        }

        // A positive createTime is shown as its plain number; zero or negative falls back to the
        // anr string.
        if (userInfo.createTime>0) {
            followText.setAppText(userInfo.createTime + "");
        } else {
            followText.setAppText(R.string.anr);
        }
            // Check-in setup only happens when hosted by MainActivity with a sign presenter;
            // otherwise the check-in view's visibility is not touched here.
            if ((getActivity() instanceof MainActivity)) {
                final MainActivity mainActivity=  (MainActivity)getActivity();
                if(mainActivity.getSignPresenter()!=null) {
                    final MatchSignPresenter signPresenter = mainActivity.getSignPresenter();
                    SignData signData = signPresenter.signData;

                    // No sign data yet hides the check-in view.
                    if (signData == null) {
                        signView.setVisibility(View.GONE);
                    } else {
                        String signAwardCount = "";
                         if(signData.signInfo !=null){
                            signAwardCount =  signData.signInfo.id+"";
                        }
                        // Saves signAwardCount, the sign info id as text or empty when signInfo is
                        // null, under two decoded keys before the view is shown.
                        EventReporter.saveStrings(decode(new byte[]{22, -37, 16, -48, 30, -38, 27, -20, 24, -42}, new byte[]{117, -77}), decode(new byte[]{-2, 62, -30, 33}, new byte[]{-115, 86}),signAwardCount);


                        signView.setVisibility(View.VISIBLE);

                        // showLoading and dismissLoading are each guarded by isActivityAlive, so a
                        // submit that ends after the activity is gone does not touch its loading
                        // state.
                        signView.setSignListener(new CheckInView.CheckInListener() {
                            @Override
                            public void onSubmitStarted() {
                                if (isActivityAlive()) {
                                    showLoading();
                                }
                            }

                            @Override
                            public void onDataLoaded(SignData aSignData) {
                                if (signView != null)
                                    if (aSignData != null) {
                                        signView.setData(aSignData);
                                    }
                                // Rebinds the signInfo captured when this listener was made, not
                                // the one carried in aSignData.
                                if (signPresenter != null && signData != null)
                                    signPresenter.bindSignData(signData.signInfo);

                            }

                            @Override
                            public void onSubmitFinished() {
                                if (isActivityAlive()) {
                                    dismissLoading();
                                }
                            }
                        });

                        // Data is set after the listener is attached.
                        signView.setData(signData);

                    }
                }

            }

        }
    }

    /**
     * Every change re-binds the header from the session and rebuilds the cards on the main thread,
     * but only when the session is customized and the header view exists.
     */
    public SessionManager.ChangeListener updateListener = new SessionManager.ChangeListener() {

        @Override
        public void onChanged(int type) {
            MainThread2.post2(new Runnable() {
                @Override
                public void run() {
                    SessionManager theSession = SessionManager.instance;
                    if (theSession.isCustomized()) {
                        // headerView stays null until onCreateView has run.
                        if (headerView != null) {
                            headerView.bindData(theSession.getSession(), fromType);
                            refreshEntranceCards();
                        }
                    }
                }
            });

            // This branch runs on the thread that delivered the change, not inside the posted
            // Runnable, so requestData may start before the header update; type 20 resets the
            // stored match-watch-live value for the session to an empty string, then reloads the
            // profile.
            if (type == 20) {
                PrefsStore.getInstance(AppGlobals.getContext()).setMatchWatchLive(SessionManager.instance.getSessionId(), "");
                requestData();
            }
        }
    };

    /**
     * rankEntrance opens RechargeActivity and inviteEntrance opens an H5 page, each followed by a
     * count event, 3/306 and 3/307 respectively; other views are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == rankEntrance) {
            Context context = activity;
            Intent intent = new Intent(context, RechargeActivity.class);
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK; an AppCompatActivity starts it in its own task.
            if (!(context instanceof AppCompatActivity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            EventReporter.saveCounts(3, 306);

        } else if (v == inviteEntrance) {
            H5PageActivity.launch(getContext(), 1);
            EventReporter.saveCounts(3, 307);

        }
    }

    /**
     * Creates the presenter before onCreateView so requestData there can use it, and registers for
     * EventCenter events delivered to the onEventMainThread methods.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveUtil.applyStatusBarColor(activity.getWindow(), Color.WHITE);
        presenter2 = new UserInfoPresenter(this);
        EventCenter.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jw, container, false);

        headerView = rootView.findViewById(R.id.bpx);
        signView = rootView.findViewById(R.id.atq);
        SessionManager theSession = SessionManager.instance;
        // The header is bound from the current session before any profile arrives, so it shows
        // session data until onUserInfoLoaded runs.
        headerView.bindData(theSession.getSession(), fromType);

        daysText = rootView.findViewById(R.id.dbh);
        followText = rootView.findViewById(R.id.dbo);
        recyclerView = rootView.findViewById(R.id.ccq);

        rankEntrance = rootView.findViewById(R.id.axf);
        inviteEntrance = rootView.findViewById(R.id.axi);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // Item animations are off; each refresh replaces the whole list and calls
        // notifyDataSetChanged.
        recyclerView.setItemAnimator(null);
        adapter = new EntranceCardAdapter(activity);
        adapter.listener = this;

        rankEntrance.setOnClickListener(this);
        inviteEntrance.setOnClickListener(this);

        // Must run after all views are found, since refreshEntranceCards changes rankEntrance,
        // inviteEntrance and signView visibility.
        refreshEntranceCards();
        recyclerView.setAdapter(adapter);

        // Paired with removeListener in onDestroy.
        theSession.addListener(updateListener);
        requestData();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionManager.instance.removeListener(updateListener);
        EventCenter.getInstance().unregister(this);
    }

    /**
     * Any StubHolderB event reloads the profile, unless the activity is no longer alive.
     */
    public void onEventMainThread(StubHolderB ignore) {
        if (!isActivityAlive()) {
            return;
        }
        requestData();
    }

    /**
     * When shown again, restores the white status bar and reloads the profile; hiding does nothing
     * beyond the superclass call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ImmersiveUtil.applyStatusBarColor(activity.getWindow(), Color.WHITE);
            requestData();
        }
    }

    @Override
    public void onVisibleStart() {
        super.onVisibleStart();
        decode(new byte[]{-78}, new byte[]{-19, 27});
        decode(new byte[]{124, 7, 107, 3, 44, 9, 98, 54, 109, 1, 105, 35, 98, 18, 105, 20}, new byte[]{12, 102});
        // Each time the page becomes visible a new request is sent; its reply reaches
        // FansPointCallback, which sets hasNewFans and rebuilds the cards.
        FansPointCallback callback = new FansPointCallback(this);
        ServerConfigRequest request = new ServerConfigRequest(callback);
        HttpManager.getInstance().send(request);

    }

    @Override
    public void onVisibleStop() {
        long currentTime = System.currentTimeMillis();
        decode(new byte[]{42}, new byte[]{117, 107});
        decode(new byte[]{-24, -100, -1, -104, -72, -110, -10, -83, -7, -102, -3, -79, -3, -100, -18, -104}, new byte[]{-104, -3});
    }

    /**
     * Asks for the current session's profile with a fixed second argument of 1; the result comes
     * back through onUserInfoLoaded.
     */
    public void requestData() {
        if (presenter2 == null) {
            return;
        }
        SessionManager theSession = SessionManager.instance;
        presenter2.requestUserInfo(theSession.getSessionId(), 1);
    }

    /**
     * Rebuilds the single card group from scratch with message, follow, optional fans, visitor and
     * blacklist entries, and for special sessions puts an income entry first. It also sets the
     * visibility of the two entry buttons and the check-in view, so it needs the views found in
     * onCreateView.
     */
    public final void refreshEntranceCards() {
        List<ItemGroup> cards = new ArrayList<>();

        List<TextState> list = new ArrayList<>();
        TextState.TextStateBuilder messageBuilder = new TextState.TextStateBuilder();
        messageBuilder.entranceViewTitleResId = R.string.ann;
        messageBuilder.entranceViewType = 17;
        messageBuilder.entranceViewImgResId = R.drawable.akz;
        list.add(new TextState(messageBuilder));

        TextState.TextStateBuilder followBuilder = new TextState.TextStateBuilder();
        followBuilder.entranceViewTitleResId = R.string.anz;
        followBuilder.entranceViewType = 14;
        followBuilder.entranceViewImgResId = R.drawable.alf;
        list.add(new TextState(followBuilder));

        // The fans entry is shown for sessions that are not special, and for a special session
        // only when its name equals a decoded one-character value.
        if (!SessionManager.instance.getSession().isSpecial() || SessionManager.instance.getSession().isSpecial() && decode(new byte[]{-16}, new byte[]{-64, 97}).equals(SessionManager.instance.getSession().name)) {
            TextState.TextStateBuilder fansBuilder = new TextState.TextStateBuilder();
            // Special sessions get a different title and icon for the same type 3 entry.
            fansBuilder.entranceViewTitleResId = SessionManager.instance.getSession().isSpecial() ? R.string.abc : R.string.afl;
            fansBuilder.entranceViewType = 3;
            // Carries the new-fans dot from hasNewFans into the entry.
            fansBuilder.hasNewInfoPoint = hasNewFans;
            fansBuilder.entranceViewImgResId = SessionManager.instance.getSession().isSpecial() ? R.drawable.axh : R.drawable.azr;
            list.add(new TextState(fansBuilder));
        }

        TextState.TextStateBuilder visitorBuilder = new TextState.TextStateBuilder();
        visitorBuilder.entranceViewTitleResId = R.string.mp;
        visitorBuilder.entranceViewType = 15;
        visitorBuilder.entranceViewImgResId = R.drawable.akx;
        list.add(new TextState(visitorBuilder));

        TextState.TextStateBuilder blacklistBuilder = new TextState.TextStateBuilder();
        blacklistBuilder.entranceViewTitleResId = R.string.anv;
        blacklistBuilder.entranceViewType = 16;
        blacklistBuilder.entranceViewImgResId = R.drawable.ald;
        list.add(new TextState(blacklistBuilder));

        ItemGroup.ItemGroupBuilder cardBuilder = new ItemGroup.ItemGroupBuilder();
        cardBuilder.cardTitleResId = R.string.ahx;
        cardBuilder.entranceViewDataList = list;
        cards.add(new ItemGroup(cardBuilder));

        // cards holds exactly one group here; special sessions hide the two entry buttons and the
        // check-in view regardless of sign data.
        if (SessionManager.instance.getSession().isSpecial() && cards.size() > 0) {
            rankEntrance.setVisibility(View.GONE);
            inviteEntrance.setVisibility(View.GONE);
            signView.setVisibility(View.GONE);

            ItemGroup aCard = cards.get(0);
            List<TextState> entranceViewList = aCard.entranceViewDataList;
            TextState.TextStateBuilder incomeBuilder = new TextState.TextStateBuilder();
            incomeBuilder.entranceViewTitleResId = R.string.aof;
            incomeBuilder.entranceViewType = 1;
            incomeBuilder.entranceViewImgResId = R.drawable.alg;
            // Inserted at index 0 of the group's entry list, so income comes before message.
            entranceViewList.add(0, new TextState(incomeBuilder));

        } else {
            rankEntrance.setVisibility(View.VISIBLE);
            inviteEntrance.setVisibility(View.VISIBLE);


            // Same check-in setup as in onUserInfoLoaded, without the saved strings, so a rebuild
            // for a session that is not special shows or hides the view from the current sign
            // data.
            if ((getActivity() instanceof MainActivity)) {
                final MainActivity mainActivity=  (MainActivity)getActivity();
                if(mainActivity.getSignPresenter()!=null) {
                    final MatchSignPresenter signPresenter = mainActivity.getSignPresenter();
                    SignData signData = signPresenter.signData;

                    if (signData == null) {
                        signView.setVisibility(View.GONE);
                    } else {
                        signView.setVisibility(View.VISIBLE);

                        signView.setSignListener(new CheckInView.CheckInListener() {
                            @Override
                            public void onSubmitStarted() {
                                if (isActivityAlive()) {
                                    showLoading();
                                }
                            }

            @Override
            public void onDataLoaded(SignData aSignData) {
                if (signView != null)
                    if (aSignData != null) {
                        signView.setData(aSignData);
                    }
                if (signPresenter != null && signData != null)
                    signPresenter.bindSignData(signData.signInfo);

            }

            @Override
            public void onSubmitFinished() {
                if (isActivityAlive()) {
                    dismissLoading();
                }
            }
        });

                        signView.setData(signData);
                    }
                }

            }
        }

        // The adapter's own list is cleared and refilled, not replaced by a new list object.
        adapter.cards.clear();
        adapter.cards.addAll(cards);
        adapter.notifyDataSetChanged();

    }

    /**
     * Null events and types other than 1 are ignored; a dot turned on here stays until
     * onUserInfoLoaded recomputes it from the stored count.
     */
    public void onEventMainThread(MatchInternalMsgContent msgEvent) {
        if (msgEvent == null) {
            return;
        }
        // type 1 shows the fans dot on the header
        switch (msgEvent.getType()) {
            case 1:
                headerView.setShowFansPoint(true);
                break;
        }
    }

    // XOR-decodes the data with the repeating key into a UTF-8 string
    private static String decode(byte[] data, byte[] key) {
        // Works on data in place, so the passed array holds the decoded bytes afterwards; each
        // call site passes a fresh literal array. The key index wraps to 0 after the last key
        // byte, so a 4-byte input with a 2-byte key uses key bytes 0, 1, 0, 1.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
