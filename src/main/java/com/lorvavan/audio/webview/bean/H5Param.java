/*
 * Serializable parameter holder for a page shown in a web view. It is made of plain fields with
 * getters and setters, and it does no validation. Unset values keep Java defaults: null, false or
 * 0. Subclasses for activity and dialog hosts add their own fields. Every value here is set after
 * construction through the setters, so callers must fill in whatever the host reads.
 */
package com.lorvavan.audio.webview.bean;

import com.lorvavan.audio.webview.js.JSType;

import java.io.Serializable;

public class H5Param implements Serializable {

    private String url;
    private JSType jsType;
    private String titleBackgroundColor;
    private boolean isReloadPage;
    private String titleMessage;
    private int topBarType;
    /**
     * The setter stores the caller's array reference directly and the getter returns that same
     * reference. Changes a caller makes to the array after setRadiusArray are therefore visible
     * through getRadiusArray.
     */
    private float[] radiusArray;
    private boolean isImmediateClosePage;

    public JSType getJsType() {
        return jsType;
    }

    public float[] getRadiusArray() {
        return radiusArray;
    }

    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public String getTitleMessage() {
        return titleMessage;
    }

    public int getTopBarType() {
        return topBarType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isImmediateClosePage() {
        return isImmediateClosePage;
    }

    public boolean isReloadPage() {
        return isReloadPage;
    }

    public void setImmediateClosePage(boolean immediateClosePage) {
        isImmediateClosePage = immediateClosePage;
    }

    public void setJsType(JSType jsType) {
        this.jsType = jsType;
    }

    public void setRadiusArray(float[] radiusArray) {
        this.radiusArray = radiusArray;
    }

    public void setReloadPage(boolean reloadPage) {
        isReloadPage = reloadPage;
    }

    public void setTitleBackgroundColor(String titleBackgroundColor) {
        this.titleBackgroundColor = titleBackgroundColor;
    }

    public void setTitleMessage(String titleMessage) {
        this.titleMessage = titleMessage;
    }

    public void setTopBarType(int topBarType) {
        this.topBarType = topBarType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
