/*
 * Keeps the active network type in static state and reacts when it changes. The connectivity
 * receiver records the change time and posts refreshNetworkState to the I/O handler.
 * refreshNetworkState reads ConnectivityManager and sets networkType and highSpeedMobile. When the
 * type differs from before, it clears DNS caches and triggers a resolver refresh if a listener is
 * set, then sends a local "net_work_changed" broadcast. appContext must be set before any refresh,
 * because refreshNetworkState uses it without a null check.
 */
package app.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorvavan.network.dns.IPStatusCache;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import app.dns.DnsHostCache;
import app.dns.DnsResolver;
import monitor.MonitorState;
import app.sync.AppManager;
import app.live.config.ThreadHandlers;

public class NetworkMonitor {
  public static BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
        NetworkMonitor.lastChangeTime = System.currentTimeMillis();
        ThreadHandlers.postIo(new Runnable() {
          @Override
          public void run() {
            NetworkMonitor.refreshNetworkState();
          }
        });
      }
    }
  };
  public static NetworkInfo activeNetwork = null;
  public static Context appContext = null;
  public static NetworkChangeListener listener = null;
  public static long lastChangeTime = 0;
  /**
   * Set at the start of refreshNetworkState. getActiveNetworkInfo checks it, so the call made
   * during a refresh does not start another refresh.
   */
  public static boolean refreshing = false;
  public static boolean highSpeedMobile = false;
  /**
   * -1 means no connected network. Other values are ConnectivityManager types, tested as 1 for
   * Wi-Fi and 0 for mobile.
   */
  public static int networkType = -1;

  public interface NetworkChangeListener {
  }

  /**
   * Refreshes lazily only when nothing is cached, no refresh is in progress and a context exists.
   */
  public static NetworkInfo getActiveNetworkInfo() {
    if (!refreshing && activeNetwork == null && appContext != null) {
      refreshNetworkState();
    }
    return activeNetwork;
  }

  public static boolean isWifi() {
    return networkType == 1;
  }

  public static boolean isMobile() {
    return networkType == 0;
  }

  public static void refreshNetworkState() {
    refreshing = true;
    // The old value is kept for change detection. Resetting to -1 first makes a missing or
    // disconnected network read as -1.
    int old = networkType;
    networkType = -1;
    ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService("connectivity");
    if (manager != null) {
      activeNetwork = manager.getActiveNetworkInfo();
      if (activeNetwork != null) {
        int tmp = activeNetwork.getType();
        if (activeNetwork.isConnected()) {
          networkType = tmp;
          NetworkInfo info = getActiveNetworkInfo();
          boolean fast;
          // Only a connected mobile network (type 0) whose subtype is one of the six listed codes
          // counts as fast. highSpeedMobile is left unchanged when the network is not connected.
          if (info != null && info.isConnected() && info.getType() != 1 && info.getType() == 0) {
            switch (info.getSubtype()) {
              case 8:
              case 9:
              case 12:
              case 13:
              case 14:
              case 15:
                fast = true;
                break;
              default:
                fast = false;
                break;
            }
          } else {
            fast = false;
          }
          highSpeedMobile = fast;
        }
      }
    }
    // A switch from Wi-Fi (1) to mobile (0) takes this branch. Repeated broadcasts with the same
    // type do nothing further.
    if (networkType != old) {
      NetworkChangeListener current = listener;
      if (current != null) {
        Objects.requireNonNull((androidx.constraintlayout.core.state.b_2) current);
        int state = MonitorState.status;
        // Entries are marked invalid before the map is cleared, so code still holding a DnsEntry
        // sees it as stale.
        DnsResolver.changeCount++;
        DnsHostCache hostCache = DnsHostCache.getInstance();
        Iterator<Map.Entry<String, DnsHostCache.DnsEntry>> iterator = hostCache.hosts.entrySet().iterator();
        while (iterator.hasNext()) {
          iterator.next().getValue().valid = false;
        }
        hostCache.hosts.clear();
        IPStatusCache.getInstance().statusMap.clear();
        DnsResolver.getInstance().resolved.clear();
        // decode the obfuscated value with a repeating XOR key
        byte[] encoded = {};
        byte[] key = {89, 83};
        int i = 0;
        int k = 0;
        while (i < encoded.length) {
          if (k >= 2) {
            k = 0;
          }
          encoded[i] ^= key[k];
          i++;
          k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The bytes, after the in-place XOR, are read as UTF-8 and passed to the resolver refresh
        // with true.
        DnsResolver.getInstance().refresh(new String(encoded, charset), true);
        AppManager syncManager = AppManager.instance;
      }
      // Sent whether or not a listener is set. LocalBroadcastManager delivers it only to receivers
      // inside this process.
      Intent intent = new Intent("net_work_changed");
      LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }
  }
}
