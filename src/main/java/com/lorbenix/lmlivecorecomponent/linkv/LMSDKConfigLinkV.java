/*
 * Holds LinkV SDK settings: a debug flag, app id, app key, country code and user id. getAppId and
 * getAppKey return the caller's value when it is set, and otherwise fall back to built-in debug or
 * release constants chosen by mIsDebugMode. The country code is produced in the constructor by
 * XOR-decoding a fixed byte array against a repeating key and reading the result as UTF-8.
 */
package com.lorbenix.lmlivecorecomponent.linkv;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class LMSDKConfigLinkV {
    private static final String LINKV_APP_ID_DEBUG = "<LINKV_APP_ID_DEBUG>";
    private static final String LINKV_APP_KEY_DEBUG = "<LINKV_APP_KEY_DEBUG>";
    private static final String LINKV_APP_ID_RELEASE = "<LINKV_APP_ID_RELEASE>";
    private static final String LINKV_APP_KEY_RELEASE = "<LINKV_APP_KEY_RELEASE>";

    //是否是调试模式
    public boolean  mIsDebugMode        = false;
    //应用Id
    public String   mAppId;
    //应用密钥
    public String   mAppKey;
    //ISO国家代码
    public String mISOCountry;
    //用户UID
    public String mUserId;

    public LMSDKConfigLinkV(){
        //异或解码国家代码
        byte[] encoded = {-79, 88};
        byte[] key = {-14, 22};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            // Wrapping the key index to zero lets a key shorter than the data repeat across it.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        mISOCountry = new String(encoded, charset);
    }

    //获取LinkV应用Id
    public String getAppId(){
        //获取应用Id
        if (false == TextUtils.isEmpty(mAppId)) {
            return mAppId;
        } else if (mIsDebugMode) {
            return LINKV_APP_ID_DEBUG;
        } else {
            return LINKV_APP_ID_RELEASE;
        }
    }

    //获取LinkV应用密钥
    public String getAppKey(){
        //获取应用密钥
        if (false == TextUtils.isEmpty(mAppKey)) {
            return (mAppKey);
        } else if (mIsDebugMode) {
            return LINKV_APP_KEY_DEBUG;
        } else {
            return LINKV_APP_KEY_RELEASE;
        }
    }

    //判断配置数据是否有效
    public boolean invalid(){
        // The getters fall back to non-null string constants, so with the shown code both checks
        // pass and this returns false.
        if (getAppId() == null) {
            return true;
        }
        if (getAppKey() == null) {
            return true;
        }
        return (false);
    }
}
