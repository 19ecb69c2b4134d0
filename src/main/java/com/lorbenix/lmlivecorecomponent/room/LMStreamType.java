package com.lorbenix.lmlivecorecomponent.room;

import codec.DecoderHolder;

/**
 * The streaming engine behind a room or user. NONE and MAX bound the valid types: a type is valid
 * only strictly between them.
 */
public enum LMStreamType {
    NONE(0, DecoderHolder.decode(new byte[]{}, new byte[]{})),
    ZEGO(1, DecoderHolder.decode(new byte[]{}, new byte[]{})),
    LINKV(2, DecoderHolder.decode(new byte[]{}, new byte[]{})),
    IJKPLAYER(3, DecoderHolder.decode(new byte[]{}, new byte[]{})),
    MAX(4, DecoderHolder.decode(new byte[]{}, new byte[]{}));

    public final int type;
    public final String name;

    LMStreamType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
