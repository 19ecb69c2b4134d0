package chat.ui2;

import android.os.Handler;
import android.os.Message;

import fragments.ChatInputPanel;

import java.util.TimerTask;

public class ChatInputTickTask extends TimerTask {

    public final ChatInputPanel host;
    public final Handler handler;

    public ChatInputTickTask(ChatInputPanel host, Handler handler) {
        this.host = host;
        this.handler = handler;
    }

    @Override
    public void run() {
        final ChatInputPanel host = this.host;
        Handler handler = this.handler;
        Message msg = handler.obtainMessage();
        msg.what = 1000;
        msg.obj = host.recordElapsed += 500;
        handler.sendMessage(msg);
    }

}
