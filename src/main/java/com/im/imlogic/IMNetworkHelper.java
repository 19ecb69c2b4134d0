/*
 * Tracks the device's current network connection and exposes it as a small snapshot object holding
 * a numeric type code, two reachability flags, and Wi-Fi and mobile signal readings. A broadcast
 * receiver registered through regist refreshes the shared snapshot and a pending change code
 * whenever its matching action arrives. getCurrentNetworkInfo can also rebuild the snapshot on
 * demand by scanning all networks, and it caches the result for one second. Both paths translate
 * platform data through the two getNetworkInfo overloads: the NetworkCapabilities form on SDK 28
 * and later, the NetworkInfo form before that. Mobile signal strength arrives asynchronously from
 * a listener that getMobileRSSI installs, and DNS server lists are read by SDK level. State lives
 * in static volatile fields shared between the receiver callback and callers on other threads.
 */
package com.im.imlogic;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.im.imcore.IMCore;

import codec.StringDecoder;
import codec.DecoderHolder;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.analytics3.ParcelWriter;

/**
 * All state is static and shared. regist and unregist both use the singleton from getInstance, so
 * the receiver that is unregistered is the same object that was registered.
 */
public final class IMNetworkHelper extends BroadcastReceiver {
    /**
     * Wall-clock millis of the last time onReceive saw a change or took its fallthrough path. It
     * is written without mLock and read through getNetworkChangeTimestamp.
     */
    public static volatile long mNetworkStateChangeTimestamp = 0;
    /**
     * Pending change code. It is 1000 after a network was converted, 2000 on the fallthrough path,
     * -1 for an intent without an action, and 0 once consumed by getAndResetNetworkChangeState.
     */
    public static volatile long mNetworkStateChanged = 0;
    /**
     * Expiry time of the cached snapshot, set to now plus 1000 ms whenever the snapshot is
     * refreshed. getCurrentNetworkInfo rebuilds once the clock reaches it.
     */
    public static volatile long mLastUpdateTimestamp = 0;
    public static volatile IMNetworkInfo mCurrentNetworkInfo;
    /**
     * Last GSM strength pushed by the listener from getMobileRSSI. It stays 10000 until that
     * listener first fires, and it is copied into every new snapshot.
     */
    public static volatile int mGSMStrengths = 10000;
    /**
     * Guards the read-then-clear of mNetworkStateChanged against setNetworkChangeState, so a code
     * written between the read and the reset cannot be lost.
     */
    public final static Object mLock = new Object();

    public static IMNetworkHelper _singleton;

    /**
     * Creates the instance lazily, checking again inside the class lock so that two racing first
     * calls do not both construct one.
     */
    public static IMNetworkHelper getInstance() {
        if (_singleton == null) {
            synchronized (IMNetworkHelper.class) {
                if (_singleton == null) {
                    _singleton = new IMNetworkHelper();
                }
            }
        }
        return _singleton;
    }

    /**
     * A null context is ignored. The filter gets exactly one action, built from the decoded bytes
     * below, and the shared singleton becomes the receiver for each matching broadcast.
     */
    public static void regist(final Context context) {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // XOR-decode with a repeating key
        byte[] data = {};
        byte[] key = {32, 21};
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        filter.addAction(new String(data, StandardCharsets.UTF_8));
        context.registerReceiver(getInstance(), filter);
    }

    /**
     * Unregisters the same singleton that regist added. The platform throws
     * IllegalArgumentException if it was never registered with this context, and nothing here
     * catches that.
     */
    public static void unregist(final Context context) {
        if (context == null) {
            return;
        }
        context.unregisterReceiver(getInstance());
    }

    public static void setNetworkChangeState(final int stateCode) {
        synchronized (mLock) {
            mNetworkStateChanged = stateCode;
        }
    }

    /**
     * Consumes the pending code in one locked step. A poller sees 1000 or 2000 once after a
     * change, then 0 until onReceive or setNetworkChangeState writes again.
     */
    public static long getAndResetNetworkChangeState() {
        long value = 0;
        synchronized (mLock) {
            value = mNetworkStateChanged;
            mNetworkStateChanged = 0;
        }
        return value;
    }

    public static long getNetworkChangeTimestamp() {
        return mNetworkStateChangeTimestamp;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing or empty action records -1 and skips every network lookup.
        if (action == null || action.length() <= 0) {
            setNetworkChangeState(-1);
            return;
        }

        StringDecoder decoder = DecoderHolder.decoder;
        // Only an action equal to the decoded string is handled. Any other non-empty action leaves
        // all state untouched.
        if (decoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            ConnectivityManager manager = null;
            manager = (ConnectivityManager) context.getSystemService(decoder.decode(new byte[]{}, new byte[]{}));
            if (manager != null) {
                // On SDK 28 and later the active network is judged by its capabilities. Earlier
                // releases use the legacy NetworkInfo of the active network.
                if (Build.VERSION.SDK_INT >= 28) {
                    Network _network = manager.getActiveNetwork();
                    if (_network != null) {
                        // Marks the snapshot fresh for one second, so getCurrentNetworkInfo calls
                        // in that window reuse what this callback stores. Both timestamps are set
                        // before the capability checks, so an early return below still updates
                        // them but keeps the old snapshot and change code.
                        mLastUpdateTimestamp = System.currentTimeMillis() + 1000;
                        mNetworkStateChangeTimestamp = System.currentTimeMillis();
                        NetworkCapabilities _capability = null;
                        try {
                            _capability = manager.getNetworkCapabilities(_network);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (_capability == null) {
                            return;
                        }
                        // A network that lacks internet capability or is not validated returns
                        // early, so the stored snapshot is not replaced by an unusable one.
                        if (!_capability.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            return;
                        }
                        if (!_capability.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                            return;
                        }
                        IMNetworkInfo _info = getNetworkInfo(_capability);
                        mCurrentNetworkInfo = _info;
                        setNetworkChangeState(1000);
                        if (_info != null) {
                            // Logs the type, connected and available values in that order, each
                            // after a decoded label.
                            IMCore.writeLogContent(true, ParcelWriter.newBuilder(decoder.decode(new byte[]{}, new byte[]{})).append(_info.type).append(decoder.decode(new byte[]{}, new byte[]{})).append(_info.connected).append(decoder.decode(new byte[]{}, new byte[]{})).append(_info.available).toString());
                        } else {
                            IMCore.writeLogContent(true, decoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                } else {
                    // Before SDK 28 the active NetworkInfo is converted even when it is not
                    // connected. The scan in getCurrentNetworkInfo_ge_api21, by contrast, keeps
                    // only available and connected networks.
                    NetworkInfo _ni = manager.getActiveNetworkInfo();
                    if (_ni != null) {
                        mLastUpdateTimestamp = System.currentTimeMillis() + 1000;
                        mNetworkStateChangeTimestamp = System.currentTimeMillis();
                        IMNetworkInfo _info = getNetworkInfo(_ni);
                        mCurrentNetworkInfo = _info;
                        setNetworkChangeState(1000);
                        if (_info != null) {
                            IMCore.writeLogContent(true, ParcelWriter.newBuilder(decoder.decode(new byte[]{}, new byte[]{})).append(_info.type).append(decoder.decode(new byte[]{}, new byte[]{})).append(_info.connected).append(decoder.decode(new byte[]{}, new byte[]{})).append(_info.available).toString());
                        } else {
                            IMCore.writeLogContent(true, decoder.decode(new byte[]{}, new byte[]{}));
                        }
                        // Returning here keeps the pre-28 change code at 1000.
                        return;
                    }
                }

            }
            // Reached when no manager was obtained or no active network exists, and also after the
            // SDK 28 branch completes its non-returning path. It logs the decoded message, stamps
            // the time and sets code 2000.
            IMCore.writeLogContent(true, decoder.decode(new byte[]{}, new byte[]{}));
            mNetworkStateChangeTimestamp = System.currentTimeMillis();
            setNetworkChangeState(2000);
        }
    }

    /**
     * Rebuilds when the one-second cache has expired, when no snapshot exists yet, or when force
     * is true; otherwise it returns the stored object. Example: a refresh at t=5000 ms sets the
     * expiry to 6000, so an unforced call at 5500 gets the same instance and a call at 6000
     * rescans.
     */
    public static IMNetworkInfo getCurrentNetworkInfo(boolean force) {
        if (System.currentTimeMillis() >= mLastUpdateTimestamp || mCurrentNetworkInfo == null || force) {
            mLastUpdateTimestamp = System.currentTimeMillis() + 1000;
            // SDK 28 and later use the capability-based scan. Every lower level, including below
            // 21, uses the NetworkInfo scan.
            if (Build.VERSION.SDK_INT >= 28) {
                mCurrentNetworkInfo = getCurrentNetworkInfo_ge_api23();
            } else if (Build.VERSION.SDK_INT >= 23) {
                mCurrentNetworkInfo = getCurrentNetworkInfo_ge_api21();
            } else if (Build.VERSION.SDK_INT >= 21) {
                mCurrentNetworkInfo = getCurrentNetworkInfo_ge_api21();
            } else {
                mCurrentNetworkInfo = getCurrentNetworkInfo_ge_api21();
            }
            // A scan that found nothing is replaced by a default IMNetworkInfo with type 0 and
            // both flags false, so callers get that object rather than null.
            if (mCurrentNetworkInfo == null) {
                mCurrentNetworkInfo = new IMNetworkInfo();
            }
        }
        return mCurrentNetworkInfo;
    }

    /**
     * Reads the two DNS entries of the Wi-Fi DHCP lease. It returns null when there is no
     * application, Wi-Fi manager or DHCP info. Otherwise it returns one formatted string for each
     * of dns1 and dns2 that is nonzero, so the array holds zero to two entries.
     */
    public static String[] getWifiDnsList_lt_23() {
        Application application = IMBaseHelper.getInstance().getApplication();
        if (application == null) {
            return null;
        }
        WifiManager manager = null;
        DhcpInfo dhcpinfo = null;
        try {
            // XOR-decode with a repeating key
            byte[] data = {};
            byte[] key = {22, 38};
            for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            manager = (WifiManager) application.getApplicationContext().getSystemService(new String(data, StandardCharsets.UTF_8));
            if (manager != null) {
                dhcpinfo = manager.getDhcpInfo();
                manager.getConnectionInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (manager == null) {
            return null;
        }
        if (dhcpinfo == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        if (dhcpinfo.dns1 != 0) {
            byte[] data = {};
            byte[] key = {-16, 38};
            for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            list.add(String.format(Locale.ENGLISH, new String(data, StandardCharsets.UTF_8), new Object[]{}));
        }
        if (dhcpinfo.dns2 != 0) {
            byte[] data = {};
            byte[] key = {111, 19};
            for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            list.add(String.format(Locale.ENGLISH, new String(data, StandardCharsets.UTF_8), new Object[]{}));
        }
        return list.toArray(new String[0]);
    }

    @TargetApi(21)
    public static IMNetworkInfo getCurrentNetworkInfo_ge_api21() {
        Application application = IMBaseHelper.getInstance().getApplication();
        if (application == null) {
            return null;
        }
        ConnectivityManager manager = null;
        Network[] networks = null;
        try {
            // XOR-decode with a repeating key
            byte[] data = {};
            byte[] key = {51, -85};
            for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            manager = (ConnectivityManager) application.getSystemService(new String(data, StandardCharsets.UTF_8));
            if (manager != null) {
                networks = manager.getAllNetworks();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (manager == null) {
            return null;
        }
        if (networks == null || networks.length <= 0) {
            return null;
        }
        IMNetworkInfo _retValue = null;
        for (Network _n : networks) {
            NetworkInfo network_info = null;
            try {
                // A lookup that throws for one network is printed and leaves network_info null, so
                // only that network is skipped.
                network_info = manager.getNetworkInfo(_n);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if (network_info == null) {
                continue;
            }
            if (!(network_info.isAvailable() && network_info.isConnected())) {
                continue;
            }
            _retValue = getNetworkInfo(network_info);
        }
        return _retValue;
    }

    @TargetApi(23)
    public static IMNetworkInfo getCurrentNetworkInfo_ge_api23() {
        Application application = IMBaseHelper.getInstance().getApplication();
        if (application == null) {
            return null;
        }
        ConnectivityManager manager = null;
        Network[] networks = null;
        try {
            // XOR-decode with a repeating key
            byte[] data = {};
            byte[] key = {-32, 64};
            for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            manager = (ConnectivityManager) application.getSystemService(new String(data, StandardCharsets.UTF_8));
            if (manager != null) {
                networks = manager.getAllNetworks();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (manager == null) {
            return null;
        }
        if (networks == null || networks.length <= 0) {
            return null;
        }
        IMNetworkInfo _retValue = null;
        for (int index = 0; index < networks.length; ++index) {
            NetworkCapabilities capabilities = null;
            try {
                capabilities = manager.getNetworkCapabilities(networks[index]);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            if (capabilities == null) {
                continue;
            }
            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                continue;
            }
            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                continue;
            }
            _retValue = getNetworkInfo(capabilities);
        }
        return _retValue;
    }

    /**
     * Uses only the active network's NetworkInfo, without availability or connection checks.
     * Returns null if there is no application, manager or active network.
     */
    public static IMNetworkInfo getCurrentNetworkInfo_lt_api21() {
        Application application = IMBaseHelper.getInstance().getApplication();
        if (application == null) {
            return null;
        }
        NetworkInfo network_info = null;
        try {
            // XOR-decode with a repeating key
            byte[] data = {};
            byte[] key = {-37, 125};
            for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            ConnectivityManager manager = (ConnectivityManager) application.getSystemService(new String(data, StandardCharsets.UTF_8));
            if (manager != null) {
                network_info = manager.getActiveNetworkInfo();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (network_info == null) {
            return null;
        }
        IMNetworkInfo _retValue = getNetworkInfo(network_info);
        return _retValue;
    }

    /**
     * Maps legacy type and subtype to codes. Wi-Fi is 1. The 1xRTT/CDMA/GPRS/iDEN/EDGE group is 2,
     * the UMTS/EHRPD/EVDO/HSPA group is 3, LTE is 4 and an unknown subtype is -1. Any other mobile
     * subtype gives subtype plus 1000, and any other network type gives type plus 2000. Example:
     * mobile with NETWORK_TYPE_NR (20) gives 1020, and TYPE_ETHERNET (9) gives 2009.
     */
    public static IMNetworkInfo getNetworkInfo(NetworkInfo ni) {
        if (ni == null) {
            return null;
        }
        IMNetworkInfo _retValue = new IMNetworkInfo();
        _retValue.type = 0;
        _retValue.available = ni.isAvailable();
        _retValue.connected = ni.isConnected();
        // Each conversion queries Wi-Fi RSSI afresh, even for a mobile network. The mobile value
        // is only the last reading the listener stored.
        _retValue.wifiStrengths = getWifiRSSI();
        _retValue.mobileStrengths= mGSMStrengths;
        switch (ni.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                _retValue.type = 1;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                switch (ni.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        _retValue.type = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        _retValue.type = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        _retValue.type = 4;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        _retValue.type = -1;
                        break;
                    default:
                        _retValue.type = ni.getSubtype() + 1000;
                        break;
                }
                break;
            default:
                _retValue.type = ni.getType() + 2000;
                break;
        }
        return _retValue;
    }

    @TargetApi(23)
    public static IMNetworkInfo getNetworkInfo(NetworkCapabilities nc) {
        if (nc == null) {
            return null;
        }
        IMNetworkInfo _retValue = new IMNetworkInfo();
        _retValue.available = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        _retValue.connected = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        _retValue.wifiStrengths = getWifiRSSI();
        _retValue.mobileStrengths = mGSMStrengths;
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            _retValue.type = 1;
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            _retValue.type = 2;
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            _retValue.type = 3002;
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            _retValue.type = 3003;
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            _retValue.type = 3004;
        } else if (Build.VERSION.SDK_INT >= 26 && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
            _retValue.type = 3005;
        } else if (Build.VERSION.SDK_INT >= 27 && nc.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
            _retValue.type = 3006;
        } else {
            _retValue.type = 3000;
        }
        return _retValue;
    }

    /**
     * Returns the connected Wi-Fi RSSI in dBm, or a code showing where it stopped. The codes are
     * 10000 for no application, 10001 for no context, 10002 for no Wi-Fi manager, 10003 for no
     * connection info, -10010 on an Exception and -10011 on any other Throwable. Callers should
     * compare against these codes before treating the value as a reading.
     */
    public static int getWifiRSSI() {
        Application application = IMBaseHelper.getInstance().getApplication();
        if (application == null) {
            return 10000;
        }
        Context context = application.getApplicationContext();
        if (context == null) {
            return 10001;
        }
        WifiManager wm = null;
        WifiInfo wifiInfo = null;
        try {
            // XOR-decode with a repeating key
            byte[] data = {};
            byte[] key = {-45, -59};
            for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            wm = (WifiManager) context.getSystemService(new String(data, StandardCharsets.UTF_8));
            if (wm == null) {
                return 10002;
            }
            wifiInfo = wm.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return -10010;
        } catch (Throwable t) {
            t.printStackTrace();
            return -10011;
        }
        if (wifiInfo == null) {
            return 10003;
        }
        int results = -999;
        // The RSSI int is turned into its decimal string and parsed back. That string is never
        // empty, and results keeps -999 only if parsing throws.
        String rssi = wifiInfo.getRssi() + "";
        if (!rssi.isEmpty()) {
            try {
                results = Integer.parseInt(rssi);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Installs a PhoneStateListener and returns 0 at once; the mobile strength reaches
     * mGSMStrengths later through onSignalStrengthsChanged. With a null argument it falls back to
     * the application context, returning 10000 or 10001 as getWifiRSSI does. It returns 10002 if
     * no telephony manager is found.
     */
    public static int getMobileRSSI(Context gcontext) {
        Context context = gcontext;
        if (gcontext == null) {
            Application application = IMBaseHelper.getInstance().getApplication();
            if (application == null) {
                return 10000;
            }
            context = application.getApplicationContext();
            if (context == null) {
                return 10001;
            }
        }
        // XOR-decode with a repeating key
        byte[] data = {};
        byte[] key = {-36, -32};
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        TelephonyManager tm = (TelephonyManager)context.getSystemService(new String(data, StandardCharsets.UTF_8));
        if (tm == null) {
            return 10002;
        }
        tm.listen(new PhoneStateListener() {
            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                serviceState.getState();
                super.onServiceStateChanged(serviceState);
            }

            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // The raw GSM strength is stored unchanged. The service-state callback reads the
                // state but keeps nothing from it.
                int strengths = signalStrength.getGsmSignalStrength();
                mGSMStrengths = strengths;
                super.onSignalStrengthsChanged(signalStrength);
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        return 0;
    }

    /**
     * Picks the DNS source by SDK. Level 23 and later reads the link properties of the active
     * network. Older releases get what getDnsList_lt_23 returns, which through
     * getMobileDnsList_lt_23 is null.
     */
    public static String[] getDnsList() {
        if (Build.VERSION.SDK_INT >= 23) {
            return getDnsList_ge_23();
        } else {
            return getDnsList_lt_23();
        }
    }

    public static String[] getDnsList_lt_23() {
        return getMobileDnsList_lt_23();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static String[] getDnsList_ge_23() {
        Application application = IMBaseHelper.getInstance().getApplication();
        if (application == null) {
            return null;
        }
        ConnectivityManager manager = null;
        Network network = null;
        LinkProperties linkProperties = null;
        try {
            // XOR-decode with a repeating key
            byte[] data = {};
            byte[] key = {120, 17};
            for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            manager = (ConnectivityManager) application.getSystemService(new String(data, StandardCharsets.UTF_8));
            if (manager == null) {
                return null;
            }
            network = manager.getActiveNetwork();
            if (network == null) {
                return null;
            }
            linkProperties = manager.getLinkProperties(network);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // These checks repeat the early returns inside the try. They also cover a lookup that
        // threw and left a variable null.
        if (manager == null) {
            return null;
        }
        if (network == null) {
            return null;
        }
        if (linkProperties == null) {
            return null;
        }
        List<InetAddress> dnsServers = linkProperties.getDnsServers();
        if (dnsServers == null || dnsServers.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        String ip = null;
        for (int index = 0; index < dnsServers.size(); ++index) {
            ip = dnsServers.get(index).getHostAddress();
            if (ip == null || ip.length() <= 0) {
                continue;
            }
            list.add(ip);
        }
        if (list.isEmpty()) {
            return null;
        }
        return list.toArray(new String[0]);
    }

    public static String[] getMobileDnsList_lt_23() {
        Application application = IMBaseHelper.getInstance().getApplication();
        if (application == null) {
            return null;
        }
        TelephonyManager phone = null;
        try {
            Context context = application.getApplicationContext();
            // XOR-decode with a repeating key
            byte[] data = {};
            byte[] key = {-94, -88};
            for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
            }
            phone = (TelephonyManager)context.getSystemService(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Mutable snapshot whose public fields are filled by the getNetworkInfo overloads. A freshly
     * constructed instance has type 0, both flags false and both strengths 0.
     */
    public static class IMNetworkInfo {
        public boolean available;
        public boolean connected;
        public int type;
        public int wifiStrengths;
        public int mobileStrengths;

        /**
         * True only when both flags hold. For a capability-built snapshot that means the network
         * has internet capability and is validated.
         */
        public boolean isAvailable() {
            return (available && connected);
        }
    }
}
