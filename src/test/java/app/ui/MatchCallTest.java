package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;

import androidx.fragment.app.Fragment;

import app.ad.AdItem;
import app.bridge2.PermissionHelper;
import app.config8.MainApplication;
import app.start.DialogHost;
import app.ui.tabs.TabbedPagerFragment;
import bus.EventBus;

import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.audio.share.page.ShareDialog;
import com.lorvavan.live.R;
import com.lorvavan.match.msg.MatchAcceptMsg;
import com.lorvavan.videochat.fragment.HangUpClickListener;
import com.lorvavan.videochat.fragment.VideoChatFragment;
import com.lorvavan.videochat.fragment.VideoChatPrepareFragment;

import live.stats.LiveRoomStatsReporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * 1v1 video chat and match call: a match call opened through the call screen's own starter waits on its
 * prepare page; the peer's accept message, as the IM layer posts it on the app's event bus, moves the call to
 * the video chat in the matched room. Hanging up ends the call, and a late accept does not reopen it. In the video
 * chat, the close button asks before leaving: cancelling keeps the call, confirming shows the end page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MatchCallTest {

    private MatchCallActivity activity;
    private ActivityController<MatchCallActivity> call;

    @After
    public void leaveTheBus() {
        // The bus outlives the test: a call screen left on it would hear the next test's messages.
        EventBus.getDefault().unregister(activity);
    }

    private ActivityController<MatchCallActivity> openCall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.getNotificationPermissions());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the app is already started (not a first launch)
        MainApplication.instance.activityStates.put(host, 2);
        AdItem peer = new AdItem();
        peer.title = "user-1";
        peer.appName = "video-1";
        peer.landingUrl = "Ann";
        MatchCallActivity.start(host, 0, 3, 0, peer, false);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MatchCallActivity.class.getName(), started.getComponent().getClassName());
        // Created only: the prepare page's timer view parses a hidden colour, so the pages' views can't be built.
        ActivityController<MatchCallActivity> call = Robolectric.buildActivity(MatchCallActivity.class, started).create();
        activity = call.get();
        ShadowLooper.idleMainLooper();
        return call;
    }

    /** A button of the dialog window that is showing over the call. */
    private static View dialogButton(int id) {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View button = WindowManagerGlobal.getInstance().getRootView(name).findViewById(id);
            if (button != null && button.isShown()) {
                return button;
            }
        }
        return null;
    }

    private static TabbedPagerFragment endPage(VideoChatFragment chat) {
        for (Fragment fragment : chat.getChildFragmentManager().getFragments()) {
            if (fragment instanceof TabbedPagerFragment) {
                return (TabbedPagerFragment) fragment;
            }
        }
        return null;
    }

    private static void accept(String vid) {
        MatchAcceptMsg msg = new MatchAcceptMsg();
        msg.setUid("user-1");
        msg.setVid(vid);
        msg.setMrid("room-9");
        msg.setVideo_call_price(30);
        EventBus.getDefault().post(msg);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void acceptedMatchMovesTheCallToTheVideoChat() {
        openCall();
        assertTrue(activity.currentFragment instanceof VideoChatPrepareFragment);
        VideoChatPrepareFragment prepare = (VideoChatPrepareFragment) activity.currentFragment;
        assertSame(activity.callInfo, prepare.matchInfo);
        assertEquals("video-1", prepare.matchInfo.appName);

        accept("video-1");

        VideoChatFragment chat = activity.videoChatFragment;
        assertSame(chat, activity.currentFragment);
        assertEquals("room-9", chat.roomState.roomInfo.adId);
        assertEquals("video-1", chat.roomState.roomInfo.appName);
        assertEquals("user-1", chat.roomState.userInfo.roomName);
        assertEquals(30, activity.callInfo.weight);
        assertEquals("video-1", activity.currentVid);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertSame(chat, activity.getSupportFragmentManager().getFragments().get(0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hangingUpEndsTheCallAndALateAcceptIsIgnored() {
        openCall();
        VideoChatPrepareFragment prepare = (VideoChatPrepareFragment) activity.currentFragment;

        new HangUpClickListener(prepare).onClick(null);
        assertTrue(activity.callEnded.get());
        assertTrue(activity.isFinishing());

        accept("video-1");
        assertNull(activity.videoChatFragment);
        assertSame(prepare, activity.currentFragment);
    }

    /** An accepted call's video chat, its views built once the call screen shows (the prepare page never showed). */
    private VideoChatFragment openVideoChat() {
        DialogHost.watchActivities();
        call = openCall();
        accept("video-1");
        call.start().postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper();
        return activity.videoChatFragment;
    }

    @Test
    public void hangUpAsksThenConfirmedShowsTheEndPage() {
        VideoChatFragment chat = openVideoChat();
        View hangUp = chat.getView().findViewById(R.id.bottom_close);

        hangUp.performClick();
        ShadowLooper.idleMainLooper();
        dialogButton(R.id.bbg).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(dialogButton(R.id.bbg));
        assertNull(endPage(chat));
        assertSame(chat, activity.currentFragment);
        assertFalse(activity.isFinishing());

        hangUp.performClick();
        ShadowLooper.idleMainLooper();
        dialogButton(R.id.bbi).performClick();
        ShadowLooper.idleMainLooper();
        TabbedPagerFragment end = endPage(chat);
        assertSame(chat.downloadFragment, end);
        assertSame(chat.getView().findViewById(R.id.buh), end.getView().getParent());
    }

    @Test
    public void theShareButtonOpensTheShareSheetWithItsChannels() {
        VideoChatFragment chat = openVideoChat();

        chat.getView().findViewById(R.id.clt).performClick();
        ShareDialog share = DialogHost.shown(chat.getChildFragmentManager(), ShareDialog.class);
        assertTrue(share.isDialogShowing());
        assertFalse(share.fragment2.channels.isEmpty());
    }

    @Test
    public void acceptForAnotherPeerClosesThePreparingCall() {
        openCall();

        accept("video-2");

        assertTrue(activity.isFinishing());
        assertNull(activity.videoChatFragment);
        assertEquals("video-1", activity.callInfo.appName);
    }

    @Test
    public void aPausedVideoChatPausesItsModulesWithoutStoppingThem() {
        LiveRoomStatsReporter reporter = openVideoChat().getModule(ModuleType.MatchRoomPoint);

        call.pause();
        assertTrue(reporter.pauseTime > 0);
        assertEquals(0, reporter.stopTime);
    }
}
