package com.lorvavan.letter.message.rong;

import codec.DecoderHolder;

/**
 * The scene a private message is sent from, as the message request names it.
 */
public enum MsgScene {
    IM(DecoderHolder.decode(new byte[]{}, new byte[]{})),
    SAYHI(DecoderHolder.decode(new byte[]{}, new byte[]{}));

    public final String scene;

    MsgScene(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }
}
