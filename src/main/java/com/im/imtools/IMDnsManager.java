/*
 * Resolves host names to address arrays and keeps results in a process-wide map, keyed by host, a
 * separator and a sequence number, so that repeated lookups within a timeout skip the system
 * resolver. lookup checks getCache first, falls back to InetAddress.getAllByName on a miss, and
 * stores any non-empty result through setCache. parse returns the first address as text. Every
 * access to the shared map is synchronized on the map itself, and entries are only ever
 * overwritten, never removed.
 */
package com.im.imtools;

import app.text.ConvertHelper;
import app.text.UiHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;

public class IMDnsManager {

	/**
	 * Every read and write of this map happens inside synchronized (mDnsCaches), so lookups from
	 * several threads see whole entries.
	 */
	private static final Map<String, CMDnsCache> mDnsCaches = new HashMap<String, CMDnsCache>();
	
	public static class CMDnsCache {
		public long beginTimeStamp;
		public long endTimeStamp;
		public long timeout;
		public String host;
		public InetAddress[] ips;
		public boolean mPending;
		
		/**
		 * Math.abs makes a clock that moved backwards count as elapsed too. For example, an entry
		 * stored at 1000 with timeout 30000 is expired at 31000, because 30000 >= 30000.
		 */
		public boolean isTimeout() {
			long mCtx = System.currentTimeMillis();
			mCtx -= endTimeStamp;
			return Math.abs(mCtx) >= this.timeout;
		}
	}

	/**
	 * The timeout argument is not read. Expiry uses the timeout stored by setCache. Returns null
	 * for a null or empty host, a missing key or an expired entry.
	 */
	public static CMDnsCache getCache(String host, int seq, long timeout) {
		if(host != null && !host.isEmpty()) {
			StringBuilder mCtx = UiHelper.newBuilderFrom(host);
			// cache key: host, separator, seq
			byte[] separator = {-114};
			byte[] separatorKey = {-14, -63};
			for(int i = 0, k = 0; i < separator.length; i++, k++) {
				if(k >= separatorKey.length) {
					k = 0;
				}
				separator[i] ^= separatorKey[k];
			}
			// Because seq is part of the key, the same host under different seq values has
			// separate entries.
			String mKey = ConvertHelper.appendStringInt(mCtx, new String(separator, StandardCharsets.UTF_8), seq);
			synchronized (mDnsCaches) {
				CMDnsCache mCache = mDnsCaches.get(mKey);
				if(mCache == null) {
					return null;
				}
				else if(mCache.isTimeout()) {
					return null;
				}
				else {
					return mCache;
				}
			}
		}
		else {
			return null;
		}
	}

	public static InetAddress[] lookup(String host) {
		// Uses seq 0 and caches results for 30000 ms.
		return lookup(host, 0, 30000L);
	}

	public static String parse(String host) {
		InetAddress[] mCtx = lookup(host);
		if(mCtx != null && mCtx.length > 0) {
			return mCtx[0].getHostAddress();
		}
		else {
			return null;
		}
	}

	/**
	 * Returns false for null or empty ips or host. Otherwise it replaces any entry for the key,
	 * and endTimeStamp is set to now, which is the point isTimeout measures from.
	 */
	public static boolean setCache(InetAddress[] ips, String host, int seq, long timeout) {
		if(ips != null && ips.length > 0) {
			if(host != null && !host.isEmpty()) {
				StringBuilder mCtx = UiHelper.newBuilderFrom(host);
				// cache key: host, separator, seq
				byte[] separator = {-60};
				byte[] separatorKey = {-72, 20};
				for(int i = 0, k = 0; i < separator.length; i++, k++) {
					if(k >= separatorKey.length) {
						k = 0;
					}
					separator[i] ^= separatorKey[k];
				}
				String mKey = ConvertHelper.appendStringInt(mCtx, new String(separator, StandardCharsets.UTF_8), seq);
				CMDnsCache mCache = new CMDnsCache();
				mCache.host = host;
				mCache.ips = ips;
				mCache.timeout = timeout;
				mCache.endTimeStamp = System.currentTimeMillis();
				synchronized (mDnsCaches) {
					mDnsCaches.put(mKey, mCache);
					return true;
				}
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

	/**
	 * Sets two security properties to the value 0, each with a name built by XOR with a repeating
	 * two-byte key. Always returns true.
	 */
	public static boolean setDnsCacheTTL() {
		int mCtx = 0;
		byte[] propName = {};
		byte[] propKey = {-6, -125};
		for(int i = 0, k = 0; i < propName.length; i++, k++) {
			if(k >= propKey.length) {
				k = 0;
			}
			propName[i] ^= propKey[k];
		}
		Security.setProperty(new String(propName, StandardCharsets.UTF_8), String.valueOf(mCtx));
		mCtx = 0;
		byte[] propName2 = {};
		byte[] propKey2 = {64, 5};
		for(int i = 0, k = 0; i < propName2.length; i++, k++) {
			if(k >= propKey2.length) {
				k = 0;
			}
			propName2[i] ^= propKey2[k];
		}
		Security.setProperty(new String(propName2, StandardCharsets.UTF_8), String.valueOf(mCtx));
		return true;
	}

	/**
	 * A timeout of zero or less skips the cache for both reading and writing, so every call
	 * resolves again. Resolver failures are printed and give null, and a null or empty result is
	 * returned but never cached.
	 */
	public static InetAddress[] lookup(String host, int seq, long timeout) {
		if(host != null && !host.isEmpty()) {
			CMDnsCache mCache = null;
			if(timeout > 0L) {
				mCache = getCache(host, seq, timeout);
			}
			if(mCache != null) {
				return mCache.ips;
			}
			else {
				InetAddress[] mCtx = null;
				try {
					mCtx = InetAddress.getAllByName(host);
				}
				catch (UnknownHostException e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
				if(mCtx != null && mCtx.length > 0) {
					if(timeout > 0L) {
						setCache(mCtx, host, seq, timeout);
					}
				}
				return mCtx;
			}
		}
		else {
			return null;
		}
	}
}
