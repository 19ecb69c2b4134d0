/*
 * Contract for background detectors used by LMAIController: create from a config, detect NV21
 * frames from an array or a ByteBuffer, read the latest result, destroy.
 */
package com.lorbenix.lmlivecorecomponent.ai;

import java.nio.ByteBuffer;

public interface LMBGDetector {

    int create(LMBGDetectConfig detectConfig);
    void destroy();

    LMBGDetectConfig getConfig();
    LMBGDetectData getDetectResultData();

    boolean invalid();
    int detectNV21(byte[] nv21Bytes, int length, int width, int height, int yStride, boolean swapUV, boolean startWithU, int rotation);
    int detectNV21(ByteBuffer nv21ByteBuffer, int length, int width, int height, int yStride, boolean swapUV, boolean startWithU, int rotation);

}
