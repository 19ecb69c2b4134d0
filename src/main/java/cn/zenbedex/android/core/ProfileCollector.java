/*
 * Runs one device-profiling pass and turns its outcome into a result string for a registered
 * callback. collect binds the native helper to the application context and optionally attaches
 * sensor listeners. It then checks that the Collector reports ready status 233, fetches its
 * payload and sends it through Transport to a URL or key chosen from ProfileConfig. The JSON reply
 * is parsed into success, reusable-response or failure state. The finally block always releases
 * the latch, unregisters sensors and calls getResult, which reads the instance fields collect left
 * behind, while errors go to CollectorError and each stage updates the shared FMAgent.mStatus.
 */
package cn.zenbedex.android.core;

import app.text.UiHelper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.android.core.identity.Collector;
import cn.zenbedex.android.core.identity.LocalIdStore;
import cn.zenbedex.android.core.identity.SensorListener;
import cn.zenbedex.android.core.apps.PackageChecker;
import cn.zenbedex.android.core.net.Transport;
import cn.zenbedex.android.core.config.ProfileUrls;
import cn.zenbedex.android.core.config.ResponseKeys;
import cn.zenbedex.android.core.config.ProfileConfig;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.exception.FMException;
import cn.zenbedex.android.shell.inter.FMCallback;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCollector {
    /**
     * Obtained in each run of collect; getResult calls getInfo on it, so getResult needs collect
     * to have run first on this instance.
     */
    private Collector profiler;
    /**
     * Token read from a successful reply; getResult emits it only while success is true.
     */
    private String profileToken;
    /**
     * Set just before sending; if the run fails earlier it keeps its previous value (0 on a fresh
     * instance), and collectDuration is measured from it either way.
     */
    private long collectStartTime = 0;
    private long collectDuration = 0;
    private boolean success = false;
    /**
     * Not reset at the start of collect, unlike success; getResult returns lastResponse unchanged
     * only while this is false and lastResponse is non-empty.
     */
    private boolean hasError = false;
    /**
     * Raw reply kept by the second status branch; collect never clears it.
     */
    private String lastResponse = "";
    /**
     * Static, so shared by every instance and overwritten on each run.
     */
    public static long profileStartTime;
    public static String requestId = "";

    /**
     * Decodes an obfuscated hex string with the given key.
     */
    public static String decodeString(String str, int key) {
        // Each pair of characters becomes one byte: the position of the first in a lookup string
        // gives the high four bits and the second the low four bits, so input of length 2n yields
        // n bytes and an odd last character is ignored.
        String result;
        try {
            byte[] bArr = new byte[(str.length() / 2)];
            char[] charArray = str.toCharArray();
            for (int i = 0; i < bArr.length; i++) {
                bArr[i] = (byte) (((byte) ("".indexOf(charArray[i * 2]) << 4)) | ((byte) "".indexOf(charArray[(i * 2) + 1])));
            }
            // The first byte is XORed with 48 and that result seeds the chain; each later byte is
            // XORed with key XOR 63 and with the chain value, which then becomes that byte's value
            // from before the loop rewrote it. Any exception, including a zero-length input
            // failing on bArr[0], yields an empty result.
            byte b = (byte) (key ^ 63);
            bArr[0] = (byte) (bArr[0] ^ 48);
            int i2 = bArr[0];
            for (int i3 = 1; i3 < bArr.length; i3++) {
                int i4 = bArr[i3];
                bArr[i3] = (byte) ((i2 ^ bArr[i3]) ^ b);
                i2 = i4;
            }
            result = new String(bArr, "");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Static copy of the last context passed to collect, read by the later steps of that run.
     */
    private static Context appContext;

    /**
     * Run the profiling flow: collect the device data, send it, and report the result to the
     * registered callback.
     *
     * @param appContext application context
     * @param env        runtime environment
     * @param cdl        optional countdown latch signalled when done
     */

    public void collect(Context appContext, String env, CountDownLatch cdl) {
        String httpResult = "";
        HashMap<String, String> params;
        // Only success is cleared per run; hasError and lastResponse keep values from any earlier
        // run.
        this.success = false;
        this.profiler = Collector.getInstance(appContext);
        ProfileCollector.appContext = appContext;
        FMAgent.mStatus = FMAgent.STATUS_COLLECTING;
        if (ProfileCollector.appContext != null) {
            // If binding the context fails, for example because the native library is not loaded
            // yet, the library is loaded and binding retried; a second failure is ignored and the
            // run continues.
            try {
                HelperJNI.setContext(ProfileCollector.appContext);
            } catch (Throwable loadError) {
                try {
                    System.loadLibrary(decodeString("", 89));
                    HelperJNI.setContext(ProfileCollector.appContext);
                } catch (Throwable error) {
                }
            }
        }
        HelperJNI.exprot(3, 4);
        HelperJNI.exprot(4, 0);
        SensorManager sensorManager = null;
        SensorListener sl = null;
        // Sensors are registered before collection starts and unregistered in the finally block,
        // so the listener runs for the whole request.
        if (ProfileConfig.sensorsEnabled) {
            SensorListener.prepare();
            sensorManager = (SensorManager) appContext.getSystemService("");
            sl = new SensorListener();
            registerSensors(sensorManager, sl);
        }
        CollectorError.remove(CollectorError.TYPE.ERROR_SHORT_INTERVAL);
        LogUtil.info(decodeString("", 93));

        try {
            profileStartTime = System.currentTimeMillis();
            // Any status other than 233 aborts the run; the FMException falls to the Throwable
            // handler, which marks the run failed.
            if (this.profiler.getStatus() != 233) {
                throw new FMException(decodeString("", 40));
            }

            byte[] payload;
            payload = this.profiler.getPayload();
            if (payload == null) {
                throw new FMException(decodeString("", 28));
            } else {
                FMAgent.mStatus = FMAgent.STATUS_PROFILING;
                // The delay error is recorded up front and removed only after a reply has been
                // parsed, so it remains if sending or parsing throws.
                CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_DELAY, decodeString("", 1));
                params = new HashMap<>();
                params.put(decodeString("", 11), ProfileConfig.versionName);
                params.put(decodeString("", 75), ProfileUrls.sdkVersion);
                this.collectStartTime = System.currentTimeMillis();
                // With alwaysDemote set nothing is sent and httpResult stays empty; the run still
                // reaches the finally block with FMAgent.mStatus left at profiling.
                if (ProfileConfig.alwaysDemote) {
                    CollectorError.addError(CollectorError.TYPE.ERROR_ALWAYS_DEMOTION, decodeString("", 23));
                } else {
                    String sUrl = ProfileUrls.defaultUrl;
                    // A configured baseUrl plus pathSuffix takes priority; otherwise the sandbox
                    // environment switches to sandboxUrl and any other value keeps defaultUrl.
                    if (TextUtils.isEmpty(ProfileConfig.baseUrl)) {
                        if (FMAgent.ENV_SANDBOX.equals(env)) {
                            sUrl = ProfileUrls.sandboxUrl;
                        } else if (FMAgent.ENV_PRODUCTION.equals(env)) {
                        }
                    } else {
                        sUrl = ProfileConfig.baseUrl + ProfileUrls.pathSuffix;
                    }

                    // A fresh id is stored in the shared static before any request is made.
                    ProfileCollector.requestId = this.generateRequestId();
                    // A product key is sent to directly, with the last argument picked by
                    // useNewEncoder. Otherwise, when a fallback key is set, the reply from sUrl is
                    // kept and the extra request to the key is discarded, whether or not a
                    // fallback URL exists. A fallback URL alone replaces sUrl.
                    if (!TextUtils.isEmpty(ProfileConfig.productKey)) {
                        if (!ProfileConfig.useNewEncoder) {
                            httpResult = Transport.request(ProfileConfig.productKey, params, payload, 0);
                        } else {
                            httpResult = Transport.request(ProfileConfig.productKey, params, payload, 1);
                        }
                        // The extra Transport.send happens only when PackageChecker.check returns
                        // true for the stored context, and its result is not used.
                        if (PackageChecker.check(ProfileCollector.appContext)) {
                            decodeString("", 18);
                            decodeString("", 83);
                            Transport.send(ProfileConfig.productKey, params);
                            decodeString("", 19);
                            decodeString("", 89);
                            decodeString("", 39);
                            decodeString("", 93);
                        }
                    } else if (!TextUtils.isEmpty(ProfileConfig.fallbackUrl) && !TextUtils.isEmpty(ProfileConfig.fallbackKey)) {
                        httpResult = Transport.request(sUrl, params, payload, 2);
                        Transport.request(ProfileConfig.fallbackKey, params, payload, 0);
                    } else if (!TextUtils.isEmpty(ProfileConfig.fallbackUrl)) {
                        httpResult = Transport.request(ProfileConfig.fallbackUrl, params, payload, 0);
                    } else if (!TextUtils.isEmpty(ProfileConfig.fallbackKey)) {
                        httpResult = Transport.request(sUrl, params, payload, 2);
                        Transport.request(ProfileConfig.fallbackKey, params, payload, 0);
                    } else {
                        httpResult = Transport.request(sUrl, params, payload, 2);
                    }

                    // An empty or non-JSON reply throws JSONException, handled below as a JSON
                    // error carrying the raw reply.
                    JSONObject joIt = new JSONObject(httpResult);
                    String succes = decodeString("", 95);
                    String status = joIt.optString(decodeString("", 105));
                    // The success status stores the token and starts LocalIdStore loading. A match
                    // on the second key keeps the raw reply with hasError false, so getResult
                    // returns it verbatim. Anything else records the reply as a profile failure.
                    if (succes.equals(status)) {
                        this.success = true;
                        this.hasError = true;
                        FMAgent.mStatus = FMAgent.STATUS_SUCCESSFUL;
                        this.profileToken = joIt.getString(decodeString("", 118));
                        LocalIdStore.getInstance().loadAsync(ProfileCollector.appContext);
                    } else if (decodeString("", 100).equals(joIt.optString(decodeString("", 12)))) {
                        FMAgent.mStatus = FMAgent.STATUS_FAILED;
                        this.hasError = false;
                        this.lastResponse = httpResult;
                    } else {
                        this.hasError = true;
                        FMAgent.mStatus = FMAgent.STATUS_FAILED;
                        CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, httpResult);
                    }
                    CollectorError.remove(CollectorError.TYPE.ERROR_PROFILE_DELAY);
                }
            }
        } catch (JSONException jSONException) {
            this.hasError = true;
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            CollectorError.addError(CollectorError.TYPE.ERROR_JSONERROR, httpResult);
        } catch (Throwable th) {
            this.hasError = true;
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, CollectorError.catchErr(th));
        } finally {
            // Runs on every path. The latch is counted down before sensors are unregistered and
            // before the callback fires, so a waiting thread may resume while the callback is
            // still pending.
            long endTime = System.currentTimeMillis();
            this.collectDuration = endTime - this.collectStartTime;
            if (cdl != null) {
                cdl.countDown();
            }

            if (ProfileConfig.sensorsEnabled && sensorManager != null && sl != null) {
                sensorManager.unregisterListener(sl);
            }
            // The callback receives getResult for the context passed in, which may re-initialise
            // FMAgent and sleep, all on the thread running collect.
            FMCallback callback = FMAgent.mfmCallBack;
            if (callback != null) {
                callback.onEvent(getResult(appContext));
            }
        }
    }

    /**
     * Generate a request id from a millisecond timestamp followed by a six-digit random number.
     */

    private String generateRequestId() {
        // nextInt(999999) yields 0 to 999998, and one addition of 100000 lifts any value below
        // 100000 into 100000 to 199999, so the suffix is always six digits. For example, 42
        // becomes 100042 and is appended after the millisecond time.
        int randomNumberInt1 = new Random().nextInt(999999);

        while (randomNumberInt1 < 100000) {
            randomNumberInt1 += 100000;
        }
        String reqId = UiHelper.newBuilderFrom("").append(System.currentTimeMillis()).append(randomNumberInt1).toString();
        return reqId;
    }

    /**
     * Registers one listener for accelerometer (1), magnetic field (2), orientation (3), gyroscope
     * (4), light (5) and gravity (9) at delay 0, the fastest rate. Sensors the device lacks are
     * skipped, and any exception silently stops further registration.
     */
    private void registerSensors(SensorManager sensorManager, SensorListener sl) {
        if (sensorManager != null && sl != null) {
            try {
                Sensor sensorAccelerometer = sensorManager.getDefaultSensor(1);
                if (sensorAccelerometer != null) {
                    sensorManager.registerListener(sl, sensorAccelerometer, 0);
                }
                Sensor sensorGravity = sensorManager.getDefaultSensor(9);
                if (sensorGravity != null) {
                    sensorManager.registerListener(sl, sensorGravity, 0);
                }
                Sensor sensorLight = sensorManager.getDefaultSensor(5);
                if (sensorLight != null) {
                    sensorManager.registerListener(sl, sensorLight, 0);
                }
                Sensor sensorMagnetic = sensorManager.getDefaultSensor(2);
                if (sensorMagnetic != null) {
                    sensorManager.registerListener(sl, sensorMagnetic, 0);
                }
                Sensor sensorGyroscope = sensorManager.getDefaultSensor(4);
                if (sensorGyroscope != null) {
                    sensorManager.registerListener(sl, sensorGyroscope, 0);
                }
                Sensor sensorOrientation = sensorManager.getDefaultSensor(3);
                if (sensorOrientation != null) {
                    sensorManager.registerListener(sl, sensorOrientation, 0);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Build the result string. The last response is returned as is when it is kept for reuse;
     * otherwise a JSON document holding either the profileToken or the local info together with
     * the latest error code / msg is Base64-encoded and put behind the URL prefix.
     *
     * @param context application context
     */
    public String getResult(Context context) {
        String feStr = "";
        JSONObject feRet = new JSONObject();
        try {
            // Elapsed time since FMAgent init is divided by 86,400,000 milliseconds, so deltmin
            // counts whole days. After, say, 20 days the agent is re-initialised and this thread
            // waits 2.5 seconds before building the result.
            long deltime = System.currentTimeMillis() - FMAgent.mStartInitTime;
            int deltmin = (int) (deltime / (24 * 60 * 60 * 1000));
            if (deltmin > 15 && context != null) {
                FMAgent.init(context, FMAgent.ENV_PRODUCTION);
                Thread.sleep(2500);
            }
            feRet.put(ResponseKeys.flagKey, 1);
            feRet.put(ResponseKeys.versionKey, ProfileUrls.sdkVersion);
            // The raw lastResponse is returned only when hasError is false and lastResponse is
            // non-empty; every other case builds a JSON document.
            if (this.hasError || TextUtils.isEmpty(this.lastResponse)) {
                if (this.success) {
                    feRet.put(ResponseKeys.tokenKey, this.profileToken);
                    feStr = feRet.toString();
                } else {
                    // On failure the collector info plus the current error code and message are
                    // packed by BoxUtil.limitBox with boxKey instead of being serialised directly.
                    String ifValue = this.profiler.getInfo();
                    String code = CollectorError.getErrorCode();
                    String msg = CollectorError.getErrorMsg();
                    feRet.put("", code);
                    feRet.put("msg", msg);
                    feRet.put(ResponseKeys.dataKey, ifValue);
                    feStr = BoxUtil.limitBox(feRet, ProfileConfig.boxKey);
                }
                // Base64 flags 11 combine NO_PADDING, NO_WRAP and URL_SAFE, giving a single-line
                // URL-safe string after the prefix.
                String encoded = ProfileUrls.urlPrefix + Base64.encodeToString(feStr.getBytes(decodeString("", 92)), 11);
                String finString = encoded;
                // From 1 to 14 days since init the agent is re-initialised after the string is
                // built, without waiting; at exactly 15 days neither branch fires.
                if (deltmin >= 1 && deltmin < 15 && context != null) {
                    FMAgent.init(context, FMAgent.ENV_PRODUCTION);
                }
                LogUtil.info(decodeString("", 101));
                return finString;
            }
            return this.lastResponse;
        } catch (Throwable th) {
            // Any failure, including an interrupted sleep, returns the text from
            // CollectorError.catchErr instead of throwing.
            return CollectorError.catchErr(th).toString();
        }
    }
}
