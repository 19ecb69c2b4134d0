/*
 * Holds the settings used to start the live SDK: app id and sign, debug logging, quality monitor
 * period, CDN pulling, business type and hardware codec choices. getAppId and getAppSign fill in
 * built-in values when the public fields are left at 0 or null, and invalid() checks the resolved
 * values. isRequireHardwareEncoder combines the public flag with static brand and model lists that
 * turn hardware encoding off on matching devices.
 */
package com.lorbenix.lmlivecorecomponent.zego;

import android.os.Build;
import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;

public final class LMSDKConfigZego {
    /**
     * Fallback id that getAppId returns whenever mAppId is 0.
     */
    public  final static long APPID_CRUSHU = 1338943942L;
    public final static long APPID_LIVEME = 3828875002L;

    /**
     * AppId,设置0表示使用默认AppId
     */
    public long mAppId;
    /**
     * appId对应的签名,传null使用默认签名
     */
    public byte[] mAppSign;
    /**
     * 是否debug日志
     */
    public boolean mIsDebugMode = false;
    /**
     * 以多少毫秒周期刷新流的各种质量信息
     */
    public int mMonitorCycle = 5 * 1000;

    /**
     * 是否从cdn拉流
     */
    public boolean mIsPullFromCDN = true;
    /**
     * 播放业务类型，目前仅支持0，默认为0
     */
    public int mBusinessType  = 0;

    /**
     * 是否使用硬件解码/编码
     */
    public boolean mIsRequireHardwareDecoder = true;
    public boolean mIsRequireHardwareEncoder = true;

    /**
     * 以下两个数组中的brand/model对硬编支持效果比较差
     */
    public static String[] mHardwareEncoderDisableBrands;
    public static String[] mHardwareEncoderDisableModels = new String[]{
    };

    static {
        StringDecoder decoder = DecoderHolder.decoder;
        // Filled once at class load with two brand strings from the shared decoder;
        // isRequireHardwareEncoder compares Build.BRAND to each of them.
        mHardwareEncoderDisableBrands = new String[]{
                decoder.decode(new byte[]{}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{})
        };
    }


    public long getAppId() {
        return mAppId != 0 ? mAppId : APPID_CRUSHU;
    }

    /**
     * An explicit mAppSign wins; otherwise the sign is chosen by the resolved app id, and any id
     * other than the two constants gives null, e.g. mAppId 42 with no sign returns null and makes
     * invalid() true.
     */
    public byte[] getAppSign() {
        if (mAppSign != null) {
            return mAppSign;
        }
        long appId = getAppId();
        if (APPID_CRUSHU == appId) {
            return new byte[]{};
        } else if (APPID_LIVEME == appId) {
            return new byte[]{};
        }
        return null;
    }


    /**
     * Returns true at the first failed rule, in this order: resolved id, resolved sign, a monitor
     * period of at least 1000 ms (the default 5000 passes, 500 fails), and business type 0.
     */
    public boolean invalid() {
        boolean ret = false;
        ret = 0 == getAppId();
        if (ret) return ret;
        ret = null == getAppSign();
        if (ret) return ret;
        ret = mMonitorCycle < 1000;
        if (ret) return ret;
        ret = mBusinessType != 0;
        return ret;
    }

    public boolean isRequireHardwareDecoder() {
        return mIsRequireHardwareDecoder;
    }

    /**
     * Brands must match exactly, case included, while models match ignoring case; one hit in
     * either list returns false even when the flag is set.
     */
    public boolean isRequireHardwareEncoder() {
        boolean ret = false;
        if (!mIsRequireHardwareEncoder) {
            return ret;
        }
        if (null != mHardwareEncoderDisableBrands && 0 < mHardwareEncoderDisableBrands.length &&
                !TextUtils.isEmpty(Build.BRAND)) {
            for (int i = 0; i < mHardwareEncoderDisableBrands.length; i++) {
                String brandName = mHardwareEncoderDisableBrands[i];
                if (Build.BRAND.contentEquals(brandName)) {
                    return ret;
                }
            }
        }

        if (null != mHardwareEncoderDisableModels && 0 < mHardwareEncoderDisableModels.length &&
                !TextUtils.isEmpty(Build.MODEL)) {
            for (int i = 0; i < mHardwareEncoderDisableModels.length; i++) {
                String modelName = mHardwareEncoderDisableModels[i];
                if (Build.MODEL.equalsIgnoreCase(modelName)) {
                    return ret;
                }
            }
        }
        return true;
    }

}
