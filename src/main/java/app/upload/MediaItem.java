/*
 * Holds one media result: title, url, coverUrl and format. Each starts as an empty string, and
 * UploadRequest's response parser fills them in.
 */
package app.upload;

import app.util.crypto.StringDecoderHolder;

import codec.StringDecoder;

/**
 * 媒体项数据
 */
public class MediaItem {

    static {
        StringDecoder decoder = StringDecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    public String title = "";
    public String url = "";
    public String coverUrl = "";
    public String format = "";

}
