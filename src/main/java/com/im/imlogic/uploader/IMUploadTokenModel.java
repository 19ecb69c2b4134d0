package com.im.imlogic.uploader;

/**
 * The answer of the upload token query, read from its JSON by IMJsonHelper.modelFromJson: data.ful is where
 * the file is put, data.fdl where it is fetched afterwards, until data.fdl_expire.
 */
public class IMUploadTokenModel {

    public IMUploadTokenDataModel data;

    public static class IMUploadTokenDataModel {
        public String ful;
        public String fdl;
        public String fdl_expire;

        public boolean invalid() {
            return ful == null || ful.isEmpty() || fdl == null || fdl.isEmpty();
        }
    }

    public boolean invalid() {
        return data == null || data.invalid();
    }
}
