package com.galvatix.selrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.data.PageInfo;
import app.liveroom.msg.GiftMsgHandler;
import app.modules.ModuleHostDelegate;
import app.room.presenter.RoomPageHost;
import app.selrilio.ClientCallbackTask;
import app.selrilio.SelriLioConfig;

import com.galvatix.selrilio.anim.webp.WebpAnimView;
import com.galvatix.selrilio.anim.webp.WebpSelriLioClient;
import com.galvatix.selrilio.bean.AnimStage;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A big gift played on the room's gift animator (GiftMsgHandler's GiftAnimator) stops the gift slots while it
 * plays; when its WebP animation ends, its view goes, the next big gift plays and the slots go on.
 */
@RunWith(RobolectricTestRunner.class)
public class BigGiftEndTest {

    private static PageInfo bigGift(String sender) {
        PageInfo gift = new PageInfo();
        gift.kind = 6600;
        gift.name = sender;
        return gift;
    }

    @Test
    public void aBigGiftThatEndsLetsTheNextPlayAndTheSlotsGoOn() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        BaseFra page = new BaseFra();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Object[] answers = {"getActivity", activity, "getContext", activity, "getBaseFragment", page, "getRoomId", "room-8"};
        // the room page answers what its modules ask, as ChatFraBase does
        RoomPageHost room = (RoomPageHost) Proxy.newProxyInstance(RoomPageHost.class.getClassLoader(),
                new Class[]{RoomPageHost.class}, (p, m, a) -> {
                    for (int i = 0; i < answers.length; i += 2) {
                        if (m.getName().equals(answers[i])) return answers[i + 1];
                    }
                    return m.getReturnType() == boolean.class ? false : null;
                });
        FrameLayout roomView = new FrameLayout(activity);
        FrameLayout stage = new FrameLayout(activity);
        stage.setId(R.id.acp);
        roomView.addView(stage);
        GiftMsgHandler gifts = new GiftMsgHandler();
        gifts.attach(new ModuleHostDelegate(room));
        gifts.onViewCreated(roomView);
        GiftAnimator animator = gifts.animator;
        BigSelriLioManager manager = animator.bigGiftManager;
        try {
            // a rocket plays: the manager has taken it (as play() does once its files are there), and the WebP client
            // starts its view (DispatchRunnable2's case 7, whose config file has a hidden name, so that it is given here)
            PageInfo rocket = bigGift("rocket");
            manager.animState.fragment = AnimStage.SLID_IN;
            manager.animState.giftInfo = rocket;
            WebpSelriLioClient client = manager.webpClient;
            WebpAnimView view = new WebpAnimView(activity);
            client.currentView = view;
            client.parent.addView(view);
            new ClientCallbackTask(client, rocket).run();
            client.startAnimation(view, rocket, new File(activity.getCacheDir(), "rocket"), new SelriLioConfig(), 1);
            ShadowLooper.idleMainLooper();
            assertTrue("the slots wait while a big gift plays", animator.slotManager.stopped);

            view.animationListener.onAnimationRepeat(null);
            assertEquals("a repeat counts the loop", 2, view.currentLoop);
            view.animationListener.onAnimationStop(null);
            ShadowLooper.idleMainLooper();
            assertNull(client.currentView);
            assertEquals(0, client.parent.getChildCount());
            assertEquals(AnimStage.USEFUL, manager.animState.fragment);
            assertFalse("the slots go on", animator.slotManager.stopped);

            // the next big gift is taken from the queue by the manager's worker
            manager.enqueue(bigGift("car"));
            for (int i = 0; i < 100 && !manager.pendingGifts.isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertTrue(manager.pendingGifts.isEmpty());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void aBigGiftThatWaitsForItsFilesKeepsItsSecondImageAndVisibility() {
        // play() hands a gift whose files are missing to the download manager, which keeps a copy until they come
        SelriLioDownloadManager downloads = new SelriLioDownloadManager();
        PageInfo[] ready = new PageInfo[1];
        downloads.callback = (info, attempt) -> ready[0] = info;
        PageInfo gift = bigGift("rocket");
        gift.icon = "rocket.zip";
        gift.extraNote = "second.png";
        gift.visible = false;
        downloads.download(gift);
        downloads.downloadHandler.sendMessage(downloads.downloadHandler.obtainMessage(201, gift.icon));
        ShadowLooper.idleMainLooper();
        assertEquals("second.png", ready[0].extraNote);
        assertFalse(ready[0].visible);
    }
}
