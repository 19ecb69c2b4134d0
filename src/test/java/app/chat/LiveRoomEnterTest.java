package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.feed2.LiveBulletin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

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
}
