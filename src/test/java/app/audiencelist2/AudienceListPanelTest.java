package app.audiencelist2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import app.card.list.CardAdapter;
import app.card.list.CardItem;
import app.modules.ModuleHostDelegate;
import app.room.presenter.RoomPageHost;

import com.lorvavan.audio.privilege.UserUpgradeRelate;
import com.zalvirix.immsgmodel.WearSuccessMessage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The room's audience strip: a user who becomes a noble moves to its front. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudienceListPanelTest {

    private final List<Integer> inserted = new ArrayList<>();

    /** A panel in room "r1" whose strip lists users u0, u1, ... in that order. */
    private AudienceListPanel panel(int users) {
        AudienceListPanel panel = new AudienceListPanel();
        panel.attach(new ModuleHostDelegate((RoomPageHost) Proxy.newProxyInstance(RoomPageHost.class.getClassLoader(),
                new Class[]{RoomPageHost.class}, (p, m, a) -> m.getName().equals("getRoomId") ? "r1" : null)));
        panel.adapter = new CardAdapter(RuntimeEnvironment.getApplication());
        for (int i = 0; i < users; i++) {
            CardItem.CardItemBuilder builder = new CardItem.CardItemBuilder();
            builder.userId = "u" + i;
            panel.adapter.items.add(new CardItem(builder));
        }
        panel.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        return panel;
    }

    private static void becomesNoble(AudienceListPanel panel, String uid) {
        WearSuccessMessage msg = new WearSuccessMessage();
        msg.setRoomId("r1");
        msg.setUid(uid);
        msg.setNobleLevel(3);
        msg.setGoodsTypeList(Collections.singletonList(UserUpgradeRelate.PrivilegeType.USER_JOIN_NOBLE.getType()));
        panel.onWearSuccess(msg);
    }

    @Test
    public void newNobleMovesToTheFrontOfAShortList() {
        AudienceListPanel panel = panel(10);

        becomesNoble(panel, "u5");

        assertEquals(10, panel.adapter.items.size());
        assertEquals("u5", panel.adapter.items.get(0).userId);
        assertEquals(3, panel.adapter.items.get(0).gender);
        assertEquals(Collections.singletonList(0), inserted);
    }

    @Test
    public void newNobleStaysInAFullList() {
        AudienceListPanel panel = panel(101);

        becomesNoble(panel, "u50");

        assertEquals("u50", panel.adapter.items.get(0).userId);
        assertEquals(100, panel.adapter.items.size());
        assertEquals(Collections.singletonList(0), inserted);
    }
}
