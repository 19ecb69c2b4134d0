package com.lorvavan.letter.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dispatch3.TaskInfo;
import app.model6.GiftItem;
import app.model6.ItemInfo;
import app.session4.SessionManager;

import chat.gift.ui.GiftCallback;

import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J06: the room's gift button opens the gift panel; a gift picked with too few coins asks the room to recharge. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelOpenSendTest {

    private final long coinsBefore = SessionManager.instance.getSession().coins;

    @After
    public void restoreCoins() {
        SessionManager.instance.getSession().coins = coinsBefore;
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

    private static ItemInfo roseByTen() {
        ItemInfo rose = new ItemInfo();
        rose.key = "g-rose";
        rose.title = "Rose";
        rose.index = 1;
        GiftItem ten = new GiftItem();
        ten.count = 10;
        rose.tags = Collections.singletonList(ten);
        return rose;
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

        SessionManager.instance.getSession().coins = 5;
        panel.rootView.findViewById(R.id.adv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(2 * 1000 + 303), roomEvents);

        panel.setHidden(true);
        assertTrue(panel.isHidden());
        assertEquals(false, shown.get(1));
    }
}
