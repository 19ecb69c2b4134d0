/*
 * Holds one user's placement inside the mixed picture: a width and height plus x and y
 * coordinates. toString renders all five public fields as a single line of text.
 */
package com.lanvitor.rtc.entity;

import app.text.CommonHelper;

import codec.DecoderHolder;
import codec.StringDecoder;

public class LVMixStreamInput {
    public String userId;//用户id
    public int width;//该用户的宽
    public int height;//该用户的高
    public int xPosition;//该用户在混画画面中的x坐标
    public int yPosition;//该用户在混画画面中的y坐标

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        byte[] label = {};
        // field labels are decoded at runtime
        StringDecoder decoder = DecoderHolder.decoder;
        // Each field follows a label taken from the shared DecoderHolder.decoder, and userId is
        // closed by a quote character. The builder, yPosition and '}' then go to
        // CommonHelper.appendIntChar, whose result is returned.
        return CommonHelper.appendIntChar(builder.append(decoder.decode(label, new byte[]{})).append(userId).append('\'')
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(width)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(height)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(xPosition)
                .append(decoder.decode(new byte[]{}, new byte[]{})), yPosition, '}');
    }
}
