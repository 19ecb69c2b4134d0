/*
 * Parses a JSON URL-replacement config and, for the device's current network, picks the set of
 * replacement URLs that applies. initialize(String) checks the format version, keeps each
 * top-level section and builds a table of CMUrlReplaceConfigData entries keyed by config name.
 * Each entry turns its wrap ids into pairs of an old URL value and its backup URLs, with the
 * request methods allowed for them. The lookup methods build a network or country key, map it
 * through mNets or mCountrys to a table key, then read mConfigTable. getConfigReal gathers SIM and
 * network facts, chooses the Wi-Fi or mobile lookup and answers a listener, and
 * onConfigQueryCompleted drains the pending listeners.
 */
package com.im.imtools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import app.analytics3.ParcelWriter;
import app.crypto.UiUtils;

import com.im.imlogic.IMBaseHelper;

import codec.CrashPreferences;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMUrlReplaceConfigManager {

    /**
     * Created on the first call to sharedInstance and then reused for the life of the process.
     */
    private static IMUrlReplaceConfigManager _singleton = null;

    private final AtomicBoolean mIsPending = new AtomicBoolean(false);
    /**
     * Listeners waiting for a config query. onConfigQueryCompleted moves them out under the
     * instance lock and answers each one.
     */
    private final List<CMUrlReplaceConfigQueryListener> mPendingListeners = new ArrayList<>();

    private IMUrlReplaceConfigManager() {
    }

    // Restores a string that is stored XOR-masked with a repeating key.
    private static String decodeXor(byte[] data, byte[] key) {
        // The key index wraps to 0 once it reaches the key length, so the key repeats over the
        // data. For example, data {5,6,7} with key {1,2} gives 5^1=4, 6^2=4, 7^1=6. The input
        // array is changed in place.
        for (int i = 0, j = 0; i < data.length; ++i, ++j) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * One named config entry: mReplaces pairs each old URL value with its backups, while mCheck
     * and mSwitch are flag strings that the isNeed methods compare against fixed text.
     */
    public static class CMUrlReplaceConfigData {

        /**
         * Stays null until a wrap key with a non-empty old value is reached, so an entry whose
         * wrap ids resolve nothing has null here rather than an empty list.
         */
        public List<Pair<String, CMUrlReplaceUrlData>> mReplaces;
        public String mCheck;
        public String mSwitch;

        /**
         * Returns -1 for a null config, -2, -3 or -4 for an absent or empty old, new or wrap
         * table, and 0 otherwise, including when the wrap id array is missing. The manager's
         * initialize stops building its table on any non-zero code.
         */
        public int initialize(JSONObject config, long methods, JSONObject methodsDatas, JSONObject oldDatas, JSONObject newDatas, JSONObject wrapDatas) {
            if (config == null) {
                return -1;
            } else {
                if (oldDatas == null || oldDatas.length() <= 0) {
                    return -2;
                } else {
                    if (newDatas == null || newDatas.length() <= 0) {
                        return -3;
                    } else {
                        if (wrapDatas == null || wrapDatas.length() <= 0) {
                            return -4;
                        }
                    }
                }
            }

            CrashPreferences f = DecoderHolder.decoder;
            mCheck = config.optString(f.decode(new byte[]{}, new byte[]{}));
            mSwitch = config.optString(f.decode(new byte[]{}, new byte[]{}));

            JSONArray wrapIds = config.optJSONArray(f.decode(new byte[]{}, new byte[]{}));
            if (wrapIds == null) {
                // A config without a wrap id array still succeeds, but it leaves mReplaces null.
                return 0;
            }

            String wrapId;
            String wrapKey;
            String wrapValue;

            JSONArray newIds;
            String newId;
            String newValue;

            List<String> newLists;

            JSONObject wrapDatas2;
            for (int i = 0; i < wrapIds.length(); ++i) {
                wrapId = wrapIds.optString(i);
                if (!TextUtils.isEmpty(wrapId)) {
                    // Each wrap id names an object in wrapDatas whose keys are old-URL ids and
                    // whose values are arrays of new-URL ids.
                    wrapDatas2 = wrapDatas.optJSONObject(wrapId);
                    if (wrapDatas2 != null && wrapDatas2.length() > 0) {
                        Iterator<String> itrDatas = wrapDatas2.keys();
                        while (itrDatas.hasNext()) {
                            wrapKey = itrDatas.next();

                            wrapValue = oldDatas.optString(wrapKey);
                            // An old id that does not resolve through oldDatas is skipped together
                            // with all of its new ids.
                            if (TextUtils.isEmpty(wrapValue)){
                                continue;
                            }

                            newIds = wrapDatas2.optJSONArray(wrapKey);
                            newLists = new ArrayList<>();

                            // New ids resolve through newDatas. Empty or unknown ids are dropped,
                            // while order and duplicates are kept.
                            if (null != newIds) {
                                for (int j = 0; j < newIds.length(); ++j) {
                                    newId = newIds.optString(j);
                                    if (!TextUtils.isEmpty(newId)) {
                                        newValue = newDatas.optString(newId);
                                        if (!TextUtils.isEmpty(newValue)) {
                                            newLists.add(newValue);
                                        }
                                    }
                                }
                            }

                            if (mReplaces == null) {
                                mReplaces = new ArrayList<>();
                            }

                            // A pair is added only when at least one backup URL resolved, so an
                            // old URL never appears with an empty backup list.
                            if (!newLists.isEmpty()) {
                                CMUrlReplaceUrlData newUrlData = new CMUrlReplaceUrlData();
                                // Starts from the manager-wide default. A per-key value in
                                // methodsDatas overrides it when it parses as a long: with default
                                // 2 and methodsDatas {key:"3"}, the result is 3. A value that
                                // fails to parse keeps the default.
                                newUrlData.mMethods = methods;
                                newUrlData.mBackupUrls = newLists;

                                if (methodsDatas != null && methodsDatas.length() > 0) {
                                    String methodValue = methodsDatas.optString(wrapKey);
                                    if (false == TextUtils.isEmpty(methodValue)) {
                                        try {
                                            newUrlData.mMethods = Long.parseLong(methodValue);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                mReplaces.add(new Pair<>(wrapValue, newUrlData));
                            }
                        }
                    }
                }
            }

            return 0;
        }

        /**
         * True only when mCheck equals the fixed decoded text exactly. An empty or null mCheck
         * gives false.
         */
        public boolean isNeedCheck() {
            if (TextUtils.isEmpty(mCheck)) {
                return false;
            } else {
                return decodeXor(new byte[]{-107}, new byte[]{-92, 57}).contentEquals(mCheck);
            }
        }

        /**
         * Same rule as isNeedCheck, applied to mSwitch with its own fixed text.
         */
        public boolean isNeedSwitch() {
            if (TextUtils.isEmpty(mSwitch)) {
                return false;
            } else {
                return decodeXor(new byte[]{-52}, new byte[]{-3, -108}).contentEquals(mSwitch);
            }
        }
    }

    /**
     * The backup URLs for one old URL, together with a method code saying which HTTP request kinds
     * may use them.
     */
    public static class CMUrlReplaceUrlData {

        public long mMethods;
        public List<String> mBackupUrls;

        public CMUrlReplaceUrlData() {

        }

        /**
         * Method code 1 allows GET only, 2 allows POST only and 3 allows both. Any other value
         * enables neither, so a default of 2 leaves GET off.
         */
        public boolean isEnableGet() {
            return 1 == mMethods || 3 == mMethods;
        }

        public boolean isEnablePost() {
            return 2 == mMethods || 3 == mMethods;
        }
    }

    /**
     * A retcode of 0 means the lookup ran. Even then, data can be null when no table entry matched
     * the network. The wifi flag tells which lookup path produced the result.
     */
    public interface CMUrlReplaceConfigQueryListener {
        void onCMUrlReplaceConfigQueryResult(int retcode, boolean wifi, String countryIso, String netCode, String simCode,
                                             CMUrlReplaceConfigData data);
    }

    /**
     * Read from the config by initialize, which sets it before any format check, so a rejected
     * config can still change it.
     */
    public long mTimestamp;

    public String mContent;
    public JSONArray mFormatVersions;//配置文件格式版本
    public JSONArray mConfigUrls;//配置服务器地址
    public JSONObject mOlds;
    public JSONObject mNews;
    public JSONObject mWraps;
    public JSONObject mMethods;//各域名对应的可用请求方法
    public JSONObject mConfigs;
    public JSONObject mCountrys;
    public JSONObject mNets;
    /**
     * Caches the default entry after the first successful getWrapUrlDataDefault call. release
     * clears it.
     */
    public CMUrlReplaceConfigData mDefault;
    public Map<String, CMUrlReplaceConfigData> mConfigTable;

    public long getConfigTimestamp() {
        return mTimestamp;
    }

    /**
     * Returns null when the list is absent or empty; otherwise each element comes from optString
     * in order.
     */
    public String[] getConfigWrapUrls() {
        if (null == mConfigUrls || mConfigUrls.length() <= 0) {
            return null;
        } else {
            String[] wrapUrls = new String[mConfigUrls.length()];
            for (int i = 0; i < mConfigUrls.length(); ++i) {
                wrapUrls[i] = mConfigUrls.optString(i);
            }
            return wrapUrls;
        }
    }

    /**
     * Two-step lookup. A fixed prefix is joined with mcc and then mnc, or with a fixed fallback
     * suffix when either is empty. The result is uppercased and looked up in mNets, and the value
     * found there is the key into mConfigTable. For example, mcc "123" and mnc "45" give
     * prefix+"12345". A miss at any step returns null.
     */
    public CMUrlReplaceConfigData getWrapUrlDataByMobile(String mcc, String mnc) {
        if (null == mNets || mNets.length() <= 0) {
            return null;
        } else {
            if (null == mConfigTable || mConfigTable.isEmpty()) {
                return null;
            } else {
                String _key = decodeXor(new byte[]{-4, -67}, new byte[]{-85, -30});
                String key;
                if (!TextUtils.isEmpty(mcc) && !TextUtils.isEmpty(mnc)) {
                    key = UiUtils.joinText(UiUtils.joinText(_key, mcc), mnc);
                } else {
                    // Both codes must be present; one alone falls back to the generic key, the
                    // same key that getConfigReal asks for with (null, null).
                    key = UiUtils.joinText(_key, decodeXor(new byte[]{69}, new byte[]{122, 68}));
                }

                key = mNets.optString(key.toUpperCase());
                if (TextUtils.isEmpty(key)) {
                    return null;
                } else {
                    CMUrlReplaceConfigData value = mConfigTable.get(key);
                    if (value == null) {
                        return null;
                    } else {
                        return value;
                    }
                }
            }
        }
    }

    /**
     * Works like getWrapUrlDataByMobile, but builds the mNets key from a different fixed prefix
     * and the imsi text, with a fallback suffix when imsi is empty.
     */
    public CMUrlReplaceConfigData getWrapUrlDataByMobileIMSI(String imsi) {
        if (null == mNets || mNets.length() <= 0) {
            return null;
        } else {
            if (null == mConfigTable || mConfigTable.isEmpty()) {
                return null;
            } else {
                String _key = decodeXor(new byte[]{119, -8}, new byte[]{62, -89});
                String key;
                if (!TextUtils.isEmpty(imsi) && !TextUtils.isEmpty(imsi)) {
                    key = UiUtils.joinText(UiUtils.joinText(_key, imsi), imsi);
                } else {
                    key = UiUtils.joinText(_key, decodeXor(new byte[]{115}, new byte[]{76, -62}));
                }

                key = mNets.optString(key.toUpperCase());
                if (TextUtils.isEmpty(key)) {
                    return null;
                } else {
                    CMUrlReplaceConfigData value = mConfigTable.get(key);
                    if (value == null) {
                        return null;
                    } else {
                        return value;
                    }
                }
            }
        }
    }

    /**
     * Unlike the network lookups, this one has no prefix. An all-digit code, and also an empty one
     * since isDigitsOnly is true for "", is replaced by a fixed fallback key. Any other code is
     * uppercased and used directly in mCountrys.
     */
    public CMUrlReplaceConfigData getWrapUrlDataByCountry(String countryCode) {
        if (null == mCountrys || mCountrys.length() <= 0) {
            return null;
        } else {
            if (null == mConfigTable || mConfigTable.isEmpty()) {
                return null;
            } else {

                String key;
                if (TextUtils.isDigitsOnly(countryCode)) {
                    key = decodeXor(new byte[]{-122}, new byte[]{-71, 107});
                } else {
                    key = countryCode.toUpperCase();
                }

                key = mCountrys.optString(key);
                if (TextUtils.isEmpty(key)) {
                    return null;
                } else {
                    CMUrlReplaceConfigData value = mConfigTable.get(key);
                    if (value == null) {
                        return null;
                    } else {
                        return value;
                    }
                }
            }
        }
    }

    /**
     * Joins a Wi-Fi prefix with the uppercased country code, or with a fallback suffix when the
     * code is null or empty, then uppercases the whole key before the mNets lookup.
     */
    public CMUrlReplaceConfigData getWrapUrlDataByWifi(String countryCode) {
        if (null == mNets || mNets.length() <= 0) {
            return null;
        } else {
            if (null == mConfigTable || mConfigTable.isEmpty()) {
                return null;
            } else {
                String _key = decodeXor(new byte[]{59, -54}, new byte[]{108, -107});
                String key;
                if (TextUtils.isEmpty(countryCode)) {
                    key = UiUtils.joinText(_key, decodeXor(new byte[]{-80}, new byte[]{-113, 46}));
                } else {
                    key = ParcelWriter.createBuilder(_key).append(countryCode.toUpperCase()).toString();
                }

                key = mNets.optString(key.toUpperCase());
                if (TextUtils.isEmpty(key)) {
                    return null;
                } else {
                    CMUrlReplaceConfigData value = mConfigTable.get(key);
                    if (value == null) {
                        return null;
                    } else {
                        return value;
                    }
                }
            }
        }
    }

    /**
     * If the table has no default entry, mDefault stays null and every call repeats the map
     * lookup.
     */
    public CMUrlReplaceConfigData getWrapUrlDataDefault() {
        if (mDefault != null) {
            return mDefault;
        } else {
            if (null == mConfigTable || mConfigTable.isEmpty()) {
                return null;
            } else {
                return mDefault = mConfigTable.get(decodeXor(new byte[]{}, new byte[]{-110, 1}));
            }
        }
    }

    /**
     * After this, every lookup returns null because mNets, mCountrys and mConfigTable are null.
     * Listeners in mPendingListeners are not touched.
     */
    public void release() {
        mContent = null;

        mTimestamp = 0;

        mConfigUrls = null;
        mNets = null;
        mCountrys = null;
        mConfigs = null;

        mWraps = null;
        mOlds = null;
        mNews = null;
        mDefault = null;
        mConfigTable = null;
    }


    /**
     * Returns -1 for empty content, -2 for text that is not a JSON object, -3 for an absent or
     * empty version list and -4 when no listed version matches the supported one. Otherwise it
     * returns 0, even if building the table stopped partway.
     */
    private int initialize(String content) {
        if (TextUtils.isEmpty(content))
            return -1;

        JSONObject json = null;
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == json)
            return -2;

        mTimestamp = json.optLong(decodeXor(new byte[]{62, -54}, new byte[]{74, -89}));

        mFormatVersions = json.optJSONArray(decodeXor(new byte[]{}, new byte[]{89, 17}));
        // Accepting the config takes only one matching entry anywhere in the version list.
        if (null != mFormatVersions && mFormatVersions.length() > 0) {
            boolean found = false;
            for (int i = 0; i < mFormatVersions.length(); ++i) {
                String version = mFormatVersions.optString(i);
                if (null != version && version.contentEquals(decodeXor(new byte[]{127}, new byte[]{78, 91}))) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return -4;
            }
        } else {
            return -3;
        }

        CrashPreferences f = DecoderHolder.decoder;

        mConfigUrls = json.optJSONArray(f.decode(new byte[]{}, new byte[]{}));
        mOlds = json.optJSONObject(f.decode(new byte[]{}, new byte[]{}));
        mNews = json.optJSONObject(f.decode(new byte[]{}, new byte[]{}));
        mWraps = json.optJSONObject(f.decode(new byte[]{}, new byte[]{}));
        mMethods = json.optJSONObject(f.decode(new byte[]{}, new byte[]{}));
        mConfigs = json.optJSONObject(f.decode(new byte[]{}, new byte[]{}));
        mCountrys = json.optJSONObject(f.decode(new byte[]{}, new byte[]{}));
        mNets = json.optJSONObject(f.decode(new byte[]{}, new byte[]{}));

        // Defaults to 2 (POST only, per isEnablePost) unless the methods section holds a default
        // value that parses as a long.
        long defaultMethods = 2;
        if (mMethods != null && mMethods.length() > 0) {
            String defaultMethodsStr = mMethods.optString(f.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(defaultMethodsStr)) {
                try {
                    defaultMethods = Long.parseLong(defaultMethodsStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (null != mConfigs && mConfigs.length() > 0) {
            String key;
            JSONObject value;
            // A new map replaces any previous table. Empty or non-object entries are skipped. The
            // first entry whose initialize fails stops the loop, which keeps the entries already
            // added; which ones those are depends on JSONObject key iteration order.
            mConfigTable = new HashMap<>();
            Iterator<String> itrConfigs = mConfigs.keys();
            while (itrConfigs.hasNext()) {
                key = itrConfigs.next();

                value = mConfigs.optJSONObject(key);
                if (null == value || value.length() <= 0)
                    continue;

                CMUrlReplaceConfigData data2 = new CMUrlReplaceConfigData();
                if (0 != data2.initialize(value, defaultMethods, mMethods, mOlds, mNews, mWraps))
                    break;

                mConfigTable.put(key, data2);
            }
        }

        // Set only when the parse reaches this point, so it holds the last accepted content.
        mContent = content;
        return 0;
    }

    /**
     * Copies and clears the pending list under the lock, then runs the callbacks outside it, so a
     * callback that queues a new listener neither deadlocks nor is answered twice. A non-zero ret
     * reaches each listener with null data; 0 resolves each listener through getConfigReal.
     */
    private void onConfigQueryCompleted(Context ctx, int ret) {
        List<CMUrlReplaceConfigQueryListener> listeners = new ArrayList<>();
        CMUrlReplaceConfigQueryListener listener;

        synchronized (this) {
            listeners.addAll(mPendingListeners);
            mPendingListeners.clear();
        }

        for (int i = 0; i < listeners.size(); ++i) {
            listener = listeners.get(i);
            if (0 != ret) {
                listener.onCMUrlReplaceConfigQueryResult(ret, false, null, null, null, null);
            } else {
                getConfigReal(ctx, listener);
            }
        }
    }

    /**
     * Double-checked locking: the class lock is taken only while the instance is still null.
     */
    public static IMUrlReplaceConfigManager sharedInstance() {
        if (null == _singleton) {
            synchronized (IMUrlReplaceConfigManager.class) {
                if (null == _singleton) {
                    _singleton = new IMUrlReplaceConfigManager();
                }
            }
        }
        return _singleton;
    }

    /**
     * Returns false for a null listener or an unusable network type. Otherwise it calls the
     * listener exactly once, synchronously, and returns true, even when no entry matched.
     */
    @SuppressLint("MissingPermission")
    private boolean getConfigReal(final Context ctx, final CMUrlReplaceConfigQueryListener listener) {
        if (null == listener)
            return false;

        int network = IMBaseHelper.getInstance().getNetworkType();

        String countryIso = null;
        String subscriberId = null;
        String mcc = null;
        String mnc = null;

        final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(decodeXor(new byte[]{}, new byte[]{-70, -10}));
        if (tm != null) {
            tm.getNetworkCountryIso();
            // The SIM country feeds the Wi-Fi lookup and is also passed back to the listener.
            countryIso = tm.getSimCountryIso();

            try {
                // Without permission this throws. The exception is caught, subscriberId stays null
                // and the SIM-card fallback below is used.
                subscriberId = tm.getSubscriberId();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(subscriberId)) {
                // The first three characters become mcc and the next two mnc, so "12345..." gives
                // "123" and "45".
                mcc = subscriberId.substring(0, 3);
                mnc = subscriberId.substring(3, 5);
            }
        }

        if (TextUtils.isEmpty(mcc) || TextUtils.isEmpty(mnc)) {
            // Used only when the subscriber id gave no codes; it takes the first entry of the
            // card's mcc-mnc list.
            IMBaseHelper.IMSimCardInfo msci = new IMBaseHelper.IMSimCardInfo(true);
            if (!msci.invalid()) {
                if (!TextUtils.isEmpty(msci.sim_mcc_mnc[0])) {
                    mcc = msci.sim_mcc_mnc[0].substring(0, 3);
                    mnc = msci.sim_mcc_mnc[0].substring(3, 5);
                }
            }
        }

        // network type 1 and types from 1000 up take the Wi-Fi lookup
        if (1 == network || network >= 1000) {
            CMUrlReplaceConfigData data = null;

            // The country-specific Wi-Fi key is tried first. When a known country finds nothing,
            // the generic Wi-Fi key is tried. The result is reported with retcode 0 even if data
            // is still null.
            data = getWrapUrlDataByWifi(countryIso);
            if (!TextUtils.isEmpty(countryIso) && null == data) {
                data = getWrapUrlDataByWifi(null);
            }

            listener.onCMUrlReplaceConfigQueryResult(0, true, countryIso, mcc, mnc, data);
            return true;
        } else if (network > 0) {
            CMUrlReplaceConfigData data = null;

            data = getWrapUrlDataByMobile(mcc, mnc);
            if (null != data) {
                listener.onCMUrlReplaceConfigQueryResult(0, false, countryIso, mcc, mnc, data);
                return true;
            }

            data = getWrapUrlDataByMobile(null, null);
            listener.onCMUrlReplaceConfigQueryResult(0, false, countryIso, mcc, mnc, data);
            return true;
        }

        // A network type of 0 or below gets retcode -40000 with null data.
        listener.onCMUrlReplaceConfigQueryResult(-40000, false, countryIso, mcc, mnc, null);
        return false;
    }

}
