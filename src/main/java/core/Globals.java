package core;

import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * Shared objects of the support-ticket screens: the app's string decoder.
 */
public class Globals {
    public static final StringDecoder decoder = DecoderHolder.decoder;
}
