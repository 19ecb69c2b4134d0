package app.chat.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.analytics3.ChatMessageListener;
import app.analytics3.LetterNotifier;
import app.dispatch3.TaskInfo;
import app.link2.MessageSession;
import app.live.config.ThreadHandlers;
import app.request6.MessageRequest2;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.util3.PermissionGroups;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.letter.view.chat.viewholder.LetterChatViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** In a letter chat, a sent text or picture joins the list as its own row and its send result marks that row;
 * an empty text sends nothing; a letter from the peer shows on the peer's side. A text goes out as its request over
 * the network that the app's start watches; the IM core stand-in never connects, so a picture's send ends as failed. */
@RunWith(RobolectricTestRunner.class)
public class LetterChatSendTest {

    private final RoomBean me = SessionManager.instance.getSession();
    private final String[] idsBefore = {me.userId, me.uid, me.taskId, me.portValue};
    private final List<Long> sendsBefore = new ArrayList<>(LetterNotifier.getInstance().rateWindow.timestamps);
    private final List<HttpMsg> sent = new ArrayList<>();
    private ActivityController<ChatRoomActivity> controller;

    @Before
    public void logInAndOpenChat() {
        me.userId = me.uid = me.taskId = "me-27";
        me.portValue = "0";
        // The user has let the app read pictures, without which the chat closes itself.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.storage());
        openChat(1, "alice-27");
    }

    /** Opens the chat with a peer (type 1) or a group (type 2). */
    private void openChat(int type, String peer) {
        TaskInfo alice = new TaskInfo();
        alice.type = type;
        alice.targetId = alice.taskId = alice.uid = peer;
        controller = Robolectric.buildActivity(ChatRoomActivity.class,
                new Intent().putExtra(LetterChatActivity.EXTRA_USER_INFO, alice)).create();
        try {
            controller.start();
        } catch (IllegalArgumentException firstLaunchReminder) {
            // The first launch's reminder push id is hidden (the app's own check): the screen goes on.
        }
        controller.postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void restore() {
        controller.pause().stop().destroy();
        me.userId = idsBefore[0];
        me.uid = idsBefore[1];
        me.taskId = idsBefore[2];
        me.portValue = idsBefore[3];
        LetterNotifier.getInstance().rateWindow.timestamps.clear();
        LetterNotifier.getInstance().rateWindow.timestamps.addAll(sendsBefore);
        HttpManager.instance = null;
    }

    private void type(String text) throws InterruptedException {
        ChatRoomActivity screen = controller.get();
        screen.inputBar.inputEdit.setText(text);
        screen.inputBar.inputEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Thread.sleep(2); // a letter is known by its sender and its send time
    }

    /** The row drawn for a message, checked to be bound to that very message. */
    private LetterChatViewHolder rowOf(ChatMessage message) {
        ChatAdapter adapter = controller.get().adapter;
        int position = adapter.getItemCount() - 1 - adapter.messages.indexOf(message);
        LetterChatViewHolder row = (LetterChatViewHolder) controller.get().messageList
                .findViewHolderForLayoutPosition(position);
        assertSame(message, row.rootView.getTag());
        return row;
    }

    @Test
    public void sentTextsGoOutAndEachResultMarksItsOwnRow() throws InterruptedException {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        ChatRoomActivity screen = controller.get();
        assertEquals(1, screen.adapter.getItemCount()); // the list's end row

        type("Hello Alice");
        type("Are you there?");
        type("   ");

        assertEquals("", screen.inputBar.inputEdit.getText().toString());
        assertEquals(3, screen.adapter.getItemCount());
        assertEquals(2, sent.size());
        String[] texts = {"Hello Alice", "Are you there?"};
        for (int i = 0; i < texts.length; i++) {
            MessageRequest2 request = (MessageRequest2) sent.get(i);
            assertEquals(texts[i], request.content);
            request.callback.onEvent(i + 1, ""); // the server took the first, the second failed
            ShadowLooper.idleMainLooper();
            ChatMessage message = screen.adapter.messages.get(i);
            assertEquals(texts[i], message.content);
            assertEquals(i == 0 ? 262 : 257, message.status); // sent, or failed
            LetterChatViewHolder row = rowOf(message);
            assertEquals(257, row.getItemViewType());
            assertEquals(texts[i], row.labelText.getText().toString());
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, row.imageView.getVisibility()); // failed: send again
            assertEquals(View.GONE, row.progressBar.getVisibility());
        }
        ChatMessage endRow = screen.adapter.messages.getLast();
        assertEquals(3, endRow.role);
        assertEquals(0, endRow.status);
    }

    @Test
    public void aPictureSentFromTheGalleryGetsItsOwnRow() throws Exception {
        ChatRoomActivity screen = controller.get();
        File picture = new File(screen.getCacheDir(), "beach.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        screen.sendImage(Uri.fromFile(picture));
        // The picture is copied on the IO thread and read by the image pipeline on its own threads.
        for (int wait = 0; wait < 50 && screen.adapter.getItemCount() < 2; wait++) {
            Shadows.shadowOf(ThreadHandlers.getIoHandler().getLooper()).idle();
            Thread.sleep(100);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }

        assertEquals(2, screen.adapter.getItemCount());
        ChatMessage sent = screen.adapter.messages.getFirst();
        assertEquals(5, sent.type);
        assertTrue(sent.extra.contains("file:")); // the picture's local copy, which the row shows
        assertNotEquals(263, sent.status);
        LetterChatViewHolder row = rowOf(sent);
        assertEquals(258, row.getItemViewType());
        assertEquals(View.VISIBLE, row.imageView.getVisibility());
        assertEquals(View.GONE, row.contentLayout.getVisibility());
    }

    /** A letter of the given type from the open chat's peer, as the IM layer hands it to the notifier's listeners. */
    private void receive(String from, int type, String content) {
        MessageSession letter = new MessageSession();
        letter.title = controller.get().chatController.localUid; // to me
        letter.url = from;
        letter.marginBottom = type;
        letter.timestamp = System.currentTimeMillis() + type;
        letter.key = "" + letter.timestamp;
        letter.content = content;
        for (ChatMessageListener listener : new ArrayList<>(LetterNotifier.getInstance().listeners)) {
            listener.onMessageReceived(letter);
        }
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    @Test
    public void aLetterFromThePeerShowsOnThePeersSide() {
        ChatRoomActivity screen = controller.get();
        receive("alice-27", 1, "Hi from Alice");

        assertEquals(2, screen.adapter.getItemCount());
        ChatMessage received = screen.adapter.messages.getFirst();
        assertEquals("alice-27", received.senderId);
        assertEquals(513, rowOf(received).getItemViewType()); // a received text, not one of mine
    }

    @Test
    public void groupNoticesOfEachKindGetARow() {
        controller.pause().stop().destroy();
        openChat(2, "group-52");
        ChatRoomActivity screen = controller.get();
        for (int type : new int[]{50, 56, 58}) {
            receive("group-52", type, "notice " + type);
        }

        assertEquals(4, screen.adapter.getItemCount());
        for (ChatMessage message : screen.adapter.messages.subList(0, 3)) {
            int rowType = message.type == 50 ? 8192 : message.type == 56 ? 8194 : 8196;
            assertEquals(rowType, rowOf(message).getItemViewType());
        }
    }
}
