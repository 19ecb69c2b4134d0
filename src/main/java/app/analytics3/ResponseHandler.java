/*
 * Turns the HTTP result for a MessageRequest2 into a status code passed to
 * MessageBuilder.buildMessage. Event codes 2, 261 and 260 stamp expireTime and report a fixed
 * status. Any other code treats the payload as the server's reply text, optionally paired with a
 * StatsRecord, and compares it against strings from UiUtils.secondaryDecoder to choose the status.
 */
package app.analytics3;

import android.util.Pair;

import codec.StringDecoder;
import app.crypto.ErrorReporter;
import app.crypto.UiUtils;
import app.request6.MessageRequest2;
import com.galvatix.video.chat.wordcheck.WordChecker;
import app.stats4.StatsRecord;
import app.util5.EventCallback;

public class ResponseHandler implements EventCallback {
    public final MessageRequest2 request;
    public final MessageBuilder callback;

    public ResponseHandler(final WordChecker.Callback sender, final MessageRequest2 request, final MessageBuilder callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onEvent(final int n, final Object o) {
        // Event 2 maps to status 257, while 261 and 260 keep their own number; each of the three
        // also logs the event code under 2015.
        if (n == 2) {
            this.request.expireTime = System.currentTimeMillis();

            this.callback.buildMessage(257, this.request);
            ErrorReporter.logDebugInfo(2015, 0, String.valueOf(n));
        } else if (n == 261) {
            this.request.expireTime = System.currentTimeMillis();

            this.callback.buildMessage(261, this.request);
            ErrorReporter.logDebugInfo(2015, 0, String.valueOf(n));
        } else if (n == 260) {
            this.request.expireTime = System.currentTimeMillis();

            this.callback.buildMessage(260, this.request);
            ErrorReporter.logDebugInfo(2015, 0, String.valueOf(n));
        } else {
            String s = "";
            StatsRecord profile = null;
            // A bare String carries only the reply text and leaves profile null. A Pair carries
            // the text in first and a StatsRecord in second. Any other payload leaves s at its
            // initial literal and profile null.
            if (o instanceof String) {
                s = (String) o;
            } else if (o instanceof Pair) {
                final Pair pair = (Pair) o;
                s = (String) pair.first;
                profile = (StatsRecord) pair.second;
            }
            byte[] bs = new byte[]{};
            StringDecoder decoder = UiUtils.secondaryDecoder;
            decoder.decode(bs, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            // Maps the server's reply text to a send status code
            if (decoder.decode(new byte[]{}, new byte[]{}).equals(s)) {
                this.request.profile = profile;

                this.callback.buildMessage(262, this.request);
            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(s)) {

                this.callback.buildMessage(259, this.request);
            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(s)) {

                this.callback.buildMessage(258, this.request);
            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(s)) {

                this.callback.buildMessage(264, this.request);
            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(s)) {

                this.callback.buildMessage(277, this.request);
            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(s)) {

                this.callback.buildMessage(278, this.request);
            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(s)) {

                this.callback.buildMessage(279, this.request);
            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(s)) {

                this.callback.buildMessage(280, this.request);
            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(s)) {

                this.callback.buildMessage(100004, this.request);
            } else {
                // An unrecognised reply falls back to the same status 262 as the first branch,
                // again with profile attached.
                this.request.profile = profile;

                this.callback.buildMessage(262, this.request);
            }
            // After the status is built, the reply is logged under 2015 unless it equals one more
            // decoded string.
            if (!decoder.decode(new byte[]{}, new byte[]{}).equals(s)) {
                ErrorReporter.logDebugInfo(2015, 0, s);
            }
        }
    }
}
