package app.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import app.event.EventBus;
import app.model4.MediaItem;
import app.popup.OverlayPopup;
import app.popup.PlayerView;
import chat.MessageBus;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.game.pk.pkgame_nonscreen.PKNonscreenEndMsgContent;
import com.lorvavan.game.pk.pkgame_nonscreen.PKNonscreenStartMsgContent;
import com.lorvavan.live.R;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A PK between two hosts. The room's IM messages reach the room's PK view over the app's bus
 * (MessageBus, as ImMessageDispatcher posts them): the start shows both hosts, the end the result.
 */
@RunWith(RobolectricTestRunner.class)
public class PkGameViewTest {

    private PkGameView pk;
    private FrameLayout content;

    @Before
    public void enterRoom() {
        // the PK view's own requests (rank, report) stay here
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                return 1;
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        // as AudienceControlFragment.createGiftAnimator joins them
        pk = new PkGameView(activity, "room-1", "host-me", "me.png", "Me", null, new FrameLayout(activity), null,
                "room-page", "", "", "host-me");
        pk.overlayPopup = new OverlayPopup(content, activity, false, "host-me", new FrameLayout(activity));
    }

    @After
    public void leaveRoom() {
        EventBus.getDefault().unregister(pk);
        HttpManager.instance = null;
    }

    private PlayerView start() {
        PKNonscreenStartMsgContent start = new PKNonscreenStartMsgContent();
        start.setPkid("pk-9");
        start.setPktime(300);
        start.setUid("host-rival");
        start.setVid("room-2");
        start.setNickname("Rival");
        MessageBus.getInstance().post(start);
        ShadowLooper.idleMainLooper();
        return pk.overlayPopup.popupView;
    }

    private void end(boolean meWon, boolean rivalWon) {
        PKNonscreenEndMsgContent end = new PKNonscreenEndMsgContent();
        end.setGameid("pk-9");
        end.setmPkUserList(Arrays.asList(host("host-me", meWon), host("host-rival", rivalWon)));
        MessageBus.getInstance().post(end);
        ShadowLooper.idleMainLooper();
    }

    private static MediaItem host(String uid, boolean won) {
        MediaItem item = new MediaItem();
        item.title = uid;
        item.setEnabled(won);
        return item;
    }

    private static int icon(PlayerView card) {
        return Shadows.shadowOf(card.resultIcon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPkShowsBothHostsThenTheWinnerAndGoes() {
        PlayerView card = start();
        assertTrue(pk.overlayPopup.isShowing());
        assertEquals("pk-9", pk.overlayPopup.gameId);
        assertSame(content, card.rootLayout.getParent());
        assertEquals(PlayerView.Mode.PLAYING, card.mode);
        assertEquals("host-rival", card.opponentUid);
        assertEquals("Me", card.selfNameView.getText().toString());
        assertEquals("Rival", card.opponentNameView.getText().toString());

        end(true, false);
        assertEquals(PlayerView.Mode.FINISHED, card.mode);
        assertEquals(R.drawable.bdo, icon(card));

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(pk.overlayPopup.isShowing());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void anEndWithNoPkShowingIsIgnoredAndDrawsAndLossesShowTheirOwnResult() {
        end(true, false);
        assertEquals(3, pk.overlayPopup.state);

        PlayerView card = start();
        end(true, true);
        assertEquals(R.drawable.bdn, icon(card));

        start();
        end(false, true);
        assertEquals(PlayerView.Mode.FINISHED, card.mode);
        assertEquals(R.drawable.bdm, icon(card));
    }
}
