/*
 * Resolves host names for OkHttp through a chain of resolvers wired in the constructor: local
 * cache, then system DNS, then the GA resolver, then Google DNS, each linked by its fallback
 * field. Host names matching HostPatterns.HOST_PATTERN skip the chain and go straight to
 * InetAddress.getAllByName after a report. When the chain returns null, the lookup clears
 * IPStatusCache's status map and drops the host from DnsHostCache. It then either throws, or
 * returns whatever addresses the chain added to the shared list and, when a config provider is
 * set, sends a DNS configuration event.
 */
package app.dns;

import android.text.TextUtils;

import com.lorvavan.network.dns.IPStatusCache;

import app.analytics.EventTracker;
import app.content.ContentValuesBuilder;
import app.content.DefaultContentValuesBuilder;
import app.dns2.DnsResolver;
import app.dns2.GaDnsResolver;
import app.dns2.GoogleDnsResolver;
import app.dns2.LocalCacheDnsResolver;
import app.dns2.SystemDnsResolver;
import app.network.NetworkConfig;
import app.session4.SessionManager;
import textutil.BuilderUtils;
import codec.DecoderHolder;
import codec.StringDecoder;
import init.LocalDnsExpireProvider;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * 0. 匹配HOST_PATTERN时直接解析
 * 1. 本地缓存解析
 * 2. 系统dns解析
 * 3. ga地址解析
 * 4. 谷歌dns解析
 */
public class DnsResolver2 implements Dns {

    /**
     * Head of the resolver chain. lookup calls only this object, and the other resolvers are
     * reached through each one's fallback field.
     */
    public DnsResolver resolverChain = null;

    public DnsResolver2() {
        LocalCacheDnsResolver cacheResolver = new LocalCacheDnsResolver();
        DnsResolver systemResolver = new SystemDnsResolver();
        DnsResolver gaResolver = new GaDnsResolver();
        DnsResolver googleDnsResolver = new GoogleDnsResolver();

        // The cache resolver keeps its concrete type so its fallback can be assigned; the order of
        // these links is the order in which resolvers are tried.
        resolverChain = cacheResolver;
        cacheResolver.fallback = systemResolver;
        systemResolver.fallback = gaResolver;
        gaResolver.fallback = googleDnsResolver;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // A null or empty host name skips the pattern check and goes straight into the chain.
        if (!TextUtils.isEmpty(hostname)) {
            // Matching hosts bypass the cache and every fallback; getAllByName throws
            // UnknownHostException if the system cannot resolve them.
            if (HostPatterns.HOST_PATTERN.matcher(hostname).matches()){
                final StringBuilder builder = new StringBuilder();
                final byte[] data = {};
                final byte[] key = {-84, 28};
                // k wraps back to 0 at 2, so successive bytes are XORed with the two key entries
                // in turn.
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                NetworkConfig.report(builder.append(new String(data, StandardCharsets.UTF_8)).append(hostname).toString());

                return Arrays.asList(InetAddress.getAllByName(hostname));
            }
        }

        // Passed into the chain so resolvers can add addresses even when the chain as a whole
        // returns null; this list is the result on that path.
        List<InetAddress> addresses = new ArrayList<InetAddress>();
        List<InetAddress> result = resolverChain.resolve(hostname, addresses);
        // Null from the chain is the failure path: all IP status entries and this host's
        // DnsHostCache entry are cleared before checking whether anything usable was collected.
        if (result == null) {
            final StringDecoder decoder = DecoderHolder.decoder;
            NetworkConfig.report(decoder.decode(new byte[]{}, new byte[]{}) + hostname);

            IPStatusCache.getInstance().statusMap.clear();
            DnsHostCache.getInstance().remove(hostname);

            // The lookup fails only if the shared list is still empty, since OkHttp expects lookup
            // to either return addresses or throw UnknownHostException.
            if (addresses.isEmpty()) {
                throw new UnknownHostException(BuilderUtils.appendDecodedAndBuild(decoder,
                        new byte[]{}, new byte[]{}, new StringBuilder(), hostname));
            }

            NetworkConfig.report(decoder.decode(new byte[]{}, new byte[]{}) + hostname);

            // The configuration event below is built only when a ConfigProvider is installed.
            if (NetworkConfig.provider != null) {
                final boolean http2Enable = NetworkConfig.isHttp2Enabled();
                final boolean localDnsEnable = NetworkConfig.isLocalDnsEnabled();
                final boolean systemDnsEnable = NetworkConfig.isSystemDnsEnabled();
                final boolean gaEnable = NetworkConfig.isGaEnabled();
                final boolean googleDnsEnabled = NetworkConfig.isGoogleDnsEnabled();
                final int maxFailedCountPerIp = NetworkConfig.getMaxFailPerIp();
                final NetworkConfig.ConfigProvider provider = NetworkConfig.provider;
                // The cast assumes the installed provider is a LocalDnsExpireProvider; any other
                // ConfigProvider type would throw ClassCastException here.
                final long localDnsExpire = provider == null ?
                        2 * 3600
                        :
                        ((LocalDnsExpireProvider) provider).getLocalDnsExpire();

                final StringDecoder keyDecoder = DecoderHolder.decoder;
                // The same flags, max-fail count and expiry are recorded twice: once into this
                // ContentValuesBuilder, and again into the kewl_network_dns tracker event below.
                final ContentValuesBuilder values = new DefaultContentValuesBuilder(keyDecoder.decode(new byte[]{}, new byte[]{}));
                final String userIdKey = keyDecoder.decode(new byte[]{}, new byte[]{});
                final String userId = SessionManager.instance.getSessionId();
                // A null session id becomes an empty string here, while the tracker below receives
                // getSessionId() unchanged.
                values.putValue(userIdKey, userId == null ? "" : userId);
                values.putValue(keyDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(hostname) ? "" : hostname);
                values.values.put(keyDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(http2Enable ? 1 : 0));
                values.values.put(keyDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(localDnsEnable ? 1 : 0));
                values.values.put(keyDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(systemDnsEnable ? 1 : 0));
                values.values.put(keyDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(gaEnable ? 1 : 0));
                values.values.put(keyDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(googleDnsEnabled ? 1 : 0));
                values.values.put(keyDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(maxFailedCountPerIp));
                values.values.put(keyDecoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(localDnsExpire));

                // Boolean flags are stored as 1 or 0, and dispatch sends the event only after
                // every field is set.
                final EventTracker tracker = EventTracker.create("kewl_network_dns");
                tracker.putString("userid2", SessionManager.instance.getSessionId());
                tracker.putString("hostname", TextUtils.isEmpty(hostname) ? "" : hostname);
                tracker.values.put("http2", Integer.valueOf(http2Enable ? 1 : 0));
                tracker.values.put("localdns", Integer.valueOf(localDnsEnable ? 1 : 0));
                tracker.values.put("systemdns", Integer.valueOf(systemDnsEnable ? 1 : 0));
                tracker.values.put("", Integer.valueOf(gaEnable ? 1 : 0));
                tracker.values.put("googledns", Integer.valueOf(googleDnsEnabled ? 1 : 0));
                tracker.values.put("maxfail", Integer.valueOf(maxFailedCountPerIp));
                tracker.values.put("dnsexpire", Long.valueOf(localDnsExpire));
                tracker.dispatch();
            }

            // Reached only when the chain returned null but still added at least one address to
            // the list.
            return addresses;
        }
        return result;
    }

    /**
     * Static slot for a shared instance; nothing in this class assigns it.
     */
    public static DnsResolver2 instance;
}
