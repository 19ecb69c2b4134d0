/*
 * Background loop that keeps building text message content and signalling the settings page for as
 * long as MessageFilter.secondaryEnabled stays true. Each pass sleeps 30 ms, then builds a
 * LetterTxtMsgContent with the stored user, content and type, the current session id and a rising
 * sequence number. It then posts message code 68 to the page's uiHandler.
 */
package app.debug;

import android.os.SystemClock;

import com.lorvavan.letter.message.rong.LetterTxtMsgContent;

import io.rong.imlib.model.Message;

import app.analytics3.MessageFilter;
import app.dispatch3.Endpoints;
import app.session4.SessionManager;

import app.ui8.DebugSettingsActivity;

public class MessageSendRunnable implements Runnable {
    public final String content;
    public final DebugSettingsActivity page;
    public final int type;
    public final String userId;

    public MessageSendRunnable(DebugSettingsActivity debugSettingsActivity, String str, String str2, int i) {
        this.page = debugSettingsActivity;
        this.userId = str;
        this.content = str2;
        this.type = i;
    }

    public void run() {
        int i = 1;
        // The flag is checked before every pass, and run() blocks its thread until the check finds
        // it false.
        while (MessageFilter.secondaryEnabled) {
            SystemClock.sleep(30);
            LetterTxtMsgContent letterTxtMsgContent = new LetterTxtMsgContent(this.userId, SessionManager.instance.getSessionId(), String.valueOf(System.currentTimeMillis()), 1, String.valueOf(i), "", this.content, this.type, String.valueOf(Endpoints.endpointType), "", 3, 50008, "", 1, 1);
            Message message = new Message();
            message.u = System.currentTimeMillis();
            message.t = System.currentTimeMillis();
            letterTxtMsgContent.letterMsg.initFromMessage(message);
            this.page.uiHandler.sendEmptyMessage(68);
            // The sequence starts at 1 and rises by one per pass; for example, the third message
            // carries "3".
            i++;
        }
    }
}
