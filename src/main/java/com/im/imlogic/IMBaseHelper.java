/*
 * Central singleton for an IM client. It caches app identity read from the package manager and
 * manifest metadata, and builds the signed common parameter map sent with every HTTP call. It runs
 * throttled queries for server config, host switching, monitor config, unread messages, sessions
 * and session messages through IMHttpHelper, each with an anonymous listener. Each throttled query
 * keeps a failure count, a pending flag and a last-start time, all guarded by synchronized(this);
 * listener callbacks clear the flag and adjust the count, which sets a growing retry interval.
 * setApplication must run before any method that needs the Application, and setIMAppIDKey or
 * setAppKey before the app key can appear in parameters. It also resolves cache and log
 * directories, zips and uploads user logs, and offers file, hashing and date helpers.
 */
package com.im.imlogic;

import app.bridge.ChatUtils;
import app.crypto.UiUtils;
import app.analytics3.ParcelWriter;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.text.UiHelper;
import textutil.BuilderUtils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imlogic.uploader.IMUploadListener;
import com.im.imlogic.uploader.IMUploadTokenModel;
import com.im.imlogic.uploader.IMUploaderContext;
import com.im.imlogic.uploader.IMUploaderHelper;
import com.im.imlogic.utils.LvImLogs;
import com.lorvavan.live.R;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class IMBaseHelper {
    /**
     * Log tag that reportPushAction passes to LvImLogs.d; it is set once in the static block
     * below.
     */
    private static final String TAG;
    /**
     * Endpoint that reportPushAction posts push actions to; it is decoded once in the static block
     * and never changes afterwards.
     */
    private static final String pushTokenUrl;

    static
    {
        // String constants are stored XOR-encoded and decoded at class load
        byte[] tagData = {};
        // The key index wraps to zero each time it reaches the key length, so with a two-byte key,
        // byte i is combined with key[i % 2]. For example, bytes 0, 2 and 4 use key[0] and bytes
        // 1, 3 and 5 use key[1]. The array is changed in place, so the decoded bytes replace the
        // literal and are then read as UTF-8.
        byte[] tagKey = {-25, -70};
        int tagDataLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int tagDataIndex = 0;
        int tagKeyIndex = 0;
        while(tagDataIndex < tagDataLength)
        {
            if(tagKeyIndex >= tagKeyLength)
            {
                tagKeyIndex = 0;
            }
            tagData[tagDataIndex] ^= tagKey[tagKeyIndex];
            tagDataIndex++;
            tagKeyIndex++;
        }
        Charset tagCharset = StandardCharsets.UTF_8;
        // TAG and pushTokenUrl are static final, so this block is the only place that sets them.
        // It completes during class initialisation, before any static method such as
        // reportPushAction can read either value.
        TAG = new String(tagData, tagCharset);

        byte[] urlData = {};
        byte[] urlKey = {-101, -13};
        int urlDataLength = urlData.length;
        int urlKeyLength = urlKey.length;
        int urlDataIndex = 0;
        int urlKeyIndex = 0;
        while(urlDataIndex < urlDataLength)
        {
            if(urlKeyIndex >= urlKeyLength)
            {
                urlKeyIndex = 0;
            }
            urlData[urlDataIndex] ^= urlKey[urlKeyIndex];
            urlDataIndex++;
            urlKeyIndex++;
        }
        Charset urlCharset = StandardCharsets.UTF_8;
        pushTokenUrl = new String(urlData, urlCharset);
    }

    /**
     * Turns raw resources and streams into text. Its only use here is getSimCardNam, which loads
     * the carrier-name table from a raw resource.
     */
    public static class StreamUtils 
    {
        /**
         * Opens the raw resource by id and delegates to read(InputStream). If the id does not
         * exist, the Android resource lookup throws before any reading starts, and the exception
         * propagates to the caller.
         */
        public static String get(Context context, int raw) 
        {
            return read(context.getResources().openRawResource(raw));
        }

        /**
         * Builds the charset name with the same repeating-key XOR loop used throughout the class,
         * then delegates to the two-argument read. Callers therefore never choose the charset
         * themselves.
         */
        public static String read(InputStream is) 
        {
            byte[] xorData = {};
            byte[] xorKey = {52, -89};
            int dataLength = xorData.length;
            int keyLength = xorKey.length;
            int dataIndex = 0;
            int keyIndex = 0;
            while(dataIndex < dataLength)
            {
                if(keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                xorData[dataIndex] ^= xorKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return read(is, new String(xorData, charset));
        }

        /**
         * Returns the whole stream as text, with every line terminated by "\n". It returns "" for
         * a null stream and also when the charset name is unsupported or an IOException occurs.
         * The stream is closed only after all lines have been read.
         */
        public static String read(InputStream is, String charset)
        {
            if(is != null) 
            {
                try 
                {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
                    StringBuilder sbu = new StringBuilder();
                    String line;
                    while((line = reader.readLine()) != null) 
                    {
                        // readLine strips "\n", "\r" and "\r\n", and this line re-adds a single
                        // "\n". Input "a\r\nb" therefore becomes "a\nb\n", and any non-empty
                        // result ends with a newline even if the source did not.
                        sbu.append(line + "\n");
                    }

                    is.close();
                    return sbu.toString();
                }
                catch(UnsupportedEncodingException e) 
                {
                    e.printStackTrace();
                }
                catch(IOException e) 
                {
                    e.printStackTrace();
                }
            }

            // A null stream, a bad charset name and an I/O failure all end here, so callers cannot
            // tell a failure from a genuinely empty resource.
            return "";
        }
    }

    /**
     * Snapshot of SIM and network operator values read from system properties, plus a lookup that
     * turns each SIM's MCC/MNC code into a carrier name using a JSON table bundled as a raw
     * resource.
     */
    public static class IMSimCardInfo {
        /**
         * These arrays each hold one system property split into parts by getItem. Each is null
         * when its property is missing or empty, and refresh() replaces all five together.
         */
        public String iso_mcc_mnc[];
        public String iso_country[];
        public String iso_roaming[];
        public String sim_mcc_mnc[];
        public String sim_country[];

        /**
         * Carrier table shared by every instance, shaped as MCC -> (MNC -> name). It is loaded
         * lazily on the first name lookup and then kept for the life of the process. If loading
         * throws, it stays null and the next lookup tries again.
         */
        private static Map _simCardMap;
        /**
         * Returns null for an empty property name or an empty property value. Otherwise it splits
         * the value with String.split, which treats the decoded separator as a regular expression
         * and drops trailing empty strings.
         */
        private String[] getItem(String property) 
        {
            if(TextUtils.isEmpty(property)) 
            {
                return null;
            }

            String value = IMCore.getSystemProperty(property, null);
            if(TextUtils.isEmpty(value)) 
            {
                return null;
            }

            byte[] xorData = {};
            byte[] xorKey = {89, -76};
            int dataLength = xorData.length;
            int keyLength = xorKey.length;
            int dataIndex = 0;
            int keyIndex = 0;
            while(dataIndex < dataLength)
            {
                if(keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                xorData[dataIndex] ^= xorKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return value.split(new String(xorData, charset));
        }

        /**
         * Looks up one carrier name. It returns "" when either code is null, when the table cannot
         * be loaded, when the MCC or MNC is absent, or when the stored name is empty, so callers
         * only need to check for an empty string.
         */
        private String getSimCardNam(String mnc, String mcc) 
        {
            if(mnc == null || mcc == null) {
                return "";
            }

            if(_simCardMap == null) 
            {
                try 
                {
                    // This depends on setApplication having been called. If getApplication()
                    // returns null, the resulting NullPointerException is caught below and the
                    // lookup returns "" without caching anything.
                    String data = StreamUtils.get(IMBaseHelper.getInstance().getApplication().getApplicationContext(), R.raw.c);
                    // Gson turns a JSON object into nested Map values, which is the shape the two
                    // casts below expect. Any other shape makes the cast throw, and the catch
                    // below absorbs it.
                    _simCardMap = (Map)new Gson().fromJson(data , Map.class);
                }
                catch(Exception e) 
                {
                    return "";
                }
            }

            if(_simCardMap != null) 
            {
                try 
                {
                    // The outer map is keyed by MCC and the inner map by MNC. A ClassCastException
                    // from unexpected JSON is swallowed by the empty catch, so the method falls
                    // through to return "".
                    Map MNC = (Map)_simCardMap.get(mcc);
                    if(MNC != null) 
                    {
                        String name = (String)MNC.get(mnc);
                        if(name != null && !name.isEmpty()) 
                        {
                            return name;
                        }
                    }
                }
                catch(Exception e) 
                {
                }
            }

            return "";
        }

        /**
         * Leaves every array null, so invalid() is true and getSimNames() returns "" until
         * refresh() is called.
         */
        public IMSimCardInfo()
        {
        }

        /**
         * Passing true reads the properties immediately. Passing false behaves like the
         * no-argument constructor.
         */
        public IMSimCardInfo(boolean refresh) 
        {
            if(refresh) 
            {
                refresh();
            }
        }

        /**
         * Only sim_mcc_mnc is checked, because getSimNames iterates that array alone. The iso_*
         * and sim_country arrays may still be null when this returns false.
         */
        public boolean invalid()
        {
            return (sim_mcc_mnc == null || sim_mcc_mnc.length <= 0);
        }

        /**
         * Rereads all five properties and overwrites the fields, including with null when a
         * property has disappeared. Stale values therefore never survive a refresh.
         */
        public void refresh() 
        {
            StringDecoder decoder = DecoderHolder.decoder;
            iso_mcc_mnc = getItem(decoder.decode(new byte[]{}, new byte[]{}));
            iso_country =  getItem(decoder.decode(new byte[]{}, new byte[]{}));
            iso_roaming = getItem(decoder.decode(new byte[]{}, new byte[]{}));

            sim_mcc_mnc = getItem(decoder.decode(new byte[]{}, new byte[]{}));
            sim_country = getItem(decoder.decode(new byte[]{}, new byte[]{}));
        }

        /**
         * Joins the carrier names found for each SIM entry, with a decoded separator placed only
         * between names. SIMs with no known name are skipped, so two SIMs where only the second is
         * known produce just that one name.
         */
        public String getSimNames()
        {
            if(invalid()) 
            {
                return "";
            }
            
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < sim_mcc_mnc.length; i++) 
            {
                String simMccMnc = sim_mcc_mnc[i];
                String mcc = "";
                String mnc = "";

                // Only the first five characters are used: three for the MCC and two for the MNC.
                // For example, "46001" gives MCC "460" and MNC "01", and "310260" gives MCC "310"
                // and MNC "26". Shorter entries keep both codes empty, and the lookup then finds
                // nothing.
                if(!TextUtils.isEmpty(simMccMnc) && simMccMnc.length() >= 5) 
                {
                    mcc = simMccMnc.substring(0, 3);
                    mnc = simMccMnc.substring(3, 5);
                }

                String simName = getSimCardNam(mnc, mcc);
                if(simName != null && !simName.isEmpty()) 
                {
                    // The separator is appended before a name only when something is already in
                    // the builder, so the result never starts or ends with it.
                    if(sb.length() > 0) 
                    {
                        byte[] xorData = {};
                        byte[] xorKey = {-40, -80};
                        int dataLength = xorData.length;
                        int keyLength = xorKey.length;
                        int dataIndex = 0;
                        int keyIndex = 0;
                        while(dataIndex < dataLength)
                        {
                            if(keyIndex >= keyLength)
                            {
                                keyIndex = 0;
                            }
                            xorData[dataIndex] ^= xorKey[keyIndex];
                            dataIndex++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        sb.append(new String(xorData, charset));
                    }
                    sb.append(simName);
                }
            }

            return sb.toString();
        }
    }

    /**
     * Callback for queryUnReadMessage, called once per dispatched request. On success, result is 0
     * and unReadLists is the raw response body. Otherwise result is a nonzero code and unReadLists
     * is null. The second argument receives the HTTP response code.
     */
    public interface IMQueryUnReadMessageListListener 
    {
        void onIMQueryUnReadMessageListCallback(int result, int errorCode, String unReadLists);
    }

    /**
     * Receives timing and outcome data for each completed request. On failure, errorMessage holds
     * the request and response text built by getRequestLog, and tr holds the exception recorded in
     * the request's monitor data.
     */
    public interface IMRequestStatListener 
    {
        void onIMRequest(String url, boolean isSuccess, long costTime, long requestTime, long responseTime, int errorCode, String errorMessage, Throwable tr);
    }

    /**
     * Created on demand by getInstance; the private constructor means no other instance can exist.
     */
    private static IMBaseHelper _instance;
    /**
     * The Application is held weakly so the helper never keeps it alive. getApplication() returns
     * null both before setApplication and after the Application has been collected.
     */
    private WeakReference<Application> mApp;                    
    /**
     * Overwritten by every getDiskBasePath call, including with null when directory creation
     * fails. getCachePath trusts it only while it is non-empty.
     */
    private String mCachePath;
    /**
     * Filled by getOSVersion from the package's versionName and reused once non-empty.
     */
    private String mOSVersion;
    /**
     * Incremented for every generated media file name. Two names made in the same millisecond with
     * the same random number still differ by this counter.
     */
    private AtomicInteger mMediaFileIndex = new AtomicInteger(0);

    private String mAppVersionName;
    /**
     * Zero means "not yet read". getAppVersionCode caches only values above zero, so a failed
     * lookup is retried on the next call.
     */
    private long mAppVersionCode;
    private String mAppPackageName;
    /**
     * The id, key and debug key are filled either by setIMAppIDKey, where the first non-null value
     * wins, or by reading manifest metadata in getAppID and setAppKey.
     */
    private String mMetaAppID;
    private String mMetaAppKEY;
    private String mMetaAppDebugKEY;
    /**
     * Upper-case SHA-1 of the first signing certificate. getAppSignSHA1 fills it and reuses it
     * once non-empty.
     */
    private String mAppSignSHA1;
    /**
     * External listener that defaultIMRequestStatListener forwards to. It may be null, in which
     * case the statistics are dropped.
     */
    private IMRequestStatListener mIMRequestStatListener;
    private Map<String, String> mHttpConnomParams = null;
    /**
     * Config-query throttle state: consecutive failures, whether a request is in flight, and when
     * the last one started. queryIMConfig and the listener callbacks read and write these under
     * synchronized(this).
     */
    private int mQueryIMConfigFailedCount = 0;
    private boolean mQueryIMConfigPending = false;
    private long mQueryIMConfigTime = 0;
    /**
     * Base retry gap in milliseconds. queryIMConfig adds 1000 ms per recorded failure.
     */
    private final long mQueryIMConfigInterval = 500;        

    /**
     * Same throttle state as the config query, used by querySwitchIBMHost and the callbacks built
     * in realQueryIMSwithIbm.
     */
    private int mQueryIMSwithIbmFailedCount = 0;
    private boolean mQueryIMSwithIbmPending = false;
    private long mQueryIMSwithIbmTime = 0;
    private final long mQueryIMSwithIbmInterval = 500;      

    /**
     * Throttle state for queryMessageMonitorConfig. Its base gap of 15000 ms grows by 5000 ms per
     * failure.
     */
    private int mQueryIMMessageMonitorFailedCount = 0;
    private boolean mQueryIMMessageMonitorPending = false;  
    private long mQueryIMMessageMonitorTime = 0;        
    private final long mQueryIMMessageMonitorInterval = 15000;    


    /**
     * Set when a log upload starts in uploadUserLog and cleared by the upload listener or by any
     * path that ends without uploading. While it is set, new upload requests are ignored.
     */
    private boolean mUploadingUserLogState;
    /**
     * Start time of the last accepted upload. uploadUserLog refuses another upload within 60
     * seconds of it.
     */
    private long mUploadUserLogTime;

    /**
     * Every request callback reports through this wrapper. It reads mIMRequestStatListener into a
     * local on each call, so a listener set later is picked up, and a listener cleared
     * concurrently cannot cause a null dereference between the check and the call.
     */
    private IMRequestStatListener defaultIMRequestStatListener = new IMRequestStatListener() {
		@Override
		public void onIMRequest(String url, boolean isSuccess, long costTime, long requestTime, long responseTime, int errorCode, String errorMessage, Throwable tr) {
			IMRequestStatListener l = mIMRequestStatListener;
			if(l != null) 
			{
				l.onIMRequest(url, isSuccess, costTime, requestTime, responseTime, errorCode, errorMessage, tr);
			}
		}
	};

    /**
     * Private so that getInstance is the only way to obtain the helper.
     */
    private IMBaseHelper()
    {
    }

    /**
     * Converts bytes to hexadecimal text, two characters per byte in the normal case, and returns
     * null for null or empty input. Integer.toHexString gives lowercase digits, so {0xAB, 0xFF}
     * becomes "abff". Any casing change is left to callers.
     */
    public static String byte2hex(byte[] b) { 
        if(b == null || b.length <= 0) 
        {
            return null;
        }

        String hs = "";
        String stmp = "";

        for (int n = 0; n < b.length; n++) 
        {
            // Masking with 0xFF turns a signed byte into 0..255. Without it, byte -1 would print
            // as "ffffffff" instead of "ff".
            stmp = Integer.toHexString(b[n] & 0xFF);

            // Bytes below 0x10 produce a single hex digit. They get a one-byte decoded prefix so
            // that every byte takes the same width in the output.
            if (stmp.length() == 1) 
            {
                StringBuilder sb = UiHelper.newBuilderFrom(hs);
                byte[] padData = {-31};
                byte[] padKey = {-47, -34};
                int padDataLength = padData.length;
                int padKeyLength = padKey.length;
                int padDataIndex = 0;
                int padKeyIndex = 0;
                while(padDataIndex < padDataLength)
                {
                    if(padKeyIndex >= padKeyLength)
                    {
                        padKeyIndex = 0;
                    }
                    padData[padDataIndex] ^= padKey[padKeyIndex];
                    padDataIndex++;
                    padKeyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                hs = CommonHelper.appendTwoStrings(sb, new String(padData, charset), stmp);
            }
            else 
            {
                hs = UiUtils.joinText(hs, stmp);
            }
        }
        return hs;
    }

    /**
     * Lazy singleton using a null check, then a lock on the class, then a second null check, so
     * concurrent first callers create only one instance.
     */
    public static IMBaseHelper getInstance() {
        if (_instance == null) {
            synchronized (IMBaseHelper.class) {
                if (_instance == null) {
                    _instance = new IMBaseHelper();
                }
            }
        }
        return _instance;
    }

    /**
     * Builds the failure text passed to the stats listener: a decoded label, the request's
     * toString, a second decoded label, and the response's toString. It returns "" if either
     * object is missing.
     */
    private static String getRequestLog(IMHttpRequest request, IMHttpResponse response) 
    {
    	if(request == null || response == null) 
    	{
    		return "";
    	}

		StringBuilder sb = new StringBuilder();
        byte[] requestData = {};
        byte[] requestKey = {118, -124};
        int requestDataLength = requestData.length;
        int requestKeyLength = requestKey.length;
        int requestDataIndex = 0;
        int requestKeyIndex = 0;
        while(requestDataIndex < requestDataLength)
        {
            if(requestKeyIndex >= requestKeyLength)
            {
                requestKeyIndex = 0;
            }
            requestData[requestDataIndex] ^= requestKey[requestKeyIndex];
            requestDataIndex++;
            requestKeyIndex++;
        }
        Charset requestCharset = StandardCharsets.UTF_8;
		sb.append(new String(requestData, requestCharset));
		sb.append(request.toString());
        byte[] responseData = {};
        byte[] responseKey = {64, -42};
        int responseDataLength = responseData.length;
        int responseKeyLength = responseKey.length;
        int responseDataIndex = 0;
        int responseKeyIndex = 0;
        while(responseDataIndex < responseDataLength)
        {
            if(responseKeyIndex >= responseKeyLength)
            {
                responseKeyIndex = 0;
            }
            responseData[responseDataIndex] ^= responseKey[responseKeyIndex];
            responseDataIndex++;
            responseKeyIndex++;
        }
        Charset responseCharset = StandardCharsets.UTF_8;
		sb.append(new String(responseData, responseCharset));
		sb.append(response.toString());
		return sb.toString();
	}

    /**
     * Hashes the bytes with the decoded digest algorithm and hex-encodes the result in lowercase.
     * If the digest cannot be created, digest stays null and byte2hex returns null. Null or empty
     * input also returns null.
     */
    public static String getSHA1(byte[] data) {
        if(data == null || data.length <= 0) 
        {
            return null;
        }

        byte[] digest = null;
        try
        {
            byte[] algorithmData = {};
            byte[] algorithmKey = {-105, -74};
            int algorithmDataLength = algorithmData.length;
            int algorithmKeyLength = algorithmKey.length;
            int algorithmDataIndex = 0;
            int algorithmKeyIndex = 0;
            while(algorithmDataIndex < algorithmDataLength)
            {
                if(algorithmKeyIndex >= algorithmKeyLength)
                {
                    algorithmKeyIndex = 0;
                }
                algorithmData[algorithmDataIndex] ^= algorithmKey[algorithmKeyIndex];
                algorithmDataIndex++;
                algorithmKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;

            MessageDigest md = MessageDigest.getInstance(new String(algorithmData, charset));
            md.update(data);
            digest = md.digest();                                       
        }
        catch(NoSuchAlgorithmException e) 
        {
            e.printStackTrace();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }

        return byte2hex(digest);
    }

    /**
     * Encodes the text with the decoded charset name, hashes it through the byte-array overload,
     * and upper-cases the hex. Empty input, an encoding failure or a digest failure all give null.
     */
    public static String getSHA1(String str) {
        if(str == null || str.length() <= 0) 
        {
            return null;
        }

        byte[] data  = null;
        try 
        {
            byte[] encodingData = {};
            byte[] encodingKey = {-7, 24};
            int encodingDataLength = encodingData.length;
            int encodingKeyLength = encodingKey.length;
            int encodingDataIndex = 0;
            int encodingKeyIndex = 0;
            while(encodingDataIndex < encodingDataLength)
            {
                if(encodingKeyIndex >= encodingKeyLength)
                {
                    encodingKeyIndex = 0;
                }
                encodingData[encodingDataIndex] ^= encodingKey[encodingKeyIndex];
                encodingDataIndex++;
                encodingKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            data = str.getBytes(new String(encodingData, charset));
        }
        catch(UnsupportedEncodingException e) 
        {
            e.printStackTrace();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }

        String result = getSHA1(data);
        if(result != null && result.length() > 0) 
        {
            // Only this String overload upper-cases the result. The byte-array overload stays
            // lowercase, which is why getAppSignSHA1 upper-cases its own result.
            result = result.toUpperCase();
        }

        return result;
    }

    /**
     * Returns the CRC32 computed by IMCore over the string's bytes in the decoded charset. It
     * returns 0 for null or empty input and on encoding failure, so 0 cannot be told apart from a
     * real checksum of 0.
     */
    public static int getStringCRC32(String str) 
    {
        if(str == null || str.length() <= 0) 
        {
            return 0;
        }

        byte[] data = null;
        try 
        {
            byte[] encodingData = {};
            byte[] encodingKey = {40, 100};
            int encodingDataLength = encodingData.length;
            int encodingKeyLength = encodingKey.length;
            int encodingDataIndex = 0;
            int encodingKeyIndex = 0;
            while(encodingDataIndex < encodingDataLength)
            {
                if(encodingKeyIndex >= encodingKeyLength)
                {
                    encodingKeyIndex = 0;
                }
                encodingData[encodingDataIndex] ^= encodingKey[encodingKeyIndex];
                encodingDataIndex++;
                encodingKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            data = str.getBytes(new String(encodingData, charset));
        }
        catch(UnsupportedEncodingException e) 
        {
            e.printStackTrace();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }

        if(data == null || data.length <= 0) 
        {
            return 0;
        }

        return IMCore.getBufferCRC32(data, 0, data.length);
    }

    /**
     * Builds today's date as year, month and day in the default time zone, padding month and day
     * to two digits. For example, month 3 and day 7 with separator '-' give "<year>-03-07".
     * Passing (char)0 omits the separators, giving "<year>0307".
     */
    public static String getTodayString(char repSpace) 
    {
        Calendar cald = Calendar.getInstance();
        int year  = cald.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to print January as 1.
        int month = cald.get(Calendar.MONTH) + 1;
        int day   = cald.get(Calendar.DATE);

        StringBuilder sb = new StringBuilder();
        sb.append("" + year);
        if(repSpace != (char)0) 
        {
            sb.append(repSpace);
        }

        if(month < 10) 
        {
            sb.append('0');
        }
        sb.append("" + month);

        if(repSpace != (char)0) 
        {
            sb.append(repSpace);
        }

        if(day < 10) 
        {
            sb.append('0');
        }
        sb.append("" + day);
        return sb.toString();
    }

    /**
     * Reads an entire file into memory, or returns null. Null covers an empty path, a missing
     * path, a directory, an open failure, a size of zero, a size of at least max_length, and a
     * short read.
     */
    public static byte[] readFileBuffer(String absolute_path, int max_length) 
    {
        if(TextUtils.isEmpty(absolute_path)) 
        {
            return null;
        }

        File file = new File(absolute_path);

        if(!file.exists()) 
        {
            return null;
        }

        if(!file.isFile()) 
        {
            return null;
        }

        FileInputStream fis = null;
        int length = 0;
        try 
        {
            fis = new FileInputStream(file);
            // The size comes from available(), which for a local file input stream is the number
            // of bytes left to read.
            length = fis.available();
        }
        catch(FileNotFoundException e) 
        {
            e.printStackTrace();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }

        if(fis == null) 
        {
            return null;
        }

        // The upper bound is exclusive. With max_length 1024, a 1023-byte file is read and a
        // 1024-byte file is rejected. An empty file is also rejected.
        if(length <= 0 || length >= max_length) 
        {
            return null;
        }

        byte[] data = null;
        try 
        {
            data = new byte[length];
        }
        catch(Exception e) 
        {
            e.printStackTrace();
            data = null;
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
            data = null;
        }

        if(data != null) 
        {
            int temp = 0;
            // Reads repeatedly until the buffer is full. A return of -1 stops early, a zero-byte
            // read sleeps 10 ms and retries, and a caught exception is printed before the fill
            // level is checked again.
            while(true) 
            {
                int size = length - temp;
                try 
                {
                    if((size = fis.read(data, temp, size)) == -1) 
                    {
                        break;
                    }
                    else if(size > 0) 
                    {
                        temp += size;
                    }
                    else 
                    {
                        Thread.sleep(10);
                    }
                }
                catch(IOException e) 
                {
                    e.printStackTrace();
                }
                catch(Exception e) 
                {
                    e.printStackTrace();
                }
                catch(Throwable e) 
                {
                    e.printStackTrace();
                }

                if(temp >= length) 
                {
                    break;
                }
            }

            // A partially filled buffer is never returned, so callers get either every byte the
            // size promised or null.
            if(temp >= length) 
            {
                return data;
            }
        }

        return null;
    }

    /**
     * Starts an asynchronous config query with the common parameters. It returns false only when
     * no IMConfig exists or the POST could not be dispatched. The real outcome reaches the
     * listener below, which stores the config or records a failure.
     */
    private boolean realQueryIMConfig(String userID, String userToken) 
    {
        Map<String, String> param = getHttpCommonParams();

        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if(config == null) 
        {
            return false;
        }

        // Report state opened by begin() just before the POST and closed by exactly one end() in
        // whichever callback outcome occurs. It is final so the anonymous listener can capture it.
        final IMBridger.IMReportMessageState c_report_state = new IMBridger.IMReportMessageState();
        IMHttpClient.CMHttpEventListener listener = new IMHttpClient.CMHttpEventListener() 
        {    
            // Shared failure path: it writes one log line, then bumps the failure count and clears
            // the pending flag under the helper's lock. The next queryIMConfig then runs after a
            // longer backoff.
            public void logFailure(int result, int error, String errorMsg) 
            {
                StringDecoder decoder = DecoderHolder.decoder;
                IMCore.writeLogContent(true, decoder.decode(new byte[]{}, new byte[]{}) + result + decoder.decode(new byte[]{}, new byte[]{}) + error + decoder.decode(new byte[]{}, new byte[]{}) + errorMsg);
                synchronized(IMBaseHelper.this) 
                {
                    mQueryIMConfigFailedCount++;
                    mQueryIMConfigPending = false;
                }
            }

            @Override
            public void onCMHttpEventFailed(IMHttpRequest req, IMHttpResponse resp)
            {
                // Statistics are reported only when both objects and the URL exist. The
                // synchronous failure path below passes nulls and so reports nothing to the stats
                // listener.
                if(req != null && resp != null) 
                {
                    URL url = req.getUrl();
                    if(url != null) 
                    {
                        defaultIMRequestStatListener.onIMRequest(url.toString(), false, resp.mResponseTimestamp - req.mRequestTimestamp, req.mRequestTimestamp, resp.mResponseTimestamp, resp.mErrorCode, getRequestLog(req, resp), req.mMonitorData.exception);
                    }
                }

                // With a response present, its error code and message go to the log and report,
                // and the report is marked true. The null branch below reports -100 and false
                // instead.
                if(resp != null) 
                {
                    byte[] xorData = {};
                    byte[] xorKey = {-60, -57};
                    int dataLength = xorData.length;
                    int keyLength = xorKey.length;
                    int dataIndex = 0;
                    int keyIndex = 0;
                    while(dataIndex < dataLength)
                    {
                        if(keyIndex >= keyLength)
                        {
                            keyIndex = 0;
                        }
                        xorData[dataIndex] ^= xorKey[keyIndex];
                        dataIndex++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    logFailure(resp.mErrorCode, -100, ParcelWriter.newBuilderFrom(new String(xorData, charset)).append(resp.mErrorMsg).toString());
                    c_report_state.end(resp.mErrorCode, 0, -100, true);
                }
                else 
                {
                    byte[] xorData = {};
                    byte[] xorKey = {-104, 93};
                    int dataLength = xorData.length;
                    int keyLength = xorKey.length;
                    int dataIndex = 0;
                    int keyIndex = 0;
                    while(dataIndex < dataLength)
                    {
                        if(keyIndex >= keyLength)
                        {
                            keyIndex = 0;
                        }
                        xorData[dataIndex] ^= xorKey[keyIndex];
                        dataIndex++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    logFailure(-100, -101, new String(xorData, charset));
                    c_report_state.end(-100, 0, -100, false);
                }
            }

            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest req, IMHttpResponse resp) 
            {
                // The config is read again at callback time, not the one captured when the request
                // started. A logout or config reset while the request was in flight makes the
                // reply be discarded as error 11001.
                IMConfig config = LVIMSDK.sharedInstance().getConfig();
                if(config == null || config.invalid()) 
                {
                    logFailure(0, 11001, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    return;
                }

                String loginUserID = config.mAppUserID;
                // The reply is applied only if the user logged in now is the one the query was
                // made for. After an account switch it is dropped as error 11002, so another
                // user's config is never stored.
                if(loginUserID == null || !userID.contentEquals(loginUserID)) 
                {
                    logFailure(0, 11002, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    return;
                }

                try 
                {
                    if(req != null && resp != null) 
                    {
                        URL url = req.getUrl();
                        if(url != null)
                        {
                            defaultIMRequestStatListener.onIMRequest(url.toString(), true, resp.mResponseTimestamp - req.mRequestTimestamp, req.mRequestTimestamp, resp.mResponseTimestamp, resp.mErrorCode, resp.mErrorMsg, null);
                        }
                    }

                    String str = resp.getStringContent();
                    JSONObject jsonResult = null;
                    int result = 0;
                    // An empty body leaves jsonResult null and result 0, which the next check logs
                    // as a failure.
                    if(str != null && !str.isEmpty()) 
                    {
                        JSONObject obj = new JSONObject(str);
                        jsonResult = obj.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        result = obj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
                    }

                    if(jsonResult == null) 
                    {
                        logFailure(resp.mErrorCode, result, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }

                    String tempStr = jsonResult.toString();
                    if(tempStr == null || tempStr.isEmpty()) 
                    {
                        logFailure(resp.mErrorCode, result, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }

                    // Result 10001 tells the module listener that this user's token has expired.
                    // It then clears every cache category in IMCore and disconnects, and still
                    // counts as a failure.
                    if(10001 == result) 
                    {
                        IMBridger.IMModuleEventListener eventListener = IMBridger.mEventListener;
                        if(eventListener != null) 
                        {
                            eventListener.onIMTokenExpired(userID, userToken);
                        }

                        boolean clearArchive = true;
                        IMCore.clearCache(clearArchive, clearArchive, clearArchive, clearArchive);
                        IMCore.disconnect(false);
                        logFailure(0, 10001, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                    else 
                    {
                        // Any result other than 200 and 10001 is a failure that keeps the previous
                        // server config unchanged.
                        if(200 != result) 
                        {
                            logFailure(resp.mErrorCode, result, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                            return;
                        }
                        else 
                        {
                            IMCore.writeLogContent(true, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                            LvImLogs.d(IMBaseHelper.this, DecoderHolder.decode(new byte[]{}, new byte[]{}) + tempStr);

                            // The accepted config is passed to IMCore as its JSON text. The
                            // decoded field checked next may then move the connection back to the
                            // configured host.
                            IMCore.setIMServerConfig(tempStr); 

                            String tmp = jsonResult.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
                            if(tmp.equals(DecoderHolder.decode(new byte[]{}, new byte[]{})))	
                            {
                                changeHostBackToAWS();
                            }

                            // Success closes the report and resets the failure count, so the next
                            // retry interval drops back to the 500 ms base.
                            c_report_state.end(resp.mErrorCode, result, 0, true);
                            synchronized(IMBaseHelper.this) 
                            {
                                mQueryIMConfigFailedCount = 0;
                                mQueryIMConfigPending = false;
                            }

                            return;
                        }
                    }
                }
                catch(JSONException e) 
                {
                    e.printStackTrace();
                }
                catch(Exception e) 
                {
                    e.printStackTrace();
                }
                catch(Throwable e) 
                {
                    e.printStackTrace();
                }

                // Reached only when the try block threw, for example on malformed JSON. That
                // outcome counts as a failure with error -10.
                logFailure(resp.mErrorCode, -10, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            }
        };

        // The URL depends on debug mode and is null when unset. It is passed to easyPOST
        // unchecked, which then decides whether dispatch is possible.
        String url_text = getQueryIMConfigURL();
        byte[] beginData = {};
        byte[] beginKey = {92, 27};
        int beginDataLength = beginData.length;
        int beginKeyLength = beginKey.length;
        int beginDataIndex = 0;
        int beginKeyIndex = 0;
        while(beginDataIndex < beginDataLength)
        {
            if(beginKeyIndex >= beginKeyLength)
            {
                beginKeyIndex = 0;
            }
            beginData[beginDataIndex] ^= beginKey[beginKeyIndex];
            beginDataIndex++;
            beginKeyIndex++;
        }
        Charset beginCharset = StandardCharsets.UTF_8;
        c_report_state.begin(new String(beginData, beginCharset), url_text);	

        // If dispatch fails, the listener's failure path runs synchronously with nulls, which
        // increments the count and clears pending. queryIMConfig then resets the count to zero, so
        // a request that never left the device does not lengthen the backoff.
        if(!IMHttpHelper.easyPOST(url_text, param, listener)) 
        {
            listener.onCMHttpEventFailed(null, null);
            return false;
        }

        byte[] logData = {};
        byte[] logKey = {-2, 113};
        int logDataLength = logData.length;
        int logKeyLength = logKey.length;
        int logDataIndex = 0;
        int logKeyIndex = 0;
        while(logDataIndex < logDataLength)
        {
            if(logKeyIndex >= logKeyLength)
            {
                logKeyIndex = 0;
            }
            logData[logDataIndex] ^= logKey[logKeyIndex];
            logDataIndex++;
            logKeyIndex++;
        }
        Charset logCharset = StandardCharsets.UTF_8;
        // Logged only after a successful dispatch. Returning true means the request is under way,
        // not that the config arrived.
        IMCore.writeLogContent(true, new String(logData, logCharset));
        return true;
    }

    /**
     * Asks a fixed decoded endpoint whether the connection should move to another host. The
     * request carries its own MD5-signed body besides the common parameters. Depending on the
     * reply, the success callback either switches the host and reconnects, or restores the
     * configured host through changeHostBackToAWS.
     */
    private boolean realQueryIMSwithIbm(String userID) 
    {
        Map<String, String> param = getHttpCommonParams();

        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if(config == null) 
        {
            return false;
        }

        final IMBridger.IMReportMessageState c_report_state = new IMBridger.IMReportMessageState();
        IMHttpClient.CMHttpEventListener listener = new IMHttpClient.CMHttpEventListener() 
        {   
            // Same role as the config listener's failure path, but it bumps
            // mQueryIMSwithIbmFailedCount. After five recorded failures querySwitchIBMHost stops
            // trying.
            public void logFailure(int result, int error, String errorMsg) 
            {
                StringDecoder decoder = DecoderHolder.decoder;
                IMCore.writeLogContent(true, decoder.decode(new byte[]{}, new byte[]{}) + result + decoder.decode(new byte[]{}, new byte[]{}) + error + decoder.decode(new byte[]{}, new byte[]{}) + errorMsg);
                synchronized(IMBaseHelper.this) 
                {
                    mQueryIMSwithIbmFailedCount++;
                    mQueryIMSwithIbmPending = false;
                }
            }

            @Override
            public void onCMHttpEventFailed(IMHttpRequest req, IMHttpResponse resp)
            {
                if(req != null && resp != null) 
                {
                    URL url = req.getUrl();
                    if(url != null) 
                    {
                        defaultIMRequestStatListener.onIMRequest(url.toString(), false, resp.mResponseTimestamp - req.mRequestTimestamp, req.mRequestTimestamp, resp.mResponseTimestamp, resp.mErrorCode, getRequestLog(req, resp), req.mMonitorData.exception);
                    }
                }

                if(resp != null)
                {
                    byte[] xorData = {};
                    byte[] xorKey = {-58, -85};
                    int dataLength = xorData.length;
                    int keyLength = xorKey.length;
                    int dataIndex = 0;
                    int keyIndex = 0;
                    while(dataIndex < dataLength)
                    {
                        if(keyIndex >= keyLength)
                        {
                            keyIndex = 0;
                        }
                        xorData[dataIndex] ^= xorKey[keyIndex];
                        dataIndex++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    logFailure(resp.mErrorCode, -100, ParcelWriter.newBuilderFrom(new String(xorData, charset)).append(resp.mErrorMsg).toString());
                    c_report_state.end(resp.mErrorCode, 0, -100, true);
                }
                else 
                {
                    byte[] xorData = {};
                    byte[] xorKey = {8, -107};
                    int dataLength = xorData.length;
                    int keyLength = xorKey.length;
                    int dataIndex = 0;
                    int keyIndex = 0;
                    while(dataIndex < dataLength)
                    {
                        if(keyIndex >= keyLength)
                        {
                            keyIndex = 0;
                        }
                        xorData[dataIndex] ^= xorKey[keyIndex];
                        dataIndex++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    logFailure(-100, -101, new String(xorData, charset));
                    c_report_state.end(-100, 0, -100, false);
                }
            }

            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest req, IMHttpResponse resp) 
            {
                IMConfig config = LVIMSDK.sharedInstance().getConfig();
                if(config == null || config.invalid()) 
                {
                    logFailure(0, 11001, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    return;
                }

                String loginUserID = config.mAppUserID;
                // As in the config query, a reply for a user who is no longer logged in is dropped
                // as error 11002 before anything changes.
                if(loginUserID == null || !userID.contentEquals(loginUserID)) 
                {
                    logFailure(0, 11002, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    return;
                }

                try
                {
                    if(req != null && resp != null) 
                    {
                        URL url = req.getUrl();
                        if(url != null)
                        {
                            defaultIMRequestStatListener.onIMRequest(url.toString(), true, resp.mResponseTimestamp - req.mRequestTimestamp, req.mRequestTimestamp, resp.mResponseTimestamp, resp.mErrorCode, resp.mErrorMsg, null);
                        }
                    }

                    String str = resp.getStringContent();
                    int result = 0;
                    JSONObject jsonResult = null;
                    if(str != null && !str.isEmpty()) 
                    {
                        JSONObject obj = new JSONObject(str);
                        jsonResult = obj.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        // The result code is taken from whichever of two decoded field names is
                        // present, checking the first name first. If neither exists, result stays
                        // 0 and the 200 check below treats the reply as a failure.
                        if (obj.has(DecoderHolder.decode(new byte[]{}, new byte[]{})))
                        {
                            result = obj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
                        }
                        else if (obj.has(DecoderHolder.decode(new byte[]{}, new byte[]{})))
                        {
                            result = obj.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
                        }
                    }

                    if(jsonResult == null) 
                    {
                        logFailure(resp.mErrorCode, result, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }

                    // Unlike realQueryIMConfig, this query has no token-expiry branch. Every
                    // non-200 result is simply logged as a failure.
                    if(200 != result) 
                    {
                        logFailure(resp.mErrorCode, result, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }

                    IMCore.writeLogContent(true, DecoderHolder.decode(new byte[]{}, new byte[]{}));

                    // When the decoded flag field matches the decoded value, the reply names a new
                    // host. Otherwise the configured host is restored. Both outcomes count as
                    // success below.
                    if(jsonResult.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "").equals(DecoderHolder.decode(new byte[]{}, new byte[]{})))	
                    {
                        String ibmHost = jsonResult.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
                            
                        // optString with a "" default never returns null, so only emptiness
                        // matters. An empty host skips the switch but still resets the failure
                        // count.
                        if (ibmHost != null && ibmHost.length() > 0) 
                        {	
                            // Throws for a malformed host so it is never applied
                            new URL(ibmHost);	
                            // The steps below must run in this order: store the new host in IMCore
                            // and the SDK, clear and reapply the server config, reset the query
                            // throttles, then disconnect and reset with resetConnector true. A
                            // later connection then uses the new host with a fresh config.
                            IMCore.loadIMSwitchIBMHost();
                            IMCore.setIMSwitchIBMHost(ibmHost);

                            LVIMSDK.sharedInstance().setHost(ibmHost);

                            IMCore.setIMServerConfig(""); 
                            IMCore.applyIMServerConfig(); 
                            resetQueryState();

                            // requireNonNull throws NullPointerException when mLogic is null. That
                            // aborts the remaining steps, and the catch below logs it as a -10
                            // failure.
                            Objects.requireNonNull(LVIMSDK.sharedInstance().mLogic);
                            IMCore.disconnect(false);
                                
                            boolean upgradeProtocol = false;
                            boolean clearOption = false;
                            boolean resetConnector = true;
                            Objects.requireNonNull(LVIMSDK.sharedInstance().mLogic);
                            IMCore.reset(upgradeProtocol, clearOption, resetConnector);

                            IMCore.writeLogContent(true, DecoderHolder.decode(new byte[]{}, new byte[]{}) + ibmHost + DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        }	
                    }
                    else 
                    {
                        changeHostBackToAWS();
                    }
                        
                    // Reached after either a switch or a restore. Both close the report and reset
                    // this query's failure count.
                    c_report_state.end(resp.mErrorCode, result, 0, true);
                    synchronized(IMBaseHelper.this)
                    {
                        mQueryIMSwithIbmFailedCount = 0;
                        mQueryIMSwithIbmPending = false;
                    }

                    return;
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                catch(Throwable e)
                {
                    e.printStackTrace();
                }

                // Reached only after an exception, including a malformed host rejected by new URL,
                // and counted as error -10.
                logFailure(resp.mErrorCode, -10, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            }
        };
        
        StringDecoder decoder = DecoderHolder.decoder;
        String url_text = decoder.decode(new byte[]{}, new byte[]{});

        c_report_state.begin(decoder.decode(new byte[]{}, new byte[]{}), url_text);	
        
        HashMap<String, String> data = new HashMap<String, String>();

        // A null user id, app key or app id becomes "" so that both the body and the signed text
        // contain a value for each field.
        String app_user_id = config.mAppUserID;
        if(app_user_id == null) 
        {
            app_user_id = "";
        }
        String dataKey = decoder.decode(new byte[]{}, new byte[]{});	
        data.put(dataKey, app_user_id);	

        String app_key = IMBaseHelper.getInstance().getAppKEY();
        if(app_key == null) 
        {
            app_key = "";
        }
        dataKey = decoder.decode(new byte[]{}, new byte[]{});	
        data.put(dataKey, app_key);	

        // The timestamp is in milliseconds and goes into both the body and the signature, so the
        // two must use the same value.
        String timeStamp = "" + System.currentTimeMillis();
        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        data.put(dataKey, timeStamp);

        String app_id = IMBaseHelper.getInstance().getAppID();
        if(app_id == null) 
        {
            app_id = "";
        }
        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        data.put(dataKey, app_id);

        // A random UUID acts as a one-time nonce. It is both sent and signed, so two requests made
        // in the same millisecond still differ.
        String nonRandomStr = UUID.randomUUID().toString();
        String value = CommonHelper.concatStrings(nonRandomStr, "");
        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        data.put(dataKey, value);

        // The signed text is the app id, app key, user id and nonce, each placed after a decoded
        // separator, followed by another decoded separator and the timestamp. Its MD5 is
        // upper-cased. Changing this order or any piece changes the signature value.
        StringBuilder sb = new StringBuilder();
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, app_id);
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, app_key);
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, app_user_id);
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, nonRandomStr);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(timeStamp);
        String signature = IMHttpHelper.getStringMD5(sb.toString());
        signature = signature.toUpperCase();
        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        data.put(dataKey, signature);

        // Sends the signed body map together with the common parameters. A failed dispatch goes
        // through the synchronous failure path, and querySwitchIBMHost then resets this query's
        // count.
        if(!IMHttpHelper.easyPOST(url_text, data, param, listener))
        {
            listener.onCMHttpEventFailed(null, null);
            return false;
        }

        IMCore.writeLogContent(true, decoder.decode(new byte[]{}, new byte[]{}));
        return true;
    }

    /**
     * String entry point: it returns -1 for a null or empty path and otherwise delegates to the
     * File overload.
     */
    public static int removeDirectory(String pathname, boolean delDir) 
    {
        if(pathname == null || pathname.isEmpty()) 
        {
            return -1;
        }

        File dir = new File(pathname);

        return removeDirectory(new File(pathname), delDir);
    }

    /**
     * Recursively empties a directory and, if delDir is true, removes it too. Return codes: -1
     * null argument; 0 for a missing path, a non-directory or success; -10 an empty directory
     * could not be removed; -20 a file survived deletion; -30 a subdirectory failed; -40 the
     * directory itself survived. It stops at the first failure and leaves later entries in place.
     */
    public static int removeDirectory(File dir, boolean delDir) 
    {
        if(dir == null) 
        {
            return -1;
        }

        if(!dir.exists()) 
        {
            return 0;
        }

        if(!dir.isDirectory()) 
        {
            return 0;
        }

        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, and that is handled like an empty directory.
        if(files == null || files.length <= 0) 
        {
            if(delDir) 
            {
                if(!dir.delete()) 
                {
                    return -10;
                }
            }

            return 0;
        }

        for(int i = 0; i < files.length; i++) 
        {
            int res = 0;
            if(files[i].isFile()) 
            {
                boolean res_bool = files[i].delete();
                if(!res_bool)
                {
                    // A failed delete is tolerated when the file has already gone, for example
                    // when it was removed concurrently. Only a file that still exists counts as an
                    // error.
                    if(files[i].exists()) 
                    {
                        return -20;
                    }
                }
            }
            else if(files[i].isDirectory()){
                // Subdirectories are always removed along with their contents. delDir only decides
                // whether the top-level directory itself is kept.
                res = removeDirectory(files[i], true);
                if(res != 0) 
                {
                    return -30;
                }
            }
        }

        if(delDir) 
        {
            if(!dir.delete()) 
            {
                if(dir.exists()) 
                {
                    return -40;
                }
            }
        }

        return 0;
    }

    /**
     * Return codes: -1 for an empty path, 0 when the file is missing or deleted, -2 when the path
     * is not a regular file, and -3 when deletion fails. Directories are never touched.
     */
    public static int removeFile(String absolute_path) 
    {
        if(TextUtils.isEmpty(absolute_path)) 
        {
            return -1;
        }

        File file = new File(absolute_path);

        if(!file.exists()) 
        {
            return 0;
        }

        if(!file.isFile()) 
        {
            return -2;
        }

        boolean res = file.delete();
        if(!res) 
        {
            return -3;
        }

        return 0;
    }

    /**
     * Posts one push event to pushTokenUrl, signed with MD5 over action, xaid, app id, token,
     * message id, seconds and the push sign key, concatenated with no separators. It returns
     * silently when no config exists, and the outcome reaches only the listener.
     */
    public static void reportPushAction(String token, int action, String msg_id, IMHttpClient.CMHttpEventListener listener) 
    {
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if(config == null) 
        {
            return ;
        }

        String xaid = config.mAppXAID;
        String app_id = LVIMSDK.sharedInstance().getAppID();
        // The time is in whole seconds, unlike the millisecond timestamps in the other signed
        // requests.
        long time = System.currentTimeMillis() / 1000;

        StringBuilder sb = new StringBuilder();
        // StringBuilder.append(null) writes the text "null". A missing xaid, app id, token or
        // message id therefore becomes that four-letter word in the signed text.
        sb.append(action);
        sb.append(xaid);
        sb.append(app_id);
        sb.append(token);
        sb.append(msg_id);
        sb.append(time);
        sb.append(IMCore.getPushSignKey());

        String signature = IMHttpHelper.getStringMD5(sb.toString());

        // The signed text contains the push sign key, so only the signature is logged
        sb.setLength(0);
        StringDecoder decoder = DecoderHolder.decoder;
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, "");
        String logText = BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, signature);

        LvImLogs.d(TAG, logText);

        HashMap<String, String> params = new HashMap<String, String>();
        // The posted fields mirror the signed values in the same form, except the push sign key,
        // which is never sent.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), ConvertHelper.concatIntString(action, ""));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), xaid);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), app_id);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), token);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), msg_id);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), CommonHelper.appendLongString(new StringBuilder(), time, ""));
        params.put(decoder.decode(new byte[]{}, new byte[]{}), signature);

        IMHttpHelper.easyPOST(pushTokenUrl, params, listener);
    }

    /**
     * Fixed device type that getHttpCommonParams sends with every request.
     */
    public int getDeviceType()
    {
        int result = 2;
        return result;
    }

    /**
     * Writes buffer[off, off+length) to a file. Return codes: -1 empty path, -2 empty buffer, -3
     * offset out of range, -4 bad length, -10 cannot open, -20/-21/-22 write failures, 0 success.
     * For example, a 10-byte buffer with off 8 and length 3 fails with -4, because 8 + 3 > 10.
     */
    public static int writeFileBuffer(String absolute_path, byte[] buffer, int off, int length, boolean append) 
    {
        if(TextUtils.isEmpty(absolute_path)) 
        {
            return -1;
        }

        if(buffer == null || buffer.length <= 0) 
        {
            return -2;
        }

        if(off < 0 || off >= buffer.length) 
        {
            return -3;
        }

        if(length <= 0 || off + length > buffer.length)
        {
            return -4;
        }

        File file = new File(absolute_path);

        // When not appending, the old file is deleted first. Even if that delete fails, opening
        // with append=false truncates the file.
        if(!append) 
        {
            if(file.exists()) 
            {
                file.delete();
            }
        }

        FileOutputStream fos = null;
        try 
        {
            fos = new FileOutputStream(file, append);
        }
        catch(FileNotFoundException e) 
        {
            e.printStackTrace();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }

        if(fos == null)
        {
            return -10;
        }

        int result = 0;
        try
        {
            fos.write(buffer, off, length);
        }
        catch(IOException e) {
            e.printStackTrace();
            result = -20;
        }
        catch(Exception e) {
            e.printStackTrace();
            result = -21;
        }
        catch(Throwable e) {
            e.printStackTrace();
            result = -22;
        }

        // The stream is closed whether or not the write succeeded, and a close error does not
        // change the returned code.
        try 
        {
            fos.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true only when the path is a regular file that was actually deleted. Directories and
     * missing paths give false.
     */
    public boolean deleteFile(String sPath)
    {
        boolean result = false;

        File file = new File(sPath);
        if(file.isFile() && file.exists())
        {
            result = file.delete();
        }

        return result;
    }

    /**
     * Recursively deletes a directory and everything inside it. It returns false if the path is
     * missing, is not a directory, or any entry or the directory itself cannot be removed. It
     * stops at the first failure.
     */
    public boolean deleteDirectory(String sPath) 
    {
        String sChar = File.separator;
        // A trailing separator is added so that "a/b" and "a/b/" name the same directory.
        if (!sPath.endsWith(sChar))
        {
            sPath = UiUtils.joinText(sPath, sChar);
        }

        File dirFile = new File(sPath);
        if(!dirFile.exists() || !dirFile.isDirectory()) 
        {
            return false;
        }

        boolean flag = true;

        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) 
        {
            if (files[i].isFile())
            {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                {
                    break;
                }
            }
            else
            {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                {
                    break;
                }
            }
        }

        if (!flag)
        {
            return false;
        }

        if(dirFile.delete()) 
        {
            return true;
        }
        else 
        {
            return false;
        }
    }

    /**
     * Removes either a single file or a whole directory tree, whichever the path is, and returns
     * false if nothing exists there.
     */
    public boolean DeleteFolder(String sPath) 
    {
        boolean flag = false;
        File file = new File(sPath);
        if (!file.exists())              
        {
            return flag;
        }
        else 
        {
            if (file.isFile()) 
            {
                return deleteFile(sPath);
            }
            else 
            {
                return deleteDirectory(sPath);
            }
        }
    }

    public Application getApplication() {
        if(mApp == null) 
        {
            return null;
        }

        return mApp.get();
    }

    /**
     * Returns the cached package name, or reads it from the PackageManager. A failed read is not
     * cached, so the next call tries again.
     */
    public String getAppPackage() 
    {
        if(mAppPackageName != null && !mAppPackageName.isEmpty()) 
        {
            return mAppPackageName;
        }

        Application app = getApplication();
        if(app == null)
        {
            return null;
        }

        try 
        {
            PackageManager pm = app.getPackageManager();
            if(pm == null) 
            {
                return null;
            }

            PackageInfo pi = pm.getPackageInfo(app.getPackageName(), 0);
            if(pi != null) 
            {
                mAppPackageName = pi.packageName;
            }
        }
        catch(PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }

        return mAppPackageName;
    }

    /**
     * Returns the app id, first from the cache and otherwise from manifest metadata under a
     * decoded key. The cache is set inside a synchronized recheck, so a value already supplied by
     * setIMAppIDKey or another thread is never replaced.
     */
    public String getAppID() 
    {
        if(mMetaAppID != null) 
        {
            return mMetaAppID;
        }

        Application app = getApplication();
        if(app == null) 
        {
            return null;
        }

        String app_id = null;
        PackageManager pm = app.getPackageManager();
        try 
        {
            Bundle bundle = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if(bundle != null) 
            {
                byte[] xorData = {};
                byte[] xorKey = {-65, 27};
                int dataLength = xorData.length;
                int keyLength = xorKey.length;
                int dataIndex = 0;
                int keyIndex = 0;
                while(dataIndex < dataLength)
                {
                    if(keyIndex >= keyLength)
                    {
                        keyIndex = 0;
                    }
                    xorData[dataIndex] ^= xorKey[keyIndex];
                    dataIndex++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                app_id = bundle.getString(new String(xorData, charset));
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }

        if(app_id != null && mMetaAppID == null)
        {
            synchronized(this) 
            {
                if(mMetaAppID == null) 
                {
                    mMetaAppID = app_id;
                }
            }
        }

        return mMetaAppID;
    }

    /**
     * Computes the upper-case SHA-1 of the first signing certificate and caches the first
     * non-empty value. Null is returned when there is no Application or PackageManager, or when
     * any step throws.
     */
    public String getAppSignSHA1() 
    {
        String sign = null;
        if(mAppSignSHA1 != null && mAppSignSHA1.length() > 0)
        {
            sign = mAppSignSHA1;
            return sign;
        }

        Application app = getApplication();
        if(app == null) 
        {
            return null;
        }

        PackageManager pm = app.getPackageManager();
        if(pm == null) 
        {
            return null;
        }

        try 
        {
            int packageFlags = PackageManager.GET_SIGNATURES;
            String packageName = app.getPackageName();

            PackageInfo packageInfo = pm.getPackageInfo(packageName, packageFlags);
            Signature[] signatures = packageInfo.signatures;

            byte[] xorData = {};
            byte[] xorKey = {-8, -110};
            int dataLength = xorData.length;
            int keyLength = xorKey.length;
            int dataIndex = 0;
            int keyIndex = 0;
            while(dataIndex < dataLength)
            {
                if(keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                xorData[dataIndex] ^= xorKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The factory itself is discarded. The call matters only because it throws when the
            // decoded certificate type is unsupported, which skips the hashing so sign stays null.
            CertificateFactory.getInstance(new String(xorData, charset));

            // Only the first signature is hashed. An empty signatures array throws, the exception
            // is caught, and the method returns null.
            byte[] cert = signatures[0].toByteArray();
            sign = getSHA1(cert);
        }
        catch(PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }

        if(sign != null && sign.length() > 0) 
        {
            sign = sign.toUpperCase();
        }

        // The first non-empty value wins under the lock. This call still returns the value it
        // computed itself, which matches the cached one for a fixed signing certificate.
        synchronized(this) 
        {
            if(mAppSignSHA1 == null || mAppSignSHA1.isEmpty()) 
            {
                mAppSignSHA1 = sign;
            }
        }

        return sign;
    }

    /**
     * Returns the cached version code or reads it from PackageInfo. The int versionCode is widened
     * to long, and 0 means it could not be read.
     */
    public long getAppVersionCode() {
        if(mAppVersionCode > 0) 
        {
            return mAppVersionCode;
        }

        Application app = getApplication();
        if(app == null) 
        {
            return 0;
        }

        try 
        {
            PackageManager pm = app.getPackageManager();
            if(pm == null) 
            {
                return 0;
            }

            PackageInfo pi = pm.getPackageInfo(app.getPackageName(), 0);
            if(pi != null) 
            {
                mAppVersionCode = pi.versionCode;
            }
        }
        catch(PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }

        return mAppVersionCode;
    }

    /**
     * Same caching pattern as getAppPackage. A value is reused only when non-empty, and null is
     * returned when it cannot be read.
     */
    public String getAppVersionName() 
    {
        if(mAppVersionName != null && !mAppVersionName.isEmpty()) 
        {
            return mAppVersionName;
        }

        Application app = getApplication();
        if(app == null) 
        {
            return null;
        }

        try 
        {
            PackageManager pm = app.getPackageManager();
            if(pm == null) 
            {
                return null;
            }

            PackageInfo pi = pm.getPackageInfo(app.getPackageName(), 0);
            if(pi != null) 
            {
                mAppVersionName = pi.versionName;
            }
        }
        catch(PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }

        return mAppVersionName;
    }

    /**
     * Returns the cached base path while it is non-empty. Otherwise it calls getDiskBasePath,
     * which recreates the directory and refreshes the cache.
     */
    public String getCachePath() 
    {
        if(mCachePath != null && !mCachePath.isEmpty()) 
        {
            return mCachePath;
        }

        return getDiskBasePath();
    }

    /**
     * Picks the app's external cache directory when the storage state equals the decoded value and
     * the storage is not removable. Otherwise it falls back to the internal cache directory. Each
     * candidate must pass ChatUtils.fileExists, and null means neither is usable.
     */
    public String getDiskCachePath() 
    {
        Application application = getApplication();
        if(application == null) 
        {
            return null;
        }

        String cachePath = null;
        String state = Environment.getExternalStorageState();
        byte[] xorData = {};
        byte[] xorKey = {-109, 110};
        int dataLength = xorData.length;
        int keyLength = xorKey.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while(dataIndex < dataLength)
        {
            if(keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            xorData[dataIndex] ^= xorKey[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        if (new String(xorData, charset).equals(state) 
        	&& !Environment.isExternalStorageRemovable()) 
        {
            File externalStorageDirectory = application.getExternalCacheDir();
            if (externalStorageDirectory != null)
			{
                cachePath = externalStorageDirectory.getPath();
			}

            if (cachePath != null && !cachePath.isEmpty() && !ChatUtils.fileExists(cachePath)) 
            {
                cachePath = null;
            }
        }

        if (cachePath == null || cachePath.isEmpty()) 
        {
            File cacheDirectory = application.getCacheDir();
            if (cacheDirectory != null)
            {
                cachePath = cacheDirectory.getPath();
            }
        
            if (cachePath != null && !cachePath.isEmpty() && !ChatUtils.fileExists(cachePath)) 
            {
                cachePath = null;
            }
        }

        return cachePath;
    }

    /**
     * Appends a decoded subdirectory to the disk cache path and makes sure a directory exists
     * there. A plain file in the way is deleted first, and a single mkdir is enough because the
     * parent is the cache directory. The result, or null on failure, always overwrites mCachePath.
     */
    public String getDiskBasePath() 
    {
        String cachePath = getDiskCachePath();
    	if (cachePath != null && !cachePath.isEmpty()) 
        {
            byte[] xorData = {};
            byte[] xorKey = {124, 60};
            int dataLength = xorData.length;
            int keyLength = xorKey.length;
            int dataIndex = 0;
            int keyIndex = 0;
            while(dataIndex < dataLength)
            {
                if(keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                xorData[dataIndex] ^= xorKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            cachePath = UiUtils.joinText(cachePath, new String(xorData, charset));
        	File dir = new File(cachePath);

            // If the blocking file cannot be deleted, cachePath becomes null. Because the file
            // still exists, the mkdir step is skipped and null is cached.
            if(dir.exists() && dir.isFile())
            {
                boolean result = dir.delete();
                if(!result) 
                {
                    cachePath = null;
                }
            }

            if(!dir.exists())
            {
                boolean result = dir.mkdir();
                if(!result) 
                {
                    cachePath = null;
                }
            }
		}

        mCachePath = cachePath;
        return mCachePath;
    }

    /**
     * Builds a decoded data subdirectory under the base path and creates it with all parents. Any
     * non-directory in the way is deleted first. It returns null when the base path is unavailable
     * or creation fails, and it does not touch mCachePath.
     */
    public String getCacheDataBasePath() 
    {
        String cachePath = getDiskBasePath();
    	if (cachePath != null && !cachePath.isEmpty()) 
        {
            byte[] xorData = {};
            byte[] xorKey = {109, -100};
            int dataLength = xorData.length;
            int keyLength = xorKey.length;
            int dataIndex = 0;
            int keyIndex = 0;
            while(dataIndex < dataLength)
            {
                if(keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                xorData[dataIndex] ^= xorKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            cachePath = UiUtils.joinText(cachePath, new String(xorData, charset));
        	File dir = new File(cachePath);

            if(dir.exists() && !dir.isDirectory())
            {
                boolean result = dir.delete();
                if(!result) 
                {
                    return null;
                }
            }

            if(!dir.exists())
            {
                boolean result = dir.mkdirs();
                if(!result) 
                {
                    return null;
                }
            }

            return cachePath;
		}

        return null;
    }

    /**
     * Builds a unique path for a new media file and creates its date directory. The relative
     * directory is an audio-or-other prefix, the per-type directory name and today's date. The
     * file name combines the current milliseconds, a random number, the process-wide counter and
     * the extension. Only types 1 through 8 are accepted.
     */
    public String getCacheMediaFileName(boolean audio, int type, String receve_user_id, String send_user_id, String file_extension)
    {
        if(type <= 0) 
        {
            return null;
        }

        if(type >= 9) 
        {
            return null;
        }

        String cachePath = getCachePath();
        if(cachePath == null || cachePath.isEmpty()) 
        {
            return null;
        }

        String todayString = getTodayString((char)0);
        // The type indexes IM_MEDIA_FILE_DIRECTORY_NAMES directly. The range check above keeps the
        // index between 1 and 8.
        String dirName = IMConfig.IM_MEDIA_FILE_DIRECTORY_NAMES[type];

        StringBuilder sb = new StringBuilder();
        String typeDirName;
        if(audio)
        {
            byte[] xorData = {};
            byte[] xorKey = {44, 49};
            int dataLength = xorData.length;
            int keyLength = xorKey.length;
            int dataIndex = 0;
            int keyIndex = 0;
            while(dataIndex < dataLength)
            {
                if(keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                xorData[dataIndex] ^= xorKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            typeDirName = new String(xorData, charset);
        }
        else
        {
            byte[] xorData = {};
            byte[] xorKey = {-42, 105};
            int dataLength = xorData.length;
            int keyLength = xorKey.length;
            int dataIndex = 0;
            int keyIndex = 0;
            while(dataIndex < dataLength)
            {
                if(keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                xorData[dataIndex] ^= xorKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            typeDirName = new String(xorData, charset);
        }
        sb.append(typeDirName);
        StringDecoder decoder = DecoderHolder.decoder;
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, dirName);
        // Returns the relative directory part, which is appended to the cache path further down to
        // form the directory that gets created.
        String dateStr = BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, todayString);

        // Math.random() is below 1.0, so the value runs from 0 to 9999.
        int randomNumber = (int)(Math.random() * 10000);
        sb = new StringBuilder();
        sb.append(System.currentTimeMillis());
        ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, sb, randomNumber);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        // incrementAndGet makes the first file in a process use 1. Concurrent callers each receive
        // a different number.
        sb.append(mMediaFileIndex.incrementAndGet());
        String fileName = BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, file_extension);

        sb = new StringBuilder();
        sb.append(getCachePath());
        cachePath = BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, dateStr);
        
        File dir = new File(cachePath);

        // A file occupying the directory name is removed so that mkdirs can create the directory.
        // The path is returned only if the directory now exists.
        if(dir.exists() && !dir.isDirectory())
        {
            dir.delete();
        }

        if(!dir.exists())
        {
            boolean result = dir.mkdirs();
            if(!result) 
            {
                return null;
            }
        }
        
        sb = UiHelper.newBuilderFrom(cachePath);
        String result = BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, fileName);
        
        return result;
    }

    /**
     * Returns base path + "/" + filename after making sure a directory exists at that path,
     * creating parents as needed. Null means the base path is unavailable or creation failed.
     */
    public String getFileBasePath(String filename) 
    {
        String cachePath = getDiskBasePath();
    	if (cachePath != null && !cachePath.isEmpty()) 
        {
            cachePath = UiUtils.joinText(cachePath + "/", filename);
        	File dir = new File(cachePath);

            if(dir.exists() && !dir.isDirectory())
            {
                boolean result = dir.delete();
                if(!result) 
                {
                    return null;
                }
            }

            if(!dir.exists())
            {
                boolean result = dir.mkdirs();
                if(!result) 
                {
                    return null;
                }
            }

            return cachePath;
		}

        return null;
    }

    /**
     * Runs a shell command through executeShellCommand and keeps the output lines that contain
     * either of two decoded keywords. It stops at end of output or at the first empty line. It
     * then closes the readers and the stream, destroys the process, and returns the trimmed text.
     * Null means the process or its output stream was unavailable.
     */
    public String getLocalDns() {
        byte[] cmdData = {};
        byte[] cmdKey = {87, -18};
        int cmdDataLength = cmdData.length;
        int cmdKeyLength = cmdKey.length;
        int cmdDataIndex = 0;
        int cmdKeyIndex = 0;
        while(cmdDataIndex < cmdDataLength)
        {
            if(cmdKeyIndex >= cmdKeyLength)
            {
                cmdKeyIndex = 0;
            }
            cmdData[cmdDataIndex] ^= cmdKey[cmdKeyIndex];
            cmdDataIndex++;
            cmdKeyIndex++;
        }
        Charset cmdCharset = StandardCharsets.UTF_8;
        String osCmdGetDnsLinux = new String(cmdData, cmdCharset);

        byte[] keyWordData = {};
        byte[] keyWordKey = {57, 34};
        int keyWordDataLength = keyWordData.length;
        int keyWordKeyLength = keyWordKey.length;
        int keyWordDataIndex = 0;
        int keyWordKeyIndex = 0;
        while(keyWordDataIndex < keyWordDataLength)
        {
            if(keyWordKeyIndex >= keyWordKeyLength)
            {
                keyWordKeyIndex = 0;
            }
            keyWordData[keyWordDataIndex] ^= keyWordKey[keyWordKeyIndex];
            keyWordDataIndex++;
            keyWordKeyIndex++;
        }
        Charset keyWordCharset = StandardCharsets.UTF_8;
        String keyWord = new String(keyWordData, keyWordCharset);

        byte[] backupData = {};
        byte[] backupKey = {110, 38};
        int backupDataLength = backupData.length;
        int backupKeyLength = backupKey.length;
        int backupDataIndex = 0;
        int backupKeyIndex = 0;
        while(backupDataIndex < backupDataLength)
        {
            if(backupKeyIndex >= backupKeyLength)
            {
                backupKeyIndex = 0;
            }
            backupData[backupDataIndex] ^= backupKey[backupKeyIndex];
            backupDataIndex++;
            backupKeyIndex++;
        }
        Charset backupCharset = StandardCharsets.UTF_8;
        String backup = new String(backupData, backupCharset);

        Process process = executeShellCommand(osCmdGetDnsLinux);
        if(process == null) 
        {
            return null;
        }

        InputStream inStream = process.getInputStream();
        if(inStream == null) 
        {
            destroyProcess(process);
            return null;
        }

        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        try 
        {
            inputStreamReader = new InputStreamReader(inStream);
            bufferedReader = new BufferedReader(inputStreamReader);
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }

        StringBuilder dnsBuilder = new StringBuilder();
        if (bufferedReader != null) 
        {
            String line;
            while (true) 
            {
                try 
                {
                    line = bufferedReader.readLine();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    break;
                }
                catch(Exception e) 
                {
                    e.printStackTrace();
                    break;
                }
                catch(Throwable e) 
                {
                    e.printStackTrace();
                    break;
                }

                if (line == null)
                {
                    break;
                }

                // Each matching line is appended once with a newline. A line containing both
                // keywords is still added only once, because the second test is in an else branch.
                if (line.contains(keyWord))
                {
                    dnsBuilder.append(line);
                    dnsBuilder.append('\n');
                }
                else if (line.contains(backup))
                {
                    dnsBuilder.append(line);
                    dnsBuilder.append('\n');
                }

                // An empty line ends the scan, so later output after a blank line is ignored even
                // if it matches.
                if (line.isEmpty())
                {
                    break;
                }
            }

            try 
            {
                bufferedReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch(Exception e) 
            {
                e.printStackTrace();
            }
            catch(Throwable e) 
            {
                e.printStackTrace();
            }
        }

        if(inputStreamReader != null) 
        {
            try 
            {
                inputStreamReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch(Exception e) 
            {
                e.printStackTrace();
            }
            catch(Throwable e) 
            {
                e.printStackTrace();
            }
        }

        // Cleanup order is readers, then the raw stream, then the process, so the process is
        // destroyed only after its output is no longer read.
        closeInputStream(inStream);
        destroyProcess(process);

        // trim drops the final newline. The result is "" when no line matched.
        return dnsBuilder.toString().trim();
    }

    /**
     * Builds a new parameter map on every call, so callers can add their own fields. It holds the
     * user id, app id, app key, package, version, signing hash, IM token, device type, version
     * name, country, a millisecond timestamp, a UUID nonce and a signature. Concatenation with ""
     * turns null identity values into the text "null".
     */
    public Map<String, String> getHttpCommonParams() 
    {
        Map<String, String> result;
        result = new HashMap<String, String>();

        String app_id = "" + getAppID();
        String app_key = "" + getAppKEY();
        
        String app_package = "" + getAppPackage();
        String app_version = "" + getAppVersionCode();
        String app_sign = "" + getAppSignSHA1();
        int  deviceType = getDeviceType();
        String imToken = null;
        String app_user_id = null;
        String app_user_country = "";
        // Without a config, the user id and IM token stay null and the country stays "". The
        // shared fields are still filled.
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if(config != null) 
        {
            app_user_id = config.mAppUserID;
            app_user_country = config.mAppUserCountry;
            imToken = IMCore.getIMToken(app_user_id);
        }

        StringDecoder decoder = DecoderHolder.decoder;
        String dataKey = decoder.decode(new byte[]{}, new byte[]{});
        String value = CommonHelper.concatStrings(app_user_id, "");
        result.put(dataKey, value);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        value = CommonHelper.appendTwoStrings(new StringBuilder(), app_id, "");
        result.put(dataKey, value);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        value = CommonHelper.appendTwoStrings(new StringBuilder(), app_key, "");
        result.put(dataKey, value);

        // The same app key value is stored a second time, under the key decoded here.
        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        value = CommonHelper.appendTwoStrings(new StringBuilder(), app_key, "");
        result.put(dataKey, value);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        value = CommonHelper.appendTwoStrings(new StringBuilder(), app_package, "");
        result.put(dataKey, value);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        value = CommonHelper.appendTwoStrings(new StringBuilder(), app_version, "");
        result.put(dataKey, value);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        value = CommonHelper.appendTwoStrings(new StringBuilder(), app_sign, "");
        result.put(dataKey, value);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        value = CommonHelper.appendTwoStrings(new StringBuilder(), imToken, "");
        result.put(dataKey, value);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        result.put(dataKey, ConvertHelper.appendIntString(new StringBuilder(), deviceType, ""));
        // getOSVersion may return null, and "" + null then sends the text "null".
        value = getOSVersion();
        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        value = "" + value;
        result.put(dataKey, value);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        value = CommonHelper.appendTwoStrings(new StringBuilder(), app_user_country, "");
        result.put(dataKey, value);

        long timeStamp = System.currentTimeMillis();

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        value = "" + timeStamp;

        result.put(dataKey, value);


        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        String nonRandomStr = UUID.randomUUID().toString();
        value = CommonHelper.concatStrings(nonRandomStr, "");
        result.put(dataKey, value);

        // The signed text is the app id followed by decoded separators and the app key, timestamp
        // and nonce. Its SHA-1 is upper-cased. The timestamp and nonce are the same values put
        // into the map above, so the server sees exactly what was signed.
        StringBuilder sb = new StringBuilder();
        sb.append(app_id);
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, app_key);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(timeStamp);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(nonRandomStr);

        String sign = getSHA1(sb.toString());
        // The ternary avoids calling toUpperCase on null when hashing failed.
        value = CommonHelper.concatStrings(sign != null ? sign.toUpperCase() : sign, "");

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        result.put(dataKey, value);

        return result;
    }

    public int getSystemAPIVersion() 
    {
        return android.os.Build.VERSION.SDK_INT;
    }

    public String getSystemVersion() 
    {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getSystemLanguage() 
    {
        return Locale.getDefault().getLanguage();
    }

    /**
     * This and the other URL getters below pick the debug variant when mIsDebugMode is set and
     * return null when there is no config or the chosen URL is empty. Callers can therefore rely
     * on any non-null result being a usable string.
     */
    public String getNewQueryUploadTokenS3URL() 
    {
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if(config == null) 
        {
            return null;
        }

        String result = config.mIMNewQueryUploadTokenURL;
        if(config.mIsDebugMode) 
        {
            result = config.mIMNewQueryUploadTokenURL_DEBUG;
        }

        if(result == null || result.isEmpty()) 
        {
            return null;
        }

        return result;
    }

    /**
     * Builds the upload-report URL from the configured base, a decoded separator and the current
     * user id. In debug mode it rebuilds the URL from the debug base with a different decoded
     * separator.
     */
    public String getIMNewQueryUploadReportURL() 
    {
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if(config == null) 
        {
            return null;
        }

        String result = config.mIMNewQueryUploadReportURL;
        StringBuilder sb = new StringBuilder();
        sb.append(result);
        byte[] xorData = {};
        byte[] xorKey = {-6, -104};
        int dataLength = xorData.length;
        int keyLength = xorKey.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while(dataIndex < dataLength)
        {
            if(keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            xorData[dataIndex] ^= xorKey[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        sb.append(new String(xorData, charset));
        // The user id is read through a fresh getConfig() call, not from the config checked at the
        // top, though both come from the same SDK instance.
        sb.append(LVIMSDK.sharedInstance().getConfig().mAppUserID);
        result = sb.toString();

        if(config.mIsDebugMode) 
        {
            result = config.mIMNewQueryUploadReportURL_DEBUG;
            sb.setLength(0);
            sb.append(result);
            byte[] debugData = {};
            byte[] debugKey = {-82, 84};
            int debugDataLength = debugData.length;
            int debugKeyLength = debugKey.length;
            int debugDataIndex = 0;
            int debugKeyIndex = 0;
            while(debugDataIndex < debugDataLength)
            {
                if(debugKeyIndex >= debugKeyLength)
                {
                    debugKeyIndex = 0;
                }
                debugData[debugDataIndex] ^= debugKey[debugKeyIndex];
                debugDataIndex++;
                debugKeyIndex++;
            }
            Charset debugCharset = StandardCharsets.UTF_8;
            sb.append(new String(debugData, debugCharset));
            sb.append(LVIMSDK.sharedInstance().getConfig().mAppUserID);
            result = sb.toString();
        }

        if(result == null || result.isEmpty()) 
        {
            return null;
        }

        return result;
    }

    /**
     * Selects the upload-file endpoint, using the debug variant in debug mode.
     */
    public String getIMUploadFileURL() 
    {
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if(config == null) 
        {
            return null;
        }

        String result = config.mIMUploadFileURL;
        if(config.mIsDebugMode) 
        {
            result = config.mIMUploadFileURL_DEBUG;
        }

        if(result == null || result.isEmpty()) 
        {
            return null;
        }
        
        return result;
    }

    /**
     * Used by realQueryIMConfig. A null result is passed on to easyPOST, which decides whether the
     * request can be sent.
     */
    public String getQueryIMConfigURL() 
    {
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if(config == null) 
        {
            return null;
        }

        String result = config.mIMQueryConfigURL;
        if(config.mIsDebugMode) 
        {
            result = config.mIMQueryConfigURL_DEBUG;
        }

        if(result == null || result.isEmpty()) 
        {
            return null;
        }
        
        return result;
    }

    /**
     * querySessionList rejects a null or empty result with -5 before building any parameters.
     */
    public String getQueryIMSessionListURL() 
    {
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if(config == null) 
        {
            return null;
        }

        String result = config.mIMQuerySessionListURL;
        if(config.mIsDebugMode) 
        {
            result = config.mIMQuerySessionListURL_DEBUG;
        }

        if(result == null || result.isEmpty()) 
        {
            return null;
        }
        
        return result;
    }

    /**
     * querySessionMessage rejects a null or empty result with -5.
     */
    public String getQueryIMSessionMessageURL() 
    {
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if(config == null) 
        {
            return null;
        }

        String result = config.mIMQuerySessionMessageURL;
        if(config.mIsDebugMode) 
        {
            result = config.mIMQuerySessionMessageURL_DEBUG;
        }

        if(result == null || result.isEmpty()) 
        {
            return null;
        }
        
        return result;
    }

    /**
     * queryUnReadMessage does not check this result before posting.
     */
    public String getQueryIMUnReadMessageURL() 
    {
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if(config == null) 
        {
            return null;
        }

        String result = config.mIMQueryUnReadMessageURL;
        if(config.mIsDebugMode) 
        {
            result = config.mIMQueryUnReadMessageURL_DEBUG;
        }

        if(result == null || result.isEmpty()) 
        {
            return null;
        }
        
        return result;
    }

    /**
     * Selects the upload-token endpoint, using the debug variant in debug mode.
     */
    public String getQueryUploadTokenS3URL() 
    {
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if(config == null) 
        {
            return null;
        }

        String result = config.mIMQueryUploadTokenURL;
        if(config.mIsDebugMode) 
        {
            result = config.mIMQueryUploadTokenURL_DEBUG;
        }

        if(result == null || result.isEmpty()) 
        {
            return null;
        }
        
        return result;
    }

    /**
     * Has no lazy lookup of its own. It stays null until setIMAppIDKey or setAppKey supplies a
     * key, so the common parameters send "null" before that.
     */
    public String getAppKEY() 
    {
        return mMetaAppKEY;
    }

    /**
     * Caches the package's versionName once it is non-empty. It returns null when there is no
     * Application or PackageManager or the lookup fails, so a later call tries again.
     */
    public String getOSVersion() 
    {
        if(!TextUtils.isEmpty(mOSVersion)) 
        {
            return mOSVersion;
        }

        if(mApp == null ) 
        {
            return null;
        }

        Application app = mApp.get();
        if(app == null) 
        {
            return null;
        }

        try
        {
            PackageManager pm = app.getPackageManager();
            if(pm != null) 
            {
                PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
                if(info != null) 
                {
                    mOSVersion = info.versionName;
                    return mOSVersion;
                }
            }
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.getStackTrace();
        }

        return null;
    }

    /**
     * True when the screen size class is at least large, which covers large and xlarge layouts. It
     * returns false when there is no Application.
     */
    public boolean isPad() 
    {
        Application app = getApplication();
        if(app == null) 
        {
            return false;
        }

        return ((app.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        
    }

    /**
     * Empties one media subdirectory under the cache path, choosing one of two decoded names by
     * hasPrivate. The directory itself is kept, because removeDirectory is called with delDir
     * false.
     */
    public void removeCacheMediaFile(boolean hasPrivate) 
    {
        String cachePath = getCachePath();

        String audioName;
        if(hasPrivate) 
        {
            byte[] nameData = {};
            byte[] nameKey = {63, 44};
            int nameDataLength = nameData.length;
            int nameKeyLength = nameKey.length;
            int nameDataIndex = 0;
            int nameKeyIndex = 0;
            while(nameDataIndex < nameDataLength)
            {
                if(nameKeyIndex >= nameKeyLength)
                {
                    nameKeyIndex = 0;
                }
                nameData[nameDataIndex] ^= nameKey[nameKeyIndex];
                nameDataIndex++;
                nameKeyIndex++;
            }
            Charset nameCharset = StandardCharsets.UTF_8;
            audioName = new String(nameData, nameCharset);
        }
        else 
        {
            byte[] nameData = {};
            byte[] nameKey = {107, 82};
            int nameDataLength = nameData.length;
            int nameKeyLength = nameKey.length;
            int nameDataIndex = 0;
            int nameKeyIndex = 0;
            while(nameDataIndex < nameDataLength)
            {
                if(nameKeyIndex >= nameKeyLength)
                {
                    nameKeyIndex = 0;
                }
                nameData[nameDataIndex] ^= nameKey[nameKeyIndex];
                nameDataIndex++;
                nameKeyIndex++;
            }
            Charset nameCharset = StandardCharsets.UTF_8;
            audioName = new String(nameData, nameCharset);
        }

        StringBuilder sb = UiHelper.newBuilderFrom(cachePath);
        byte[] dirData = {};
        byte[] dirKey = {-92, 76};
        int dirDataLength = dirData.length;
        int dirKeyLength = dirKey.length;
        int dirDataIndex = 0;
        int dirKeyIndex = 0;
        while(dirDataIndex < dirDataLength)
        {
            if(dirKeyIndex >= dirKeyLength)
            {
                dirKeyIndex = 0;
            }
            dirData[dirDataIndex] ^= dirKey[dirKeyIndex];
            dirDataIndex++;
            dirKeyIndex++;
        }
        Charset dirCharset = StandardCharsets.UTF_8;
        cachePath = sb.append(new String(dirData, dirCharset))
                            .append(audioName).toString();
        removeDirectory(cachePath, false);
    }

    /**
     * Reads the flag without the lock, so the answer may already be stale when the caller uses it.
     */
    public boolean isQueryIMConfigPending() 
    {
        return mQueryIMConfigPending;
    }

    /**
     * Returns 0 when a config request was dispatched, or a negative code: -1/-2 for a missing id
     * or token, -3 with no network, -10 while a request is pending, -11 inside the backoff window,
     * -30 when dispatch failed. Once ten failures have been recorded, it returns whatever
     * querySwitchIBMHost returns instead.
     */
    public int queryIMConfig(String userID, String userToken)    
    {
        if(mQueryIMConfigFailedCount >= 10) 
        {
            return querySwitchIBMHost(userID);
        }

        if(userID == null || userID.isEmpty()) 
        {
            return -1;
        }

        if(userToken == null || userToken.isEmpty()) 
        {
            return -2;
        }

        int netType = getNetworkType();
        if(netType == 0)
        {
            return -3;
        }

        synchronized(this) 
        {
            if(mQueryIMConfigPending) 
            {
                return -10;
            }

            // The wait is failures x 1000 + 500 ms. For example, 3 failures mean 3500 ms. Because
            // ten failures divert to the host switch, the largest wait reached here is 9500 ms,
            // far under the 180000 ms cap.
            long interval = mQueryIMConfigFailedCount * 1000 + mQueryIMConfigInterval;
            if(interval > 3 * 60 * 1000) 
            {
                interval = 3 * 60 * 1000;
            }

            // Math.abs makes a clock moved backwards count as elapsed time instead of blocking
            // queries until the clock catches up.
            if(Math.abs(System.currentTimeMillis() - mQueryIMConfigTime) < interval) 
            {
                return -11;
            }

            // The flag and the start time are set inside the same lock as the checks, so two
            // threads cannot both pass and send duplicate requests.
            mQueryIMConfigPending = true;
            mQueryIMConfigTime = System.currentTimeMillis();
        }

        // The stored server config is dropped before the request. If this query then fails, no old
        // config remains in IMCore.
        IMCore.setIMServerConfig(null);

        if(!realQueryIMConfig(userID, userToken)) 
        {
            synchronized(this) 
            {
                mQueryIMConfigFailedCount = 0;
                mQueryIMConfigPending = false;
            }

            return -30;
        }

        return 0;
    }

    /**
     * Returns -5 once five failures are recorded, and the count is reset only by a successful
     * reply. Other codes match queryIMConfig: -1 missing id, -2 no network, -10 pending, -11
     * backoff, -30 dispatch failed. The backoff is failures x 1000 + 500 ms, so at most 4500 ms
     * here.
     */
    public int querySwitchIBMHost(String userID) 
    {
        if(mQueryIMSwithIbmFailedCount >= 5) 
        {
            return -5;
        }

        if(userID == null || userID.isEmpty()) 
        {
            return -1;
        }

        int netType = getNetworkType();
        if(netType == 0) 
        {
            return -2;
        }
        
        synchronized(this) 
        {
            if(mQueryIMSwithIbmPending) 
            {
                return -10;
            }

            long interval = mQueryIMSwithIbmFailedCount * 1000 + mQueryIMSwithIbmInterval;
            if(interval > 3 * 60 * 1000) 
            {
                interval = 3 * 60 * 1000;
            }

            if(Math.abs(System.currentTimeMillis() - mQueryIMSwithIbmTime) < interval) 
            {
                return -11;
            }

            mQueryIMSwithIbmPending = true;
            mQueryIMSwithIbmTime = System.currentTimeMillis();
        }

        if(!realQueryIMSwithIbm(userID)) 
        {
            synchronized(IMBaseHelper.this) 
            {
                mQueryIMSwithIbmFailedCount = 0;
                mQueryIMSwithIbmPending = false;
            }

            return -30;
        }

        return 0;
    }

    /**
     * Returns 0 when no network information exists or the network is unavailable. Every query
     * above treats 0 as "offline" and refuses to send.
     */
    public int getNetworkType()
    {
        IMNetworkHelper.IMNetworkInfo info = IMNetworkHelper.getCurrentNetworkInfo(false);
        if(info == null)
        {
            return 0;
        }

        if(!info.isAvailable())
        {
            return 0;
        }

        return info.type;
    }

    /**
     * Posts the outcome of a log upload to reportUrl, using the common parameters plus result,
     * response code, log URL, elapsed time, the connect-log flag and the country. The dispatch
     * result and each callback are only logged. It returns 0 on every path, including when
     * reportUrl is empty.
     */
    public int reportUploadUserLog(final int result, final int responseCode, final String reportUrl, final String logURL, final long elapsed, final int report_connect_log) 
    {
        if(reportUrl == null || reportUrl.isEmpty())
        {
            return 0;
        }

        Map<String, String> param = getHttpCommonParams();
        StringDecoder decoder = DecoderHolder.decoder;
        
        String dataKey = decoder.decode(new byte[]{}, new byte[]{});
        String value = ConvertHelper.concatIntString(result, "");
        param.put(dataKey, value);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        
        value = ConvertHelper.appendIntString(new StringBuilder(), responseCode, "");
        param.put(dataKey, value);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        value = CommonHelper.appendTwoStrings(new StringBuilder(), logURL, "");
        param.put(dataKey, value);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        value = CommonHelper.appendLongString(new StringBuilder(), elapsed, "");
        param.put(dataKey, value);

        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        String appUserCountry = "";
        if(config != null) 
        {
            appUserCountry = config.mAppUserCountry == null ? "" : config.mAppUserCountry;
        }

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        param.put(dataKey, ConvertHelper.concatIntString(report_connect_log, ""));

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        value = appUserCountry;
        param.put(dataKey, value);

        // The country is copied into a local that is never reassigned, so the anonymous listener
        // can capture it.
        String country = appUserCountry;
        
        IMHttpClient.CMHttpEventListener listener = new IMHttpClient.CMHttpEventListener()
        {
            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest req, IMHttpResponse resp)
            {
                int code = resp != null ? resp.mErrorCode : 0;
                int httpCode = resp != null ? resp.mResponseCode : 0;
                StringBuilder sb = new StringBuilder();
                StringDecoder logDecoder = DecoderHolder.decoder;
                ChatUtils.appendDecodedValue(logDecoder, new byte[]{}, new byte[]{}, sb, code);
                ChatUtils.appendDecodedValue(logDecoder, new byte[]{}, new byte[]{}, sb, httpCode);
                sb.append(logDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(elapsed);
                sb.append(logDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(reportUrl);
                sb.append(logDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(country);
                sb.append(logDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(logURL);
                ConvertHelper.writeLog(logDecoder, new byte[]{79}, new byte[]{}, sb, true);
            }
    
            @Override
            public void onCMHttpEventFailed(IMHttpRequest req, IMHttpResponse resp)
            {
                int code = resp != null ? resp.mErrorCode : 0;
                int httpCode = resp != null ? resp.mResponseCode : 0;
                String message = resp != null ? resp.mResponseMessage : "";
    
                StringBuilder sb = new StringBuilder();
                StringDecoder logDecoder = DecoderHolder.decoder;
                ChatUtils.appendDecodedValue(logDecoder, new byte[]{}, new byte[]{}, sb, code);
                ChatUtils.appendDecodedValue(logDecoder, new byte[]{}, new byte[]{}, sb, httpCode);
                sb.append(logDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(elapsed);
                sb.append(logDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(reportUrl);
                sb.append(logDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(logURL);
                sb.append(logDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(country);
                BuilderUtils.appendDecodedAndBuild(logDecoder, new byte[]{}, new byte[]{}, sb, message);

                ConvertHelper.writeLog(logDecoder, new byte[]{30}, new byte[]{}, sb, true);
            }
        };

        // A failed dispatch is only recorded in the log line below. Nothing is retried and the
        // return value is unaffected.
        boolean posted = IMHttpHelper.easyPOST(reportUrl, param, listener);

        StringBuilder sb = new StringBuilder();
        ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, sb, posted);
        ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, sb, result);
        ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, sb, responseCode);
        sb.append(decoder.decode(new byte[]{}, new byte[]{}));
        sb.append(elapsed);
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, reportUrl);
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, appUserCountry);
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, logURL);
        ConvertHelper.writeLog(decoder, new byte[]{85}, new byte[]{124, 124}, sb, true);

        return 0;
    }

    /**
     * Fetches the message-monitor config with a GET. The backoff is failures x 5000 + 15000 ms,
     * capped at 180000. For example, 10 failures mean 65000 ms, and 33 failures reach exactly the
     * cap. Return codes: -1 empty URL, -2 offline, -10 pending or dispatch failure, -11 inside the
     * backoff window.
     */
    public int queryMessageMonitorConfig(String monitorConfigURL) 
    {
        if(monitorConfigURL == null || monitorConfigURL.isEmpty()) 
        {
            return -1;
        }

        int netType = getNetworkType();
        if(netType == 0)
        {
            return -2;
        }

        
        synchronized(this) 
        {
            if(mQueryIMMessageMonitorPending) 
            {
                return -10;
            }

            long interval = mQueryIMMessageMonitorFailedCount * 5000 + mQueryIMMessageMonitorInterval;
            if(interval > 3 * 60 * 1000) 
            {
                interval = 3 * 60 * 1000;
            }

            if(Math.abs(System.currentTimeMillis() - mQueryIMMessageMonitorTime) < interval) 
            {
                return -11;
            }

            mQueryIMMessageMonitorPending = true;
            mQueryIMMessageMonitorTime = System.currentTimeMillis();
        }
        
        final IMBridger.IMReportMessageState c_report_state = new IMBridger.IMReportMessageState();
        StringDecoder decoder = DecoderHolder.decoder;
        c_report_state.begin(decoder.decode(new byte[]{}, new byte[]{}), monitorConfigURL);
        
        IMHttpClient.CMHttpEventListener listener = new IMHttpClient.CMHttpEventListener()
        {
            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest req, IMHttpResponse resp)
            {
                if(req != null && resp != null) 
                {
                    URL url = req.getUrl();
                    if(url != null)
                    {
                        defaultIMRequestStatListener.onIMRequest(url.toString(), true, resp.mResponseTimestamp - req.mRequestTimestamp, req.mRequestTimestamp, resp.mResponseTimestamp, resp.mErrorCode, resp.mErrorMsg, null);
                    }
                }

                String str = null;
                if(resp != null) 
                {
                    str = resp.getStringContent();                            
                    c_report_state.end(resp.mResponseCode, 0, resp.mErrorCode, true);
                }
                else 
                {
                    c_report_state.end(0, 0, 0, true);
                }

                // The body is applied first and stored only if IMCore accepts it with 0. A
                // rejected or missing body leaves the previously stored monitor config in place.
                if(IMCore.applyMessageMonitorConfig(str) == 0) 
                {
                    IMCore.setIMMonitorConfig(str);
                }

                // Any reply counts as success for throttling, even one IMCore rejected, so the
                // failure count resets to zero.
                synchronized(IMBaseHelper.this) 
                {
                    mQueryIMMessageMonitorFailedCount = 0;
                    mQueryIMMessageMonitorPending = false;
                }
            }
    
            @Override
            public void onCMHttpEventFailed(IMHttpRequest req, IMHttpResponse resp)
            {
                if(req != null && resp != null) 
                {
                    URL url = req.getUrl();
                    if(url != null) 
                    {
                        defaultIMRequestStatListener.onIMRequest(url.toString(), false, resp.mResponseTimestamp - req.mRequestTimestamp, req.mRequestTimestamp, resp.mResponseTimestamp, resp.mErrorCode, getRequestLog(req, resp), req.mMonitorData.exception);
                    }
                }

                if(resp != null) 
                {
                    c_report_state.end(resp.mResponseCode, -100, resp.mErrorCode, true);
                }
                else 
                {
                    c_report_state.end(-100, -100, -100, false);
                }

                synchronized(IMBaseHelper.this) 
                {
                    mQueryIMMessageMonitorFailedCount++;
                    mQueryIMMessageMonitorPending = false;
                }
            }
        };

        // The query value is a time bucket: year, month counted from 1, day, hour, and minute /
        // 15, joined with decoded separators. Minutes 0-14 give 0 and 45-59 give 3, so requests
        // within one quarter hour send the same value.
        StringBuilder sb = new StringBuilder();
        Calendar cald = Calendar.getInstance();
        if(cald != null) 
        {
            sb.append(cald.get(Calendar.YEAR) + decoder.decode(new byte[]{}, new byte[]{}));
            sb.append(cald.get(Calendar.MONTH) + 1 + decoder.decode(new byte[]{}, new byte[]{}));
            sb.append(cald.get(Calendar.DATE) + decoder.decode(new byte[]{}, new byte[]{})); 
            sb.append(cald.get(Calendar.HOUR_OF_DAY) + decoder.decode(new byte[]{}, new byte[]{}));        
            sb.append(cald.get(Calendar.MINUTE) / 15);
            
        }
        else 
        {
            sb.append(System.currentTimeMillis() / 1000);        
        }
        
        HashMap<String, String> data = new HashMap<String, String>();

        String dataKey = decoder.decode(new byte[]{}, new byte[]{});
        String value = sb.toString();
        data.put(dataKey, value);

        // Unlike the config query, a dispatch failure here increments the failure count, so
        // repeated dispatch problems lengthen the 15-second backoff.
        if(!IMHttpHelper.easyGET(monitorConfigURL, data, listener))
        {
            synchronized(this) 
            {
                mQueryIMMessageMonitorFailedCount++;
                mQueryIMMessageMonitorPending = false;
            }

            return -10;
        }
        
        return 0;
    }

    /**
     * Validates the arguments and returns -1 to -6 for an empty user id or sign, a non-positive
     * count, no network, a null callback, or a sign that matches none of five decoded values. It
     * then posts the query and returns 0, or -30 if dispatch fails. The callback always receives
     * the result.
     */
    public int queryUnReadMessage(String appUserID
                                , String sign
                                , long startTs
                                , long endTs
                                , long lastMessageID
                                , int numOfElements
                                , IMQueryUnReadMessageListListener callback) 
    {
        if(TextUtils.isEmpty(appUserID)) 
        {
            return -1;
        }

        if(TextUtils.isEmpty(sign)) 
        {
            return -2;
        }

        if(numOfElements <= 0) 
        {
            return -3;
        }

        if(getNetworkType() == 0) 
        {
            return -4;
        }

        if(callback == null) 
        {
            return -5;
        }

        StringDecoder decoder = DecoderHolder.decoder;
        if(!decoder.decode(new byte[]{}, new byte[]{}).contentEquals(sign)
            && !decoder.decode(new byte[]{}, new byte[]{}).contentEquals(sign)
            && !decoder.decode(new byte[]{}, new byte[]{}).contentEquals(sign)
            && !decoder.decode(new byte[]{}, new byte[]{}).contentEquals(sign)
            && !decoder.decode(new byte[]{}, new byte[]{}).contentEquals(sign)) 
        {
            return -6;
        }

        // The URL is not checked for null here. A missing endpoint shows up as the -30 dispatch
        // failure only if easyPOST refuses it.
        String url = getQueryIMUnReadMessageURL();

        Map<String, String> params = getHttpCommonParams();
        params.put(decoder.decode(new byte[]{}, new byte[]{}), sign);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), endTs + "");
        params.put(decoder.decode(new byte[]{}, new byte[]{}), startTs + "");
        params.put(decoder.decode(new byte[]{}, new byte[]{}), lastMessageID + "");
        params.put(decoder.decode(new byte[]{}, new byte[]{}), numOfElements + "");
        final IMBridger.IMReportMessageState c_report_state = new IMBridger.IMReportMessageState();
        // The report label includes the upper-cased sign, so the report can tell the different
        // unread queries apart.
        c_report_state.begin(ParcelWriter.newBuilderFrom(decoder.decode(new byte[]{}, new byte[]{}))
                .append(sign.toUpperCase())
                .append(decoder.decode(new byte[]{}, new byte[]{})).toString(), url);
        
        
        if(!IMHttpHelper.easyPOST(url, params, new IMHttpClient.CMHttpEventListener()
        {
            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest req, IMHttpResponse resp)
            {
                if(req != null && resp != null) 
                {
                    URL url = req.getUrl();
                    if(url != null)
                    {
                        defaultIMRequestStatListener.onIMRequest(url.toString(), true, resp.mResponseTimestamp - req.mRequestTimestamp, req.mRequestTimestamp, resp.mResponseTimestamp, resp.mErrorCode, resp.mErrorMsg, null);
                    }
                }

                int errorCode = resp != null ? resp.mErrorCode : 0;
                int responseCode = resp!= null ? resp.mResponseCode : 0;

                IMConfig config = LVIMSDK.sharedInstance().getConfig();
                if(config == null || config.invalid()) 
                {
                    // The config is read again at reply time. A cleared or invalid config gives
                    // -201, and a different logged-in user gives -202 below, so results are never
                    // delivered for another account.
                    c_report_state.end(resp.mResponseCode, -201, resp.mErrorCode, true);
                    callback.onIMQueryUnReadMessageListCallback(-201, responseCode, null);
                    return;
                }

                String loginUserID = config.mAppUserID;
                if(loginUserID == null || !appUserID.contentEquals(loginUserID)) 
                {
                    c_report_state.end(resp.mResponseCode, -202, resp.mErrorCode, true);
                    callback.onIMQueryUnReadMessageListCallback(-202, responseCode, null);
                    return;
                }

                // A missing response or a non-200 status is reported as -200 but delivered to the
                // callback as -102. An empty body is handled the same way below.
                if(resp == null || 200 != responseCode) 
                {
                    c_report_state.end(responseCode, -200, errorCode, true);
                    callback.onIMQueryUnReadMessageListCallback(-102, responseCode, null);
                    return;
                }

                String jsonStr = resp.getStringContent();
                if(jsonStr == null || jsonStr.length() <= 0) 
                {
                    c_report_state.end(responseCode, -200, errorCode, true);
                    callback.onIMQueryUnReadMessageListCallback(-102, responseCode, null);
                    return;
                }

                c_report_state.end(resp.mResponseCode, 0, resp.mErrorCode, true);
                callback.onIMQueryUnReadMessageListCallback(0, responseCode, jsonStr);
            }

            @Override
            public void onCMHttpEventFailed(IMHttpRequest req, IMHttpResponse resp)
            {
                if(req != null && resp != null) 
                {
                    URL url = req.getUrl();
                    if(url != null) 
                    {
                        defaultIMRequestStatListener.onIMRequest(url.toString(), false, resp.mResponseTimestamp - req.mRequestTimestamp, req.mRequestTimestamp, resp.mResponseTimestamp, resp.mErrorCode, getRequestLog(req, resp), req.mMonitorData.exception);
                    }
                }

                // On failure with a response, the callback's result is the response error code
                // itself. Without a response, the callback receives -101 and HTTP code 0.
                if(resp != null) 
                {
                    c_report_state.end(resp.mErrorCode, -100, resp.mErrorCode, true);
                    callback.onIMQueryUnReadMessageListCallback(resp.mErrorCode, resp.mResponseCode, null);
                }
                else 
                {
                    c_report_state.end(-100, -100, -100, false);
                    callback.onIMQueryUnReadMessageListCallback(-101, 0, null);
                }
            }
        }))
        {
            return -30;
        }

        return 0;
    }

    /**
     * Pages the session list from offset, numOfElements at a time. Return codes: -1 bad paging
     * values, -2 null callback, -3 or -4 missing or invalid config, -5 no URL, -30 dispatch
     * failure. The callback receives 0 with a parsed object and count, -103 for an unparsable
     * body, -102 for a non-200 status, or the transport error code.
     */
    public int querySessionList(int offset, int numOfElements, IMBridger.IMQuerySessionListListener callback) 
    {
        if(offset < 0 || numOfElements <= 0)
        {
            return -1;
        }

        if(callback == null) 
        {
            return -2;
        }

        IMConfig c_config = LVIMSDK.sharedInstance().getConfig();
        if(c_config == null) 
        {
            return -3;
        }

        if(c_config.invalid()) 
        {
            return -4;
        }

        String url = getQueryIMSessionListURL();
        if(url == null || url.isEmpty()) 
        {
            return -5;
        }

        Map<String, String> params = getHttpCommonParams();
        StringDecoder decoder = DecoderHolder.decoder;

        String paramKey = decoder.decode(new byte[]{}, new byte[]{});
        String paramValue = ConvertHelper.concatIntString(offset, "");
        params.put(paramKey, paramValue);

        paramKey = decoder.decode(new byte[]{}, new byte[]{});
        paramValue = ConvertHelper.appendIntString(new StringBuilder(), numOfElements, "");
        params.put(paramKey, paramValue);

        final IMBridger.IMReportMessageState c_report_state = new IMBridger.IMReportMessageState();
        c_report_state.begin(decoder.decode(new byte[]{}, new byte[]{}), url);	
        
        IMHttpClient.CMHttpEventListener listener = new IMHttpClient.CMHttpEventListener()
        {
            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest req, IMHttpResponse resp)
            {
                if(req != null && resp != null)
                {
                    URL url = req.getUrl();
                    if(url != null)
                    {
                        defaultIMRequestStatListener.onIMRequest(url.toString(), true, resp.mResponseTimestamp - req.mRequestTimestamp, req.mRequestTimestamp, resp.mResponseTimestamp, resp.mErrorCode, resp.mErrorMsg, null);
                    }
                }

                String str = null;
                if(resp != null) 
                {
                    str = resp.getStringContent();
                }

                int error_code = 0;
                int response_code = 0;
                JSONObject obj = null;
                int session_count = 0;

                if(resp != null) 
                {
                    error_code = resp.mErrorCode;
                }
                if(resp != null) 
                {
                    response_code = resp.mResponseCode;
                }
                // A null body makes the JSONObject constructor throw. That is caught, obj stays
                // null, and the callback receives -103, the same as for malformed JSON.
                if(resp != null && 200 == resp.mResponseCode) 
                {
                    try 
                    {
                        obj = new JSONObject(str);
                    }
                    catch(JSONException e) 
                    {
                        e.printStackTrace();
                    }
                    catch(Exception e) 
                    {
                        e.printStackTrace();
                    }

                    if(obj == null) 
                    {

                        c_report_state.end(response_code, -201, error_code, true);
                        callback.onIMQuerySessionListCallback(-103, response_code, session_count, obj);

                        return;
                    }

                    byte[] xorData = {};
                    byte[] xorKey = {93, 29};
                    int dataLength = xorData.length;
                    int keyLength = xorKey.length;
                    int dataIndex = 0;
                    int keyIndex = 0;
                    while(dataIndex < dataLength)
                    {
                        if(keyIndex >= keyLength)
                        {
                            keyIndex = 0;
                        }
                        xorData[dataIndex] ^= xorKey[keyIndex];
                        dataIndex++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // optInt returns 0 when the decoded count field is missing or not a number, so
                    // a success can report zero sessions together with a non-null object.
                    session_count = obj.optInt(new String(xorData, charset));

                    c_report_state.end(resp.mResponseCode, 0, resp.mErrorCode, true);
                    callback.onIMQuerySessionListCallback(0, response_code, session_count, obj);

                    return;
                }

                c_report_state.end(response_code, -200, error_code, true);
                callback.onIMQuerySessionListCallback(-102, response_code, session_count, null);
            }

            @Override
            public void onCMHttpEventFailed(IMHttpRequest req, IMHttpResponse resp)
            {
                if(req != null && resp != null) 
                {
                    URL url = req.getUrl();
                    if(url != null) 
                    {
                        defaultIMRequestStatListener.onIMRequest(url.toString(), false, resp.mResponseTimestamp - req.mRequestTimestamp, req.mRequestTimestamp, resp.mResponseTimestamp, resp.mErrorCode, getRequestLog(req, resp), req.mMonitorData.exception);
                    }
                }

                if(resp != null) 
                {
                    int error_code = resp.mErrorCode;
                    c_report_state.end(error_code, -100, error_code, true);
                    callback.onIMQuerySessionListCallback(resp.mErrorCode, resp.mResponseCode, 0, null);
                }
                else 
                {
                    c_report_state.end(-100, -100, -100, false);
                    callback.onIMQuerySessionListCallback(-101, 0, 0, null);
                }
            }
        };

        if(!IMHttpHelper.easyPOST(url, params, listener)) 
        {
            return -30;
        }

        return 0;
    }

    /**
     * Pages one session's messages starting from beginTs, sending the logged-in user id, session
     * id, start time, offset and count. Unlike querySessionList, offset and count are not
     * range-checked. The return codes and the callback result codes otherwise follow
     * querySessionList.
     */
    public int querySessionMessage(String sessionID, long beginTs, int offset, int numOfElements, IMBridger.IMQuerySessionMessageListener callback) 
    {
        if(sessionID == null || sessionID.isEmpty()) 
        {
            return -1;
        }

        if(callback == null) 
        {
            return -2;
        }

        IMConfig c_config = LVIMSDK.sharedInstance().getConfig();
        if(c_config == null) 
        {
            return -3;
        }

        if(c_config.invalid()) 
        {
            return -4;
        }

        String url = getQueryIMSessionMessageURL();
        if(url == null || url.isEmpty()) 
        {
            return -5;
        }

        Map<String, String> params = getHttpCommonParams();
        StringDecoder decoder = DecoderHolder.decoder;
        String paramKey = decoder.decode(new byte[]{}, new byte[]{});
        String paramValue = c_config.mAppUserID;
        params.put(paramKey, paramValue);

        paramKey = decoder.decode(new byte[]{}, new byte[]{});
        paramValue = sessionID;
        params.put(paramKey, paramValue);

        paramKey = decoder.decode(new byte[]{}, new byte[]{});
        paramValue = "" + beginTs;
        params.put(paramKey, paramValue);

        paramKey = decoder.decode(new byte[]{}, new byte[]{});
        paramValue = "" + offset;
        params.put(paramKey, paramValue);

        paramKey = decoder.decode(new byte[]{}, new byte[]{});
        paramValue = "" + numOfElements;
        params.put(paramKey, paramValue);

        final IMBridger.IMReportMessageState c_report_state = new IMBridger.IMReportMessageState();
        c_report_state.begin(decoder.decode(new byte[]{}, new byte[]{}), url);	
        
        IMHttpClient.CMHttpEventListener listener = new IMHttpClient.CMHttpEventListener()
        {
            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest req, IMHttpResponse resp)
            {
                if(req != null && resp != null) 
                {
                    URL url = req.getUrl();
                    if(url != null) 
                    {
                        defaultIMRequestStatListener.onIMRequest(url.toString(), true, resp.mResponseTimestamp - req.mRequestTimestamp, req.mRequestTimestamp, resp.mResponseTimestamp, resp.mErrorCode, resp.mErrorMsg, null);
                    }
                }

                // The raw body is written to the debug log before parsing, so a reply that fails
                // to parse is still visible in the logs.
                String str = resp != null ? resp.getStringContent() : null;
                byte[] logData = {};
                byte[] logKey = {92, 13};
                int logDataLength = logData.length;
                int logKeyLength = logKey.length;
                int logDataIndex = 0;
                int logKeyIndex = 0;
                while(logDataIndex < logDataLength)
                {
                    if(logKeyIndex >= logKeyLength)
                    {
                        logKeyIndex = 0;
                    }
                    logData[logDataIndex] ^= logKey[logKeyIndex];
                    logDataIndex++;
                    logKeyIndex++;
                }
                Charset logCharset = StandardCharsets.UTF_8;
                LvImLogs.d(IMBaseHelper.this, new StringBuilder().append(new String(logData, logCharset)).append(str).toString());

                int error_code = resp != null ? resp.mErrorCode : 0;
                int response_code = resp != null ? resp.mResponseCode : 0;
                JSONObject obj = null;
                int msg_count = 0;
                if(resp != null && 200 == resp.mResponseCode) 
                {
                    try 
                    {
                        obj = new JSONObject(str);
                    }
                    catch(JSONException e) 
                    {
                        e.printStackTrace();
                    }
                    catch(Exception e) 
                    {
                        e.printStackTrace();
                    }

                    if(obj == null) 
                    {
                        c_report_state.end(response_code, -201, error_code, true);
                        callback.onIMQuerySessionMessageCallback(-103, response_code, msg_count, obj);
                        return;
                    }

                    byte[] countData = {};
                    byte[] countKey = {-66, 27};
                    int countDataLength = countData.length;
                    int countKeyLength = countKey.length;
                    int countDataIndex = 0;
                    int countKeyIndex = 0;
                    while(countDataIndex < countDataLength)
                    {
                        if(countKeyIndex >= countKeyLength)
                        {
                            countKeyIndex = 0;
                        }
                        countData[countDataIndex] ^= countKey[countKeyIndex];
                        countDataIndex++;
                        countKeyIndex++;
                    }
                    Charset countCharset = StandardCharsets.UTF_8;
                    // The message count comes from a decoded field through optInt, so a missing
                    // field yields 0.
                    msg_count = obj.optInt(new String(countData, countCharset));

                    c_report_state.end(resp.mResponseCode, 0, resp.mErrorCode, true);
                    callback.onIMQuerySessionMessageCallback(0, response_code, msg_count, obj);
                    return;
                }

                c_report_state.end(response_code, -200, error_code, true);
                callback.onIMQuerySessionMessageCallback(-102, response_code, msg_count, null);
            }

            @Override
            public void onCMHttpEventFailed(IMHttpRequest req, IMHttpResponse resp)
            {
                byte[] xorData = {};
                byte[] xorKey = {34, -63};
                int dataLength = xorData.length;
                int keyLength = xorKey.length;
                int dataIndex = 0;
                int keyIndex = 0;
                while(dataIndex < dataLength)
                {
                    if(keyIndex >= keyLength)
                    {
                        keyIndex = 0;
                    }
                    xorData[dataIndex] ^= xorKey[keyIndex];
                    dataIndex++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Failures are also printed to standard output together with the response's
                // toString, besides the stats listener and the report.
                System.out.println(ParcelWriter.newBuilderFrom(new String(xorData, charset)).append(resp.toString()).toString());
                if(req != null) 
                {
                    URL url = req.getUrl();
                    if(url != null) 
                    {
                        defaultIMRequestStatListener.onIMRequest(url.toString(), false, resp.mResponseTimestamp - req.mRequestTimestamp, req.mRequestTimestamp, resp.mResponseTimestamp, resp.mErrorCode, getRequestLog(req, resp), req.mMonitorData.exception);
                    }
                }

                int error_code = resp.mErrorCode;
                c_report_state.end(error_code, -100, error_code, true);
                callback.onIMQuerySessionMessageCallback(resp.mErrorCode, resp.mResponseCode, 0, null);
            }
        };

        if(!IMHttpHelper.easyPOST(url, params, listener))
        {
            return -30;
        }

        return 0;
    }

    /**
     * If a key is already cached, debug mode replaces it with mMetaAppDebugKEY, which may be null.
     * A null key makes the next call read the manifest again. Otherwise it reads the debug or
     * release key from manifest metadata under a decoded name.
     */
    public String setAppKey(boolean debugMode) 
    {
        if(mMetaAppKEY != null) 
        {
            if(debugMode) 
            {
                mMetaAppKEY = mMetaAppDebugKEY;
            }

            return mMetaAppKEY;
        }

        Application app = getApplication();
        if(app == null) 
        {
            return null;
        }

        PackageManager pm = app.getPackageManager();
        String app_key = null;
        try
        {
            Bundle bundle = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if(bundle != null) 
            {
                if(debugMode) 
                {
                    byte[] xorData = {};
                    byte[] xorKey = {74, -73};
                    int dataLength = xorData.length;
                    int keyLength = xorKey.length;
                    int dataIndex = 0;
                    int keyIndex = 0;
                    while(dataIndex < dataLength)
                    {
                        if(keyIndex >= keyLength)
                        {
                            keyIndex = 0;
                        }
                        xorData[dataIndex] ^= xorKey[keyIndex];
                        dataIndex++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    app_key = bundle.getString(new String(xorData, charset));
                }
                else 
                {
                    byte[] xorData = {};
                    byte[] xorKey = {-75, 52};
                    int dataLength = xorData.length;
                    int keyLength = xorKey.length;
                    int dataIndex = 0;
                    int keyIndex = 0;
                    while(dataIndex < dataLength)
                    {
                        if(keyIndex >= keyLength)
                        {
                            keyIndex = 0;
                        }
                        xorData[dataIndex] ^= xorKey[keyIndex];
                        dataIndex++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    app_key = bundle.getString(new String(xorData, charset));
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }

        // An empty or missing metadata value returns null and leaves the cached key unchanged.
        if(TextUtils.isEmpty(app_key)) 
        {
            return null;
        }

        synchronized(this) 
        {
            mMetaAppKEY = app_key;
        }

        return app_key;
    }

    /**
     * Must be called before any method that reads package data, paths or resources. Until then,
     * getApplication() returns null and those methods return null, 0 or false.
     */
    public void setApplication(Application app) 
    {
        mApp = new WeakReference<Application>(app);
    }

    /**
     * Replaces the external stats listener. The default listener reads it again on every request,
     * so the change applies to requests that are already in flight.
     */
    public void setIMRequestStatListener(IMRequestStatListener l) 
    {
        mIMRequestStatListener = l;
    }

    /**
     * Fills only fields that are still null, so the first non-null value for each wins and later
     * calls cannot change it. setAppKey in debug mode is the only other path that changes the key.
     */
    public void setIMAppIDKey(String metaAppId, String metaAppKey, String metaAppDebugKey) 
    {
        if(mMetaAppID == null && metaAppId != null) 
        {
            mMetaAppID = metaAppId;
        }

        if(mMetaAppKEY == null && metaAppKey != null) 
        {
            mMetaAppKEY = metaAppKey;
        }

        if(mMetaAppDebugKEY == null && metaAppDebugKey != null) 
        {
            mMetaAppDebugKEY = metaAppDebugKey;
        }
    }

    /**
     * Clears failures and pending flags for the config and monitor queries. It sets their
     * last-start times to now, so the next query waits the base interval, 500 ms or 15000 ms,
     * rather than running at once. The host-switch counters are left unchanged.
     */
    public void resetQueryState() 
    {
        long now = System.currentTimeMillis();
        synchronized(this) 
        {
            mQueryIMConfigFailedCount = 0;
            mQueryIMConfigPending = false;
            mQueryIMConfigTime  = now;

            mQueryIMMessageMonitorFailedCount = 0;
            mQueryIMMessageMonitorPending = false;
            mQueryIMMessageMonitorTime = now;
        }
    }

    /**
     * Uploads the zipped log at uploadPath. It returns -1 for an empty path, 0 when the upload
     * started, or the uploader's nonzero code minus 10000, for example -3 becoming -10003. The
     * outcome arrives in the listener, which clears mUploadingUserLogState and reports or logs the
     * result.
     */
    public int uploadUserLogToS3(String uploadPath, String appUserID, String appUserCountry, String history_log_id, int connect_log) 
    {
        if(uploadPath == null || uploadPath.isEmpty()) 
        {
            return -1;
        }
        
        final long time = System.currentTimeMillis();
        
        IMUploadListener listener = new IMUploadListener() {
            @Override
            public void onIMUploadProgress(IMUploaderContext context) {
            }

            @Override
            public void onIMUploadSuccessed(IMUploaderContext context) 
            {
                mUploadingUserLogState = false;
                boolean result = false;

                String url = null;
                if(context != null && !context.invalid()) 
                {
                    IMUploadTokenModel model = context.mUploadModel;
                    if(model != null) 
                    {
                        IMUploadTokenModel.IMUploadTokenDataModel data = model.data;
                        if(data != null) 
                        {
                            url = data.fdl;
                        }
                    }

                    // Success requires a non-empty download URL in the upload token data. An
                    // upload without one is reported with result -1.
                    if(url != null && !url.isEmpty()) 
                    {
                        result = true;
                    }
                }

                long elapsed = System.currentTimeMillis() - time;
                
                StringBuilder sb = new StringBuilder();
                StringDecoder decoder = DecoderHolder.decoder;
                ConvertHelper.appendBool(decoder, new byte[]{}, new byte[]{}, sb, result);
                sb.append(decoder.decode(new byte[]{}, new byte[]{}));
                sb.append(elapsed);
                sb.append(decoder.decode(new byte[]{}, new byte[]{}));
                sb.append(history_log_id);
                BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, url);
                ConvertHelper.writeLog(decoder, new byte[]{69}, new byte[]{}, sb, true);
                // history_log_id is used as the report endpoint here. uploadUserLog passes the
                // upload URL taken from the caller's params in that position.
                reportUploadUserLog(result ? 0 : -1, 200, history_log_id, url, elapsed, connect_log == LvImLogs.CM_LogTypes_Connect ? 1 : 0);

                // Connect and send-ack logs are rotated after a successful upload: the log
                // directory and the archive are deleted, and IMCore's logger for that type is
                // reset. Normal logs are kept.
                if((connect_log == LvImLogs.CM_LogTypes_Connect || connect_log == LvImLogs.CM_LogTypes_SendAck)) 
                {
                    String logPath = getLogPath(connect_log);
                    try {
                        DeleteFolder(logPath);
                        DeleteFolder(uploadPath);
                        IMCore.resetLogger(connect_log);
                    }
                    catch(Exception e) 
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onIMUploadFailed(IMUploaderContext context, int result , String resultMsg, int errorCode, String errorMsg) 
            {
                mUploadingUserLogState = false;
                long elapsed = System.currentTimeMillis() - time;
                StringBuilder sb = new StringBuilder();
                StringDecoder decoder = DecoderHolder.decoder;
                ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, sb, result);
                ChatUtils.appendDecodedValue(decoder, new byte[]{}, new byte[]{}, sb, errorCode);
                sb.append(decoder.decode(new byte[]{}, new byte[]{}));
                sb.append(elapsed);
                BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, resultMsg);
                BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, sb, errorMsg);
                sb.append(decoder.decode(new byte[]{}, new byte[]{}));
                sb.append(history_log_id);
                ConvertHelper.writeLog(decoder, new byte[]{-24}, new byte[]{}, sb, true);
            }
        };

        // The last argument is true for connect and send-ack logs, the same two types that are
        // rotated after success.
        int uploadResult = IMUploaderHelper.uploadUserLogToAS3(uploadPath, listener, connect_log == LvImLogs.CM_LogTypes_Connect || connect_log == LvImLogs.CM_LogTypes_SendAck);
        if(uploadResult != 0) 
        {
            uploadResult -= 10000;
            return uploadResult;
        }

        return 0;
    }

    /**
     * Undoes a host switch only when a switched host is stored. It removes the stored host,
     * restores config.host in the SDK if present, clears and reapplies the server config, resets
     * query state, disconnects, and resets the connection. With no stored host it does nothing.
     */
    public void changeHostBackToAWS() {
        String ibmHost = IMCore.loadIMSwitchIBMHost();	
        if (ibmHost.length() > 0)
        {
            IMCore.removeIMSwitchIBMHost();
            IMConfig config = LVIMSDK.sharedInstance().getConfig();
            // The host is restored and logged only when a configured host exists. The config clear
            // and reconnect below run either way, so the connection still restarts.
            if (config != null && config.host != null)
            {
                LVIMSDK.sharedInstance().setHost(config.host);
                StringBuilder sb = new StringBuilder();
                byte[] headData = {};
                byte[] headKey = {-115, 67};
                int headDataLength = headData.length;
                int headKeyLength = headKey.length;
                int headDataIndex = 0;
                int headKeyIndex = 0;
                while(headDataIndex < headDataLength)
                {
                    if(headKeyIndex >= headKeyLength)
                    {
                        headKeyIndex = 0;
                    }
                    headData[headDataIndex] ^= headKey[headKeyIndex];
                    headDataIndex++;
                    headKeyIndex++;
                }
                Charset headCharset = StandardCharsets.UTF_8;
                sb.append(new String(headData, headCharset));
                sb.append(config.host);
                byte[] tailData = {-39};
                byte[] tailKey = {-16, 73};
                int tailDataLength = tailData.length;
                int tailKeyLength = tailKey.length;
                int tailDataIndex = 0;
                int tailKeyIndex = 0;
                while(tailDataIndex < tailDataLength)
                {
                    if(tailKeyIndex >= tailKeyLength)
                    {
                        tailKeyIndex = 0;
                    }
                    tailData[tailDataIndex] ^= tailKey[tailKeyIndex];
                    tailDataIndex++;
                    tailKeyIndex++;
                }
                Charset tailCharset = StandardCharsets.UTF_8;
                sb.append(new String(tailData, tailCharset));

                IMCore.writeLogContent(true, sb.toString());
            }

            IMCore.setIMServerConfig("");
            IMCore.applyIMServerConfig();
            resetQueryState();

            Objects.requireNonNull(LVIMSDK.sharedInstance().mLogic);
            IMCore.disconnect(false);
                
            boolean upgradeProtocol = false;
            boolean clearOption = false;
            boolean resetConnector = true;
            Objects.requireNonNull(LVIMSDK.sharedInstance().mLogic);
            IMCore.reset(upgradeProtocol, clearOption, resetConnector);
        }
        
    }

    /**
     * Closes the stream and prints any error, so cleanup never throws into getLocalDns.
     */
    private void closeInputStream(InputStream inStream) 
    {
        if(inStream == null) 
        {
            return ;
        }

        try 
        {
            inStream.close();
        }
        catch(IOException e) 
        {
            e.printStackTrace();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }       
    }

    /**
     * Destroys the process and prints any error. A null process is ignored.
     */
    private void destroyProcess(Process process) 
    {
        if(process == null) 
        {
            return ;
        }

        try 
        {
            process.destroy();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        catch(Throwable e) 
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the started process, or null when the argument is null or empty or starting the
     * process fails.
     */
    private Process executeShellCommand(String cmd) 
    {
        if(cmd == null || cmd.isEmpty()) 
        {
            return null;
        }

        Process process = null;
        try 
        {
        	Runtime run = Runtime.getRuntime();
            byte[] xorData = {};
            byte[] xorKey = {23, 73};
            int dataLength = xorData.length;
            int keyLength = xorKey.length;
            int dataIndex = 0;
            int keyIndex = 0;
            while(dataIndex < dataLength)
            {
                if(keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                xorData[dataIndex] ^= xorKey[keyIndex];
                dataIndex++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
        	process = run.exec(new String(xorData, charset));
        }
        catch(IOException e) 
        {
        	e.printStackTrace();
        }
        catch(Exception e) 
        {
        	e.printStackTrace();
        }
        catch(Throwable e) 
        {
        	e.printStackTrace();
        }

        return process;
    }

    /**
     * Zips and uploads user logs at most once per minute, with only one upload in flight. Only an
     * action equal to the decoded value triggers an upload; a missing action takes a decoded
     * default. Every exit except a started upload clears mUploadingUserLogState, and the upload
     * listener clears it when the upload finishes.
     */
    public void uploadUserLog(String action
            , String appUserID
            , String appID
            , String uploadUrl
            , Map<String, String> fields
            , Map<String, String> includes
            , int connect_log) 
    {
        long time = System.currentTimeMillis();
        // This check is made before taking the lock. A call 30 seconds after the last accepted
        // upload returns at once without touching the in-progress flag.
        if(Math.abs(time - mUploadUserLogTime) < 1000 * 60) 
        {
            return ;
        }

        synchronized(this) 
        {
            if(mUploadingUserLogState) 
            {
                return ;
            }

            // The flag and the time are set together under the lock, so a concurrent caller sees
            // the upload as in progress.
            mUploadingUserLogState = true;
            mUploadUserLogTime = System.currentTimeMillis();
        }

        if(action == null || action.isEmpty()) 
        {
            byte[] defaultData = {};
            byte[] defaultKey = {-81, -1};
            int defaultDataLength = defaultData.length;
            int defaultKeyLength = defaultKey.length;
            int defaultDataIndex = 0;
            int defaultKeyIndex = 0;
            while(defaultDataIndex < defaultDataLength)
            {
                if(defaultKeyIndex >= defaultKeyLength)
                {
                    defaultKeyIndex = 0;
                }
                defaultData[defaultDataIndex] ^= defaultKey[defaultKeyIndex];
                defaultDataIndex++;
                defaultKeyIndex++;
            }
            Charset defaultCharset = StandardCharsets.UTF_8;
            action = new String(defaultData, defaultCharset);
        }

        byte[] uploadData = {};
        byte[] uploadKey = {-19, 15};
        int uploadDataLength = uploadData.length;
        int uploadKeyLength = uploadKey.length;
        int uploadDataIndex = 0;
        int uploadKeyIndex = 0;
        while(uploadDataIndex < uploadDataLength)
        {
            if(uploadKeyIndex >= uploadKeyLength)
            {
                uploadKeyIndex = 0;
            }
            uploadData[uploadDataIndex] ^= uploadKey[uploadKeyIndex];
            uploadDataIndex++;
            uploadKeyIndex++;
        }
        Charset uploadCharset = StandardCharsets.UTF_8;

        int result = 0;
        if(action.contentEquals(new String(uploadData, uploadCharset)))
        {
            String uploadPath = zipUserLog(fields, includes, connect_log);
            // The app id is passed into the appUserCountry position and the upload URL into the
            // history_log_id position of uploadUserLogToS3. The upload URL therefore becomes the
            // report endpoint.
            result = uploadUserLogToS3(uploadPath, appUserID, appID, uploadUrl, connect_log);
        }
        else 
        {
            mUploadingUserLogState = false;
        }

        // A nonzero result means no upload listener will run, so the flag must be cleared here or
        // further uploads would be blocked.
        if(result != 0) 
        {
            mUploadingUserLogState = false;
        }
    }

    public void uploadUserLogByParams(final Map<String, String> params
                                        , final Map<String, String> fields
                                        , final Map<String, String> includes) 
    {
        // Uses the normal log type.
        uploadUserLogByParams(params, fields, includes, LvImLogs.CM_LogTypes_Nomarl);
    }

    /**
     * Reads the action, user id, app id and upload URL from params under decoded keys; a missing
     * entry becomes null. It then runs uploadUserLog on a new thread, so zipping and uploading
     * never block the caller. The flag check here is only an early exit; the locked check inside
     * uploadUserLog decides.
     */
    public void uploadUserLogByParams(final Map<String, String> params
                                        , final Map<String, String> fields
                                        , final Map<String, String> includes
                                        , final int connect_log) 
    {
        if(params == null || params.size() <= 0) 
        {
            return ;
        }

        if(mUploadingUserLogState) 
        {
            return ;
        }

        StringDecoder decoder = DecoderHolder.decoder;
        String dataKey = decoder.decode(new byte[]{}, new byte[]{});
        final String action = params.get(dataKey);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        final String appUserID = params.get(dataKey);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        final String appID = params.get(dataKey);

        dataKey = decoder.decode(new byte[]{}, new byte[]{});
        final String uploadUrl = params.get(dataKey);
        
        new Thread(new Runnable(){
            @Override
            public void run() {
                uploadUserLog(action, appUserID, appID, uploadUrl, fields, includes, connect_log);
            }
        }).start();

    }

    /**
     * Creates an archive named after the current user plus a decoded suffix under the base path.
     * It adds the log directory for connect_log, then each fields entry as a path entry, then each
     * includes entry as a file. It returns the archive path, or null when there is no user, no
     * path, or the archive cannot be opened.
     */
    public String zipUserLog(Map<String, String> fields, Map<String, String> includes, int connect_log) 
    {
        String appUserID = LVIMSDK.sharedInstance().getUserID();
        if(appUserID == null || appUserID.isEmpty()) 
        {
            return null;
        }

        StringBuilder nameBuilder = UiHelper.newBuilderFrom(appUserID);
        byte[] nameData = {};
        byte[] nameKey = {-25, 117};
        int nameDataLength = nameData.length;
        int nameKeyLength = nameKey.length;
        int nameDataIndex = 0;
        int nameKeyIndex = 0;
        while(nameDataIndex < nameDataLength)
        {
            if(nameKeyIndex >= nameKeyLength)
            {
                nameKeyIndex = 0;
            }
            nameData[nameDataIndex] ^= nameKey[nameKeyIndex];
            nameDataIndex++;
            nameKeyIndex++;
        }
        Charset nameCharset = StandardCharsets.UTF_8;
        String name = nameBuilder.append(new String(nameData, nameCharset)).toString();
        String filePath = getFileBasePath(name);
        if(filePath == null || filePath.isEmpty()) 
        {
            return null;
        }

        IMZFile file = new IMZFile();
        // If the archive cannot be opened, whatever was created is removed before returning null,
        // so no partial archive is left behind.
        if(file.open(filePath, true) != 0) 
        {
            file.remove();
            return null;
        }

        String logPath = getLogPath(connect_log);
        byte[] entryData = {};
        byte[] entryKey = {83, 95};
        int entryDataLength = entryData.length;
        int entryKeyLength = entryKey.length;
        int entryDataIndex = 0;
        int entryKeyIndex = 0;
        while(entryDataIndex < entryDataLength)
        {
            if(entryKeyIndex >= entryKeyLength)
            {
                entryKeyIndex = 0;
            }
            entryData[entryDataIndex] ^= entryKey[entryKeyIndex];
            entryDataIndex++;
            entryKeyIndex++;
        }
        Charset entryCharset = StandardCharsets.UTF_8;
        file.addPath(logPath, null, new String(entryData, entryCharset), 0);

        if(fields != null && fields.size() > 0) 
        {
            Iterator<Map.Entry<String, String>> iter = fields.entrySet().iterator();
            while(iter.hasNext()) 
            {
                // Keys and values are cast to String for IMZFile, so both maps must hold String
                // entries, as their declared types require.
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>)iter.next();
                Object key = entry.getKey();
                Object value = entry.getValue();

                file.addPath((String)key, null, (String)value, 0);
            }
        }

        if(includes != null && includes.size() > 0) 
        {
            Iterator<Map.Entry<String, String>> iter = includes.entrySet().iterator();
            while(iter.hasNext()) 
            {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>)iter.next();
                Object key = entry.getKey();
                Object value = entry.getValue();

                file.addFile((String)key, (String)value);
            }
        }

        file.close();

        return filePath;
    }

    /**
     * Shortcut for the normal log type.
     */
    public String getLogPath() 
    {
        return getLogPath(LvImLogs.CM_LogTypes_Nomarl);
    }

    /**
     * Normal logs go to the base path plus a decoded name. Other types append a decoded piece and
     * the numeric type through ConvertHelper.appendStringInt, so each type gets its own directory.
     * The directory is created when absent, but the outcome of delete and mkdirs is not checked,
     * so the returned path may not exist. Null means no base path.
     */
    public String getLogPath(int connect_log) 
    {
        String basePath = getDiskBasePath();
        	
		if(basePath != null && !basePath.isEmpty()) 
		{
			String path = null;
            if(connect_log == LvImLogs.CM_LogTypes_Nomarl) 
            {
                byte[] xorData = {};
                byte[] xorKey = {-38, 83};
                int dataLength = xorData.length;
                int keyLength = xorKey.length;
                int dataIndex = 0;
                int keyIndex = 0;
                while(dataIndex < dataLength)
                {
                    if(keyIndex >= keyLength)
                    {
                        keyIndex = 0;
                    }
                    xorData[dataIndex] ^= xorKey[keyIndex];
                    dataIndex++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                path = UiUtils.joinText(basePath, new String(xorData, charset));
            }
            else 
            {
                StringBuilder sb = UiHelper.newBuilderFrom(basePath);
                byte[] xorData = {};
                byte[] xorKey = {-8, 99};
                int dataLength = xorData.length;
                int keyLength = xorKey.length;
                int dataIndex = 0;
                int keyIndex = 0;
                while(dataIndex < dataLength)
                {
                    if(keyIndex >= keyLength)
                    {
                        keyIndex = 0;
                    }
                    xorData[dataIndex] ^= xorKey[keyIndex];
                    dataIndex++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                path = ConvertHelper.appendStringInt(sb, new String(xorData, charset), connect_log);
            }
			
			File dir = new File(path);

            if(dir.exists() && !dir.isDirectory()) 
            {
                dir.delete();
            }

            if(!dir.exists())
            {
                dir.mkdirs();
            }

			return path;
		}

		return null;
    }
}
