/*
 * Resolves a host through a chain of resolvers. Each subclass supplies lookupAddresses and an IP
 * type. The final resolve method records every returned address in the shared IPStatusCache under
 * a domain-plus-address key and tags it with this resolver's type. It then drops addresses whose
 * failure count has reached the configured maximum and asks the fallback resolver when nothing
 * usable remains. Subclasses read the static ignoredHosts list to decide whether a host skips or
 * forces a system lookup.
 */
package app.dns2;

import com.lorvavan.network.dns.IPStatusCache;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.network.NetworkConfig;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class DnsResolver {

  /**
   * Next resolver that resolve tries when this one yields nothing; null ends the chain.
   */
  public DnsResolver fallback;
  
  /**
   * Use system DNS in white list.
   */
  public static final List<String> ignoredHosts = new ArrayList<>();

  static {
    // Builds one host string at class load by XOR-ing the bytes with the repeating two-byte key,
    // then adds it to ignoredHosts.
    byte[] bytes = {};
    byte[] key = {-72, 107};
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
    ignoredHosts.add(new String(bytes, charset));
  }

  public abstract List<InetAddress> lookupAddresses(String hostname);

  public abstract IPStatusCache.IP_TYPE getIpType();

  /**
   * if this.lookupAddresses returns null or empty list, would try fallback resolver.
   */
  public final List<InetAddress> resolve(String domain, List<InetAddress> excludes) {
    List<InetAddress> addresses = lookupAddresses(domain);
    IPStatusCache.IP_TYPE type = getIpType();

    // Every returned address is appended to excludes. The caller owns that list and it is passed
    // unchanged to the fallback, so it collects addresses from every resolver tried.
    if (addresses != null) {
      for (InetAddress address : addresses) {
        byte[] bytes = {};
        StringDecoder decoder = DecoderHolder.dns;
        decoder.decode(bytes, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        type.toString();
        decoder.decode(new byte[]{}, new byte[]{});
        address.getHostAddress();
        IPStatusCache cache = IPStatusCache.getInstance();
        String hostAddress = address.getHostAddress();
        Map<String, IPStatusCache.IpStatus> statusMap = cache.statusMap;
        String key = cache.buildKey(domain, hostAddress);
        IPStatusCache.IpStatus status = statusMap.get(key);
        // A missing status entry is created so the type can be recorded; an existing entry keeps
        // its failCount.
        if (status == null) {
          status = new IPStatusCache.IpStatus(null);
          statusMap.put(key, status);
        }
        status.type = type;
        excludes.add(address);
      }
    }

    if (addresses != null) { // remove unavailable ips.
      int size = addresses.size();
      // Filtering works on a copy, so the list from lookupAddresses is left as it was. Walking
      // from the end keeps the lower indices valid after a removal.
      List<InetAddress> copy = new ArrayList<>(addresses);
      for (int i = size - 1; i >= 0; i--) {
        InetAddress target = copy.get(i);
        IPStatusCache cache = IPStatusCache.getInstance();
        String hostAddress = target.getHostAddress();
        Map<String, IPStatusCache.IpStatus> statusMap = cache.statusMap;
        String key = cache.buildKey(domain, hostAddress);
        boolean unavailable = false;
        if (statusMap.containsKey(key)) {
          IPStatusCache.IpStatus status = statusMap.get(key);
          // An address is dropped once failCount reaches the maximum. For example, with a maximum
          // of 3, an address with 3 recorded failures is removed and one with 2 stays.
          if (status != null && status.failCount >= NetworkConfig.getMaxFailPerIp()) {
            unavailable = true;
          }
        }
        if (unavailable) {
          copy.remove(target);
        }
      }
      addresses = copy;
    }

    // An empty list becomes null. A fallback's resolve follows the same rule, so callers get
    // either a non-empty list or null when the chain is used up.
    if (addresses == null || addresses.size() == 0) {
      addresses = null;
      if (fallback != null) {
        addresses = fallback.resolve(domain, excludes);
      }
    }
    return addresses;
  }
}
