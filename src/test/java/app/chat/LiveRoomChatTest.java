package app.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.config8.MainApplication;
import app.feed2.LiveBulletin;

import com.galvatix.video.chat.msgcontent.ChatMsgContent;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowChatViewHolder;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowType;
import com.lorvavan.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** J05: in the live room, a chat line that the room's chat fragment dispatches shows in its message flow. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomChatTest {

    @Test
    public void aChatLineDispatchedInTheLiveRoomShowsInItsMessageFlow() {
        LiveBulletin bulletin = new LiveBulletin();
        bulletin.roomId = "room-77";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The room opens from a screen of the app that is already started (not a first launch).
        MainApplication.instance.activityStates.put(from, 2);
        ChatRoomPresenter.startLiveRoom(from, bulletin, null, 0, "list-j05", 1);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        AudienceControlFragment chat = (AudienceControlFragment) room.get().currentFragment.chatFragment;
        chat.dispatchMessage(new ChatMsgContent("Ann", "logo.png", "hi all", "u7"), null);
        RecyclerView list = chat.getView().findViewById(R.id.bjm);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(MessageFlowType.CHAT.ordinal(), list.getAdapter().getItemViewType(0));
        MessageFlowChatViewHolder row = (MessageFlowChatViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("hi all", row.contentText.getText().toString());
        room.pause().stop().destroy();
    }
}
