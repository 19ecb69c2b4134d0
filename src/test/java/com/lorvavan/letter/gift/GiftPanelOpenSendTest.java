package com.lorvavan.letter.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch3.TaskInfo;
import app.model6.GiftItem;
import app.model6.ItemGroup;
import app.model6.ItemInfo;
import app.network.NetworkEvent;
import app.remote.AudienceListRequest;
import app.session4.SessionManager;

import chat.gift.ui.GiftCallback;

import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The room's gift button opens the gift panel; its tab shows the tab's gifts and a cell's click picks one; a gift
 * picked with too few coins asks the room to recharge, and the balance that a change leaves is the one shown and checked.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelOpenSendTest {

    private final long coinsBefore = SessionManager.instance.getSession().createTime;
    private final HttpManager httpBefore = HttpManager.instance;
    private final List<HttpMsg> sent = new ArrayList<>();

    @Before
    public void keepRequests() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
    }

    @After
    public void restore() {
        SessionManager.instance.setUpdateTime(coinsBefore);
        HttpManager.instance = httpBefore;
    }

    private final List<Boolean> shown = new ArrayList<>();
    private final List<Integer> roomEvents = new ArrayList<>();

    private ChatGiftPanelFragment openPanelInRoom() {
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Built as the live room's page builds its panel: receiver, scene and room id, a visibility
        // listener and the room's gift event listener.
        ChatGiftPanelFragment panel = new ChatGiftPanelFragment();
        Bundle args = new Bundle();
        TaskInfo anchor = new TaskInfo();
        anchor.taskId = "anchor-6";
        args.putParcelable(ChatGiftPanelFragment.KEY_GIFT_PARAMS, anchor);
        args.putInt(ChatGiftPanelFragment.KEY_SCENE, SendGiftMessageV2.SendGiftScene.VIDEO.getValue());
        args.putString(ChatGiftPanelFragment.KEY_ROOM_ID, "room-6");
        panel.setArguments(args);
        panel.visibilityListener = shown::add;
        panel.eventListener = new GiftCallback() {
            @Override
            public void onGiftEvent(short type, int id, String text) {
                roomEvents.add(type * 1000 + id);
            }

            @Override
            public void onGiftSelected(ItemInfo info, int action) {
            }
        };
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        return panel;
    }

    private static ItemInfo gift(String title, int price) {
        ItemInfo gift = new ItemInfo();
        gift.key = "g-" + title;
        gift.title = title;
        gift.index = price;
        return gift;
    }

    private static ItemInfo roseByTen() {
        ItemInfo rose = gift("Rose", 1);
        GiftItem ten = new GiftItem();
        ten.count = 10;
        rose.tags = Collections.singletonList(ten);
        return rose;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void thePanelsTabShowsItsGiftsAndACellsClickPicksOne() {
        ChatGiftPanelFragment panel = openPanelInRoom();
        panel.setHidden(false);
        // the panel's gift list answer, as its request hands it to the panel's observer
        ItemGroup tab = new ItemGroup();
        tab.startIndex = 4;
        tab.items = new ArrayList<>(Arrays.asList(gift("Rose", 1), gift("Kiss", 5), gift("Car", 99)));
        AudienceListRequest.Result2 answer = new AudienceListRequest.Result2();
        answer.items = Collections.singletonList(tab);
        NetworkEvent event = new NetworkEvent();
        event.type = 1;
        event.payload = answer;
        panel.viewModel.balanceData.setValue(event);
        ShadowLooper.idleMainLooper();
        layOut(panel.rootView);
        ShadowLooper.idleMainLooper();

        RecyclerView grid = panel.rootView.findViewById(R.id.ady);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, grid.getChildCount());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        grid.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Kiss", ((ItemInfo) panel.tabHelper.currentItem).title);
        assertEquals(4, panel.tabHelper.selectedIndex);
        assertTrue(panel.tabHelper.sendButton.isEnabled());
    }

    @Test
    public void giftButtonOpensThePanelAndTooFewCoinsAskForRecharge() {
        ChatGiftPanelFragment panel = openPanelInRoom();

        // The room's gift button (AudienceControlFragment.showRoomLoading(true)).
        panel.setHidden(false);
        ShadowLooper.idleMainLooper();
        assertFalse(panel.isHidden());
        assertEquals(Collections.singletonList(true), shown);

        // A gift cell's click picks the gift with its first grade (ten pieces).
        panel.tabHelper.selectItem(roseByTen(), 0, true);
        assertTrue(panel.tabHelper.sendButton.isEnabled());
        assertEquals(View.VISIBLE, panel.tabHelper.gradeArrow.getVisibility());
        assertEquals("10", panel.tabHelper.priceText.getText().toString());

        // the arrow opens the grade popup; once it has closed, the arrow opens it again
        for (int i = 0; i < 2; i++) {
            panel.tabHelper.gradeArrow.performClick();
            assertTrue(panel.tabHelper.popupInfo.first.isShowing());
            panel.tabHelper.popupInfo.first.dismiss();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }

        // every balance change goes through setUpdateTime (gift answers, payments): the panel shows it and checks it
        SessionManager.instance.setUpdateTime(5);
        ShadowLooper.idleMainLooper();
        assertEquals("5", ((TextView) panel.rootView.findViewById(R.id.coin_info_tv)).getText().toString());
        panel.rootView.findViewById(R.id.adv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(2 * 1000 + 303), roomEvents);

        SessionManager.instance.setUpdateTime(500);
        ShadowLooper.idleMainLooper();
        assertEquals("500", ((TextView) panel.rootView.findViewById(R.id.coin_info_tv)).getText().toString());
        sent.clear();
        // the receiver's extra shares its hidden key with the room id, so the panel is handed it as its page would
        panel.tabHelper.senderInfo = new TaskInfo();
        panel.rootView.findViewById(R.id.adv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, roomEvents.size());
        assertTrue(sent.get(0) instanceof SendGiftMessageV2);

        panel.setHidden(true);
        assertTrue(panel.isHidden());
        assertEquals(false, shown.get(1));
    }
}
