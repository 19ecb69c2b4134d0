package app.room.emotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.feed2.ItemInfo;
import app.room.control.RoomActivity;
import app.start.AudioRoomHost;
import com.lorvavan.audio.room.max.ordinary.ChatFraBase;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.activity.dialog.AudioEmotionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dorrenex.ItemListRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The audio room's emotion dialog, opened as the room's emotion button opens it: the loaded list fills it. */
@RunWith(RobolectricTestRunner.class)
public class EmotionDialogTest {

    private final HttpManager httpBefore = HttpManager.instance;

    @After
    public void restore() {
        HttpManager.instance = httpBefore;
    }

    private static ItemInfo emotion(String title) {
        ItemInfo item = new ItemInfo();
        item.title = title;
        return item;
    }

    @Test
    public void theLoadedEmotionsFillTheShownDialogAndItsCloseTearsItDown() {
        List<HttpMsg> sent = new ArrayList<>();
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        ActivityController<RoomActivity> room = AudioRoomHost.enter("room-52", "anchor-52");
        try {
            EmotionPresenter emotions = (EmotionPresenter) ((ChatFraBase) room.get().roomFragment.chatFragment)
                    .getStateMachine();
            emotions.showEmotionDialog();
            ShadowLooper.idleMainLooper();
            AudioEmotionDialog dialog = emotions.emotionDialog;
            assertTrue(dialog.isDialogShowing());

            ItemListRequest.ItemList list = new ItemListRequest.ItemList();
            list.items = Arrays.asList(emotion("smile"), emotion("wink"), emotion("cry"));
            for (HttpMsg msg : sent) {
                if (msg instanceof ItemListRequest) {
                    ((ItemListRequest) msg).callback.onEvent(1, list);
                }
            }
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isDismissed);
            assertEquals(View.GONE, dialog.progressBar.getVisibility());
            assertEquals(3, dialog.emotionRecyclerView.getAdapter().getItemCount());

            dialog.dismiss();
            ShadowLooper.idleMainLooper();
            assertTrue("the close runs the dialog's teardown", dialog.isDismissed);
        } finally {
            AudioRoomHost.leave(room);
        }
    }
}
