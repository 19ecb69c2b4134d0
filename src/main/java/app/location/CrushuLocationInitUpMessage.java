package app.location;

import app.net.request.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.config8.MainApplication;
import app.log.FileLogger;
import app.network3.NetConfig;
import app.util5.EventCallback;

public class CrushuLocationInitUpMessage extends SessionManager.ApiRequest {
    private String address;
    private double latitude;
    private double longitude;

    public CrushuLocationInitUpMessage(double latitude, double longitude, String address, EventCallback callback) {
        super(true);
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.callback = callback;
        this.fromCache = false;
    }

    public int parseErrorCode(String str) {
        // Logs str as received; every response still yields code 0.
        FileLogger.logTagged("MatchLocationReportMessage", "InitUp 心跳接口上报结果========" + str);
        return 0;
    }

    public String getUrl() {
        return NetConfig.getBaseUrl() + "/crushu/v1/init/up";
    }

    public Map<String, String> getParams() {
        return null;
    }

    public Map<String, String> getExtraParams() {
        HashMap hashMap = new HashMap();
        try {
            // Encoded the same way as LocationInitUpMessage, so both endpoints receive identical
            // lat, lon and addr values.
            hashMap.put("lon", URLEncoder.encode("" + this.longitude, "UTF-8"));
            hashMap.put("lat", URLEncoder.encode("" + this.latitude, "UTF-8"));
            hashMap.put("addr", URLEncoder.encode("" + this.address, "UTF-8"));

            // Fixed text, not read from LocationReporter.intervalMillis. The 60000 ms passed there
            // equals 60 seconds, so a change to one should be mirrored in the other.
            hashMap.put("interval", "60");
            hashMap.put("launchtime", "" + MainApplication.instance.lastCheckTime);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hashMap;
    }
}
