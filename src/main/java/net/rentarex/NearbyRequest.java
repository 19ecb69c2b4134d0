/*
 * Builds a paged, sorted nearby-list request. getParams carries the session id, page, page size,
 * sort order, platform id and fixed pairs. getExtraParams adds, in this order: the device location
 * (or a fixed fallback pair when there is none), the common SDK params, the mode-dependent value
 * and keyword fields, and finally the signature. The constructor marks the request signed, cached
 * and not slow. parseErrorCode keeps the parsed JSON object as payload.
 */
package net.rentarex;

import android.location.Location;
import android.text.TextUtils;

import app.util5.EventCallback;

import codec.StringDecoder;

import com.lorvavan.flavor.HertzCommonFlavor;
import com.lorvavan.live.utils.CommonsSDK;

import app.network3.NetConfig;

import app.net.request.SessionManager.ApiRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.location.LocationUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.SessionManager;

import codec.DecoderHolder;

import util.StringHelper;

public class NearbyRequest extends ApiRequest {

    /**
     * Sent only when mode is not 1.
     */
    public String keyword;
    // 模式
    public int mode;
    // 值
    public String value;
    // 分页
    public int pageSize;
    /**
     * Sent through getParams together with pageSize and sortOrder.
     */
    public int page;
    public int sortOrder;

    /**
     * Copies the filter and paging values into fields that getParams and getExtraParams read
     * later.
     */
    public NearbyRequest(String keyword, int mode, String value, boolean loadMore,
                         int pageSize, int page, int sortOrder, EventCallback c) {
        super(true);
        this.keyword = keyword;
        this.mode = mode;
        this.value = value;
        this.pageSize = pageSize;
        this.page = page;
        this.sortOrder = sortOrder;

        this.callback = c;
        this.signed = true;
        this.isSlow = false;
        this.useCache = true;
    }

    @Override
    public int parseErrorCode(String response) {
        // Only a null or empty response gives 2. Any other text gives 1.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            // payload receives the whole parsed object, not a single field of it.
            payload = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 1;
    }

    @Override
    public String getUrl() {
        String baseUrl = NetConfig.getBaseUrl();
        byte[] pathBytes = {};
        byte[] pathKey = {127, -86};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        StringDecoder decoder = DecoderHolder.DECODER;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), app.session4.SessionManager.instance.getSessionId());
        String pageKey = decoder.decode(new byte[]{}, new byte[]{});
        // Each numeric field goes through StringHelper.putAppended with a new StringBuilder and an
        // empty suffix, under its own key.
        StringHelper.putAppended(new StringBuilder(), page, "", params, pageKey);
        String pageSizeKey = decoder.decode(new byte[]{}, new byte[]{});
        StringHelper.putAppended(new StringBuilder(), pageSize, "", params, pageSizeKey);
        String sortOrderKey = decoder.decode(new byte[]{}, new byte[]{});
        StringHelper.putAppended(new StringBuilder(), sortOrder, "", params, sortOrderKey);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), HertzCommonFlavor.getPlatformId());
        params.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        return params;
    }

    @Override
    public Map getExtraParams() {
        Map osParams = new HashMap();
        Map locationParams = new HashMap();
        // When LocationUtil returns null, the latitude and longitude puts are skipped and the
        // fallback below fills the map instead.
        Location location = LocationUtil.getInstance().getLocation();
        if (location != null) {
            byte[] latitudeBytes = {};
            byte[] latitudeKey = {-33, 34};
            for (int i = 0, k = 0; i < latitudeBytes.length; i++, k++) {
                // The wrap compares k with the literal 2, which equals the key length, so byte i
                // still uses key byte i mod 2.
                if (k >= 2) {
                    k = 0;
                }
                latitudeBytes[i] ^= latitudeKey[k];
            }
            locationParams.put(new String(latitudeBytes, StandardCharsets.UTF_8), ""
                    + location.getLatitude());
            byte[] longitudeBytes = {};
            byte[] longitudeKey = {101, -95};
            for (int i = 0, k = 0; i < longitudeBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                longitudeBytes[i] ^= longitudeKey[k];
            }
            locationParams.put(new String(longitudeBytes, StandardCharsets.UTF_8), ""
                    + location.getLongitude());
        }
        // This is empty only when no location entries were put above.
        if (locationParams.isEmpty()) {
            StringDecoder decoder = DecoderHolder.DECODER;
            locationParams.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
            locationParams.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        }
        // Location entries go in first, so a common param with the same key replaces them.
        // Reordering these putAll calls changes which value wins.
        osParams.putAll(locationParams);
        osParams.putAll(CommonsSDK.getCommonParams());
        // Mode 1 sends value alone under one key. Every other mode sends value under a different
        // key, plus the keyword.
        if (mode == 1) {
            byte[] valueKeyBytes = {};
            byte[] valueKey = {-116, -15};
            for (int i = 0, k = 0; i < valueKeyBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                valueKeyBytes[i] ^= valueKey[k];
            }
            osParams.put(new String(valueKeyBytes, StandardCharsets.UTF_8), value);
        } else {
            byte[] valueKeyBytes = {};
            byte[] valueKey = {89, 44};
            for (int i = 0, k = 0; i < valueKeyBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                valueKeyBytes[i] ^= valueKey[k];
            }
            osParams.put(new String(valueKeyBytes, StandardCharsets.UTF_8), value);
            byte[] keywordKeyBytes = {};
            byte[] keywordKey = {88, -29};
            for (int i = 0, k = 0; i < keywordKeyBytes.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                keywordKeyBytes[i] ^= keywordKey[k];
            }
            osParams.put(new String(keywordKeyBytes, StandardCharsets.UTF_8), keyword);
        }
        byte[] signatureKeyBytes = {};
        byte[] signatureKey = {32, -102};
        for (int i = 0, k = 0; i < signatureKeyBytes.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            signatureKeyBytes[i] ^= signatureKey[k];
        }
        // Put last, so it replaces any earlier entry that has the same key.
        osParams.put(new String(signatureKeyBytes, StandardCharsets.UTF_8), getSignature());
        return osParams;
    }
}
