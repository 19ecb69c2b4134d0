/*
 * A serializable holder for a user's chat backgrounds: one for the chat detail page and one for
 * the chat list item, keyed by uid.
 */
package app.net.request;

import java.io.Serializable;

public class ChatBackgroundInfo implements Serializable {

    private String chatDetailBg;
    private String chatItemBg;
    private String uid;

    public String getChatDetailBg() {
        return chatDetailBg;
    }

    public String getChatItemBg() {
        return chatItemBg;
    }

    public String getUid() {
        return uid;
    }

    public void setChatDetailBg(String chatDetailBg) {
        this.chatDetailBg = chatDetailBg;
    }

    public void setChatItemBg(String chatItemBg) {
        this.chatItemBg = chatItemBg;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
