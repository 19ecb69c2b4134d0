package logging;

import codec.DecoderHolder;

/** Log tags shared by the PK views. */
public class LogTags {
    public static final String PK_TAG = DecoderHolder.decode(new byte[]{}, new byte[]{});
}
