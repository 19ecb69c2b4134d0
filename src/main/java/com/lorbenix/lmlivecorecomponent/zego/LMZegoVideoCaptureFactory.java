/*
 * Supplies the capture devices the SDK asks for and keeps the latest one, so the app can reach it
 * through getDevice to push frames. sharedInstance lazily creates one process-wide factory with
 * double-checked locking; create replaces the stored device and destroy clears it, so getDevice
 * returns null before create or after destroy.
 */
package com.lorbenix.lmlivecorecomponent.zego;

import android.content.Context;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

/**
 *  自定义推流前处理工厂方法.
 */
public final class LMZegoVideoCaptureFactory extends ZegoVideoCaptureFactory {

    private volatile static LMZegoVideoCaptureFactory mSingleton;
    private Context mContext;
    private boolean mIsUsingTexture;
    private LMZegoVideoCaptureDevice mDevice;

    public static LMZegoVideoCaptureFactory sharedInstance() {
        if (mSingleton == null) {
            synchronized (LMZegoVideoCaptureFactory.class) {
                if (mSingleton == null) {
                    mSingleton = new LMZegoVideoCaptureFactory();
                }
            }
        }
        return mSingleton;
    }

    @Override
    public ZegoVideoCaptureDevice create(String s) {
        mDevice=new LMZegoVideoCaptureDevice();
        return mDevice;
    }

    @Override
    public void destroy(ZegoVideoCaptureDevice zegoVideoDataDevice) {
        mDevice = null;
    }

    public LMZegoVideoCaptureDevice getDevice() {
        return mDevice;
    }
}
