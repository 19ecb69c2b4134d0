/*
 * Builds an API request that sends device region signals to the server and turns the reply into
 * channel groups and country settings. getUrl joins NetConfig's base URL with a decoded path.
 * getExtraParams gathers a package flag, an application state flag, an AES-encrypted SDK info
 * blob, a mode-based type, SIM state and a JSON of SIM, network, location, geocoded and locale
 * country. parseErrorCode reads the reply. It fills three page-range lists, writes country
 * overrides into CountryCodeUtil statics and preferences, passes chat settings to SupportChat,
 * stores a CountryConfig in payload and returns 1, or 2 on empty or unparsable input.
 */
package app.event;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import app.util5.EventCallback;
import app.channel.ChannelGroups;
import app.chat.dispatch.CountryCodeUtil;
import app.chat2.SupportChat;
import app.common.utils.AppUtils;
import app.config8.MainApplication;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.crypto.ErrorReporter;
import app.crypto.UiUtils;
import app.log.FileLogger;
import app.location.LocationUtil;
import app.network3.NetConfig;
import app.session4.SessionManager;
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

public class RegionConfigRequest extends app.net.request.SessionManager.ApiRequest {
    /**
     * Decoded once in the static initializer and used as the tag for every FileLogger line in this
     * class.
     */
    public static final String TAG;

    static {
        // XOR-decode the tag with a repeating mask
        byte[] tag = {};
        byte[] mask = {-89, -16};
        for (int index = 0, maskIndex = 0; index < tag.length; index++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            tag[index] ^= mask[maskIndex];
        }
        TAG = new String(tag, StandardCharsets.UTF_8);
    }

    /**
     * Passes true to the superclass, stores the callback and sets the inherited fromCache and
     * addHashSign flags to true.
     */
    public RegionConfigRequest(EventCallback callback) {
        super(true);
        this.callback = callback;
        this.fromCache = true;
        this.addHashSign = true;
    }

    @Override
    public int parseErrorCode(String value) {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        // The raw body is logged before the emptiness check, so empty replies are logged too.
        FileLogger.logTagged(TAG, value);
        if (TextUtils.isEmpty(value)) {
            return 2;
        }

        try {
            // getJSONObject throws when the key is missing or is not an object, which goes to the
            // catch and yields 2.
            JSONObject json = new JSONObject(value).getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));

            if (json != null) {
                CountryConfig config = new CountryConfig();
                ChannelGroups groups = new ChannelGroups();
                
                JSONArray primaryArray = json.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
                if (primaryArray != null) {
                    // optInt gives 0 for entries that are not numbers, so [3, "x", 7] asks
                    // buildChannelInfo for 3, 0 and 7.
                    for (int i = 0; i < primaryArray.length(); i++) {
                        int pageId = primaryArray.optInt(i);
                        PageRange range = ErrorReporter.buildChannelInfo(pageId);
                        // Ids that buildChannelInfo maps to null are dropped, so each list holds
                        // only built ranges.
                        if (range != null) {
                            ((ArrayList) groups.primary).add(range);
                        }
                    }
                }

                // XOR-decode the key with a repeating mask
                byte[] secondaryKey = {};
                byte[] secondaryMask = {124, -50};
                for (int index = 0, maskIndex = 0; index < secondaryKey.length; index++, maskIndex++) {
                    if (maskIndex >= secondaryMask.length) {
                        maskIndex = 0;
                    }
                    secondaryKey[index] ^= secondaryMask[maskIndex];
                }
                JSONArray secondaryArray = json.optJSONArray(new String(secondaryKey, StandardCharsets.UTF_8));
                // A missing key makes optJSONArray return null, which leaves this list as
                // ChannelGroups created it.
                if (secondaryArray != null) {
                    for (int i = 0; i < secondaryArray.length(); i++) {
                        int pageId = secondaryArray.optInt(i);
                        PageRange range = ErrorReporter.buildChannelInfo(pageId);
                        if (range != null) {
                            ((ArrayList) groups.secondary).add(range);
                        }
                    }
                }

                // XOR-decode the key with a repeating mask
                byte[] tertiaryKey = {};
                byte[] tertiaryMask = {-54, -26};
                for (int index = 0, maskIndex = 0; index < tertiaryKey.length; index++, maskIndex++) {
                    if (maskIndex >= tertiaryMask.length) {
                        maskIndex = 0;
                    }
                    tertiaryKey[index] ^= tertiaryMask[maskIndex];
                }
                JSONArray tertiaryArray = json.optJSONArray(new String(tertiaryKey, StandardCharsets.UTF_8));
                if (tertiaryArray != null) {
                    for (int i = 0; i < tertiaryArray.length(); i++) {
                        int pageId = tertiaryArray.optInt(i);
                        PageRange range = ErrorReporter.buildChannelInfo(pageId);
                        if (range != null) {
                            ((ArrayList) groups.tertiary).add(range);
                        }
                    }
                }
                // All three lists are filled before the groups are attached to the config.
                config.groups = groups;
                // optString returns an empty string for a missing key, so the guard leaves the
                // CountryCodeUtil statics untouched in that case.
                String unused_country = json.optString(decoder.decode(new byte[]{}, new byte[]{44, -8}));
                if (!TextUtils.isEmpty(unused_country)) {
                    CountryCodeUtil.alternateCountry = unused_country;
                    // Setting the alternate country always clears the fallback country at the same
                    // time.
                    CountryCodeUtil.fallbackCountry = "";
                }
                String server_country = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(server_country)) {
                    // The override is written to the static field, the preferences editor and the
                    // prefs cache under the same key.
                    CountryCodeUtil.overrideCountry = server_country;
                    PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
                    prefs.editor.putString("server_country_code", server_country);
                    prefs.cacheValue("server_country_code", server_country);
                }

                // Both chat values are passed on even when empty, because optString falls back to
                // an empty string.
                String chatGroup = json.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
                String subtitle = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                SupportChat.instance.parseConfig(chatGroup, subtitle);
                // payload is set only on this path, so failed parses leave it as it was.
                payload = config;
                return 1;
            }
        } catch (JSONException e) {
            // JSON errors are printed and fall through to the failure code.
            e.printStackTrace();
        }
        return 2;
    }
    
    @Override
    public String getUrl() {
        // The decoded path is appended directly and no separator is inserted between the two
        // parts.
        String baseUrl = NetConfig.getBaseUrl();
        // XOR-decode the path with a repeating mask
        byte[] path = {};
        byte[] mask = {-11, -23};
        for (int index = 0, maskIndex = 0; index < path.length; index++, maskIndex++) {
            if (maskIndex >= mask.length) {
                maskIndex = 0;
            }
            path[index] ^= mask[maskIndex];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getExtraParams() {
        // Each value is a string, so flags and JSON are put as decoded text or serialized strings.
        Map<String, String> map = new HashMap<>();

        // The parameter's value is one of two decoded strings, chosen by whether the named package
        // is installed.
        Boolean installed = UiUtils.isPackageInstalled(DecoderHolder.decodeText(new byte[]{}, new byte[]{}));
        map.put(DecoderHolder.decodeText(new byte[]{}, new byte[]{}), installed ? DecoderHolder.decodeText(new byte[]{}, new byte[]{}) : DecoderHolder.decodeText(new byte[]{}, new byte[]{}));

        // Chooses between two decoded strings in the same way, based on the application's
        // isStateUnset result.
        boolean state = MainApplication.getInstance().isStateUnset();
        map.put(DecoderHolder.decodeText(new byte[]{}, new byte[]{}), state ? DecoderHolder.decodeText(new byte[]{}, new byte[]{}) : DecoderHolder.decodeText(new byte[]{}, new byte[]{}));
        try {
            // The timestamp is the current time in milliseconds as a decimal string.
            String timestamp = "" + System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(DecoderHolder.decodeText(new byte[]{}, new byte[]{}), AppInfoHelper.getSdkInfo());
            if (!TextUtils.isEmpty(timestamp) && timestamp.length() >= 5) {
                // Takes the last five digits; for a time ending in ...98765 the tail is "98765".
                String tail = timestamp.substring(timestamp.length() - 5, timestamp.length());
                // The IV and key texts are fixed prefixes plus that tail, so they change on each
                // call. The timestamp is sent alongside so the same tail can be derived from it.
                String ivText = DecoderHolder.decodeText(new byte[]{}, new byte[]{}) + tail;
                String keyText = DecoderHolder.decodeText(new byte[]{}, new byte[]{}) + tail;
                String encodedIv = DecoderHolder.decodeText(new byte[]{}, new byte[]{});
                String encodedKey = DecoderHolder.decodeText(new byte[]{}, new byte[]{});
                String encryptedValue = AppUtils.encryptAesBase64(jsonObject.toString(), encodedIv, encodedKey, ivText, keyText);

                // The timestamp and ciphertext are added together or not at all. Any exception
                // skips both, but the rest of the map is still built.
                if (!TextUtils.isEmpty(encryptedValue)) {
                    map.put(DecoderHolder.decodeText(new byte[]{}, new byte[]{}), timestamp);
                    map.put(DecoderHolder.decodeText(new byte[]{}, new byte[]{}), encryptedValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String typeMatchValue = DecoderHolder.decodeText(new byte[]{}, new byte[]{});
        // A session mode of exactly 100 selects typeMatchValue; any other mode selects the other
        // decoded value.
        String typeValue = SessionManager.getInstance().getSession().statusCode.mode != 100 ? DecoderHolder.decodeText(new byte[]{}, new byte[]{}) : typeMatchValue;
        map.put(DecoderHolder.decodeText(new byte[]{}, new byte[]{}), typeValue);
        // A decoded marker is sent only when no SIM card is present; otherwise the value is an
        // empty string.
        String simState = !CountryCodeUtil.hasSimCard() ? DecoderHolder.decodeText(new byte[]{}, new byte[]{}) : "";
        map.put(DecoderHolder.decodeText(new byte[]{}, new byte[]{}), simState);
        String simCountry = CountryCodeUtil.getSimCountry();
        String networkCountry = CountryCodeUtil.getNetworkCountry();
        String localeCountry = CountryCodeUtil.getLocaleCountry();

        Location location = LocationUtil.getInstance().getLocation();
        // 404.0 marks a missing coordinate
        double lat = 404.0;
        double lng = 404.0;
        // Without a live fix, the stored location string must split into exactly two numeric parts
        // to be used.
        if (location == null) {
            PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getApplication());
            String locString = prefs.getLocationInfo();
            if (!TextUtils.isEmpty(locString)) {
                String[] parts = locString.split(DecoderHolder.decodeText(new byte[]{}, new byte[]{}));
                if (parts.length == 2) {
                    try {
                        lat = Double.parseDouble(parts[0]);
                        // If the latitude parses but the longitude does not, lat keeps its value
                        // while lng stays 404.0, and the check below then skips geocoding.
                        lng = Double.parseDouble(parts[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }

        String cityState = "";
        // Geocoding runs only when both coordinates hold real values.
        if (lat != 404.0 && lng != 404.0) {
            Geocoder geo = new Geocoder(AppGlobals.getApplication(), Locale.getDefault());

            try {
                // Asks for at most one address; lookup failures, such as an I/O error, are caught
                // and logged below.
                List<Address> addresses = geo.getFromLocation(lat, lng, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    // Only the address's country code is kept from the result.
                    cityState = address.getCountryCode();
                    FileLogger.logTagged(TAG, DecoderHolder.decodeText(new byte[]{}, new byte[]{}) + addresses.size() + DecoderHolder.decodeText(new byte[]{}, new byte[]{}) + address);
                } else {
                    // Logs whether the result list was null or empty.
                    FileLogger.logTagged(TAG, DecoderHolder.decodeText(new byte[]{}, new byte[]{}) + (addresses == null ? DecoderHolder.decodeText(new byte[]{}, new byte[]{}) : addresses.size()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                FileLogger.logTagged(TAG, DecoderHolder.decodeText(new byte[]{}, new byte[]{}) + e);
            }
        }
        
        // Each country value is reduced to an empty string when it is null or empty.
        JSONObject diagnostics = new JSONObject();
        try {
            diagnostics.put(DecoderHolder.decodeText(new byte[]{}, new byte[]{}), TextUtils.isEmpty(simCountry) ? "" : simCountry);
            diagnostics.put(DecoderHolder.decodeText(new byte[]{}, new byte[]{}), TextUtils.isEmpty(networkCountry) ? "" : networkCountry);
            // Latitude and longitude are joined with a decoded separator; when no location was
            // found, both halves read 404.0.
            diagnostics.put(DecoderHolder.decodeText(new byte[]{}, new byte[]{}), lat + DecoderHolder.decodeText(new byte[]{}, new byte[]{}) + lng);
            diagnostics.put(DecoderHolder.decodeText(new byte[]{}, new byte[]{}), TextUtils.isEmpty(cityState) ? "" : cityState);
            diagnostics.put(DecoderHolder.decodeText(new byte[]{}, new byte[]{}), TextUtils.isEmpty(localeCountry) ? "" : localeCountry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole diagnostics object goes out as a single serialized parameter.
        map.put(DecoderHolder.decodeText(new byte[]{}, new byte[]{}), diagnostics.toString());
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        // No base parameters are supplied here; all request data comes from getExtraParams.
        return null;
    }

    /**
     * Result holder that parseErrorCode stores in payload, with groups set from the reply.
     */
    public static class CountryConfig {
        public ChannelGroups groups;
        public String title;
    }
}
