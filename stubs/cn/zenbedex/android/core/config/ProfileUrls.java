// Stand-in for the device-profile SDK's address table (cn.zenbedex, not served). Its addresses and version
// are hidden strings, left hidden: the profile server can't be had.
package cn.zenbedex.android.core.config;

import codec.DecoderHolder;

public class ProfileUrls {
    public static final String sdkVersion = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String defaultUrl = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String sandboxUrl = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String pathSuffix = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String urlPrefix = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
}
