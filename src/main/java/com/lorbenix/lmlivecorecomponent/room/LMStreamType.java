package com.lorbenix.lmlivecorecomponent.room;

/**
 * The streaming engine behind a room or user. NONE and MAX bound the valid types: a type is valid
 * only strictly between them.
 */
public enum LMStreamType {
    NONE(0, "none"),
    ZEGO(1, "zego"),
    LINKV(2, "linkv"),
    IJKPLAYER(3, "ijkplayer"),
    MAX(4, "max");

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
