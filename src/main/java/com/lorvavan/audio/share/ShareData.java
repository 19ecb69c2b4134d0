/*
 * Holds the fields of one share request as a Serializable object. Callers get a ShareDataBuilder
 * from newBuilder, assign its public fields directly, and pass it to the constructor, which copies
 * each field once. The values can then be changed through setters. Reassigning builder fields
 * after construction does not change a ShareData that already exists.
 */
package com.lorvavan.audio.share;

import com.lorvavan.audio.share.page.ShareScene;

import java.io.Serializable;

/**
 * Because the class is Serializable, any non-null ShareChannel, ShareSource, ShareType or
 * ShareScene stored here must itself be serializable for Java serialization of the whole object to
 * succeed.
 */
public class ShareData implements Serializable {

    private ShareChannel shareChannel;

    private ShareSource shareSource;

    private ShareType shareType;

    private String shareTitle;

    private String shareContent;

    private String shareUrl;

    private boolean isNeedInstalled;

    private boolean isSupperShortLink;

    private String shareLinkContent;

    private ShareScene sourcePoint;

    /**
     * Public and also reachable through isUseOriginUrl and setUseOriginUrl, so it can be read or
     * changed either way.
     */
    public boolean useOriginUrl;


    /**
     * Reads every builder field, so a null builder throws NullPointerException. The builder has no
     * isNeedInstalled field, so that flag keeps its default of false.
     */
    public ShareData(ShareDataBuilder builder) {
        this.shareChannel = builder.shareChannel;
        this.shareSource = builder.shareSource;
        this.shareType = builder.shareType;
        this.shareTitle = builder.shareTitle;
        this.shareContent = builder.shareContent;
        this.shareUrl = builder.shareUrl;
        this.isSupperShortLink = builder.isSupperShortLink;
        this.shareLinkContent = builder.shareLinkContent;
        this.sourcePoint = builder.sourcePoint;
        this.useOriginUrl = builder.useOriginUrl;
    }

    public static ShareDataBuilder newBuilder() {
        return new ShareDataBuilder();
    }

    public ShareChannel getShareChannel() {
        return shareChannel;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareLinkContent() {
        return shareLinkContent;
    }

    /**
     * Returns the value stored as sourcePoint, which is set through the builder or through
     * setSourcePoint. The getter and setter use different names for the same field.
     */
    public ShareScene getShareScene() {
        return sourcePoint;
    }

    public ShareSource getShareSource() {
        return shareSource;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }


    public boolean isSupperShortLink() {
        return isSupperShortLink;
    }


    public boolean isUseOriginUrl() {
        return useOriginUrl;
    }

    public void setShareChannel(ShareChannel shareChannel) {
        this.shareChannel = shareChannel;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareLinkContent(String shareLinkContent) {
        this.shareLinkContent = shareLinkContent;
    }

    public void setShareSource(ShareSource shareSource) {
        this.shareSource = shareSource;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSourcePoint(ShareScene sourcePoint) {
        this.sourcePoint = sourcePoint;
    }

    public void setSupperShortLink(boolean supperShortLink) {
        isSupperShortLink = supperShortLink;
    }

    public void setUseOriginUrl(boolean useOriginUrl) {
        this.useOriginUrl = useOriginUrl;
    }

    /**
     * Plain holder of public fields with no build method and no defaults beyond Java's. Unset
     * references reach ShareData as null and unset booleans as false.
     */
    public static class ShareDataBuilder {

        public ShareChannel shareChannel;

        public ShareSource shareSource;

        public ShareType shareType;

        public String shareTitle;

        public String shareContent;

        public String shareUrl;

        public boolean isSupperShortLink;

        public String shareLinkContent;

        public ShareScene sourcePoint;

        public boolean useOriginUrl;

    }

}
