/*
 * Computes a digest over the app's signing certificates and stores the package's last-update time.
 * The constructor runs computeSignatureDigest, which first hashes the package-name bytes. It then
 * loads the signers through PackageManager, using signingInfo on API 28 and above and signatures
 * before that. Each signer, or bytes derived from the package-name hash when the flag is set, goes
 * into a second MessageDigest. Failures inside that method give null rather than an exception.
 * getLastUpdateTime and saveLastUpdateTime are separate static helpers over PackageInfo and a
 * private SharedPreferences file.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取签名相关的辅助类
 */
public class PackageSignature {

    public static final String prefsName;
    public static final String unusedKey;
    public static final String lastUpdateKey;

    static {
        // The preference file name and keys are taken from the shared DecoderHolder.decoder.
        byte[] prefsNameBytes = {};
        StringDecoder decoder = DecoderHolder.decoder;
        prefsName = decoder.decode(prefsNameBytes, new byte[]{});
        unusedKey = decoder.decode(new byte[]{}, new byte[]{});
        lastUpdateKey = decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * computeSignatureDigest sets packageName as a side effect, so it keeps the package name even
     * when the digest later fails. signatureDigest stays null on any failure.
     */
    public String packageName = null;
    public byte[] signatureDigest = null;

    public PackageSignature(Context context, boolean usePackageHashXor) {
        signatureDigest = computeSignatureDigest(context, usePackageHashXor);
    }

    /**
     * Returns null for a null context, a missing PackageManager, an empty package name or a failed
     * package-name hash. It also returns null for a missing or empty signer list, any empty
     * signer, or an exception while digesting signers. All signers go into one running digest, so
     * the result depends on their order.
     */
    public final byte[] computeSignatureDigest(Context context, boolean usePackageHashXor) {
        if (null == context) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        if (null == pm) {
            return null;
        }

        packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        byte[] packageHash = null;
        if (!TextUtils.isEmpty(packageName)) {
            byte[] packageNameBytes = null;
            try {
                // The charset name comes from an index-wise XOR of charsetBytes with the two-byte
                // mask. An unsupported name is caught and leaves packageNameBytes null, and the
                // method then returns null.
                byte[] charsetBytes = {};
                byte[] charsetMask = {18, -73};
                for (int i = 0, j = 0; i < charsetBytes.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    charsetBytes[i] ^= charsetMask[j];
                }
                packageNameBytes = packageName.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (null != packageNameBytes && packageNameBytes.length > 0) {
                MessageDigest packageNameSha = null;
                try {
                    byte[] algorithmBytes = {};
                    byte[] algorithmMask = {-69, 28};
                    for (int i = 0, j = 0; i < algorithmBytes.length; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        algorithmBytes[i] ^= algorithmMask[j];
                    }
                    packageNameSha = MessageDigest.getInstance(new String(algorithmBytes, StandardCharsets.UTF_8));
                } catch (NoSuchAlgorithmException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // success decides whether digest() is called. It turns false when no MessageDigest
                // was obtained or update threw, and packageHash then stays null.
                boolean success = true;

                if (null != packageNameSha) {
                    try {
                        packageNameSha.update(packageNameBytes);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        success = false;
                    }
                } else {
                    success = false;
                }

                if (success) {
                    packageHash = packageNameSha.digest();
                }
                // An empty hash is normalised to null, so the single check below covers both
                // cases.
                if (null == packageHash || packageHash.length <= 0) {
                    packageHash = null;
                }
            }
        }

        if (null == packageHash || packageHash.length <= 0) {
            return null;
        }

        PackageInfo pi = null;

        try {
            // API 28 and above request GET_SIGNING_CERTIFICATES and read signingInfo; older
            // releases read the signatures field. Any exception, including a Throwable, leaves pi
            // null, and the method returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            } else {
                pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        if (null == pi) {
            return null;
        }

        Signature[] sigs = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (null == pi.signingInfo) {
                return null;
            }

            sigs = pi.signingInfo.getApkContentsSigners();

        } else {
            sigs = pi.signatures;
        }

        if (null == sigs) {
            return null;
        }

        if (sigs.length <= 0) {
            return null;
        }

        MessageDigest sigsSha = null;
        try {
            byte[] algorithmBytes = {};
            byte[] algorithmMask = {-85, -69};
            for (int i = 0, j = 0; i < algorithmBytes.length; i++, j++) {
                if (j >= algorithmMask.length) {
                    j = 0;
                }
                algorithmBytes[i] ^= algorithmMask[j];
            }
            sigsSha = MessageDigest.getInstance(new String(algorithmBytes, StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (null == sigsSha) {
            return null;
        }

        // Signers are fed in array order into the same digest.
        for (int i = 0; i < sigs.length; i += 1) {

            Signature sig = sigs[i];

            try {
                byte[] sigBytes = sig.toByteArray();
                if (null != sigBytes && sigBytes.length > 0) {
                    byte[] sigFixedBytes = null;

                    // With the flag set, each signer is replaced by a new array of the signer's
                    // length whose bytes are built from packageHash indexed modulo 16. So
                    // packageHash must hold at least 16 bytes. A shorter hash throws inside the
                    // try, and the method returns null.
                    if (usePackageHashXor) {
                        final int length = sigBytes.length;

                        // 新数组按长度创建后与包名摘要循环异或
                        sigFixedBytes = new byte[length];
                        for (int j = 0; j < length; j += 1) {
                            sigFixedBytes[j] = (byte) (packageHash[j % 16] ^ sigFixedBytes[j]);
                        }
                    } else {
                        sigFixedBytes = sigBytes;
                    }
                    sigsSha.update(sigFixedBytes);
                } else {
                    // An empty signer stops the whole computation instead of being skipped.
                    return null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        byte[] sigFix = null;
        try {
            sigFix = sigsSha.digest();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sigFix;
    }

    /**
     * Returns PackageInfo.lastUpdateTime in milliseconds since the epoch, or 0 if the lookup
     * throws. A null context throws before the try is reached.
     */
    public static long getLastUpdateTime(Context context) {
        long lastUpdateTime = 0;
        final String pkgName = context.getPackageName();
        try {
            final PackageManager pm = context.getPackageManager();
            PackageInfo littleInfo = pm.getPackageInfo(pkgName, 0);
            lastUpdateTime = littleInfo.lastUpdateTime;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lastUpdateTime;
    }

    /**
     * Writes lastUpdateTime under lastUpdateKey in the private preference file prefsName. It
     * returns false when the context, preferences or editor is null, and true otherwise.
     */
    public static boolean saveLastUpdateTime(Context context, long lastUpdateTime) {
        if (null == context) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        if (null == sp) {
            return false;
        }

        SharedPreferences.Editor editor = sp.edit();
        if (null == editor) {
            return false;
        }

        editor.putLong(lastUpdateKey, lastUpdateTime);
        editor.apply();
        editor.commit();
        return true;
    }
}
