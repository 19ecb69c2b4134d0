package gift2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model6.ItemGroup;
import app.model6.ItemInfo;
import app.room.control.RoomActivity;
import app.session4.SessionManager;
import app.start.AudioRoomHost;
import com.lorvavan.audio.room.max.ordinary.ChatFraBase;

import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;
import com.lorvavan.audio.room.max.presenter.gift.GiftTabFragment;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.R;

import gift.ChatGiftObservable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


/**
 * The room's gift button opens the room gift panel; its tab shows the tab's gifts, a cell's click picks one, and
 * the balance a change leaves is the one the panel shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftPanelTest {

    private final long coinsBefore = SessionManager.instance.getSession().createTime;
    private final HttpManager httpBefore = HttpManager.instance;

    @After
    public void restore() {
        SessionManager.instance.setUpdateTime(coinsBefore);
        HttpManager.instance = httpBefore;
    }

    private static ItemInfo gift(String title) {
        ItemInfo gift = new ItemInfo();
        gift.key = "g-" + title;
        gift.title = title;
        gift.index = 10;
        return gift;
    }

    @Test
    public void theGiftButtonOpensThePanelWhoseTabShowsItsGifts() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                return 1;
            }
        };
        ActivityController<RoomActivity> room = AudioRoomHost.enter("room-6", "anchor-6");
        try {
            ChatFraBase page = (ChatFraBase) room.get().roomFragment.chatFragment;
            page.requireView().findViewById(R.id.bottom_gift).performClick();
            ShadowLooper.idleMainLooper();
            GiftPanelFragment panel = ((GiftPanelPresenter) page.getRoomUiType()).fragment;
            assertTrue(panel.isDialogShowing());

            // the panel's gift list answer, as the view model hands it to the panel
            ItemGroup tab = new ItemGroup();
            tab.startIndex = 3;
            tab.items = new ArrayList<>(Arrays.asList(gift("Rose"), gift("Kiss"), gift("Car")));
            panel.viewModel.gifts.setValue(new ArrayList<>(Collections.singletonList(tab)));
            ShadowLooper.idleMainLooper();
            View window = panel.rootView.getRootView();
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1920);
            ShadowLooper.idleMainLooper();

            GiftTabFragment tabPage = (GiftTabFragment) panel.getChildManager().getFragments().get(0);
            RecyclerView grid = tabPage.giftList;
            assertEquals(3, grid.getAdapter().getItemCount());
            assertEquals(3, grid.getChildCount());

            List<ChatGiftObservable.GiftEvent> events = new ArrayList<>();
            panel.bridge.addObserver((o, event) -> events.add((ChatGiftObservable.GiftEvent) event));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            grid.getChildAt(2).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(ChatGiftObservable.EVENT_SELECTED, events.get(0).type);
            assertEquals("Car", events.get(0).gift.getTitle());

            // every balance change goes through setUpdateTime: the panel shows the new balance
            SessionManager.instance.setUpdateTime(150);
            ShadowLooper.idleMainLooper();
            assertEquals("150", ((TextView) panel.rootView.findViewById(R.id.coin_info_tv)).getText().toString());
        } finally {
            AudioRoomHost.leave(room);
        }
    }
}
