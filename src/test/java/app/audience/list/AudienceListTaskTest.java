package app.audience.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.lorvavan.audio.bean.AudienceListInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.max.presenter.audiencelist.AudienceListViewModel;
import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The audience list's reply as AudienceListViewModel hands it to the room: one join entry per user, or null. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudienceListTaskTest {

    private final AudienceListViewModel model = new AudienceListViewModel();
    private final List<AudienceListInfo> delivered = new ArrayList<>();

    private static SimpleUserInfo user(String uid, String name) {
        SimpleUserInfo info = new SimpleUserInfo();
        info.setUid(uid);
        info.setUserName(name);
        return info;
    }

    @Test
    public void successfulReplyBecomesJoinEntriesInTheUsersOrder() {
        AudienceListInfo reply = new AudienceListInfo();
        reply.setUserInfoList(Arrays.asList(user("u1", "Ann"), user("u2", "Bo")));

        new AudienceListTask(model, 1, reply, delivered::add).run();

        assertEquals(1, delivered.size());
        assertSame(reply, delivered.get(0));
        List<JoinChatRoomMsgContent> entries = reply.getJoinChatRoomMsgContentList();
        assertEquals(2, entries.size());
        assertEquals("u1", entries.get(0).getUid());
        assertEquals("Bo", entries.get(1).getNickName());
    }

    @Test
    public void failedOrForeignReplyStillAnswersOnceWithNull() {
        AudienceListInfo reply = new AudienceListInfo();
        reply.setUserInfoList(new ArrayList<>());

        new AudienceListTask(model, 0, reply, delivered::add).run();
        new AudienceListTask(model, 1, "not a list", delivered::add).run();

        assertEquals(2, delivered.size());
        assertNull(delivered.get(0));
        assertNull(delivered.get(1));
    }
}
