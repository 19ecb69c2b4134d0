package app.integrity;

import codec.DecoderHolder;

/** The log tags of the session and report checks. */
public class ContextHolder {

    public static final String TAG = "ContextHolder";
    public static final String decodedText = DecoderHolder.decode(new byte[]{}, new byte[]{});
}
