package gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.bridge.ListenerAdapter;
import app.data.PageInfo;
import app.roommsg.GiftAnimationPresenter;
import app.ui.portrait.HeadPortraitView;
import app.widget.ImageView2;
import app.widget.ServerImageView;

/** Gifts played in the room's gift slots (GiftSlotTask.playGift, as GiftAnimationPresenter plays them). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GiftSlotTaskTest {

    /** A slot item with the views that the presenter's binder fills. */
    private static View slotItem(Activity activity) {
        FrameLayout item = new FrameLayout(activity);
        View[] views = {new ServerImageView(activity, null), new HeadPortraitView(activity, null), new LMTextView(activity),
                new LMTextView(activity), new ImageView2(activity, null), new LMTextView(activity), new TextView(activity)};
        int[] ids = {R.id.aou, R.id.agw, R.id.czr, R.id.cyk, R.id.aos, R.id.cux, R.id.cvc};
        for (int i = 0; i < ids.length; i++) {
            views[i].setId(ids[i]);
            item.addView(views[i]);
        }
        return item;
    }

    private static PageInfo gift(String sender, String giftId) {
        PageInfo gift = new PageInfo();
        gift.name = sender;
        gift.thumbnail = giftId;
        gift.status = 1;
        gift.caption = "10";
        return gift;
    }

    @Test
    public void giftsQueueComboInTheirSlotPushOutTheOldestAndLeaveInTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftSlotLayout layout = new GiftSlotLayout(activity, null);
        for (int i = 0; i < 4; i++) {
            View item = slotItem(activity);
            layout.addView(item);
            layout.recycledViews.offer(item);
        }
        GiftAnimationPresenter presenter = new GiftAnimationPresenter();
        GiftSlotTask task = new GiftSlotTask(layout, null, new ListenerAdapter(presenter), null);

        task.playGift(gift("a", "1"));
        assertTrue(layout.animating);
        task.playGift(gift("b", "1"));
        task.playGift(gift("a", "1"));
        assertEquals("gifts wait while a slot moves in", 2, task.taskQueue.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(layout.animating);
        assertEquals(2, layout.slotViews.size());
        assertEquals("the same sender's same gift counts up in its slot", Integer.valueOf(2), task.pendingSlots.get("a_1"));

        task.playGift(gift("c", "1"));
        task.playGift(gift("d", "1"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("three rows", 3, layout.slotViews.size());
        assertFalse("the oldest slot leaves", layout.slotViews.containsKey("a_1"));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, layout.slotViews.size());
        assertEquals(0, task.pendingSlots.size());
        assertEquals(4, layout.recycledViews.size());
    }
}
