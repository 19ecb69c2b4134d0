package com.lorvavan.letter.message.rong;

/**
 * The scene a private message is sent from, as the message request names it.
 */
public enum MsgScene {
    IM("im"),
    SAYHI("sayhi");

    public final String scene;

    MsgScene(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }
}
