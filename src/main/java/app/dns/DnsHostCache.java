/*
 * Holds a process-wide map from host name to DnsEntry records, reached through a lazily created
 * shared instance. remove reports the host through NetworkConfig and then drops that host's entry,
 * using the lower-case form of the host as the key.
 */
package app.dns;

import android.text.TextUtils;

import app.network.NetworkConfig;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsHostCache{
	public static DnsHostCache instance;
	public Map<String, DnsEntry> hosts;
	/**
	 * 单例模式，获取DnsHostCache实例
	 */
	public static DnsHostCache getInstance() {
		if (instance == null) {
			synchronized (DnsHostCache.class) {
				if (instance == null) {
					instance = new DnsHostCache();
				}
			}
		}
		return instance;
	}

	/**
	 * 从缓存中删除host所关联的address
	 */
	public void remove(String host) {
		// Null and empty hosts are ignored: nothing is reported and nothing is removed.
		if (host != null && !TextUtils.isEmpty(host)) {
			// 日志前缀，XOR 解码
			byte[] encrypted = new byte[]{};
			byte[] key = new byte[]{107, -83};
			int j = 0;
			for (int i = 0; i < encrypted.length; i++) {
				if (j >= key.length) {
					j = 0;
				}
				encrypted[i] = (byte) (encrypted[i] ^ key[j]);
				j++;
			}
            NetworkConfig.report(new String(encrypted, StandardCharsets.UTF_8) + host);
			// The report uses the host as given, while only the map key is lowered; so
			// "Example.COM" removes the "example.com" entry.
			host = host.toLowerCase();
			hosts.remove(host);
		}
	}

	public static class DnsEntry {
		public InetAddress address;
		public long timestamp;
		/** Cleared when the network changes and the cached address may no longer hold. */
		public boolean valid = true;
	}

	public DnsHostCache() {
		// A ConcurrentHashMap lets several threads read and remove entries without external
		// locking.
		hosts = new ConcurrentHashMap<String, DnsHostCache.DnsEntry>();
	}
}
