/*
 * Builds a JSON object describing the device, locale, location and current session, and caches it
 * in a static field for reuse. Country and city start from values decoded in the static
 * initializer and may be replaced from the device address during a build. buildInfo uses
 * matchesPattern to accept the session name, and parseCode and mapResultCode to turn session
 * fields into small integer codes. It also uses convertFlag for one placeholder. The cached object
 * is returned again only while cachedAccount equals the current session id.
 */
package app.util3;

import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.lorvavan.live.utils.CommonsSDK;

import app.bridge2.AppBridge;
import codec.StringDecoder;
import app.common.utils.AppUtils;
import app.context.AppGlobals;
import app.face.FaceMode;
import app.report2.AppMetaData;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.util5.DensityUtil;
import device.Keys;

import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Static and shared by every instance; buildInfo may overwrite it from the geocoded address,
     * so after a build it can differ from the value set in the static block.
     */
    public static String country;
    public static String city;

    static {
        StringDecoder decoder = codec.DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        country = decoder.decode(new byte[]{}, new byte[]{});
        city = decoder.decode(new byte[]{-89, -42}, new byte[]{-118, -25});
    }

    /**
     * Returns false for null or empty input, and also when building or applying the pattern
     * throws, for example on an invalid regular expression; otherwise true only if the whole text
     * matches, since String.matches anchors both ends.
     */
    public static boolean matchesPattern(CharSequence input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        try {
            String text = input.toString();
            byte[] data = {};
            byte[] key = {-85, -63};
            // XOR the bytes with the repeating key
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            // The XORed bytes are read as UTF-8 and used as the regular expression; the pattern is
            // rebuilt on every call rather than kept.
            String pattern = new String(data, StandardCharsets.UTF_8);
            return text.matches(pattern);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null or empty input gives -2. The three decoded constants, checked in order, give -1, 0 and
     * 1. Any other string also gives -2, so -2 covers both missing and unrecognised codes.
     */
    public final byte parseCode(String code) {
        if (code == null || code.isEmpty()) {
            return -2;
        }
        StringDecoder decoder = codec.DecoderHolder.decoder;
        if (TextUtils.equals(decoder.decode(new byte[]{-59, 24}, new byte[]{-24, 41}), code)) {
            return -1;
        }
        if (TextUtils.equals(decoder.decode(new byte[]{75}, new byte[]{}), code)) {
            return 0;
        }
        if (TextUtils.equals(decoder.decode(new byte[]{-85}, new byte[]{-102, 67}), code)) {
            return 1;
        }
        return -2;
    }


    /**
     * Translates status.mode into a smaller code: for example 103 gives 2, and 104, 106 and 107
     * all give 6. A mode not listed, such as 109, keeps the default 100, and a null status throws
     * NullPointerException.
     */
    public final int mapResultCode(FaceMode status) {
        int resultCode = status.mode;
        int statusCode = 100;
        if (resultCode == 101) {
            statusCode = 1;
        } else if (resultCode == 103) {
            statusCode = 2;
        } else if (resultCode == 102) {
            statusCode = 3;
        } else if (resultCode == 105) {
            statusCode = 5;
        } else if (resultCode == 104 || resultCode == 106 || resultCode == 107) {
            statusCode = 6;
        } else if (resultCode == 108) {
            statusCode = 9;
        } else if (resultCode == 110) {
            statusCode = 11;
        }
        return statusCode;
    }




    /**
     * Shared cache of the last built object. buildInfo replaces it before filling, so a build that
     * fails midway leaves a partly filled object here.
     */
    public static JSONObject info = null;

    // Returns the cached info while the session id still matches the cached account
    public JSONObject buildInfo() {
        // An empty cachedAccount always forces a rebuild, so the cache is used only after a
        // session name has passed matchesPattern.
        if (info != null && !TextUtils.isEmpty(cachedAccount) && TextUtils.equals(cachedAccount, SessionManager.getInstance().getSessionId())) {
            return info;
        }
        // A new object is assigned rather than cleared, so callers still holding the previous one
        // do not see it change.
        info = new JSONObject();
        try {
            // The address lookup runs only while both fields still equal the decoded comparison
            // values; once they are overwritten it is skipped on later builds unless the new
            // values happen to match.
            if (
                    TextUtils.equals(country, AppUtils.decodeBytes( new byte[]{}, new byte[]{} ))
                            && TextUtils.equals(city, AppUtils.decodeBytes( new byte[]{}, new byte[]{} ))
            ) {
                Location location = ((AppBridge) AppGlobals.getSettings()).getLocation();
                if (location != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    String decoded = ((AppBridge) AppGlobals.getSettings()).getAddress(latitude, longitude);
                    if (decoded != null && !TextUtils.isEmpty(decoded)) {
                        // String.split treats the decoded separator as a regular expression. Two
                        // or more parts set country and city from the first two; a single part
                        // sets only city and leaves country unchanged.
                        String[] address = decoded.split(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ));
                        if (address.length > 1) {
                            country = address[0];
                            city = address[1];
                        } else {
                            if (address.length == 1) {
                                city = address[0];
                            }
                        }
                    }
                }
            }
            Configuration config = AppGlobals.getApplication().getResources().getConfiguration();
            // Whole hours of the standard offset shifted by 12, so offsets from UTC-12 upward give
            // values from 0. Integer division truncates toward zero: UTC+5:30 gives 5+12=17 and
            // UTC-3:30 gives -3+12=9. getRawOffset ignores daylight saving.
            long timeZone = (TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60) + 12);
            RoomBean session = SessionManager.getInstance().getSession();
            // The session name is written only when it passes matchesPattern, which is also the
            // only place cachedAccount is set. A missing session or a rejected name writes an
            // empty string under the same key.
            if (session == null) {
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), new String(new byte[]{}));
            } else if (matchesPattern(session.name)) {
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), session.name);
                cachedAccount = session.name;
            } else {
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), new String(new byte[]{}));
            }
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), config.locale.getLanguage());
            // Real session details are written only for an existing, customized session; otherwise
            // placeholders of -1 or empty strings are written instead.
            if (SessionManager.getInstance().isCustomized() && session != null) {
                // The FaceMode status is stored as the small code from mapResultCode, and name2 as
                // the byte from parseCode, so both appear as numbers.
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), mapResultCode(session.statusCode));
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), session.rankIcon);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), session.ownerId);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), session.notice);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), session.owner);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), parseCode(session.name2));
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), session.joinCount);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), session.onlineCount);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), session.createTime);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), session.status);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), session.roomType);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), session.countryCode);
            } else {
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), -1);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), new String(new byte[]{}));
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), AppUtils.decodeBytes( new byte[]{}, new byte[]{} ));
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), AppUtils.decodeBytes( new byte[]{}, new byte[]{} ));
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), new String(new byte[]{}));
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), parseCode(new String(new byte[]{})));
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), -1);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), -1);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), -1);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), -1);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), -1);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), -1);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), -1);
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), -1);
                // convertFlag(-1) falls through to -1, the same as the other numeric placeholders.
                info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), convertFlag(-1));
            }
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), CommonsSDK.getValue(AppGlobals.getApplication()));
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), 1);
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), AppUtils.decodeBytes( new byte[]{}, new byte[]{} ));
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), AppUtils.decodeBytes( new byte[]{}, new byte[]{} ));
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), country);
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), city);
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), timeZone + "");
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), StringDecoder.currentCode() + "");
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), AppMetaData.getChannel());
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), Build.BRAND);
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), Build.MODEL);
            // Width and height are joined by a decoded separator into a single string value.
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), DensityUtil.getScreenWidth(AppGlobals.getApplication()) + AppUtils.decodeBytes( new byte[]{}, new byte[]{} ) + DensityUtil.getScreenHeight(AppGlobals.getApplication()));
            // replaceAll treats the decoded value as a regular expression and removes every match
            // from the key. A null key would throw here and end the fill early.
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), Keys.getKey().replaceAll(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), ""));
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), Build.VERSION.RELEASE);
            // The SDK level, mcc and mnc are concatenated with "" so they are stored as strings,
            // not numbers.
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), Build.VERSION.SDK_INT + "");
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), config.mcc + "");
            info.put(AppUtils.decodeBytes( new byte[]{}, new byte[]{} ), config.mnc + "");
        } catch (Exception e) {
        }
        // Any exception during filling is swallowed. The returned object then holds only the
        // fields written before the failure, and it still stays in info.
        return info;
    }

    public DeviceInfo() {
    }

    /**
     * Set from the session name in buildInfo and compared with the session id to decide whether
     * the cache is still valid; it starts empty, so the first call always builds.
     */
    public static String cachedAccount = "";

    /**
     * 0 maps to 2, 1 stays 1, and any other value, including negatives, gives -1.
     */
    public final int convertFlag(int flag) {
        return flag == 0 ? 2 : flag == 1 ? 1 : -1;
    }

}
