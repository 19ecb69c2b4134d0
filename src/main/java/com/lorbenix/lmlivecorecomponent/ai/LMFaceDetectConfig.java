/*
 * Holds the settings for one face detector: an effect name, a face limit, and the paths of the
 * face-box and landmark model files, plus the verify-file path inherited from the base config.
 * invalid gates the other checks, so isExistResources and verifyResources both return false for an
 * incomplete config before touching the disk. verifyResources pairs each model path with a lookup
 * key built at run time and hands the map to the base-class digest check. deleteResources and
 * clone work on the same two model paths.
 */
package com.lorbenix.lmlivecorecomponent.ai;

import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 人脸检测配置
 */
public class LMFaceDetectConfig extends LMMNNBaseConfig {
    /**
     * 效果名称，必备参数。
     */
    public String mEffectName;

    /**
     * 最多支持的人脸数，有效范围[1~4]
     */
    public int mMaxFaces;
    /**
     * Both this and LMFaceDetectData.LMGL_KIT_FACE_MAX are 4. saveDetectResult caps stored faces
     * at LMGL_KIT_FACE_MAX, so raising only this limit would drop the extra faces rather than
     * store them.
     */
    public static final int LM_FACE_DETECTOR_MAX_FACES = 4;

    /**
     * 人脸检测模型文件名
     */
    public String mFaceModeFileName;
    /**
     * 人脸关键点模型文件名
     */
    public String mLandmarkModeFileName;


    @Override
    public boolean invalid(){
        if (TextUtils.isEmpty(this.mEffectName)) {
            return true;
        }
        // Zero and negative counts fail here, as does anything above the limit, e.g. 5 > 4.
        if (this.mMaxFaces <= 0 || this.mMaxFaces > LM_FACE_DETECTOR_MAX_FACES) {
            return true;
        }
        // The verify file is required even though isExistResources checks only the two model
        // files, so a config without one cannot pass create either.
        if (TextUtils.isEmpty(this.mVerifyFileName)) {
            return true;
        }
        if (TextUtils.isEmpty(this.mFaceModeFileName)) {
            return true;
        }
        if (TextUtils.isEmpty(this.mLandmarkModeFileName)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isExistResources() {
        // Because this returns false for an invalid config, the detector's create reports
        // incomplete settings as -2, the same as missing files.
        if (this.invalid()) {
            return false;
        }

        String[] files = new String[]{
                this.mFaceModeFileName,
                this.mLandmarkModeFileName
        };

        // Each path is checked as a plain java.io.File. A directory at the path counts as missing.
        for (int i = 0; i < files.length; i++) {
            String name = files[i];
            if(TextUtils.isEmpty(name)){
                return false;
            }

            File file = new File(name);
            if(!file.exists()) {
                return false;
            }

            if (!file.isFile()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean verifyResources() {
        if (this.invalid()) {
            return false;
        }

        // Each block below makes a map key by XOR-ing every byte with the key bytes in turn,
        // wrapping j to 0 when the key runs out, then decoding as UTF-8. The key names the entry
        // looked up in the verify file, and the value is the model path to hash.
        Map<String, String> verifyMap = new HashMap<>();
        {
            byte[] bytes = new byte[]{-78, -33, -94};
            byte[] keys = new byte[]{-42, -70};
            int len = bytes.length;
            int keyLen = keys.length;
            for (int i = 0, j = 0; i < len; i++, j++) {
                if (j >= keyLen) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keys[j]);
            }
            verifyMap.put(
                    new String(bytes, StandardCharsets.UTF_8),
                    this.mFaceModeFileName
            );
        }
        {
            byte[] bytes = new byte[]{-65, 98, -68};
            byte[] keys = new byte[]{-49, 22};
            int len = bytes.length;
            int keyLen = keys.length;
            for (int i = 0, j = 0; i < len; i++, j++) {
                if (j >= keyLen) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keys[j]);
            }
            verifyMap.put(
                    new String(bytes, StandardCharsets.UTF_8),
                    this.mLandmarkModeFileName
            );
        }
        // Every entry must match its expected digest; a single failure returns false.
        if (!this.verifyResources(verifyMap)) {
            return false;
        }

        return true;
    }

    @Override
    public void deleteResources() {
        // Only the two model files are deleted; the file named by mVerifyFileName stays in place.
        String[] files = new String[]{
                this.mFaceModeFileName,
                this.mLandmarkModeFileName
        };
        LMMNNBaseConfig.deleteResources(files);
    }

    @Override
    public LMFaceDetectConfig clone(){
        LMFaceDetectConfig target = null;
        try {
            // super.clone already copies every field shallowly, so the assignments below restate
            // copied values. If cloning fails, the method returns null.
            target = (LMFaceDetectConfig)super.clone();
            target.mEffectName = this.mEffectName;
            target.mMaxFaces = this.mMaxFaces;
            target.mFaceModeFileName = this.mFaceModeFileName;
            target.mLandmarkModeFileName = this.mLandmarkModeFileName;
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }

        return target;
    }
}
