package com.lorvavan.audio.room.whisper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import app.analytics3.LetterNotifier;
import app.dispatch3.TaskInfo;
import app.link2.MessageSession;
import app.session4.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A whisper from the room peer reaches the open whisper chat screen's list; others' whispers don't. */
@RunWith(RobolectricTestRunner.class)
public class RoomWhisperChatTest {

    private final String userBefore = SessionManager.instance.getSession().userId;

    @After
    public void restoreUser() {
        SessionManager.instance.getSession().userId = userBefore;
    }

    private static ActivityController<RoomWhisperChatActivity> openChatWith(String peerId) {
        SessionManager.instance.getSession().userId = "me-5";
        TaskInfo peer = new TaskInfo();
        peer.taskId = peerId;
        Bundle extras = new Bundle();
        extras.putParcelable(RoomWhisperChatActivity.EXTRA_VALUE_KEY, peer);
        Intent intent = new Intent().putExtra(RoomWhisperChatActivity.EXTRA_KEY, extras);
        return Robolectric.buildActivity(RoomWhisperChatActivity.class, intent).create();
    }

    private static MessageSession whisper(String from, String to, String text) {
        MessageSession session = new MessageSession();
        session.fromId = from;
        session.toId = to;
        session.marginBottom = 1;
        session.key = "1700000000000";
        session.content = text;
        // The IM layer hands each arriving letter the notifier's listeners, then delivers it.
        session.observers = LetterNotifier.getInstance().listeners;
        session.completeSend();
        ShadowLooper.idleMainLooper();
        return session;
    }

    @Test
    public void aWhisperFromThePeerIsListedFirst() {
        ActivityController<RoomWhisperChatActivity> controller = openChatWith("peer-5");
        RoomWhisperChatActivity screen = controller.get();

        MessageSession session = whisper("peer-5", "me-5", "hello there");

        assertEquals(1, session.status);
        assertEquals(1, screen.chatAdapter.getItemCount());
        assertEquals("hello there", screen.viewModel.messages.get(0).content);
        assertEquals(1, screen.viewModel.messageCount);
        controller.destroy();
    }

    @Test
    public void whispersNotBetweenThePeerAndMeAreRefusedAndLeavingStopsDelivery() {
        ActivityController<RoomWhisperChatActivity> controller = openChatWith("peer-6");
        RoomWhisperChatActivity screen = controller.get();

        assertEquals(2, whisper("stranger", "me-5", "not for this chat").status);
        assertEquals(2, whisper("peer-6", "", "no addressee").status);
        assertEquals(0, screen.chatAdapter.getItemCount());

        RoomWhisperChatViewModel.WhisperMessageListener listener =
                (RoomWhisperChatViewModel.WhisperMessageListener) screen.viewModel.messageListener;
        assertTrue(LetterNotifier.getInstance().listeners.contains(listener));
        controller.destroy();
        assertFalse(LetterNotifier.getInstance().listeners.contains(listener));
    }
}
