/*
 * Carries the data for a share page as a Serializable object. Callers get a SharePageDataBuilder
 * from newBuilder, fill its public fields, and pass it to the constructor. The constructor copies
 * ten builder fields. It forces fansSource, sharePageType, shareBackGround and extra to null and
 * isShowBuddy to false. Those five page-only values can therefore only be supplied afterwards
 * through their setters.
 */
package com.lorvavan.audio.share;

import com.lorvavan.audio.share.page.ShareFansSource;
import com.lorvavan.audio.share.page.ShareScene;

import java.io.Serializable;

public class SharePageData implements Serializable {
    private ShareFansSource fansSource;
    /**
     * This is a boxed Boolean. It starts false, but setShowBuddy accepts null, and getShowBuddy
     * then returns null, so unboxing the getter's result can throw NullPointerException.
     */
    private Boolean isShowBuddy = false;
    private SharePageType sharePageType;

    private ShareSource shareSource;

    private ShareType shareType;

    private String shareTitle;

    private String shareContent;

    private String shareUrl;

    private boolean isNeedInstalled;

    private boolean isSupperShortLink;

    private String shareLinkContent;

    private ShareScene shareScene;

    private ShareBackGround shareBackGround;

    public boolean useOriginUrl;

    /**
     * An untyped slot: callers must cast the result of getExtra to whatever was stored with
     * setExtra. Java serialization of this object fails if a non-serializable value is stored
     * here.
     */
    private Object extra;

    /**
     * Reads every builder field, so a null builder throws NullPointerException. The explicit null
     * and false assignments match the field defaults and initializers.
     */
    public SharePageData(SharePageDataBuilder builder) {
        this.shareSource = builder.shareSource;
        this.fansSource = null;
        this.shareType = builder.shareType;
        this.sharePageType = null;
        this.shareTitle = builder.shareTitle;
        this.shareContent = builder.shareContent;
        this.shareUrl = builder.shareUrl;
        this.isSupperShortLink = builder.isSupperShortLink;
        this.shareLinkContent = builder.shareLinkContent;
        // isNeedInstalled is copied from the builder and can be read back through
        // isNeedInstalled().
        this.isNeedInstalled = builder.isNeedInstalled;
        this.shareScene = builder.shareScene;
        this.shareBackGround = null;
        this.isShowBuddy = false;
        this.useOriginUrl = builder.useOriginUrl;
        this.extra = null;
    }


    public static SharePageDataBuilder newBuilder() {
        return new SharePageDataBuilder();
    }


    public Object getExtra() {
        return extra;
    }

    public ShareFansSource getFansSource() {
        return fansSource;
    }

    public ShareBackGround getShareBackGround() {
        return shareBackGround;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareLinkContent() {
        return shareLinkContent;
    }

    public SharePageType getSharePageType() {
        return sharePageType;
    }

    public ShareScene getShareScene() {
        return shareScene;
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

    public Boolean getShowBuddy() {
        return isShowBuddy;
    }

    public boolean isNeedInstalled() {
        return isNeedInstalled;
    }

    public boolean isSupperShortLink() {
        return isSupperShortLink;
    }

    public boolean isUseOriginUrl() {
        return useOriginUrl;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setFansSource(ShareFansSource fansSource) {
        this.fansSource = fansSource;
    }

    public void setNeedInstalled(boolean needInstalled) {
        isNeedInstalled = needInstalled;
    }

    public void setShareBackGround(ShareBackGround shareBackGround) {
        this.shareBackGround = shareBackGround;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareLinkContent(String shareLinkContent) {
        this.shareLinkContent = shareLinkContent;
    }

    public void setSharePageType(SharePageType sharePageType) {
        this.sharePageType = sharePageType;
    }

    public void setShareScene(ShareScene shareScene) {
        this.shareScene = shareScene;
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

    public void setShowBuddy(Boolean showBuddy) {
        this.isShowBuddy = showBuddy;
    }

    public void setSupperShortLink(boolean supperShortLink) {
        isSupperShortLink = supperShortLink;
    }

    public void setUseOriginUrl(boolean useOriginUrl) {
        this.useOriginUrl = useOriginUrl;
    }

    /**
     * Holder of public fields with no build method. Unset references reach SharePageData as null
     * and unset booleans as false. It has no fields for fansSource, sharePageType,
     * shareBackGround, isShowBuddy or extra, which must be set on the built object.
     */
    public static class SharePageDataBuilder {

        public ShareSource shareSource;

        public ShareType shareType;

        public String shareTitle;

        public String shareContent;

        public String shareUrl;

        public boolean isSupperShortLink;
        public String shareLinkContent;
        public boolean isNeedInstalled;
        public ShareScene shareScene;
        public boolean useOriginUrl;
    }

}
