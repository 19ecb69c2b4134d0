package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.ad.AdItem;
import app.bridge2.PermissionHelper;
import app.config8.MainApplication;
import bus.EventBus;

import com.lorvavan.match.msg.MatchAcceptMsg;
import com.lorvavan.videochat.fragment.HangUpClickListener;
import com.lorvavan.videochat.fragment.VideoChatFragment;
import com.lorvavan.videochat.fragment.VideoChatPrepareFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * J12 (1v1 video chat and match call): a match call opened through the call screen's own starter waits on its
 * prepare page; the peer's accept message, as the IM layer posts it on the app's event bus, moves the call to
 * the video chat in the matched room. Hanging up ends the call, and a late accept does not reopen it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MatchCallTest {

    private MatchCallActivity activity;

    @After
    public void leaveTheBus() {
        // The bus outlives the test: a call screen left on it would hear the next test's messages.
        EventBus.getDefault().unregister(activity);
    }

    private void openCall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.getNotificationPermissions());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem peer = new AdItem();
        peer.title = "user-1";
        peer.appName = "video-1";
        peer.landingUrl = "Ann";
        MatchCallActivity.start(host, 0, 3, 0, peer, false);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MatchCallActivity.class.getName(), started.getComponent().getClassName());
        // Created only: the prepare page's timer view parses a hidden colour, so the pages' views can't be built.
        activity = Robolectric.buildActivity(MatchCallActivity.class, started).create().get();
        ShadowLooper.idleMainLooper();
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

    @Test
    public void acceptForAnotherPeerClosesThePreparingCall() {
        openCall();

        accept("video-2");

        assertTrue(activity.isFinishing());
        assertNull(activity.videoChatFragment);
        assertEquals("video-1", activity.callInfo.appName);
    }
}
