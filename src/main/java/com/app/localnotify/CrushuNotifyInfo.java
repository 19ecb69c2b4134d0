/*
 * Carries a notification's push ID, title, content, action and source as a Serializable value, so
 * it can travel as an Intent extra. The caller fills a Builder's public fields, and the
 * constructor copies them once. The notification type and style are always set to zero constants,
 * whatever the builder holds. The class exposes only getters, so values are fixed after
 * construction.
 */
package com.app.localnotify;

import java.io.Serializable;

public class CrushuNotifyInfo implements Serializable {
    public static final int NOTIFY_TYPE_INVALID = 0;
    public static final int NOTIFY_STYLE_DEFAULT = 0;
    private String pushId;
    private String title;
    private String content;
    private int notifyType;
    private int notifyStyle;
    private int action;
    private int source;


    /**
     * Copies the builder's fields by reference. Later changes to the builder do not affect this
     * object, and no field is checked here.
     */
    public CrushuNotifyInfo(Builder builder) {
        this.pushId = builder.pushId;
        this.notifyType = NOTIFY_TYPE_INVALID;
        this.notifyStyle = NOTIFY_STYLE_DEFAULT;
        this.title = builder.title;
        this.content = builder.content;
        this.action = builder.action;
        this.source = builder.source;
    }


    public static Builder newBuilder(){
        return new Builder();
    }

    /**
     * Its fields are public and unchecked, so callers must validate them before constructing, as
     * NotificationScheduler does.
     */
    public static class Builder{
        public String pushId;
        public String content;
        public String title;
        public int action;
        public int source;
    }

    public int getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public int getNotifyStyle() {
        return notifyStyle;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public String getPushId() {
        return pushId;
    }

    public int getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }
}
