/*
 * Timer task that adds 500 to the panel's elapsed counter on each run and sends the new total to
 * the handler as message what 1000. It runs on the Timer's thread, and the handler carries the
 * value to its own thread.
 */
package chat.ui2;

import android.os.Handler;
import android.os.Message;

import fragments.RecordPanel;

import java.util.TimerTask;

public class RecordTickTask extends TimerTask {

    public final RecordPanel host;
    public final Handler handler;

    public RecordTickTask(RecordPanel host, Handler handler) {
        this.host = host;
        this.handler = handler;
    }

    @Override
    public void run() {
        final RecordPanel host = this.host;
        Handler handler = this.handler;
        Message msg = handler.obtainMessage();
        msg.what = 1000;
        // The compound assignment updates the field and yields the new value, which is boxed into
        // obj: after three ticks obj is 1500.
        msg.obj = host.recordElapsed += 500;
        handler.sendMessage(msg);
    }

}
