/*
 * Answers lookups from the in-memory DnsHostCache. When local DNS is enabled and the lower-cased
 * host has an entry younger than the configured expiry, the cached address is turned back into an
 * address list. Stale entries are removed from the cache as they are found.
 */
package app.dns2;

import android.text.TextUtils;

import com.lorvavan.network.dns.IPStatusCache;

import app.dns.DnsHostCache;
import init.LocalDnsExpireProvider;
import app.network.NetworkConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LocalCacheDnsResolver extends DnsResolver {

  @Override public List<InetAddress> lookupAddresses(String hostname) {

    if (!NetworkConfig.isLocalDnsEnabled()) {
      return null;
    }

    List<InetAddress> addresses = null;
    StringBuilder builder = new StringBuilder();
    byte[] bytes = {};
    byte[] key = {4, 88};
    int length = bytes.length;
    int keyLength = key.length;
    int i = 0;
    int j = 0;
    while (i < length) {
      if (j >= keyLength) {
        j = 0;
      }
      bytes[i] ^= key[j];
      i++;
      j++;
    }
    Charset charset = StandardCharsets.UTF_8;
    // Reports a decoded prefix followed by the host name before the cache is consulted.
    NetworkConfig.report(builder.append(new String(bytes, charset)).append(hostname).toString());

    DnsHostCache hostCache = DnsHostCache.getInstance();
    InetAddress inetAddress;
    if (!TextUtils.isEmpty(hostname)) {
      Map<String, DnsHostCache.DnsEntry> hostMap = hostCache.hosts;
      // Lookups use the lower-cased name, so "Example.COM" and "example.com" share one entry.
      String host = hostname.toLowerCase();
      if (hostMap.containsKey(host)) {
        DnsHostCache.DnsEntry entry = hostMap.get(host);
        if (entry != null) {
          long createdAt = entry.timestamp;
          // The age is measured against System.nanoTime, so the stored timestamp has to come from
          // the same clock in nanoseconds.
          long elapsed = System.nanoTime() - createdAt;
          NetworkConfig.ConfigProvider dnsConfig = NetworkConfig.provider;
          // cached entries expire after two hours unless configured otherwise
          long expireSeconds = dnsConfig == null ? 7200L : ((LocalDnsExpireProvider) dnsConfig).getLocalDnsExpire();
          // With 7200 seconds the limit is 7,200,000,000,000 ns. An entry 7199 seconds old is
          // used, while one 7201 seconds old is removed and the lookup returns null.
          if (elapsed <= TimeUnit.SECONDS.toNanos(expireSeconds)) {
            inetAddress = entry.address;
          } else {
            // Removing the entry here means later calls for this host also miss until the cache is
            // filled again.
            hostMap.remove(host);
            inetAddress = null;
          }
        } else {
          inetAddress = null;
        }
      } else {
        inetAddress = null;
      }
    } else {
      inetAddress = null;
    }
    String ip = inetAddress == null ? null : inetAddress.getHostAddress();
    if (ip != null) {
      try {
        // The cached address's text is passed to getAllByName. For a literal IP this gives back
        // that address without a network query. On failure addresses stays null.
        addresses = Arrays.asList(InetAddress.getAllByName(ip));
      } catch (UnknownHostException e) {
        e.printStackTrace();
      }
    }

    return addresses;
  }

  @Override public IPStatusCache.IP_TYPE getIpType() {
    return IPStatusCache.IP_TYPE.IP_LOCAL_CACHE;
  }
}
