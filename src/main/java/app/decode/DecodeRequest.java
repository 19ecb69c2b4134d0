/*
 * Describes one animation decode job, built from a Builder that supplies the file path and the
 * decode type. toString builds a brace-closed description from labels produced by the shared
 * decoder and the path.
 */
package app.decode;

import com.lorvavan.animation.video.DecodeType;

import anim.AnimWorker;

import codec.StringDecoder;

import codec.DecoderHolder;

public class DecodeRequest extends AnimWorker {

    public DecodeType decodeType;
    public String path;

    /**
     * The fields are copied once, so later changes to the builder do not affect this request; a
     * null path is accepted.
     */
    public DecodeRequest(Builder builder) {
        this.path = builder.path;
        this.decodeType = builder.decodeType;
    }

    @Override
    public String toString() {
        StringDecoder decoder = DecoderHolder.decoder;
        StringBuilder buffer = new StringBuilder();
        buffer.append(decoder.decode(new byte[]{}, new byte[]{})).append(this.path);
        buffer.append("'").append(decoder.decode(new byte[]{}, new byte[]{})).append((String) null);
        buffer.append(decoder.decode(new byte[]{}, new byte[]{})).append((String) null);
        buffer.append("}");
        return buffer.toString();
    }

    public static class Builder {

        /**
         * Requests use hardware decoding unless the caller changes this before construction.
         */
        public DecodeType decodeType = DecodeType.HARD;
        public String path;
    }
}
