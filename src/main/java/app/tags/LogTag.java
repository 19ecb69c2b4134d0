package app.tags;

import codec.DecoderHolder;

/**
 * The log tag of the image pick and crop path.
 */
public class LogTag {
    public static final String TAG = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
}
