/*
 * Adapts an Android Application to the SDK's context interface: getAppContext returns the
 * Application given to the public constructor, and the library and log paths are both reported as
 * null.
 */
package com.lorbenix.lmlivecorecomponent.zego;

import android.app.Application;

import com.zego.zegoliveroom.ZegoLiveRoom;

public final class LMZegoSDKContext implements ZegoLiveRoom.SDKContext {
    private final Application mApplication;

    private LMZegoSDKContext() {
        mApplication = null;
    }

    public LMZegoSDKContext(Application application) {
        mApplication = application;
    }


    @Override
    public String getSoFullPath() {
        return null;
    }

    @Override
    public String getLogPath() {
        return null;
    }

    @Override
    public Application getAppContext() {
        return mApplication;
    }
}
