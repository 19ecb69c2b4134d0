/*
 * Activity variant of the page parameters. It adds a start-for-result flag and a noImmersive
 * string. A Builder fills the inherited fields from a few public fields and fixes all the others.
 * isImmersive compares noImmersive with a marker string decoded on each call.
 */
package com.lorvavan.audio.webview.bean;

import java.nio.charset.StandardCharsets;

public class H5ParamAct extends H5Param {

    public static Builder newBuilder() {
        return new Builder();
    }

    private boolean isStartWithActivityResult;
    private String noImmersive;

    public String getNoImmersive() {
        return noImmersive;
    }

    /**
     * Returns true unless noImmersive equals the decoded marker. A null noImmersive gives true,
     * because String.equals returns false for null.
     */
    public boolean isImmersive() {
        // XOR-decode the stored marker value
        byte[] marker = {-70};
        byte[] key = {-117, -6};
        // XORs each marker byte in place with the key bytes, cycling through the key and resetting
        // k to 0 past its end. The array literal is rebuilt on every call, so repeated calls
        // decode the same bytes.
        for (int i = 0, k = 0; i < marker.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            marker[i] ^= key[k];
        }
        return !new String(marker, StandardCharsets.UTF_8).equals(noImmersive);
    }

    public boolean isStartWithActivityResult() {
        return isStartWithActivityResult;
    }

    public void setNoImmersive(String noImmersive) {
        this.noImmersive = noImmersive;
    }

    public void setStartWithActivityResult(boolean startWithActivityResult) {
        isStartWithActivityResult = startWithActivityResult;
    }

    public static class Builder {

        public String url;
        public String titleMessage;
        public int topBarType;
        public boolean reloadPage;
        public String noImmersive;;

        /**
         * Each call returns a new object. Only url, titleMessage, topBarType, reloadPage and
         * noImmersive come from the builder. jsType, title background color and radius array are
         * always null, and the close-immediately and start-for-result flags are always false.
         */
        public final H5ParamAct build() {
            H5ParamAct h5Param = new H5ParamAct();
            h5Param.setUrl(url);
            h5Param.setJsType(null);
            h5Param.setTitleBackgroundColor(null);
            h5Param.setTitleMessage(titleMessage);
            h5Param.setTopBarType(topBarType);
            h5Param.setRadiusArray(null);
            h5Param.setImmediateClosePage(false);
            h5Param.setReloadPage(reloadPage);
            h5Param.setStartWithActivityResult(false);
            h5Param.setNoImmersive(noImmersive);
            return h5Param;
        }
    }
}
