// Stand-in for the Sobot customer support SDK (com.sobot.chat.api.model.ZhiChiReplyAnswer): the
// type of a chat message's answer.
package com.sobot.chat.api.model;

public class ZhiChiReplyAnswer {
    private String msgType;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
