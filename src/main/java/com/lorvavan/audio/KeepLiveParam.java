/*
 * Carries the title, body text and extras bundle for a keep-alive notification; it is built from a
 * KeepLiveBuilder and can be adjusted through setters afterwards.
 */
package com.lorvavan.audio;

import android.os.Bundle;

import app.room.control.BaseKeepAliveService;

import java.io.Serializable;

/**
 * 保活参数
 */
public class KeepLiveParam implements Serializable {

    private Bundle bundle;

    private String notifyTitle;
    private String notifyContent;

    @SuppressWarnings("unused")
    private transient final BaseKeepAliveService.ServiceMarker onClickListener;

    /**
     * Only the builder's title and bundle are copied, so notifyContent starts as null and must be
     * supplied through setNotifyContent.
     */
    public KeepLiveParam(KeepLiveBuilder builder) {
        this.notifyTitle = builder.title;
        this.notifyContent = null;
        this.bundle = builder.bundle;
        this.onClickListener = null;
    }

    /**
     * The builder has no build method: set its public title and bundle fields, then pass it to the
     * KeepLiveParam constructor.
     */
    public static KeepLiveBuilder newBuilder() {
        return new KeepLiveBuilder();
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    /**
     * 保活参数构造器
     */
    public static class KeepLiveBuilder {

        // 通知标题
        public String title;

        public Bundle bundle;
    }
}
