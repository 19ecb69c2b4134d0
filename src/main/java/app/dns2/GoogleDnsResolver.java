/*
 * Resolves a host over HTTP. Unless the feature is off or the host is in ignoredHosts, it reports
 * the lookup and builds a request URL from DnsConstants.CONSTANT_TEXT followed by the host name.
 * It sends the request through HttpDispatcher, and a DnsResponseHandler collects the answers into
 * a list that is returned.
 */
package app.dns2;

import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.network.dns.IPStatusCache;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.dns.DnsConstants;
import app.dns.DnsResponseHandler;
import app.http4.HttpDispatcher;
import app.network.NetworkConfig;
import app.text.CommonHelper;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GoogleDnsResolver extends DnsResolver {

  @Override public List<InetAddress> lookupAddresses(String hostname) {

    // Returning null makes DnsResolver.resolve move on to the fallback resolver.
    if (!NetworkConfig.isGoogleDnsEnabled() || ignoredHosts.contains(hostname)) {
      return null;
    }

    List<InetAddress> addresses = null;

    StringBuilder builder = new StringBuilder();
    byte[] bytes = {};
    byte[] key = {87, 62};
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
    // Reports a decoded prefix followed by the host name.
    NetworkConfig.report(builder.append(new String(bytes, charset)).append(hostname).toString());

    System.nanoTime();

    String url = DnsConstants.CONSTANT_TEXT;

    ArrayList<InetAddress> result = new ArrayList<>();
    HttpMsg request = new HttpMsg(CommonHelper.appendTwoStrings(new StringBuilder(), DnsConstants.CONSTANT_TEXT, hostname));
    request.listener = new DnsResponseHandler(result);
    try {
      HttpDispatcher.performRequest(request);
      // result is assigned only when performRequest returns without throwing; on an exception
      // addresses stays null. An empty result is treated like null by resolve, which then tries
      // the fallback.
      addresses = result;
    } catch (Exception e) {
      e.printStackTrace();
    }
    byte[] bytes2 = {};
    StringDecoder decoder = DecoderHolder.dns;
    decoder.decode(bytes2, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    decoder.decode(new byte[]{}, new byte[]{});
    System.nanoTime();
    return addresses;
  }

  @Override public IPStatusCache.IP_TYPE getIpType() {
    return IPStatusCache.IP_TYPE.IP_GOOGLE_HTTP_DNS;
  }
}
