/*
 * Resolves through OkHttp's Dns.SYSTEM. It runs when system DNS is enabled or when the host is in
 * ignoredHosts, so listed hosts use the platform resolver even with the setting off. An
 * UnknownHostException leaves the result null, so the chain falls back.
 */
package app.dns2;

import com.lorvavan.network.dns.IPStatusCache;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.network.NetworkConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class SystemDnsResolver extends DnsResolver {

  @Override
  public List<InetAddress> lookupAddresses(String hostname) {

    if (!NetworkConfig.isSystemDnsEnabled() && !ignoredHosts.contains(hostname)) {
      return null;
    }

    List<InetAddress> addresses = null;
    byte[] bytes = {};
    StringDecoder decoder = DecoderHolder.dns;
    // Reports a decoded prefix followed by the host name before the lookup.
    NetworkConfig.report(decoder.decode(bytes, new byte[]{}) + hostname);
    System.nanoTime();
    try {
      addresses = Dns.SYSTEM.lookup(hostname);
      decoder.decode(new byte[]{}, new byte[]{});
      decoder.decode(new byte[]{}, new byte[]{});
      decoder.decode(new byte[]{},
              new byte[]{});
      System.nanoTime();
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
    return addresses;
  }

  @Override
  public IPStatusCache.IP_TYPE getIpType() {
    return IPStatusCache.IP_TYPE.IP_SYSTEM;
  }

}
