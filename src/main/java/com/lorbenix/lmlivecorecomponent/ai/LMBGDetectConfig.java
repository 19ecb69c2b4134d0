/*
 * Configuration for the background detector: effect name, model file, alpha-mask and
 * static-background texture names, and an optional background image file. The constructor fills
 * both texture names with defaults, which callers may overwrite. invalid() decides whether a
 * config is accepted by LMAIController.startBGDetector and LMBGDetectorMNN.create. The resource
 * methods inherited from LMMNNBaseConfig are pointed at the model file only.
 */
package com.lorbenix.lmlivecorecomponent.ai;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LMBGDetectConfig extends LMMNNBaseConfig {

    //特效名称
    public String mEffectName;
    //模型文件名称
    public String mModeFileName;
    //背景纹理唯一名称
    public String mStaticBackgroundTextureName;
    //背景纹理文件名
    public String mStaticBackgroundFileName;
    //Alpha通道纹理唯一名称
    public String mAlphaTextureName;

    /**
     * Each default name is built by XOR-ing every byte with a two-byte key used in turn (byte i
     * uses key[i % 2]) and reading the result as UTF-8.
     */
    public LMBGDetectConfig() {
        super();

        //异或循环密钥解码
        byte[] alphaNameBytes = new byte[]{124, -101, 65, -104, 123, -120, 123, -97, 106, -93, 127, -112, 110, -108, 127};
        byte[] alphaNameKey = new byte[]{30, -4};
        for (int i = 0; i < alphaNameBytes.length; i++) {
            alphaNameBytes[i] ^= alphaNameKey[i % alphaNameKey.length];
        }

        Charset charset = StandardCharsets.UTF_8;
        mAlphaTextureName = new String(alphaNameBytes, charset);

        byte[] backgroundNameBytes = new byte[]{-112, -72, -83, -69, -105, -85, -105, -68, -122, -128, -111, -86, -127, -85, -99, -78};
        byte[] backgroundNameKey = new byte[]{-14, -33};
        for (int i = 0; i < backgroundNameBytes.length; i++) {
            backgroundNameBytes[i] ^= backgroundNameKey[i % backgroundNameKey.length];
        }
        mStaticBackgroundTextureName = new String(backgroundNameBytes, charset);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        // Returns null if super.clone throws, since the exception is caught and printed rather
        // than rethrown. Copying String references is enough because Strings are immutable.
        LMBGDetectConfig cloneConfig = null;
        try {
            cloneConfig = (LMBGDetectConfig)super.clone();
            cloneConfig.mEffectName = mEffectName;
            cloneConfig.mModeFileName = mModeFileName;
            cloneConfig.mVerifyFileName = mVerifyFileName;
            cloneConfig.mAlphaTextureName = mAlphaTextureName;
            cloneConfig.mStaticBackgroundTextureName = mStaticBackgroundTextureName;
            cloneConfig.mStaticBackgroundFileName = mStaticBackgroundFileName;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cloneConfig;
    }

    //释放数据
    @Override
    public void deleteResources() {
        // Only the model file is listed; the background image file is not touched.
        String[] assetFileNameList = new String[]{
                mModeFileName
        };

        LMMNNBaseConfig.deleteResources(assetFileNameList);
    }

    //返回静态背景图片
    public Bitmap getStaticBackground() {
        // Returns null unless both the texture name and the file name are set.
        // BitmapFactory.decodeFile also returns null for an undecodable file, so callers must
        // check, and each call yields a new Bitmap.
        if (TextUtils.isEmpty(mStaticBackgroundTextureName)) {
            return null;
        }

        if (TextUtils.isEmpty(mStaticBackgroundFileName)) {
            return null;
        }

        Bitmap staticBGBitmap = BitmapFactory.decodeFile(mStaticBackgroundFileName);
        return staticBGBitmap;
    }

    @Override
    public boolean invalid() {
        // The static background fields are not required here; leaving them empty only disables the
        // merge step in startBGDetector.
        if (TextUtils.isEmpty(mEffectName)) {
            return true;
        }
        if (TextUtils.isEmpty(mVerifyFileName)) {
            return true;
        }
        if (TextUtils.isEmpty(mModeFileName)) {
            return true;
        }
        if (TextUtils.isEmpty(mAlphaTextureName)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isExistResources() {
        String[] assetFileNameList = new String[]{
                mModeFileName
        };
        return LMMNNBaseConfig.checkExistResources(assetFileNameList);
    }

    @Override
    public boolean verifyResources(){

        if(invalid()){
            return false;
        }

        Map<String, String> modelsMap = new HashMap<>();
        // The map key is decoded with the same alternating two-byte XOR, and the model file is its
        // only entry; the inherited map-based verifyResources gives the answer.
        byte[] modelKeyBytes = new byte[]{126,-51,123,-39,120,-25,101,-35,113};
        byte[] modelKeyXor = new byte[]{22,-72};
        for (int i = 0; i < modelKeyBytes.length; i++) {
            modelKeyBytes[i] ^= modelKeyXor[i % modelKeyXor.length];
        }
        modelsMap.put(new String(modelKeyBytes, StandardCharsets.UTF_8),mModeFileName);
        boolean success = verifyResources(modelsMap);
        if(!success){
            return false;
        }

        return true;
    }

}
