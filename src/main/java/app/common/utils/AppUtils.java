/*
 * Gathers static helpers used across the app together with one instance that serves as an LMGLKit
 * asset loader, a q8 encoding step and two event callbacks. Several remote-config lookups
 * XOR-decode their section and key names from byte arrays with repeating two-byte keys, then ask
 * RemoteConfig with a default. decryptBase64Aes and encryptAesBase64 both obtain their key from
 * buildSecretKey and report failure as null or "" instead of throwing. The other helpers map codes
 * to file types and messages, build toasts, copy fields by reflection and combine strings and
 * numbers. Apart from the shared sharedInstance and byteCodec, the methods keep no state between
 * calls.
 */
package app.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbenix.lmglkit.LMGLKitResourceLoader;
import com.lorvavan.audio.person.relation.PortraitHeadDialogFra;
import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import app.chat.dispatch.AppFlags;
import app.chat.dispatch.CountryCodeUtil;

import flagconfig.FlagsProvider;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.live.config.ToastUtils;

import app.live.config.SignUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.sync.CallbackHolder;

import p6.j_2;
import measurement.EventListener2;
import measurement.Properties;

import app.session4.SessionManager;

import utils.ResourceUtils;

import app.text.UiHelper;

import app.resource.AssetExtractor;

import app.resource.ResourceHelper;

import app.config2.RemoteConfig;

import app.http.LoginManager2;

import app.net3.RequestSigner;

import app.util5.EventCallback;


public class AppUtils implements LMGLKitResourceLoader, q8.c_2, EventListener2, EventCallback {

    public static final AppUtils sharedInstance = new AppUtils();
    public static volatile AppUtils instance;

    /**
     * Kept parallel to emptyPlaceholders: both arrays hold 33 entries, so position i in one lines
     * up with position i in the other when both are passed to j_2.g.
     */
    public static final String[] reservedEventNames = {
            "ad_activeview", "ad_click", "ad_exposure", "ad_query", "ad_reward",
            "adunit_exposure", "app_background", "app_clear_data", "app_exception",
            "app_remove", "app_store_refund", "app_store_subscription_cancel",
            "app_store_subscription_convert", "app_store_subscription_renew", "app_upgrade",
            "app_update", "ga_campaign", "error", "first_open", "first_visit",
            "in_app_purchase", "notification_dismiss", "notification_foreground",
            "notification_open", "notification_receive", "os_update", "session_start",
            "session_start_with_rollout", "user_engagement", "ad_impression", "screen_view",
            "ga_extra_parameter", "firebase_campaign"
    };

    public static final String[] impressionEventNames = {"ad_impression"};

    public static final String[] emptyPlaceholders = {
            "",         "",         "",         "",         "",
            "",         "",         "",         "",         "",
            "",         "",         "",         "",         "",
            "",         "",         "",         "",         "",
            "",         "",         "",         "",         "",
            "",         "",         "",         "",         "",
            "",         "",         ""
    };

    public static final String[] ecommerceEventNames = {
            "purchase", "refund", "add_payment_info", "add_shipping_info", "add_to_cart",
            "add_to_wishlist", "begin_checkout", "remove_from_cart", "select_item",
            "select_promotion", "view_cart", "view_item", "view_item_list", "view_promotion",
            "ecommerce_purchase", "purchase_refund", "set_checkout_option", "checkout_progress",
            "select_content", "view_search_results"
    };

    /**
     * The one decoder instance behind decodeBytes, shared by every call.
     */
    public static final StringDecoder byteCodec = new StringDecoder();

    public AppUtils() {
    }

    /**
     * The argument is not stored, so this builds the same empty instance as the no-argument
     * constructor.
     */
    public AppUtils(PortraitHeadDialogFra fra) {
    }

    /**
     * Only the two block codes show a toast, with BlockHe and BlockMy each using its own string;
     * any other code, null included, shows nothing.
     */
    public static void showBlockedToast(Context context, ServerReturnCode serverReturnCode) {
        if (serverReturnCode == ServerReturnCode.BlockHe) {
            ToastUtils.showToastRes(context, R.string.mb, 0);
        } else if (serverReturnCode == ServerReturnCode.BlockMy) {
            ToastUtils.showToastRes(context, R.string.ma, 0);
        }
    }

    /**
     * Passes the two parallel 33-entry arrays to j_2.g in the opposite order from decodeEventName,
     * so the two methods are mirror calls on the same table pair.
     */
    public static String encodeEventName(String name) {
        return j_2.g(name, emptyPlaceholders, reservedEventNames);
    }

    /**
     * Same call as encodeEventName with the two arrays swapped.
     */
    public static String decodeEventName(String name) {
        return j_2.g(name, reservedEventNames, emptyPlaceholders);
    }

    /**
     * Null or empty input returns just File.separator; otherwise one separator is appended only
     * when the last character is not already one, so with '/' as separator "a/b" becomes "a/b/"
     * and "a/b/" is returned unchanged.
     */
    public static String ensureTrailingSeparator(String path) {
        boolean empty = TextUtils.isEmpty(path);
        if (empty) {
            return File.separator;
        } else {
            if (path.charAt(path.length() - 1) != File.separatorChar) {
                path = UiHelper.newBuilderFrom(path)
                        .append(File.separatorChar)
                        .toString();
            }

            return path;
        }
    }

    /**
     * Decodes a section name and a key name, then reads that string from RemoteConfig, returning
     * null when it is absent.
     */
    public static String getConfigKey() {
        byte[] enc = new byte[]{};
        byte[] key = new byte[]{-100, 60};
        int keyLen = key.length;
        int encLen = enc.length;
        int ki = 0;
        int k = 0;

        int i;
        // The key index wraps to 0 once it passes the last key byte, so byte i is XORed with key[i
        // % 2]; a five-byte array uses key[0], key[1], key[0], key[1], key[0].
        for(i = 0; i < encLen; ++i) {
            if (ki >= keyLen) {
                ki = 0;
            }

            enc[i] = (byte)(enc[i] ^ (int)key[ki]);
            ++ki;
        }

        Charset charset = StandardCharsets.UTF_8;
        String section = new String(enc, charset);
        enc = new byte[]{};
        key = new byte[]{-67, -98};
        keyLen = key.length;
        encLen = enc.length;
        i = 0;
        k = 0;

        // Same wrapping XOR as above, run on the second array to give the entry name passed to
        // RemoteConfig.
        while(i < encLen) {
            if (k >= keyLen) {
                k = 0;
            }

            enc[i] = (byte)(enc[i] ^ (int)key[k]);
            ++k;
            ++i;
        }

        charset = StandardCharsets.UTF_8;
        return RemoteConfig.getString(section, new String(enc, charset), null);
    }

    /**
     * Same two-step decode as getConfigKey, but reads an int and falls back to 0.
     */
    public static int getConfigInt() {
        byte[] enc = new byte[]{};
        byte[] key = new byte[]{69, 91};
        int keyLen = key.length;
        int encLen = enc.length;
        int ki = 0;
        int k = 0;

        int i;
        for(i = 0; i < encLen; ++i) {
            if (ki >= keyLen) {
                ki = 0;
            }

            enc[i] = (byte)(enc[i] ^ (int)key[ki]);
            ++ki;
        }

        Charset charset = StandardCharsets.UTF_8;
        String section = new String(enc, charset);
        enc = new byte[]{};
        key = new byte[]{33, 23};
        keyLen = key.length;
        encLen = enc.length;
        i = 0;
        k = 0;

        while(i < encLen) {
            if (k >= keyLen) {
                k = 0;
            }

            enc[i] = (byte)(enc[i] ^ (int)key[k]);
            ++k;
            ++i;
        }

        charset = StandardCharsets.UTF_8;
        return RemoteConfig.getInt(section, new String(enc, charset), 0);
    }

    /**
     * Same decode pattern as getConfigKey with its own byte arrays; the lookup default is null.
     */
    public static String getConfigString() {
        byte[] enc = new byte[]{};
        byte[] key = new byte[]{55, -78};
        int keyLen = key.length;
        int encLen = enc.length;
        int ki = 0;
        int k = 0;

        int i;
        for(i = 0; i < encLen; ++i) {
            if (ki >= keyLen) {
                ki = 0;
            }

            enc[i] = (byte)(enc[i] ^ (int)key[ki]);
            ++ki;
        }

        Charset charset = StandardCharsets.UTF_8;
        String section = new String(enc, charset);
        enc = new byte[]{};
        key = new byte[]{121, -63};
        keyLen = key.length;
        encLen = enc.length;
        i = 0;
        k = 0;

        while(i < encLen) {
            if (k >= keyLen) {
                k = 0;
            }

            enc[i] = (byte)(enc[i] ^ (int)key[k]);
            ++k;
            ++i;
        }

        charset = StandardCharsets.UTF_8;
        return RemoteConfig.getString(section, new String(enc, charset), null);
    }

    /**
     * Orders null before any non-null value; identical references, two nulls included, compare as
     * 0 without calling compareTo, so for example (null, "a") gives -1 and ("a", null) gives 1.
     */
    public static final int compareNullable(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        } else if (first == null) {
            return -1;
        } else {
            return second == null ? 1 : first.compareTo(second);
        }
    }

    /**
     * Delegates to the shared byteCodec; data and key are passed through as given.
     */
    public static String decodeBytes(byte[] data, byte[] key) {
        return byteCodec.decode(data, key);
    }


    /**
     * Decodes Base64 input and runs it through the cipher named by transformation, with the key
     * from buildSecretKey and the IV taken from the bytes of iv; any exception along the way is
     * printed and null is returned.
     */
    public static byte[] decryptBase64Aes(String data, String algorithm, String transformation, String secret, String iv) {
        try {
            // Flag 0 is Base64.DEFAULT, so line breaks in the input are accepted.
            byte[] input = Base64.decode(data, 0);
            SecretKey secretKey = buildSecretKey(secret, algorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            byte[] enc = new byte[]{};
            byte[] key = new byte[]{-38, 16};
            int i = 0;
            int k = 0;

            // Builds the charset name used to turn iv into bytes, with the same two-byte wrapping
            // XOR used elsewhere in this class.
            while (i < enc.length) {
                if (k >= 2) {
                    k = 0;
                }

                enc[i] = (byte)(enc[i] ^ key[k]);
                ++i;
                ++k;
            }

            Charset charset = StandardCharsets.UTF_8;
            // An unknown charset name throws UnsupportedEncodingException here, which the catch
            // below turns into a null result.
            byte[] ivBytes = iv.getBytes(new String(enc, charset));
            // Mode 2 is Cipher.DECRYPT_MODE; the IV must match the one used to encrypt, or doFinal
            // fails or yields different bytes.
            cipher.init(2, secretKey, new IvParameterSpec(ivBytes));
            byte[] result = cipher.doFinal(input);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inverse of decryptBase64Aes: encodes data to bytes, encrypts it and returns Base64 text;
     * empty or null data gives "" without touching the cipher, and any exception also gives "".
     */
    public static String encryptAesBase64(String data, String algorithm, String transformation, String secret, String iv) {
        if (TextUtils.isEmpty(data)) {
            return "";
        } else {
            try {
                SecretKey secretKey = buildSecretKey(secret, algorithm);
                Cipher cipher = Cipher.getInstance(transformation);
                byte[] enc = new byte[]{};
                byte[] key = new byte[]{113, -2};
                int i = 0;
                int k = 0;

                while (i < enc.length) {
                    if (k >= 2) {
                        k = 0;
                    }

                    enc[i] = (byte)(enc[i] ^ key[k]);
                    ++i;
                    ++k;
                }

                Charset charset = StandardCharsets.UTF_8;
                byte[] ivBytes = iv.getBytes(new String(enc, charset));
                // Mode 1 is Cipher.ENCRYPT_MODE; the IV bytes come from the charset decoded just
                // above.
                cipher.init(1, secretKey, new IvParameterSpec(ivBytes));
                enc = new byte[]{};
                key = new byte[]{-21, 50};
                i = 0;
                k = 0;

                // A second decoded charset name, this one for the plaintext bytes; it is applied
                // to data and not to iv.
                while (i < enc.length) {
                    if (k >= 2) {
                        k = 0;
                    }

                    enc[i] = (byte)(enc[i] ^ key[k]);
                    ++i;
                    ++k;
                }

                charset = StandardCharsets.UTF_8;
                byte[] plain = data.getBytes(new String(enc, charset));
                byte[] encrypted = cipher.doFinal(plain);
                // Flag 2 is Base64.NO_WRAP, so the result is one line with no line breaks, which
                // decryptBase64Aes accepts.
                return Base64.encodeToString(encrypted, 2);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Always UTF-8; a null text throws NullPointerException from getBytes.
     */
    public static byte[] toUtf8Bytes(String text) {
        Charset charset = Charset.forName("UTF-8");
        return text.getBytes(charset);
    }

    /**
     * Null or empty extensions, and anything not listed, map to 10; matching is case-sensitive, so
     * "JPG" also gives 10 while "jpg" gives 1.
     */
    public static int getFileTypeCode(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return 10;
        }
        switch (extension) {
            case "doc":
            case "docx":
                return 13;
            case "gif":
            case "jpg":
            case "png":
                return 1;
            case "mp3":
                return 17;
            case "mp4":
                return 18;
            case "pdf":
                return 16;
            case "ppt":
            case "pptx":
                return 14;
            case "rar":
            case "zip":
                return 19;
            case "txt":
                return 20;
            case "xls":
            case "xlsx":
                return 15;
            default:
                return 10;
        }
    }

    /**
     * Same decode and lookup as getConfigInt, except the caller chooses the value returned when
     * the entry is missing.
     */
    public static int getConfigIntOr(int fallback) {
        byte[] enc = new byte[]{};
        byte[] key = new byte[]{84, 71};
        int keyLen = key.length;
        int encLen = enc.length;
        int ki = 0;
        int k = 0;

        int i;
        for(i = 0; i < encLen; ++i) {
            if (ki >= keyLen) {
                ki = 0;
            }

            enc[i] = (byte)(enc[i] ^ (int)key[ki]);
            ++ki;
        }

        Charset charset = StandardCharsets.UTF_8;
        String section = new String(enc, charset);
        enc = new byte[]{};
        key = new byte[]{67, 62};
        keyLen = key.length;
        encLen = enc.length;
        i = 0;
        k = 0;

        while(i < encLen) {
            if (k >= keyLen) {
                k = 0;
            }

            enc[i] = (byte)(enc[i] ^ (int)key[k]);
            ++k;
            ++i;
        }

        charset = StandardCharsets.UTF_8;
        return RemoteConfig.getInt(section, new String(enc, charset), fallback);
    }

    /**
     * Reads an int with default 150 and accepts it only within 50..1000 inclusive.
     */
    public static int getBoundedConfigInt() {
        byte[] enc = new byte[]{};
        byte[] key = new byte[]{90, 13};
        int keyLen = key.length;
        int encLen = enc.length;
        int ki = 0;
        int k = 0;

        int i;
        for(i = 0; i < encLen; ++i) {
            if (ki >= keyLen) {
                ki = 0;
            }

            enc[i] = (byte)(enc[i] ^ (int)key[ki]);
            ++ki;
        }

        Charset charset = StandardCharsets.UTF_8;
        String section = new String(enc, charset);
        enc = new byte[]{};
        key = new byte[]{68, -36};
        keyLen = key.length;
        encLen = enc.length;
        i = 0;
        k = 0;

        while(i < encLen) {
            if (k >= keyLen) {
                k = 0;
            }

            enc[i] = (byte)(enc[i] ^ (int)key[k]);
            ++k;
            ++i;
        }

        charset = StandardCharsets.UTF_8;
        int raw = RemoteConfig.getInt(section, new String(enc, charset), 150);
        // Out-of-range values fall back to 150, the same as a missing entry: 20 gives 150, 500
        // gives 500 and 1000 gives 1000.
        return raw >= 50 && raw <= 1000 ? raw : 150;
    }

    /**
     * Types 1 to 6 each decode their own byte array with their own two-byte key; any other type
     * returns "".
     */
    public static String getLabelForType(int type) {
        switch(type) {
            case 1: {
                byte[] enc = new byte[]{};
                byte[] key = new byte[]{30, 23};
                int keyLen = key.length;
                int encLen = enc.length;
                int i = 0;
                int k = 0;

                while (i < encLen) {
                    if (k >= keyLen) {
                        k = 0;
                    }

                    enc[i] = (byte)(enc[i] ^ key[k]);
                    ++i;
                    ++k;
                }

                Charset charset = StandardCharsets.UTF_8;
                return new String(enc, charset);
            }
            case 2: {
                byte[] enc = new byte[]{};
                byte[] key = new byte[]{126, 119};
                int keyLen = key.length;
                int encLen = enc.length;
                int i = 0;
                int k = 0;

                while (i < encLen) {
                    if (k >= keyLen) {
                        k = 0;
                    }

                    enc[i] = (byte)(enc[i] ^ key[k]);
                    ++i;
                    ++k;
                }

                Charset charset = StandardCharsets.UTF_8;
                return new String(enc, charset);
            }
            case 3: {
                byte[] enc = new byte[]{};
                byte[] key = new byte[]{116, 119};
                int keyLen = key.length;
                int encLen = enc.length;
                int i = 0;
                int k = 0;

                while (i < encLen) {
                    if (k >= keyLen) {
                        k = 0;
                    }

                    enc[i] = (byte)(enc[i] ^ key[k]);
                    ++i;
                    ++k;
                }

                Charset charset = StandardCharsets.UTF_8;
                return new String(enc, charset);
            }
            case 4: {
                byte[] enc = new byte[]{};
                byte[] key = new byte[]{-5, 87};
                int keyLen = key.length;
                int encLen = enc.length;
                int i = 0;
                int k = 0;

                while (i < encLen) {
                    if (k >= keyLen) {
                        k = 0;
                    }

                    enc[i] = (byte)(enc[i] ^ key[k]);
                    ++i;
                    ++k;
                }

                Charset charset = StandardCharsets.UTF_8;
                return new String(enc, charset);
            }
            case 5: {
                byte[] enc = new byte[]{};
                byte[] key = new byte[]{79, -111};
                int keyLen = key.length;
                int encLen = enc.length;
                int i = 0;
                int k = 0;

                while (i < encLen) {
                    if (k >= keyLen) {
                        k = 0;
                    }

                    enc[i] = (byte)(enc[i] ^ key[k]);
                    ++i;
                    ++k;
                }

                Charset charset = StandardCharsets.UTF_8;
                return new String(enc, charset);
            }
            case 6: {
                byte[] enc = new byte[]{};
                byte[] key = new byte[]{-38, 108};
                int keyLen = key.length;
                int encLen = enc.length;
                int i = 0;
                int k = 0;

                while (i < encLen) {
                    if (k >= keyLen) {
                        k = 0;
                    }

                    enc[i] = (byte)(enc[i] ^ key[k]);
                    ++i;
                    ++k;
                }

                Charset charset = StandardCharsets.UTF_8;
                return new String(enc, charset);
            }
            default:
                return "";
        }
    }

    /**
     * Encodes secret with a charset name decoded from bytes and wraps the result as a
     * SecretKeySpec for the given algorithm.
     */
    public static SecretKey buildSecretKey(String secret, String algorithm) {
        try {
            byte[] enc = new byte[]{};
            byte[] key = new byte[]{-114, 46};
            int encLen = enc.length;
            int keyLen = key.length;
            int i = 0;
            int k = 0;

            while (i < encLen) {
                if (k >= keyLen) {
                    k = 0;
                }

                enc[i] = (byte)(enc[i] ^ key[k]);
                ++i;
                ++k;
            }

            Charset charset = StandardCharsets.UTF_8;
            // Key length equals the encoded byte count of secret, and the cipher later checks
            // whether that length suits the algorithm.
            byte[] keyBytes = secret.getBytes(new String(enc, charset));
            return new SecretKeySpec(keyBytes, algorithm);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies values into every field declared on target's own class that has a field of the same
     * name declared on source's own class; inherited fields are not visited. Returns target, or
     * null when target is null.
     */
    public static Object copyFieldValues(Object source, Object target) {
        if (target == null) {
            return null;
        } else {
            Class sourceClass = source.getClass();

            // Each target field is made accessible for the copy and then set back to its earlier
            // flag once all source fields are checked.
            for (Field targetField : target.getClass().getDeclaredFields()) {
                String name = targetField.getName();
                boolean targetAccessible = targetField.isAccessible();
                targetField.setAccessible(true);

                // All source fields are scanned for every target field, so the cost is the product
                // of the two field counts.
                for (Field sourceField : sourceClass.getDeclaredFields()) {
                    boolean sourceAccessible = sourceField.isAccessible();
                    sourceField.setAccessible(true);
                    if (name.equals(sourceField.getName())) {
                        try {
                            // A value whose type does not fit the target field makes Field.set
                            // throw IllegalArgumentException, which this catch does not handle.
                            targetField.set(target, sourceField.get(source));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                    sourceField.setAccessible(sourceAccessible);
                }

                targetField.setAccessible(targetAccessible);
            }

            return target;
        }
    }

    /**
     * Maps server result codes to user messages. It returns "" for codes listed as needing no text
     * (261, 100004, 281) and null for codes it does not know, so callers can tell the two apart.
     * 259 and 273 share one string.
     */
    public static String getErrorMessage(int code) {
        if (code == 261 || code == 100004) {
            return "";
        }
        if (code == 264) {
            return ResourceHelper.getInstance().getString(R.string.aiq);
        }
        if (code == 273) {
            return ResourceHelper.getInstance().getString(R.string.sz);
        }
        switch (code) {
            case 257: {
                // Code 257 builds the tb label, a decoded suffix and the current time in
                // milliseconds, so two calls usually return different text.
                StringBuilder builder = new StringBuilder();
                UiHelper.appendLabel(R.string.tb, builder);
                byte[] enc = new byte[]{};
                byte[] key = new byte[]{-40, -102};
                int encLen = enc.length;
                int keyLen = key.length;
                int i = 0;
                int k = 0;

                while (i < encLen) {
                    if (k >= keyLen) {
                        k = 0;
                    }

                    enc[i] = (byte)(enc[i] ^ key[k]);
                    ++i;
                    ++k;
                }

                Charset charset = StandardCharsets.UTF_8;
                return builder.append(new String(enc, charset)).append(System.currentTimeMillis()).toString();
            }
            case 258:
                return ResourceHelper.getInstance().getString(R.string.ta);
            case 259:
                return ResourceHelper.getInstance().getString(R.string.sz);
            case 272:
            case 277:
                return ResourceHelper.getInstance().getString(R.string.ok);
            case 275:
            case 276:
                return ResourceHelper.getInstance().getString(R.string.tg);
            case 278:
                return ResourceHelper.getInstance().getString(R.string.aio);
            case 279:
                return ResourceHelper.getInstance().getString(R.string.aip);
            case 280:
                return ResourceHelper.getInstance().getString(R.string.ir);
            case 281:
                return "";
            // Unmapped codes return null rather than "", unlike 261, 100004 and 281.
            default:
                return null;
        }
    }
    /**
     * True for null or zero length; whitespace-only text counts as non-empty.
     */
    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }
    /**
     * Builds, but does not show, a centered toast whose layout and text view are found by resource
     * name at run time.
     */
    public static Toast makeCustomToast(Context context, CharSequence text, int duration) {
        // The toast holds the application context, while the view is inflated with the given
        // context.
        Toast mToast = new Toast(context.getApplicationContext());

        View view = View.inflate(context, ResourceUtils.getIdentifier(
                context, "layout", "sobot_custom_toast_layout_2"),
                null);

        TextView tv_content = (TextView) view.findViewById(ResourceUtils.getIdentifier(context, "id", "sobot_tv_content"));
        tv_content.setText(text);

        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(duration);

        return mToast;
    }

    /**
     * Same as makeCustomToast but with a layout that also has an image view, filled from
     * iconResId.
     */
    public static Toast makeCustomToastWithIcon(Context context, CharSequence text, int duration, int iconResId) {
        Toast mToast = new Toast(context.getApplicationContext());

        View view = View.inflate(context, ResourceUtils.getIdentifier(
                context, "layout", "sobot_custom_toast_layout"), null);

        TextView tv_content = (TextView) view.findViewById(ResourceUtils.getIdentifier(context, "id", "sobot_tv_content"));
        tv_content.setText(text);


        ImageView iv_content = (ImageView) view.findViewById(ResourceUtils.getIdentifier(context, "id", "sobot_iv_content"));
        iv_content.setImageResource(iconResId);

        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(duration);

        return mToast;
    }

    /**
     * Alternates characters starting with a, so a must be as long as b or exactly one longer:
     * "ace" and "bd" give "abcde".
     */
    public static String interleaveStrings(String a, String b) {
        int ld = a.length() - b.length();
        // For "ab" and "abc" ld is -1 and for "abcd" and "ab" it is 2; both throw.
        if (ld < 0 || ld > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }

        final StringBuilder sb = new StringBuilder(a.length() + b.length());
        for (int i = 0; i < a.length(); i++) {
            sb.append(a.charAt(i));
            if (b.length() > i) {
                sb.append(b.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Rounds v up to a power of two: for 5, v-1 is 4 with 29 leading zeros, giving 1 << 3 = 8; 8
     * stays 8 and 1 gives 1. For 0, v-1 is -1 with no leading zeros, and Java masks the shift of
     * 32 to 0, so the result is 1.
     */
    public static int nextPowerOfTwo(int v) {
        return 1 << (32 - Integer.numberOfLeadingZeros(v - 1));
    }
    /**
     * Opens the asset only to test that it exists and closes it at once; a failed close is printed
     * but the result stays true.
     */
    @Override
    public boolean isLMGLKitResourceExistFromAssets(String filename) {
        InputStream stream = AssetExtractor.openAsset(filename);
        if (stream == null) {
            return false;
        } else {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
    /**
     * Takes one step over context.a from read position context.f and writes to context.e. Two or
     * more leading characters that pass pr.a_2.x are packed into one output char. Otherwise the
     * mode from pr.a_2.G either adds a one-char marker and records the mode in context.g, or
     * writes the current character.
     */
    @Override
    public void k(q8.d_2 context) {
        String msg = context.a;
        int pos = context.f;
        int len = msg.length();
        int count = 0;
        // Counts only the run that starts at f and stops at the first character failing pr.a_2.x
        // or at the end; only whether the run reaches 2 matters, so "12A" takes the pair path and
        // "1A" does not.
        if (pos < len) {
            char c = msg.charAt(pos);
            while (pr.a_2.x(c) && pos < len) {
                ++count;
                ++pos;
                if (pos < len) {
                    c = msg.charAt(pos);
                }
            }
        }
        if (count >= 2) {
            // two leading digits are packed into a single codeword
            int intC = context.a.charAt(context.f);
            int intCPlusOne = context.a.charAt(context.f + 1);
            if (!pr.a_2.x((char)intC) || !pr.a_2.x((char)intCPlusOne)) {
                throw new IllegalArgumentException("not digits: " + (char)intC + (char)intCPlusOne);
            }
            // Subtracting 48 turns '0'..'9' into 0..9.
            intC -= 48;
            intCPlusOne -= 48;
            // For "42" this appends char 130 + 4*10 + 2 = 172; pairs span 130 to 229. Two input
            // chars are consumed.
            context.e.append((char) (130 + intC * 10 + intCPlusOne));
            context.f += 2;
        } else {
            // The current character is read before the mode check but is used only by mode 0.
            int c = context.b();
            // Modes 1 to 5 each add one marker char (230, 239, 238, 240 or 231) and store the mode
            // in context.g without moving f, so the same character stays at the read position.
            int newMode = pr.a_2.G(context.a, context.f, 0);
            switch (newMode) {
                case 5: {
                    context.e.append('\u00e7');
                    context.g = 5;
                }
                return;
                case 1: {
                    context.e.append('\u00e6');
                    context.g = 1;
                }
                return;
                case 2: {
                    context.e.append('\u00ef');
                    context.g = 2;
                }
                return;
                case 3: {
                    context.e.append('\u00ee');
                    context.g = 3;
                }
                return;
                case 4: {
                    context.e.append('\u00f0');
                    context.g = 4;
                }
                return;
                case 0: {
                    // When pr.a_2.y holds, the output is marker 235 followed by c - 127; for c =
                    // 200 that is 235 then 73.
                    if (pr.a_2.y((char) c)) {
                        context.e.append('\u00eb');
                        context.e.append((char) (c - 128 + 1));
                        context.f++;
                    } else {
                        // Otherwise the char is written as c + 1, so 'A' (65) becomes 66, and one
                        // input char is consumed.
                        context.e.append((char) (c + 1));
                        context.f++;
                    }
                }
                return;
                // Any mode outside 0 to 5 from pr.a_2.G stops encoding with this exception.
                default:
                    throw new IllegalStateException("Illegal mode: " + newMode);
            }
        }
    }
    /**
     * Decodes the asset to a Bitmap, or returns null if it is missing or cannot be decoded; the
     * stream is closed in every case once it was opened.
     */
    @Override
    public Bitmap onLMGLKitResourceLoadBitmapFromAssets(String filename) {
        InputStream stream = AssetExtractor.openAsset(filename);
        Bitmap bt = null;
        if (stream != null) {
            try {
                bt = BitmapFactory.decodeStream(stream);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bt;
    }
    /**
     * Null or empty paths return null at once; decodeFile also returns null for a missing or
     * undecodable file.
     */
    @Override
    public Bitmap onLMGLKitResourceLoadBitmapFromSDCard(String file_path) {
        if (TextUtils.isEmpty(file_path)) {
            return null;
        }

        Bitmap mBitmap = null;

        try {
            mBitmap = BitmapFactory.decodeFile(file_path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mBitmap;
    }
    /**
     * Reads a whole asset into a byte array sized by stream.available(); a missing asset, a zero
     * size or a short read all return null.
     */
    @Override
    public byte[] onLMGLKitResourceLoadFileDataFromAssets(String filename) {
        InputStream stream = AssetExtractor.openAsset(filename);
        byte[]               data   = null;
        if (stream != null) {
            int dataLength = 0;
            try {
                dataLength = stream.available();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (dataLength > 0) {
                data = new byte[dataLength];
                int hasReadLength = 0;
                try {
                    // read may return fewer bytes than asked, so the loop keeps reading at the
                    // offset until the buffer is full; with 1000 bytes available, reads of 600 and
                    // then 400 fill it.
                    while (hasReadLength < dataLength) {
                        int readLength = stream.read(data, hasReadLength, dataLength - hasReadLength);
                        // End of stream before the buffer is full stops the loop, and the check
                        // below then discards the partial data.
                        if (readLength < 0) {
                            break;
                        }
                        hasReadLength += readLength;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A partial buffer is never returned: if the stream ended after 600 of 1000 bytes,
                // the result is null.
                if (hasReadLength < dataLength) {
                    data = null;
                }
            } else {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Builds the request parameter map from session, token, SDK value, current time, a random
     * token, the salt prefix and the country code, with the nickname added only when login data
     * exists. Keys come from DecoderHolder.decoder, and if two decode to the same key the later
     * put replaces the earlier value.
     */
    public HashMap buildParamsMap() {
        String label = AppFlags.label;
        HashMap<String, Object> params = new HashMap<String, Object>();

        byte[] keyBytes = new byte[]{};
        StringDecoder decoder = DecoderHolder.decoder;

        // map keys are decoded from obfuscated byte arrays
        params.put(decoder.decode(keyBytes, new byte[]{}), SessionManager.instance.getSessionId());
        params.put(decoder.decode(new byte[]{}, new byte[]{}), app.net.request.SessionManager.instance.getToken());
        params.put(decoder.decode(new byte[]{}, new byte[]{}), "" + CommonsSDK.getValue());
        // The timestamp is read at call time, so each map carries the moment it was built.
        params.put(decoder.decode(new byte[]{}, new byte[]{}),
                String.valueOf(System.currentTimeMillis()));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), SignUtils.randomToken());
        params.put(decoder.decode(new byte[]{}, new byte[]{}), RequestSigner.saltPrefix);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), CountryCodeUtil.getCountryCode());

        // With no login data the nickname entry is left out rather than stored as null.
        LoginManager2.LoginData loginData = LoginManager2.instance.getLoginData();
        if (loginData != null) {
            params.put(decoder.decode(new byte[]{}, new byte[]{}), loginData.nickname);
        }

        return params;
    }

    /**
     * Only a string that parses as a URL reaches CallbackHolder; a malformed one is printed and no
     * callback is made.
     */
    public void openUrl(String url, boolean shouldLaunch) {
        try {
            URL realUrl = new URL(url);
            CallbackHolder callbackHolder = CallbackHolder.INSTANCE;
            callbackHolder.onUrlResult(realUrl, shouldLaunch);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores every event and its payload.
     */
    @Override
    public void onEvent(int event, Object o) {

    }
    /**
     * Returns the value of the object from FlagsProvider.instance.zza().
     */
    @Override
    public Object zza() {
        boolean flag = Properties.flag;
        return FlagsProvider.instance.zza().value();
    }
}
