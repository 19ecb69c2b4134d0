/*
 * While MessageFilter.primaryEnabled stays true, this task keeps building numbered messages for
 * one conversation and target, runs each through LetterNotifier's content-word check, and pings
 * the UI handler after each one.
 */
package app.ui8;

import android.os.SystemClock;

import com.lorvavan.letter.message.rong.MsgScene;

import app.dispatch3.TaskInfo;

import app.request6.MessageRequest2;

import app.analytics3.MessageFilter;
import app.analytics3.MessageBuilder;
import app.analytics3.LetterNotifier;

public class MessagePollingTask implements Runnable {
    public final String conversationId;
    public final String targetId;

    public final DebugSettingsActivity di;

    public MessagePollingTask(DebugSettingsActivity di, String conversationId, String targetId) {
        this.di = di;
        this.conversationId = conversationId;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        // The counter restarts at zero each run and is post-incremented into the message body, so
        // the bodies read 0, 1, 2 and so on.
        this.di.sentCounter = 0;
        // The flag is read once per pass; each pass waits 100 ms first, so the rate stays at about
        // ten messages a second at most.
        while (MessageFilter.primaryEnabled) {
            SystemClock.sleep(100);
            MessageRequest2 fr = new MessageRequest2(this.conversationId, this.targetId, String.valueOf(this.di.sentCounter++), MsgScene.IM.getScene());
            fr.timestamp = System.currentTimeMillis();
            // The builder supplied here returns null for any state.
            LetterNotifier.getInstance().checkContentWords(fr, new MessageBuilder() {
                @Override
                public TaskInfo buildMessage(int state, MessageRequest2 fr) {
                    return null;
                }
            });
            // Message 51 is sent once per check, so the UI hears about every message that was
            // sent.
            this.di.uiHandler.sendEmptyMessage(51);
        }
    }
}
