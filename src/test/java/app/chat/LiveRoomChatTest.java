package app.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.input.MsgInputController;
import app.config8.MainApplication;
import app.face.FaceMode;
import app.keyboard.KeyboardHandler;
import app.feed2.LiveBulletin;
import app.live.config.ThreadHandlers;
import app.session4.SessionManager;

import com.galvatix.video.chat.msgcontent.ChatMsgContent;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowChatViewHolder;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowType;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * In the live room, a chat line that the room's chat fragment dispatches shows in its message flow, and a
 * signed-in user's text passes the word check and is sent into it as the audio room sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomChatTest {

    @Test
    public void aChatLineDispatchedInTheLiveRoomShowsInItsMessageFlow() {
        ActivityController<LiveRoomActivity> room = openLiveRoom("room-77");
        AudienceControlFragment chat = (AudienceControlFragment) room.get().currentFragment.chatFragment;
        chat.dispatchMessage(new ChatMsgContent("Ann", "logo.png", "hi all", "u7"), null);
        RecyclerView list = laidOutFlow(chat);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(MessageFlowType.CHAT.ordinal(), list.getAdapter().getItemViewType(0));
        MessageFlowChatViewHolder row = (MessageFlowChatViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("hi all", row.contentText.getText().toString());
        room.pause().stop().destroy();
    }

    @Test
    public void aSignedInUsersTextIsWordCheckedAndSentABlankOneIsNot() throws InterruptedException {
        FaceMode statusBefore = SessionManager.instance.getSession().statusCode;
        String userBefore = SessionManager.instance.getSession().uid;
        SessionManager.instance.getSession().statusCode = new FaceMode(1);
        SessionManager.instance.getSession().uid = "me-78";
        ActivityController<LiveRoomActivity> room = openLiveRoom("room-78");
        AudienceControlFragment chat = (AudienceControlFragment) room.get().currentFragment.chatFragment;
        chat.getView().findViewById(R.id.atp).performClick();
        MsgInputController input = (MsgInputController) chat.getModule(ModuleType.Message_Input);
        View send = input.inputFragment.getView().findViewById(R.id.cfo);
        RecyclerView list = laidOutFlow(chat);

        input.inputFragment.editText.setText("  ");
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getItemCount());

        input.inputFragment.editText.setText("hello room");
        send.performClick();
        // the word check runs on its own thread, then the send posts back to the main looper
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(ThreadHandlers.getIoHandler().getLooper()).idle();
            ShadowLooper.idleMainLooper();
        }
        SessionManager.instance.getSession().statusCode = statusBefore;
        SessionManager.instance.getSession().uid = userBefore;
        assertEquals(1, list.getAdapter().getItemCount());
        list.layout(0, 0, 720, 1280);
        MessageFlowChatViewHolder row = (MessageFlowChatViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("hello room", row.contentText.getText().toString());
        // the room's IM client took the text and, not connected here, says so
        assertEquals(chat.getString(R.string.bjg), ShadowToast.getTextOfLatestToast());
        room.pause().stop().destroy();
    }

    @Test
    public void closingTheKeyboardClosesTheRoomsChatInput() {
        FaceMode statusBefore = SessionManager.instance.getSession().statusCode;
        SessionManager.instance.getSession().statusCode = new FaceMode(1);
        ActivityController<LiveRoomActivity> room = openLiveRoom("room-79");
        AudienceControlFragment chat = (AudienceControlFragment) room.get().currentFragment.chatFragment;
        chat.getView().findViewById(R.id.atp).performClick();
        MsgInputController input = (MsgInputController) chat.getModule(ModuleType.Message_Input);
        assertEquals(View.VISIBLE, input.inputView.getVisibility());
        KeyboardHandler keyboard = (KeyboardHandler) chat.getModule(ModuleType.Keyboard_Manager);
        keyboard.keyboardManager.onKeyboardStateChanged(true);
        keyboard.keyboardManager.onKeyboardStateChanged(false);
        SessionManager.instance.getSession().statusCode = statusBefore;

        assertEquals(View.GONE, input.inputView.getVisibility());
        room.pause().stop().destroy();
    }

    private static ActivityController<LiveRoomActivity> openLiveRoom(String roomId) {
        LiveBulletin bulletin = new LiveBulletin();
        bulletin.roomId = roomId;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The room opens from a screen of the app that is already started (not a first launch).
        MainApplication.instance.activityStates.put(from, 2);
        ChatRoomPresenter.startLiveRoom(from, bulletin, null, 0, "list-j05", 1);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return room;
    }

    private static RecyclerView laidOutFlow(AudienceControlFragment chat) {
        RecyclerView list = chat.getView().findViewById(R.id.bjm);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }
}
