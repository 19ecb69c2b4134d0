package paysource;

import androidx.core.util.Pair;

import codec.DecoderHolder;

/**
 * Remembers where the last payment was started from (first: the source name); the payment dialog
 * hands it on with the next purchase. Empty until a caller records a source.
 */
public class PaySourceHolder {
    public static final String TAG = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public Pair lastSource;

    public static class Holder {
        public static final PaySourceHolder INSTANCE = new PaySourceHolder();
    }
}
