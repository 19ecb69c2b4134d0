/*
 * Builds a request signature from bundle values and makes random MD5 tokens. Both use the string
 * from l(), after checking that AppGlobals.settings is not null.
 */
package app.live.config;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorvavan.live.utils.CommonsSDK;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.log.FileLogger;
import app.text.CommonHelper;
import app.text.UiHelper;

public class SignUtils {

    public static Random random;

    /**
     * Collects timestamp, dev_pwd (or ""), the l() value and "android", then sorts and joins them
     * with "|". It signs the result with HMAC-SHA256, using the devPwd argument as key, and
     * returns the MD5 hex of the lowercase hex MAC.
     */
    public static String buildSign(Bundle bundle, String devPwd) {
        String sign = "";
        String result = "";
        ArrayList<String> arrayList = new ArrayList<>();
        // A missing timestamp becomes the text "null" through String.valueOf.
        arrayList.add(String.valueOf(bundle.getString("timestamp")));
        if (!TextUtils.isEmpty(bundle.getString("dev_pwd"))) {
            arrayList.add(bundle.getString("dev_pwd"));
        } else {
            arrayList.add("");
        }
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        arrayList.add(CommonsSDK.l());
        arrayList.add("android");
        // Sorting lexicographically makes the joined order independent of how the values were
        // added; for example "b","a" joins as "a|b".
        Collections.sort(arrayList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((String) o1).compareTo((String) o2);
            }
        });

        for (int i = 0; i < arrayList.size(); i++) {
            sign = UiHelper.newBuilderFrom(sign).append(arrayList.get(i)).toString();
            if (i != arrayList.size() - 1) {
                sign = CommonHelper.concatStrings(sign, "|");
            }
        }
        FileLogger.logTagged("RandomUtils", "getSign length= " + sign.length());
        // Any failure here, including a null devPwd, leaves result as "", and the method then
        // returns the MD5 of the empty string.
        try {
            Mac hmacSha256 = Mac.getInstance("HmacSHA256");
            byte[] keyBy = devPwd.getBytes();
            SecretKeySpec secret_key = new SecretKeySpec(keyBy, "HmacSHA256");
            hmacSha256.init(secret_key);
            byte[] macData = hmacSha256.doFinal(sign.getBytes());
            StringBuilder builder = new StringBuilder();
            for (int m = 0; macData != null && m < macData.length; m++) {
                String temp = Integer.toHexString(macData[m] & 0xFF);
                if (temp.length() == 1) {
                    builder.append('0');
                }
                builder.append(temp);
            }
            result = builder.toString().toLowerCase();
            System.out.println(result);

        } catch (Exception e) {
            System.out.println(UiHelper.newBuilderFrom("Error HmacSHA256 ===========").append(e.getMessage()).toString());
        }
        sign = Md5Utils.md5Hex(result);
        return sign;
    }

    /**
     * Hashes the l() value, the current milliseconds and 6 to 10 random alphanumeric characters
     * into a 32-character hex token.
     */
    public static String randomToken() {
        StringBuilder builder = new StringBuilder();
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        StringBuilder prefix = builder.append(CommonsSDK.l()).append(System.currentTimeMillis());
        int length = randomInt(6, 10);
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // randomInt(0, 61) covers every index of the 62-character alphabet, because both
            // bounds are inclusive.
            letters.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(randomInt(0, 61)));
        }
        return Md5Utils.md5Hex(prefix.append(letters.toString()).toString());
    }

    /**
     * Both bounds are inclusive; for example, randomInt(6, 10) gives nextInt(5) in 0..4 plus 6, so
     * 6..10. Passing max < min makes nextInt throw.
     */
    public static int randomInt(int min, int max) {
        if (random == null) {
            random = new SecureRandom();
        }

        // 返回 [min, max] 区间内的随机数
        return random.nextInt(max - min + 1) + min;
    }
}
