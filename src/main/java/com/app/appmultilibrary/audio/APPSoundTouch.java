/*
 * Wraps a native audio processor from the "a6" library. A one-time init that runs only on the main
 * thread gates creation. Each instance owns a native handle, made in the constructor and freed in
 * finalize. Every instance method passes that handle and its own arguments to the matching native
 * call. Callers get instances only through createInstance, which returns null until init has
 * succeeded.
 */
package com.app.appmultilibrary.audio;

import android.os.Looper;

/**
 * SoundTouch Wrapper
 *
 */
public class APPSoundTouch {

    /**
     * Handle from native_createHandle; each instance native call receives it, and finalize deletes
     * it.
     */
    private long mNativeHandle;
    /**
     * Shared by all instances; once true it stays true, and init stops calling native code.
     */
    private static boolean    sGlobalInitOK;

    static {
        System.loadLibrary("a6");
        sGlobalInitOK = false;
    }

    /**
     * 构造函数
     */
    private APPSoundTouch() {
    	// In the native signature these arguments are sampleRate, channels and polyInteghtype, so
    	// every instance is made with 44100, 1 and 2.
    	mNativeHandle = native_createHandle(44100, 1, 2);
    }

    public static APPSoundTouch createInstance() {
        if (init()) {
            return new APPSoundTouch();
        }
        return null;
    }

    /**
     * 获取SoundTouch库版本信息
     */
    public static String getVersion() {
        return native_getVersion();
    }

    public static synchronized boolean init() {
        // Only a call on the main thread can succeed, and only when native_initThreading returns
        // 0. From any other thread, init just reports the cached flag, so it stays false until the
        // main thread has succeeded once. A failed attempt on the main thread is retried on the
        // next main-thread call.
        if (!sGlobalInitOK &&
            Looper.getMainLooper().equals(Looper.myLooper())) {

            sGlobalInitOK = (0 == native_initThreading());
        }
        return sGlobalInitOK;
    }

    /**
     * Destructor
     */
    @Override
    public void finalize() throws Throwable {
        native_deleteHandle(mNativeHandle);
        super.finalize();
    }
    
    public byte[] processData(byte[] sample, int size, boolean flush) {
    	return native_processData(mNativeHandle, sample, size, flush);
    }
    
    public void processFile(String inputFileName, String outputFileName) {
    	native_processFile(mNativeHandle, inputFileName, outputFileName);
    }
    
    public void setPitch(float pitch) {
    	native_setPitch(mNativeHandle, pitch);
    }
    
    public void setRate(float rate) {
    	native_setRate(mNativeHandle, rate);
    }

    /**
     * 设置变速是否使用 speech
     * @param useSpeech
     */
    public void setSpeech(boolean useSpeech) {
    	native_setSpeech(mNativeHandle, useSpeech);
    }
    
    public void setTempo(float tempo) {
    	native_setTempo(mNativeHandle, tempo);
    }
    
    // Native functions:
    private static native int native_initThreading();
    
    private static native long native_createHandle(int sampleRate, int channels, int polyInteghtype);

    private static native void native_deleteHandle(long nativeHandle);

    private static native String native_getVersion();
    
    private static native byte[] native_processData(long nativeHandle, byte[] data, int size, boolean finish);
    
    private static native void native_processFile(long nativeHandle, String inputFileName, String outputFileName);
    
    private static native void native_setPitch(long handle, float pitch);
    
    private static native void native_setRate(long handle, float rate);

    private static native void native_setSpeech(long handle, boolean useSpeech);
    
    private static native void native_setTempo(long handle, float tempo);
}
