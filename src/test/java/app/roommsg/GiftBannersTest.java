package app.roommsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import androidx.fragment.app.FragmentActivity;

import app.config8.MainApplication;
import app.data.PageInfo;
import app.event.EventCenter;
import app.module.ModuleManager;
import app.modules.ModuleHostDelegate;
import app.modules.PrimaryModuleRegistry;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.live.R;
import com.lorvavan.videochat.fragment.VideoChatFragment;
import gift.GiftSlotLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Gift slot animations: the room page's module manager creates its registry's GiftBanners module; the
 * gifts that the gift animator hands to the slots (PageInfo on the event bus) show in the page's gift slots, while
 * the full-screen kinds stay out of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class GiftBannersTest {

    private static PageInfo gift(int kind, String sender) {
        PageInfo gift = new PageInfo();
        gift.kind = kind;
        gift.name = sender;
        gift.thumbnail = "gift-1";
        gift.status = 1;
        return gift;
    }

    @Test
    public void slotGiftsShowInTheRoomPagesGiftSlots() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.bh, null);
        ModuleManager.Builder builder = new ModuleManager.Builder();
        builder.registry = new PrimaryModuleRegistry();
        builder.host = new ModuleHostDelegate(new VideoChatFragment());
        ModuleManager manager = builder.build();
        manager.moveToState(0);
        manager.rootView = root;
        manager.moveToState(2);
        GiftSlotLayout slots = root.findViewById(R.id.adx);
        try {
            assertTrue(manager.getModule(ModuleType.GiftBanners) instanceof GiftAnimationPresenter);
            EventCenter.getDefault().post(gift(6700, "full-screen"));
            ShadowLooper.idleMainLooper();
            assertEquals(0, slots.getChildCount());

            EventCenter.getDefault().post(gift(1, "slot"));
            ShadowLooper.idleMainLooper();
            assertEquals(1, slots.getChildCount());
        } finally {
            manager.moveToState(-1);
        }
    }
}
