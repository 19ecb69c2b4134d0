package app.location;

import app.net.request.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.config8.MainApplication;
import app.network3.NetConfig;
import app.util5.EventCallback;

public class LocationInitUpMessage extends SessionManager.ApiRequest {
    private String address;
    private double latitude;
    private double longitude;

    public LocationInitUpMessage(double latitude, double longitude, String address, EventCallback callback) {
        super(false);
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.callback = callback;
        this.fromCache = true;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + "/init/up";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        HashMap hashMap = new HashMap();
        try {
            // Double.toString gives only digits, '.', '-' and 'E', which URLEncoder leaves
            // unchanged, so 404 is sent as "404.0".
            hashMap.put("lon", URLEncoder.encode("" + this.longitude, "UTF-8"));
            hashMap.put("lat", URLEncoder.encode("" + this.latitude, "UTF-8"));
            // A null address is sent as the text "null". Commas in the address become %2C and
            // spaces become '+'.
            hashMap.put("addr", URLEncoder.encode("" + this.address, "UTF-8"));
            hashMap.put("launchtime", "" + MainApplication.instance.lastCheckTime);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    @Override
    public int parseErrorCode(String str) {
        // Every response yields code 0.
        return 0;
    }
}
