/*
 * Builds an authenticated, signed request to a fixed path under NetConfig's base URL. getParams
 * sends the session id, the scene, source, channel and page ids, the platform id and some fixed
 * entries. getExtraParams adds the device latitude and longitude when a location is known, or
 * fallback entries when it is not. It also adds common SDK parameters, the optional extraInfo and
 * a signature. parseErrorCode keeps the reply as a JSONObject in payload and, when logging is on,
 * writes the raw text to storage on a pool thread.
 */
package app.net.request2;

import android.location.Location;
import android.text.TextUtils;

import app.chat.ui2.PathWriteTask;
import app.chat.ui2.StorageManager;
import codec.StringDecoder;
import app.exec.ThreadPools;
import app.location.LocationUtil;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import codec.DecoderHolder;
import app.text.UiHelper;
import app.util5.EventCallback;

import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.live.utils.CommonsSDK;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationRequest extends SessionManager.ApiRequest {
    /**
     * Sent under its own key only when it is non-empty.
     */
    public String extraInfo;
    public int pageId;
    public int sceneId;
    public int sourceId;
    /**
     * When true, each parsed reply is also written to storage.
     */
    public boolean logEnabled;
    public int channelId;

    /**
     * Arguments arrive in the order log, source, scene, channel, page. Fields are assigned by
     * name, so callers must follow that order to avoid swapping ids.
     */
    public LocationRequest(boolean log, int sourceId, int sceneId, int channelId, int pageId, String extraInfo, EventCallback callback) {
        super(true);
        this.logEnabled = log;
        this.sceneId = sceneId;
        this.sourceId = sourceId;
        this.channelId = channelId;
        this.pageId = pageId;
        this.extraInfo = extraInfo;
        this.callback = callback;
        this.authRequired = true;
        this.signed = true;
        this.isSlow = false;
    }

    @Override // app.net.request.SessionManager.ApiRequest
    public String getUrl() {
        String baseUrl = NetConfig.getBaseUrl();
        byte[] pathBytes = {};
        byte[] mask = {35, -109};
        // XOR-decode the obfuscated path with a repeating key
        for (int i = 0; i < pathBytes.length; i++) {
            pathBytes[i] ^= mask[i % mask.length];
        }
        // The path is joined to the base URL with no separator added.
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override // app.net.request.SessionManager.ApiRequest
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        map.put(decoder.decode(new byte[0], new byte[0]), decoder.decode(new byte[0], new byte[0]));
        map.put(decoder.decode(new byte[0], new byte[0]), app.session4.SessionManager.instance.getSessionId());
        UiHelper.putIntoMap(new StringBuilder(), this.sceneId, "", map, decoder.decode(new byte[0], new byte[0]));
        UiHelper.putIntoMap(new StringBuilder(), this.sourceId, "", map, decoder.decode(new byte[0], new byte[0]));
        UiHelper.putIntoMap(new StringBuilder(), this.channelId, "", map, decoder.decode(new byte[0], new byte[0]));
        UiHelper.putIntoMap(new StringBuilder(), this.pageId, "", map, decoder.decode(new byte[0], new byte[0]));
        map.put(decoder.decode(new byte[0], new byte[0]), decoder.decode(new byte[0], new byte[0]));
        map.put(decoder.decode(new byte[0], new byte[0]), HertzCommonFlavor.getPlatformId());
        map.put(decoder.decode(new byte[0], new byte[0]), decoder.decode(new byte[0], new byte[0]));
        return map;
    }

    @Override // app.net.request.SessionManager.ApiRequest
    public Map getExtraParams() {
        HashMap map = new HashMap();
        HashMap map2 = new HashMap();
        // When getLocation returns null, map2 stays empty and the fallback entries below are used
        // instead.
        Location location = LocationUtil.getInstance().getLocation();
        if (location != null) {
            byte[] latitudeKey = {};
            byte[] latitudeMask = {15, -127};
            for (int i = 0; i < latitudeKey.length; i++) {
                latitudeKey[i] ^= latitudeMask[i % 2];
            }
            Charset charset = StandardCharsets.UTF_8;
            // Coordinates are sent as strings built by concatenation, so a latitude of 12.5 is
            // sent as "12.5".
            map2.put(new String(latitudeKey, charset), "" + location.getLatitude());
            byte[] longitudeKey = {};
            byte[] longitudeMask = {33, 75};
            for (int i = 0; i < longitudeKey.length; i++) {
                longitudeKey[i] ^= longitudeMask[i % 2];
            }
            Charset charset2 = StandardCharsets.UTF_8;
            map2.put(new String(longitudeKey, charset2), "" + location.getLongitude());
        }
        // The check is on map2, so the fallback entries fill in exactly when no coordinates were
        // added.
        if (map2.isEmpty()) {
            StringDecoder fallbackDecoder = DecoderHolder.decoder;
            map2.put(fallbackDecoder.decode(new byte[0], new byte[0]), fallbackDecoder.decode(new byte[0], new byte[0]));
            map2.put(fallbackDecoder.decode(new byte[0], new byte[0]), fallbackDecoder.decode(new byte[0], new byte[0]));
        }
        // Entries are added in this order: coordinates, common parameters, extraInfo, then the
        // fixed entries. A later put with an existing key overwrites the earlier value.
        map.putAll(map2);
        map.putAll(CommonsSDK.getCommonParams());
        if (!TextUtils.isEmpty(this.extraInfo)) {
            byte[] extraKey = {};
            byte[] extraMask = {80, -69};
            for (int i = 0; i < extraKey.length; i++) {
                extraKey[i] ^= extraMask[i % extraMask.length];
            }
            Charset charset3 = StandardCharsets.UTF_8;
            map.put(new String(extraKey, charset3), this.extraInfo);
        }
        StringDecoder decoder = DecoderHolder.decoder;
        map.put(decoder.decode(new byte[0], new byte[0]), decoder.decode(new byte[0], new byte[0]));
        // The signature is added last, after every other entry is in place.
        map.put(decoder.decode(new byte[0], new byte[0]), getSignature());
        return map;
    }

    @Override // app.net.request.SessionManager.ApiRequest
    public int parseErrorCode(String data) {
        // A null or empty reply returns 2 and leaves payload untouched; any other reply returns 1.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            // If the text is not valid JSON, payload is left as it was and nothing is written to
            // storage, but 1 is still returned.
            this.payload = new JSONObject(data);
            if (this.logEnabled) {
                StorageManager storageManager = StorageManager.getInstance();
                if (!TextUtils.isEmpty(data)) {
                    // The write runs on a pool thread, so parsing is not held up by storage.
                    ThreadPools.execute2(new PathWriteTask(storageManager, data));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }
}
