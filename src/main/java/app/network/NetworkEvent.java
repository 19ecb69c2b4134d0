/*
 * Holds the outcome of a network operation in public fields and renders it as one line of text for
 * logs. retryCount and index start at -1 until they are set.
 */
package app.network;

import codec.DecoderHolder;

import codec.StringDecoder;

import app.text.CommonHelper;

/**
 * 网络事件
 */
public class NetworkEvent {

    public int type;
    
    public Object payload;
    
    public int code;
    
    public String message;
    
    public int retryCount = -1;
    
    public int index = -1;

    /**
     * Places a decoded label before each field and a single quote after the message. appendIntChar
     * then adds the index followed by '}'.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(type)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(payload)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(code)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(retryCount)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(message).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{}));
        return CommonHelper.appendIntChar(builder, index, '}');
    }
}
