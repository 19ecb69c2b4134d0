/*
 * Holds the IM SDK settings: app and user identity, release and debug endpoint URLs, device and
 * push ids, feature flags, and two IMMediaConfig blocks that bound images, thumbnails and audio
 * for private and group chats. IMBitmapHelper reads the image limits from whatever instance the
 * SDK returns. copy builds a new instance and copies each media block separately, so changing the
 * copy's limits leaves the original's limits untouched. invalid checks only a subset of fields
 * before the config is used.
 */
package com.im.imlogic;

import codec.DecoderHolder;

public final class IMConfig {

    public static final boolean IM_IMAGE_THUMB_EXTRA_BASE64_ENABLE = false;
    /**
     * Entries are computed once, at class initialization, by DecoderHolder.prefs.decode. Slot 0
     * holds null.
     */
    public static final String[] IM_MEDIA_FILE_DIRECTORY_NAMES = new String[] {
        null,
        DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}),
        DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}),
        DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}),
        DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}),
        DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}),
        DecoderHolder.prefs.decode(new byte[]{}, new byte[]{})
    };

    /**
     * Per-chat-type media limits. Defaults come from reset, so a new instance passes invalid
     * without any setup.
     */
    public static class IMMediaConfig {
        public int mImageFSizeMax;
        public int mImageQualityMax;
        public int mImageSizeMin;
        public int mImageSizeMax;
        public int mThumbQualityMax;
        public int mThumbSizeMin;
        public int mThumbSizeMax;
        public int mAudioSizeUploadLimit;
        public int mAudioDurationUploadLimit;

        public IMMediaConfig() {
            reset();
        }

        private void reset() {
            // 1048576 bytes is 1 MiB. It is compared against File.length() in IMBitmapHelper,
            // while mImageSizeMax is compared against pixel dimensions.
            mImageFSizeMax = 1048576;
            mImageQualityMax = (int) 70;
            mImageSizeMin = 4;
            mImageSizeMax = 1024;
            mThumbQualityMax = (int) 70;
            mThumbSizeMin = 4;
            mThumbSizeMax = 128;
            mAudioSizeUploadLimit = 5120;
            mAudioDurationUploadLimit = 5;
        }

        /**
         * Copies field for field into a fresh instance. All fields are primitives, so the copy
         * shares nothing with the source.
         */
        public IMMediaConfig copy() {
            IMMediaConfig config = new IMMediaConfig();
            config.mImageFSizeMax = this.mImageFSizeMax;
            config.mImageQualityMax = this.mImageQualityMax;
            config.mImageSizeMin = this.mImageSizeMin;
            config.mImageSizeMax = this.mImageSizeMax;
            config.mThumbQualityMax = this.mThumbQualityMax;
            config.mThumbSizeMin = this.mThumbSizeMin;
            config.mThumbSizeMax = this.mThumbSizeMax;
            config.mAudioSizeUploadLimit = this.mAudioSizeUploadLimit;
            config.mAudioDurationUploadLimit = this.mAudioDurationUploadLimit;
            return config;
        }

        /**
         * Enforces a byte limit of at least 0, image quality of at least 30, a minimum size of at
         * least 4 and mImageSizeMin ≤ mImageSizeMax ≤ 1024. Thumbnail and audio fields are not
         * checked. The defaults (70, 4, 1024) pass.
         */
        public boolean invalid() {
            if (mImageFSizeMax < 0L) return true;
            if (mImageQualityMax < 30) return true;
            if (mImageSizeMin < 4) return true;
            if (mImageSizeMax < mImageSizeMin || mImageSizeMax > 1024) return true;

            return false;
        }
    }

    public String mAppXAID;
    public String mAppDeviceID;
    public String mAppUserID;
    public String mAppUserCountry;
    public int mAppUserLoginType;

    public String mIMQueryConfigURL;
    public String mIMQueryConfigURL_DEBUG;
    public String mIMQueryUnReadMessageURL;
    public String mIMQueryUnReadMessageURL_DEBUG;
    public String mIMQuerySessionMessageURL;
    public String mIMQuerySessionMessageURL_DEBUG;
    public String mIMQuerySessionListURL;
    public String mIMQuerySessionListURL_DEBUG;
    public String mIMQueryUploadTokenURL;
    public String mIMQueryUploadTokenURL_DEBUG;
    public String mIMNewQueryUploadTokenURL;
    public String mIMNewQueryUploadTokenURL_DEBUG;
    public String mIMNewQueryUploadReportURL;
    public String mIMNewQueryUploadReportURL_DEBUG;
    public String mIMUploadFileURL;
    public String mIMUploadFileURL_DEBUG;

    public String mIMDeviceID;
    public String mPushToken;
    /**
     * Both blocks start with defaults, so they are non-null unless replaced with null. invalid
     * treats null as invalid.
     */
    public IMMediaConfig mIMPrivateMediaConfig = new IMMediaConfig();
    public IMMediaConfig mIMGroupMediaConfig = new IMMediaConfig();

    public boolean mIsDebugMode;
    public boolean mIsAllowRecordConnectionInfo;
    public boolean mIsLogVisible;
    public boolean mIsDispatchThreadEnable;
    public boolean mIsChatroomEnabled;
    public boolean mIsPrivateEnabled;
    public boolean mIsGroupEnabled;

    public String host;

    /**
     * The media blocks are deep-copied through IMMediaConfig.copy, while the strings are shared,
     * which is harmless because String is immutable.
     */
    public IMConfig copy() {
        IMConfig config = (IMConfig) new IMConfig();
        config.mAppXAID = this.mAppXAID;
        config.mAppDeviceID = this.mAppDeviceID;
        config.mAppUserID = this.mAppUserID;
        config.mAppUserCountry = this.mAppUserCountry;
        config.mAppUserLoginType = this.mAppUserLoginType;
        config.mIMQueryConfigURL = this.mIMQueryConfigURL;
        config.mIMQueryConfigURL_DEBUG = this.mIMQueryConfigURL_DEBUG;
        config.mIMQueryUnReadMessageURL = this.mIMQueryUnReadMessageURL;
        config.mIMQueryUnReadMessageURL_DEBUG = this.mIMQueryUnReadMessageURL_DEBUG;
        config.mIMQuerySessionMessageURL = this.mIMQuerySessionMessageURL;
        config.mIMQuerySessionMessageURL_DEBUG = this.mIMQuerySessionMessageURL_DEBUG;
        config.mIMQuerySessionListURL = this.mIMQuerySessionListURL;
        config.mIMQuerySessionListURL_DEBUG = this.mIMQuerySessionListURL_DEBUG;
        config.mIMQueryUploadTokenURL = this.mIMQueryUploadTokenURL;
        config.mIMQueryUploadTokenURL_DEBUG = this.mIMQueryUploadTokenURL_DEBUG;
        config.mIMNewQueryUploadTokenURL = this.mIMNewQueryUploadTokenURL;
        config.mIMNewQueryUploadTokenURL_DEBUG = this.mIMNewQueryUploadTokenURL_DEBUG;
        config.mIMNewQueryUploadReportURL = this.mIMNewQueryUploadReportURL;
        config.mIMNewQueryUploadReportURL_DEBUG = this.mIMNewQueryUploadReportURL_DEBUG;
        config.mIMUploadFileURL = this.mIMUploadFileURL;
        config.mIMUploadFileURL_DEBUG = this.mIMUploadFileURL_DEBUG;
        config.mIMDeviceID = this.mIMDeviceID;
        config.mPushToken = this.mPushToken;
        config.mIMPrivateMediaConfig = this.mIMPrivateMediaConfig.copy();
        config.mIMGroupMediaConfig = this.mIMGroupMediaConfig.copy();
        config.mIsDebugMode = this.mIsDebugMode;
        config.mIsLogVisible = this.mIsLogVisible;
        config.mIsDispatchThreadEnable = this.mIsDispatchThreadEnable;
        config.mIsChatroomEnabled = this.mIsChatroomEnabled;
        config.mIsPrivateEnabled = this.mIsPrivateEnabled;
        config.mIsGroupEnabled = this.mIsGroupEnabled;
        config.host = this.host;
        return config;
    }

    /**
     * Requires non-empty app and device ids, valid media blocks and the listed URLs. The session
     * message, session list, upload file and upload report URLs and the debug new-token URL are
     * not checked.
     */
    public boolean invalid() {
        if (mAppXAID == null || mAppXAID.isEmpty()) return true;
        if (mAppDeviceID == null || mAppDeviceID.isEmpty()) return true;
        if (mIMPrivateMediaConfig == null || mIMPrivateMediaConfig.invalid()) return true;
        if (mIMGroupMediaConfig == null || mIMGroupMediaConfig.invalid()) return true;

        if (mIMQueryConfigURL == null || mIMQueryConfigURL.isEmpty()) return true;
        if (mIMQueryConfigURL_DEBUG == null || mIMQueryConfigURL_DEBUG.isEmpty()) return true;
        if (mIMQueryUnReadMessageURL == null || mIMQueryUnReadMessageURL.isEmpty()) return true;
        if (mIMQueryUnReadMessageURL_DEBUG == null || mIMQueryUnReadMessageURL_DEBUG.isEmpty()) return true;
        if (mIMQueryUploadTokenURL == null || mIMQueryUploadTokenURL.isEmpty()) return true;
        if (mIMNewQueryUploadTokenURL == null || mIMNewQueryUploadTokenURL.isEmpty()) return true;
        if (mIMQueryUploadTokenURL_DEBUG == null || mIMQueryUploadTokenURL_DEBUG.isEmpty()) return true;

        return false;
    }

    /**
     * Login counts as successful whenever a non-empty user id is set. No other field is consulted.
     */
    public boolean isAppUserLoginSuccessed() {
        return mAppUserID != null && !mAppUserID.isEmpty();
    }
}
