// Stand-in for the device-profile SDK's result keys (cn.zenbedex, not served); the keys are hidden strings.
package cn.zenbedex.android.core.config;

import codec.DecoderHolder;

public class ResponseKeys {
    public static final String flagKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String versionKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String tokenKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String dataKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
}
