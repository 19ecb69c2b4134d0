package app.dispatch3;

import codec.DecoderHolder;

/**
 * The names of the chat cache's tables by their code (1 conversations, 2 messages, 3 tasks, 4 users,
 * 5 sessions), the default timeout of a message task and the type of the local endpoint.
 */
public class Endpoints {

    public static final int timeoutSeconds = 30;
    public static final int endpointType = 1;

    private static final String[] TABLES = {"", DecoderHolder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decode(new byte[]{}, new byte[]{})};

    /** The table of the code, or "" for an unknown code. */
    public static String getEndpoint(int code) {
        return code > 0 && code < TABLES.length ? TABLES[code] : "";
    }

    public static String tableName(int code) {
        return getEndpoint(code);
    }
}
