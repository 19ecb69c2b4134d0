/*
 * Resolver that never supplies addresses, so resolve always passes straight to its fallback while
 * the resolver reports its type as IP_GA.
 */
package app.dns2;

import com.lorvavan.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.util.List;

public class GaDnsResolver extends DnsResolver {

  @Override
  public List<InetAddress> lookupAddresses(String hostname) {
    return null;
  }

  @Override public IPStatusCache.IP_TYPE getIpType() {
    return IPStatusCache.IP_TYPE.IP_GA;
  }
}
