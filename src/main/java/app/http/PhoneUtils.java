/*
 * Static helpers for phone numbers: reading a stored device flag, joining a prefix part to the
 * rest of a number, matching a number against a JSON list kept in PrefsStore, checking a number's
 * leading character and its validity with libphonenumber, and dropping one leading zero from a
 * RoomBean's ownerName. TAG is the only state the methods share. It is set once when the class
 * loads and tags the FileLogger calls. The preference reads go through PrefsStore with the
 * application held by AppGlobals. No method needs another to be called first.
 */
package app.http;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.log.FileLogger;
import app.session4.RoomBean;
import config.AppConfig;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class PhoneUtils {
    /**
     * Log tag for the FileLogger.logTagged calls in this class, assigned once in the static
     * initializer from AppConfig.decoder.
     */
    public static final String TAG;

    static {
        StringDecoder decoder = AppConfig.decoder;
        // Only this first decoded value is kept, so TAG is fixed for the life of the class.
        TAG = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{},
                new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    public static boolean isDeviceForbidden() {
        // Defaults to false, so a device counts as allowed until the "device_forbidden" preference
        // has been written as true.
        return PrefsStore.getInstance(AppGlobals.application).getBoolean("device_forbidden", false);
    }

    /**
     * Builds a full number from str (the leading part) and str2 (the rest). When str is empty the
     * result is str2 unchanged, and when only str2 is empty the result is "". For example,
     * joinPhone("", "555") returns "555" and joinPhone("44", "") returns "".
     */
    public static String joinPhone(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        if (TextUtils.isEmpty(str2)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // XOR the prefix bytes with a repeating key
        byte[] bArr = {85};
        byte[] bytes2 = {126, 21};
        // Each byte is XORed in place with the key, and the key index wraps back to 0 after the
        // last key byte. The literal array is rebuilt on every call, so the in-place change never
        // carries over between calls.
        int length = bArr.length;
        int keyLength = bytes2.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            if (i2 >= keyLength) {
                i2 = 0;
            }
            bArr[i] ^= bytes2[i2];
            i++;
            i2++;
        }
        // If str already begins with the first decoded string it is kept as it is. Otherwise a
        // second decoded string is placed before it, and str2 is appended in both cases.
        if (str.startsWith(new String(bArr, StandardCharsets.UTF_8))) {
            sb.append(str);
        } else {
            byte[] bArr2 = {-70};
            byte[] bytes4 = {-111, -17};
            int length2 = bArr2.length;
            int keyLength2 = bytes4.length;
            int i3 = 0;
            int i4 = 0;
            while (i3 < length2) {
                if (i4 >= keyLength2) {
                    i4 = 0;
                }
                bArr2[i3] ^= bytes4[i4];
                i3++;
                i4++;
            }
            sb.append(new String(bArr2, StandardCharsets.UTF_8));
            sb.append(str);
        }
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Reports whether str appears in the JSON array stored under
     * "json_array_string_check_phone_number". An empty str, a missing or empty preference, or text
     * that does not parse as a JSONArray all give false.
     */
    public static boolean isInCheckList(String str) {
        String str2 = TAG;
        StringBuilder sb = new StringBuilder();
        byte[] bArr = {};
        byte[] bytes2 = {18, 51};
        int length = bArr.length;
        int keyLength = bytes2.length;
        int i2 = 0;
        int i = 0;
        while (i2 < length) {
            if (i >= keyLength) {
                i = 0;
            }
            bArr[i2] ^= bytes2[i];
            i2++;
            i++;
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        sb.append(str);
        // The input is logged before any check, so an empty or null str is logged too.
        FileLogger.logTagged(str2, sb.toString());
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String string = PrefsStore.getInstance(AppGlobals.application).getString("json_array_string_check_phone_number", "");
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        try {
            JSONArray jSONArray = new JSONArray(string);
            for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                // Matches need the whole string to be equal: a stored "12345" does not match
                // "012345". Duplicate entries in the array do no harm, because the first match
                // returns.
                if (TextUtils.equals(jSONArray.optString(i3), str)) {
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            String str5 = TAG;
            StringBuilder sb2 = new StringBuilder();
            byte[] bArr2 = {};
            byte[] bytes4 = {-119, -16};
            int length2 = bArr2.length;
            int keyLength2 = bytes4.length;
            int i4 = 0;
            int i5 = 0;
            while (i4 < length2) {
                if (i5 >= keyLength2) {
                    i5 = 0;
                }
                bArr2[i4] ^= bytes4[i5];
                i4++;
                i5++;
            }
            sb2.append(new String(bArr2, StandardCharsets.UTF_8));
            sb2.append(e);
            FileLogger.logTagged(str5, sb2.toString());
            return false;
        }
    }

    /**
     * A number passes only if it is non-empty, begins with a fixed decoded one-character string,
     * parses without error through PhoneNumberUtil, and PhoneNumberUtil.isValidNumber accepts the
     * parsed result. Any failure returns false.
     */
    public static boolean isValidPhoneNumber(String str) {
        String str2 = TAG;
        StringBuilder sb = new StringBuilder();
        byte[] bArr = {};
        byte[] bytes2 = {-56, 87};
        int i2 = 0;
        int i = 0;
        while (i2 < bArr.length) {
            if (i >= 2) {
                i = 0;
            }
            bArr[i2] ^= bytes2[i];
            i2++;
            i++;
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        sb.append(str);
        FileLogger.logTagged(str2, sb.toString());
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        byte[] bArr2 = {-52};
        byte[] bytes4 = {-25, 77};
        int i3 = 0;
        int i4 = 0;
        while (i3 < 1) {
            if (i4 >= 2) {
                i4 = 0;
            }
            bArr2[i3] ^= bytes4[i4];
            i3++;
            i4++;
        }
        // This cheap leading-character check runs before libphonenumber, so input without that
        // start is rejected without parsing.
        if (!str.startsWith(new String(bArr2, StandardCharsets.UTF_8))) {
            return false;
        }
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            Objects.requireNonNull(phoneNumberUtil);
            Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
            // parseAndKeepRawInput fills the PhoneNumber passed in instead of returning a new one.
            // That object is then checked with the same singleton PhoneNumberUtil.
            phoneNumberUtil.parseAndKeepRawInput(str, "", phoneNumber);
            return PhoneNumberUtil.getInstance().isValidNumber(phoneNumber);
        } catch (NumberParseException e) {
            e.printStackTrace();
            String str7 = TAG;
            StringBuilder sb2 = new StringBuilder();
            byte[] bArr3 = {};
            byte[] bytes6 = {127, 70};
            int i5 = 0;
            int i6 = 0;
            while (i5 < bArr3.length) {
                if (i6 >= 2) {
                    i6 = 0;
                }
                bArr3[i5] ^= bytes6[i6];
                i5++;
                i6++;
            }
            sb2.append(new String(bArr3, StandardCharsets.UTF_8));
            sb2.append(e);
            FileLogger.logTagged(str7, sb2.toString());
            return false;
        }
    }

    /**
     * Removes at most one leading '0' from ownerName, changing the bean in place: "0123" becomes
     * "123" and "00123" becomes "0123". A null bean or an empty name is left as it is.
     */
    public static void stripLeadingZero(RoomBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.ownerName) && bean.ownerName.charAt(0) == '0') {
            bean.ownerName = bean.ownerName.substring(1);
        }
    }
}
