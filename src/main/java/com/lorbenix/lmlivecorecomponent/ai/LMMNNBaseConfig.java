/*
 * Base for model configs: subclasses supply validation, existence checks, verification and
 * deletion for their own files, while this class provides shared helpers for those steps. The main
 * helper, verifyResources with a map, reads the verify file named by mVerifyFileName as a JSON
 * object. For each map entry it hashes the model file and compares the result with the string
 * stored under the entry's key. The verify file and model streams are found and read through
 * FileUtils, while deleteResources works on plain java.io.File paths.
 */
package com.lorbenix.lmlivecorecomponent.ai;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import app.io.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型配置
 */
abstract public class LMMNNBaseConfig implements Cloneable {

    /**
     * 模型文件签名验证文件
     */
    public String mVerifyFileName;

    /**
     * 配置是否无效
     *
     * @return true：无效；false：有效
     */
    abstract public boolean invalid();

    /**
     * 配置模型文件是否存在
     *
     * @return true：存在；false：不存在
     */
    abstract public boolean isExistResources();

    /**
     * 模型文件签名验证
     *
     * @return true：验证成功；false：验证失败
     */
    abstract public boolean verifyResources();

    /**
     * 删除模型文件，
     *
     * 注意：如果此模型文件正在使用，删除后可能会导致模型使用异常
     */
    abstract public void deleteResources();

    /**
     * 校验资源文件是否存在
     *
     * @param files 文件列表
     *
     * @return true：存在，false：不存在
     */
    public static boolean checkExistResources(String[] files) {
        // A null or empty list counts as missing. Every entry must give a non-null result from
        // FileUtils.findFile.
        if(null == files || files.length <= 0){
            return false;
        }

        for (int i = 0; i < files.length; i++) {
            File file = FileUtils.findFile(files[i]);
            if(null == file){
                return false;
            }
        }

        return true;
    }

    /**
     * 删除文件
     *
     * @param files 文件列表
     *
     * @return true：表示成功
     */
    public static boolean deleteResources(String[] files) {
        // An empty or null list counts as success. File.delete's result is not checked, so true
        // does not mean every file is gone.
        if(null == files || files.length <= 0){
            return true;
        }

        for (int i = 0; i < files.length; i++) {
            String name = files[i];
            if(TextUtils.isEmpty(name)){
                continue;
            }

            File file = new File(name);
            if(!file.exists()) {
                continue;
            }

            // Directories are skipped, so only regular files are removed.
            if (!file.isFile()) {
                continue;
            }

            file.delete();
        }

        return true;
    }

    /**
     * 克隆当前类，克隆结果仅作为源对象的一个快照，并不保证其效果的真实，例如：源对象在克隆后被修改的情况。
     *
     * @return null：克隆失败
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone does not throw for a Cloneable class. If it did, the exception would be
        // caught here and callers would get null despite the throws clause.
        LMMNNBaseConfig target = null;
        try {
            target = (LMMNNBaseConfig)super.clone();
            target.mVerifyFileName = this.mVerifyFileName;
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }

        return target;
    }

    /**
     * 签名校验文件是否存在
     *
     * @return true：存在，false：不存在
     */
    public boolean isExistVerifyFile() {
        // Resolves the name through FileUtils.findFile, the same lookup verifyResources uses to
        // find the verify file.
        File file = FileUtils.findFile(this.mVerifyFileName);
        if(null == file){
            return false;
        }

        return true;
    }

    /**
     * 文件签名是否与期望一致
     *
     * @param filesVerifyMap 校验信息文件。适用于某个模型包含多个文件的场景，如果只有一个文件，则mVerifyFileName即为校验信息文件。
     *                       key：校验信息文件中含有的文件名称，value：待校验的文件名
     *
     * @return true：一致；false：不一致
     */
    public boolean verifyResources(Map<String, String> filesVerifyMap){
        // Every failure path returns false: an empty map, a missing name, a missing, empty,
        // oversized or short-read verify file, bad JSON, any missing path or digest, or any
        // mismatch.
        if(null == filesVerifyMap || filesVerifyMap.isEmpty()){
            return false;
        }

        if(TextUtils.isEmpty(this.mVerifyFileName)){
            return false;
        }

        //获取签名校验文件内容，文件大小限制为(0, 32MB]
        byte[] verifyBytes = null;
        File verifyFile = FileUtils.findFile(this.mVerifyFileName);
        // A missing file gives -1 and an empty one gives 0, and the size check rejects both.
        // 33554432 bytes is 32 MB, the upper bound.
        long verifyLength = (null == verifyFile) ? -1L : verifyFile.length();
        if (verifyLength > 0L && verifyLength <= 33554432L) {
            int size = (int) verifyLength;
            verifyBytes = new byte[size];
            // Reads until the buffer is full or readInto reports no progress. A short read leaves
            // offset below the length and the bytes are discarded, e.g. a 1000-byte file that
            // yields only 600 bytes fails verification.
            InputStream stream = FileUtils.openFileStream(this.mVerifyFileName);
            if (null != stream) {
                int offset = 0;
                do {
                    int count = FileUtils.readInto(stream, verifyBytes, offset, (int) (verifyLength - offset));
                    if (count <= 0) {
                        break;
                    }
                    offset += count;
                } while (offset < size);
                try {
                    stream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (offset != verifyLength) {
                    verifyBytes = null;
                }
            }
        }
        String verifyConfigString = null;
        if (null != verifyBytes) {
            verifyConfigString = new String(verifyBytes, StandardCharsets.UTF_8);
        }

        JSONObject verifyConfigMap = null;
        // Unparsable JSON is printed and leaves verifyConfigMap null, which fails the same way as
        // an empty object.
        if(!TextUtils.isEmpty(verifyConfigString)){
            try {
                verifyConfigMap = new JSONObject(verifyConfigString);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        if(null == verifyConfigMap || verifyConfigMap.length() <= 0){
            return false;
        }

        // Entries are checked in the map's iteration order, and the loop stops at the first
        // failure.
        for (Map.Entry<String, String> entry : filesVerifyMap.entrySet()) {
            String fileName = entry.getValue();
            if(TextUtils.isEmpty(fileName)){
                return false;
            }

            // optString returns an empty string for an absent key, so a key missing from the
            // verify file fails the check.
            String fileExpectedDigest = verifyConfigMap.optString(entry.getKey());
            if(TextUtils.isEmpty(fileExpectedDigest)){
                return false;
            }

            //计算文件摘要（大写十六进制）
            String fileDigest = null;
            MessageDigest digest;
            try {
                // The algorithm name is built by XOR-ing each byte with the key bytes in turn and
                // decoding as UTF-8. If the name is unknown, digest stays null and this entry
                // fails.
                byte[] nameBytes = new byte[]{59, 30, 67};
                byte[] nameKeys = new byte[]{118, 90};
                for (int i = 0, j = 0; i < nameBytes.length; i++, j++) {
                    if (j >= nameKeys.length) {
                        j = 0;
                    }
                    nameBytes[i] = (byte) (nameBytes[i] ^ nameKeys[j]);
                }
                digest = MessageDigest.getInstance(new String(nameBytes, StandardCharsets.UTF_8));
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
                digest = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                digest = null;
            } catch (Throwable ex) {
                ex.printStackTrace();
                digest = null;
            }

            if (null != digest) {
                // The file is hashed in 8192-byte chunks until readInto returns 0 or less. A
                // stream that cannot be opened leaves fileDigest null and fails the entry.
                InputStream stream = FileUtils.openFileStream(fileName);
                if (null != stream) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = FileUtils.readInto(stream, buffer, 0, 8192)) > 0) {
                        digest.update(buffer, 0, count);
                    }
                    try {
                        stream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    byte[] digestBytes;
                    try {
                        digestBytes = digest.digest();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        digestBytes = null;
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        digestBytes = null;
                    }

                    if (null != digestBytes) {
                        // Each byte becomes two hex characters. Values under 16 get a
                        // one-character prefix from the XOR step below before Integer.toHexString
                        // adds the single digit, so 0x0A gives the prefix then a, while 0xAB gives
                        // ab.
                        StringBuilder builder = new StringBuilder(digestBytes.length * 2);
                        for (int k = 0; k < digestBytes.length; k++) {
                            int value = digestBytes[k] & 0xff;
                            if (value < 16) {
                                byte[] padBytes = new byte[]{-108};
                                byte[] padKeys = new byte[]{-92, -8};
                                for (int i = 0, j = 0; i < padBytes.length; i++, j++) {
                                    if (j >= padKeys.length) {
                                        j = 0;
                                    }
                                    padBytes[i] = (byte) (padBytes[i] ^ padKeys[j]);
                                }
                                builder.append(new String(padBytes, StandardCharsets.UTF_8));
                            }
                            builder.append(Integer.toHexString(value));
                        }
                        // The digest is upper-cased here, but the comparison below ignores case,
                        // so the verify file may store either case.
                        fileDigest = builder.toString().toUpperCase();
                    }
                }
            }

            if(TextUtils.isEmpty(fileDigest)){
                return false;
            }

            if(!fileExpectedDigest.equalsIgnoreCase(fileDigest)){
                return false;
            }
        }

        return true;
    }
}
