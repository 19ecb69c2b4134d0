package app.messaging;

import android.util.Log;

/**
 * Holds the senders that log messages go through, one per level and origin.
 */
public class CodeMapper {
    public final Senders senders = new Senders();

    public Senders getSenders() {
        return senders;
    }

    public static class Senders {
        public final MessageSender verboseSender = new MessageSender(Log.VERBOSE, "app");
        public final MessageSender debugSender = new MessageSender(Log.DEBUG, "app");
        public final MessageSender infoSender = new MessageSender(Log.INFO, "app");
        public final MessageSender warningSender = new MessageSender(Log.WARN, "app");
        public final MessageSender warningServiceSender = new MessageSender(Log.WARN, "app.service");
        public final MessageSender warningInternalSender = new MessageSender(Log.WARN, "app.internal");
        public final MessageSender errorSender = new MessageSender(Log.ERROR, "app");
        public final MessageSender errorServiceSender = new MessageSender(Log.ERROR, "app.service");
        public final MessageSender errorInternalSender = new MessageSender(Log.ERROR, "app.internal");
    }
}
