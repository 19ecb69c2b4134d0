package com.lorvavan.audio.room.max.presenter.gift.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.gift.callback.GiftPanelEventPoster;
import app.resource.ResourceHelper;

import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rules: the server's answer to a gift sent from the room's gift panel, as GiftPanelViewModel.sendGift wires the
 * request, reaches the send callback on the main thread; refusals and failures tell the panel why.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftSendAnswerTest {

    private final GiftPanelViewModel model = new GiftPanelViewModel();
    private final List<Boolean> outcomes = new ArrayList<>();
    private final List<SendGiftMessageV2.SendResult> results = new ArrayList<>();

    /** The request that sendGift hands to HttpManager, answered as the HTTP layer answers it. */
    private void answer(int httpCode, String body) {
        SendGiftMessageV2 request = new SendGiftMessageV2("gift-9", "u1", "room-1", "anchor-1", 1,
                SendGiftMessageV2.SendGiftScene.Room.getValue(), SendGiftMessageV2.GiftType.CoinGift.getValue(),
                new GiftPanelEventPoster(model, (ok, result) -> {
                    outcomes.add((Boolean) ok);
                    results.add((SendGiftMessageV2.SendResult) result);
                }));
        request.listener.onResponse(httpCode, null, 0, body, 1);
    }

    @Test
    public void acceptedGiftsReachTheCallbackOnTheMainThreadAndRefusalsSayWhy() {
        answer(200, "{}");
        assertTrue(outcomes.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, outcomes.get(0));
        assertEquals(SendGiftMessageV2.GiftSendStatus.SUCCESS.getCode(), results.get(0).code);
        assertNull(model.message.getValue());

        answer(200, "{\"\":1}");
        ShadowLooper.idleMainLooper();
        assertFalse(outcomes.get(1));
        assertEquals(ResourceHelper.getInstance().getString(R.string.ez), model.message.getValue());
        assertEquals(Boolean.TRUE, model.loading.getValue());

        model.message.setValue(null);
        answer(200, "{\"\":2}");
        ShadowLooper.idleMainLooper();
        assertFalse(outcomes.get(2));
        assertNull(model.message.getValue());

        answer(200, "{\"\":7}");
        ShadowLooper.idleMainLooper();
        assertFalse(outcomes.get(3));
        assertEquals(ResourceHelper.getInstance().getString(R.string.om), model.message.getValue());
    }

    @Test
    public void nothingIsSentWithoutReceiversOrCountAndFailedRequestsAnswerFalse() {
        assertFalse(model.sendGift("room-1", "anchor-1", "gift-9", new String[0], 1,
                SendGiftMessageV2.SendGiftScene.Room, SendGiftMessageV2.GiftType.CoinGift, (ok, r) -> outcomes.add(true)));
        assertFalse(model.sendGift("room-1", "anchor-1", "gift-9", new String[]{"u1"}, 0,
                SendGiftMessageV2.SendGiftScene.Room, SendGiftMessageV2.GiftType.BagGift, (ok, r) -> outcomes.add(true)));
        ShadowLooper.idleMainLooper();
        assertTrue(outcomes.isEmpty());

        answer(500, null);
        answer(200, "not json");
        ShadowLooper.idleMainLooper();
        assertEquals(2, outcomes.size());
        assertFalse(outcomes.get(0));
        assertFalse(outcomes.get(1));
        assertEquals(0, results.get(0).remain);
    }
}
