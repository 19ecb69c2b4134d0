package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.feed2.LiveBulletin;
import app.net.request.BindRequest;
import app.session4.RoomBean;
import app.session4.SessionManager;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Entering a room through ChatRoomPresenter's starter builds the room screen with its page; leaving it lets go. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomEnterTest {

    private static Intent startIntent(LiveBulletin bulletin) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatRoomPresenter.startLiveRoom(host, bulletin, null, 0, "list-j04", 1);
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void enteringARoomShowsItsPageAndLeavingReleasesIt() {
        LiveBulletin bulletin = new LiveBulletin();
        bulletin.roomId = "room-42";
        Intent intent = startIntent(bulletin);
        assertEquals(LiveRoomActivity.class.getName(), intent.getComponent().getClassName());

        int before = LiveRoomActivity.activeCount;
        ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class, intent).create();
        LiveRoomActivity activity = room.get();

        assertEquals(before + 1, LiveRoomActivity.activeCount);
        assertNotNull(activity.currentFragment);
        assertEquals("room-42", activity.currentFragment.roomInfo.roomId);
        assertTrue(activity.currentFragment.active);
        assertSame(activity.pagerAdapter, activity.viewPager.getAdapter());
        assertEquals(activity.startPosition, activity.viewPager.getCurrentItem());

        room.destroy();
        assertEquals(before, LiveRoomActivity.activeCount);
    }

    @Test
    public void noRoomToEnterStartsNothing() {
        assertNull(startIntent(null));
    }

    @Test
    public void bulletinsAreTheSameRoomByRoomIdEvenBeforeOneIsParsed() {
        LiveBulletin parsed = new LiveBulletin();
        parsed.roomId = "room-42";
        LiveBulletin unparsed = new LiveBulletin("");
        assertFalse(parsed.equals(unparsed));
        assertFalse(unparsed.equals(parsed));
        LiveBulletin same = new LiveBulletin();
        same.roomId = "room-42";
        assertTrue(parsed.equals(same));
    }

    @Test
    public void theRoomsEndPageAsksWhetherTheAnchorIsFollowed() {
        List<HttpMsg> sent = new ArrayList<>();
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        RoomBean sessionBefore = SessionManager.instance.getSession().clone();
        RoomBean me = sessionBefore.clone();
        me.sessionId = "me-7";
        SessionManager.instance.updateSession(me);
        LiveBulletin bulletin = new LiveBulletin();
        bulletin.roomId = "room-7";
        bulletin.anchorId = "anchor-7";
        ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class, startIntent(bulletin)).create();
        try {
            LiveRoomFragment page = new LiveRoomFragment();
            page.hostActivity = room.get();
            page.room = bulletin;
            page.followed = true;
            // The anchor's record, answered as not followed, then (50001) as followed.
            answerFollowQuery(page, sent, new RoomBean());
            assertFalse(page.followed);
            RoomBean followedAnchor = new RoomBean();
            followedAnchor.pageNo = 50001;
            answerFollowQuery(page, sent, followedAnchor);
            assertTrue(page.followed);
        } finally {
            room.destroy();
            HttpManager.instance = null;
            SessionManager.instance.updateSession(sessionBefore);
        }
    }

    private static void answerFollowQuery(LiveRoomFragment page, List<HttpMsg> sent, RoomBean anchor) {
        sent.clear();
        page.queryFollowStatus();
        BindRequest query = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof BindRequest && "anchor-7".equals(((BindRequest) msg).account)) {
                query = (BindRequest) msg;
            }
        }
        assertNotNull(query);
        query.callback.onEvent(1, anchor);
        ShadowLooper.idleMainLooper();
    }
}
