/*
 * Builds and parses a signed request whose reply sets the order of navigation pages, hot sub
 * entries and social entries. `getExtraParams` gathers device and region signals into the request:
 * a package check, an app state flag, encrypted SDK info keyed by the timestamp, session mode, SIM
 * presence, and country codes from SIM, network, locale and a geocoded location. `parseErrorCode`
 * reads the reply's data object and checks each id list against a fixed range and for duplicates.
 * Each valid list is stored in `PrefsStore` as a joined string. The hot sub array is also cached
 * in `AppConfigStore`.
 */
package app.event;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import app.chat.AppConfigStore;
import app.chat.dispatch.CountryCodeUtil;
import app.common.utils.AppUtils;
import app.config8.MainApplication;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.device.PackageUtils;
import app.log.FileLogger;
import app.location.LocationUtil;
import app.net.request.SessionManager.ApiRequest;
import app.network3.NetConfig;
import app.session4.SessionManager;
import app.util5.EventCallback;

import codec.DecoderHolder;
import codec.StringDecoder;

import com.lorvavan.live.utils.AppInfoHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationOrderRequest extends ApiRequest {

    /**
     * Tag for every `FileLogger` entry of this request. The static block fills it by XOR-ing its
     * bytes with a repeating two-byte key.
     */
    public static final String LOG_TAG;

    static {
        // XOR-masked tag
        byte[] data = {};
        byte[] key = {-26, -46};
        // `k` wraps to 0 when it reaches the key length, so the key repeats over data of any
        // length.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        LOG_TAG = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Sets the request as signed with a hash sign and not slow. All request content comes from
     * `getExtraParams`, since `getParams` returns null.
     */
    public NavigationOrderRequest(EventCallback callback) {
        super(true);
        setCallback(callback);
        isSlow = false;
        signed = true;
        addHashSign = true;
    }

    @Override public Map<String, String> getParams() {
        return null;
    }

    /**
     * Every value is put unconditionally except the timestamp and encrypted pair, which are added
     * only when encryption yields a non-empty string. A failure there is caught and the remaining
     * parameters are still built.
     */
    @Override public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();

        // The installed-or-not result only picks which of two constant values is sent under the
        // same key.
        Boolean packageInstalled = PackageUtils.isPackageInstalled(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        String vpn;
        if (packageInstalled) {
            vpn = DecoderHolder.decode(new byte[]{}, new byte[]{});
        } else {
            vpn = DecoderHolder.decode(new byte[]{}, new byte[]{});
        }

        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), vpn);

        // Like the package check, this flag only chooses between two fixed values for one
        // parameter.
        boolean outsideWebsite = MainApplication.getInstance().isStateUnset();
        String outside;
        if (outsideWebsite) {
            outside = DecoderHolder.decode(new byte[]{}, new byte[]{});
        } else {
            outside = DecoderHolder.decode(new byte[]{}, new byte[]{});
        }
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), outside);

        try {
            // The millisecond time string feeds both the timestamp parameter and the key material
            // below, so the two always match.
            String timeStamp = System.currentTimeMillis() + "";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), AppInfoHelper.getSdkInfo());

            if (!TextUtils.isEmpty(timeStamp) && timeStamp.length() >= 5) {
                // Takes the last five digits of the time, e.g. "...98765" gives "98765". These are
                // appended to both the key suffix and the IV, so each request encrypts with its
                // own key.
                String cic = timeStamp.substring(timeStamp.length() - 5, timeStamp.length());
                String keySuffix = DecoderHolder.decode(new byte[]{}, new byte[]{}) + cic;
                String iv = DecoderHolder.decode(new byte[]{}, new byte[]{}) + cic;

                String encryptData = AppUtils.encryptAesBase64(jsonObject.toString(),
                        DecoderHolder.decode(new byte[]{}, new byte[]{}),
                        DecoderHolder.decode(new byte[]{}, new byte[]{}), keySuffix, iv);

                // If encryption returns empty, neither the timestamp nor the encrypted data is
                // sent, leaving the two parameters all-or-nothing.
                if (!TextUtils.isEmpty(encryptData)) {
                    params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), timeStamp);
                    params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), encryptData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        String flo = DecoderHolder.decode(new byte[]{}, new byte[]{});
        // The alternate value is chosen for any session mode other than 100.
        if (SessionManager.getInstance().getSession().statusCode.mode != 100) {
            flo = DecoderHolder.decode(new byte[]{}, new byte[]{});
        }
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), flo);

        String noSimCard = "";
        // Without a SIM a fixed marker is sent; with a SIM the parameter is still present but as
        // an empty string.
        if (!CountryCodeUtil.hasSimCard()) {
            noSimCard = DecoderHolder.decode(new byte[]{}, new byte[]{});
        }
        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), noSimCard);


        String simCountry = CountryCodeUtil.getSimCountry();
        String networkCountry = CountryCodeUtil.getNetworkCountry();
        String locale = CountryCodeUtil.getLocaleCountry();
        // 404 marks "no coordinate". Geocoding below runs only if both values were replaced by a
        // real or cached location.
        double latitude = 404;
        double longitude = 404;
        String locationCountry = "";
        Location lastKnownLocation = LocationUtil.getInstance().getLocation();
        if (lastKnownLocation != null) {
            latitude = lastKnownLocation.getLatitude();
            longitude = lastKnownLocation.getLongitude();
        }else {
            // Falls back to the saved location string, which must split into exactly two numbers.
            // Any other shape, or a parse error, leaves both at 404.
            String str = PrefsStore.getInstance(AppGlobals.getApplication()).getLocationInfo();
            if (!TextUtils.isEmpty(str)) {
                String[] split = str.split(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                if (split.length == 2) {
                    try{
                        latitude = Double.parseDouble(split[0]);
                        longitude = Double.parseDouble(split[1]);
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A cached string like "12.5<sep>abc" parses the latitude but then throws on the
        // longitude, so only latitude changes and this check still skips geocoding.
        if (latitude != 404 && longitude != 404) {
            Geocoder geocoder = new Geocoder(AppGlobals.getApplication(), Locale.getDefault());
            try {
                // Asks for at most one address and uses only its country code. An empty or null
                // list, or an exception, leaves `locationCountry` empty.
                List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
                if (list != null && list.size() > 0) {
                    Address address = list.get(0);
                    locationCountry = address.getCountryCode();
                    FileLogger.logTagged(LOG_TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + list.size() + DecoderHolder.decode(new byte[]{}, new byte[]{}) + address);
                } else {
                    FileLogger.logTagged(LOG_TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + (list==null?DecoderHolder.decode(new byte[]{}, new byte[]{}):list.size()));

                }
            } catch (Exception e) {
                e.printStackTrace();
                FileLogger.logTagged(LOG_TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + e);

            }
        }


        // Collects each country source plus the "lat<sep>lon" pair, with empty strings in place of
        // null or empty values, into one JSON string parameter.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    TextUtils.isEmpty(simCountry) ? "" : simCountry);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    TextUtils.isEmpty(networkCountry) ? "" : networkCountry);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    latitude + DecoderHolder.decode(new byte[]{}, new byte[]{}) + longitude);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    TextUtils.isEmpty(locationCountry) ? "" : locationCountry);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    TextUtils.isEmpty(locale) ? "" : locale);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put(DecoderHolder.decode(new byte[]{}, new byte[]{})
                , jsonObject.toString());

        return params;
    }

    /**
     * Returns 1 when the reply has a data object that parses, and 2 for an empty reply or any
     * `JSONException`. The preference writes below are side effects that happen before 1 is
     * returned.
     */
    @Override
    public int parseErrorCode(String resp) {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        FileLogger.logTagged(LOG_TAG, resp);
        if (TextUtils.isEmpty(resp)) {
            return 2;
        } else {
            try {
                // `getJSONObject` throws when the key is missing, so a reply without it ends in
                // the catch and returns 2.
                JSONObject dataJson = new JSONObject(resp)
                        .getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (dataJson != null) {
                    ConfigResult resultData = new ConfigResult();
                    // Parse hot sub navigation order
                    JSONObject hotCountriesJson = dataJson.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                    if (hotCountriesJson != null) {
                        JSONArray hotCountryData =
                                hotCountriesJson.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                        if (hotCountryData != null) {
                            // cache
                            AppConfigStore.Holder.INSTANCE.navigationOrder = hotCountryData.toString();
                            if (!PrefsStore.getInstance(AppGlobals.getContext())
                                    .isCountryToggled(SessionManager.instance.getSessionId())) {
                                PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
                                String hotSubOrder = hotCountryData.toString();
                                prefs.editor.putString("order_of_navigation_hot_sub", hotSubOrder);
                                prefs.putString("order_of_navigation_hot_sub", hotSubOrder);
                            }
                        }
                    }


                    // The page list is all-or-nothing: ids must be 1 to 13 with no repeats. The
                    // first bad or repeated id logs, clears the list and stops, so nothing is
                    // saved. For example, [3, 5, 3] saves nothing, while [3, 5] saves "3<sep>5".
                    JSONArray arrayOfNavigation = dataJson
                            .optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                    if (arrayOfNavigation != null) {
                        List<Integer> pageIds = new ArrayList<>();
                        for (int i = 0; i < arrayOfNavigation.length(); i++) {
                            int pageId = arrayOfNavigation.optInt(i);
                            if (!(pageId < 1
                                    || pageId > 13)) {
                                // A first-seen in-range id goes to the masked-value check and then
                                // continues. A repeated id skips this block and reaches the
                                // clear-and-break path.
                                if (!pageIds.contains(pageId)) {
                                    byte[] skipped = {-1};
                                    byte[] skippedKey = {-52, -69};
                                    for (int j = 0, k = 0; j < 1; j++, k++) {
                                        if (k >= skippedKey.length) {
                                            k = 0;
                                        }
                                        skipped[j] ^= skippedKey[k];
                                    }
                                    // An id whose string form equals the unmasked one-byte value
                                    // is dropped from the list, but unlike a bad id it does not
                                    // stop the loop or clear earlier ids.
                                    if (!new String(skipped, StandardCharsets.UTF_8)
                                            .equals("" + pageId)) {

                                        pageIds.add(pageId);
                                    }
                                    continue;
                                }
                            }

                            byte[] message = {};
                            byte[] messageKey = {-68, 0};
                            for (int j = 0, k = 0; j < message.length; j++, k++) {
                                if (k >= messageKey.length) {
                                    k = 0;
                                }
                                message[j] ^= messageKey[k];
                            }
                            FileLogger.logTagged(LOG_TAG, new String(message, StandardCharsets.UTF_8) + pageId);
                            pageIds.clear();
                            break;
                        }

                        // Saves only when at least one id survived. An empty array, or one that
                        // hit a bad id, leaves the stored order unchanged.
                        if (!pageIds.isEmpty()) {
                            byte[] separator = {-31};
                            byte[] separatorKey = {-51, -37};
                            for (int j = 0, k = 0; j < 1; j++, k++) {
                                if (k >= separatorKey.length) {
                                    k = 0;
                                }
                                separator[j] ^= separatorKey[k];
                            }
                            String joinStr = TextUtils
                                    .join(new String(separator, StandardCharsets.UTF_8), pageIds);
                            byte[] message = {};
                            byte[] messageKey = {105, -67};
                            for (int j = 0, k = 0; j < message.length; j++, k++) {
                                if (k >= messageKey.length) {
                                    k = 0;
                                }
                                message[j] ^= messageKey[k];
                            }
                            FileLogger.logTagged(LOG_TAG, new String(message, StandardCharsets.UTF_8) + joinStr);

                            // update
                            PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
                            prefs.editor.putString("order_of_navigation", joinStr);
                            prefs.putString("order_of_navigation", joinStr);
                        }
                    }

                    // Parse social order
                    byte[] socialKey = {};
                    // The key for the social array is unmasked with the same repeating-key loop
                    // before it is looked up.
                    byte[] socialKeyMask = {-121, -113};
                    for (int j = 0, k = 0; j < socialKey.length; j++, k++) {
                        if (k >= socialKeyMask.length) {
                            k = 0;
                        }
                        socialKey[j] ^= socialKeyMask[k];
                    }
                    JSONArray socialOfOrder = dataJson
                            .optJSONArray(new String(socialKey, StandardCharsets.UTF_8));
                    if (socialOfOrder != null) {
                        List<Integer> socialIds = new ArrayList<>();
                        for (int i = 0; i < socialOfOrder.length(); i++) {
                            int socialId = socialOfOrder.optInt(i);
                            // Social ids must be 31 to 34 with no repeats. Any violation logs the
                            // id, clears the collected ids and stops, so a partly valid array
                            // stores nothing.
                            if (socialId < 31
                                    || socialId > 34
                                    || socialIds.contains(socialId)) {
                                byte[] message = {};
                                byte[] messageKey = {12, -68};
                                for (int j = 0, k = 0; j < message.length; j++, k++) {
                                    if (k >= messageKey.length) {
                                        k = 0;
                                    }
                                    message[j] ^= messageKey[k];
                                }
                                FileLogger.logTagged(LOG_TAG, new String(message, StandardCharsets.UTF_8) + socialId);
                                socialIds.clear();
                                break;
                            }
                            socialIds.add(socialId);
                        }

                        // The social order is saved as one joined string, the same way the page
                        // order is.
                        if (!socialIds.isEmpty()) {
                            byte[] separator = {113};
                            byte[] separatorKey = {93, -86};
                            for (int j = 0, k = 0; j < 1; j++, k++) {
                                if (k >= separatorKey.length) {
                                    k = 0;
                                }
                                separator[j] ^= separatorKey[k];
                            }
                            String joinStr = TextUtils
                                    .join(new String(separator, StandardCharsets.UTF_8), socialIds);

                            PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
                            prefs.editor.putString("order_of_social", joinStr);
                            prefs.putString("order_of_social", joinStr);
                        }
                    }

                    // The payload is a new, empty `ConfigResult`. The parsed orders reach the app
                    // only through preferences and `AppConfigStore`.
                    this.payload = resultData;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Also reached after a caught `JSONException`, so a parse failure after some
            // preference writes still reports 2.
            return 2;

        }
    }

    /**
     * Appends the unmasked path to `NetConfig`'s base URL. The same repeating-key loop is used
     * here.
     */
    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] pathKey = {-117, 93};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return NetConfig.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    /**
     * Has no fields; it is only assigned as the success payload in `parseErrorCode`.
     */
    public static class ConfigResult {

    }
}
