/*
 * Collects facts about the device and app: network class, OS API level, CPU name, total memory,
 * supported ABIs, brand, model, app version and package name. Most values come from Build
 * constants, system services or small text files. A static Context set through setContext is
 * shared by the methods that use it, and most of them dereference it without a null check, so it
 * must be set first. Total memory is cached after a successful read. When isAppForeground sees
 * another package on top, it registers a lifecycle callback that reports state 0 to LVJNIBridge on
 * the next resumed activity and then unregisters itself.
 */
package com.lanvitor.rtc.internal.entity;

import app.text.ConvertHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.src.Logging;

import app.cpu.CacheFiles;
import app.cpu.Defaults;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"unused","UnusedReturnValue"})
public class LVAndroidDeviceInfo {
	private static final String TAG = decode(new byte[]{}, new byte[]{-91, 5});

	@SuppressLint("StaticFieldLeak")
	private static Context context;

	// Sentinel value meaning not yet read: getMemoryKb only trusts a cached value above 1.0, so a
	// failed read leaves 1.0 and the read is retried on the next call.
	private static float memoryKb = 1.0f;

	// Public and written from outside this class; cpuUsage() only returns whatever value was last
	// stored here.
	public static float cpuUsage = 0.0f;

	public static void setContext(Context context) {
		LVAndroidDeviceInfo.context = context;
	}

	// Maps the active network to a code: 1 for Wi-Fi, and 2, 3 or 4 for mobile subtypes grouped by
	// generation as the case comments mark. The code is 9 when there is no manager, no connected
	// network, an unlisted subtype, or any other transport.
	public static int netType() {
		int defaultValue = Defaults.defaultValue;

		byte[] serviceName = {};
		byte[] serviceKey = {-70, -30};
		int keyIndex = 0;
		for (int index = 0; index < serviceName.length; index++) {
			if (keyIndex >= 2) {
				keyIndex = 0;
			}
			serviceName[index] ^= serviceKey[keyIndex];
			keyIndex++;
		}

		// Requires setContext to have been called, since context is used without a null check.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
				new String(serviceName, StandardCharsets.UTF_8));
		if (cm == null) {
			return 9;
		}

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if ((networkInfo == null) || (!networkInfo.isConnected())) {
			return 9;
		}

		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;

		} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Raw integer subtypes sit beside the named TelephonyManager constants, and each group
			// falls through to a shared return.
			switch (networkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA: // 2g
				case 16:
				case 7: // 1xrtt
				case 11: {// iden
					return 2;
				}
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case 15:
				case 17: { // 3G
					return 3;
				}
				case TelephonyManager.NETWORK_TYPE_LTE:
				case 18: {// 4G
					return 4;
				}
			}
		}

		return 9;
	}

	public static int micStatus() {
		return 1;
	}

	/**
	 * 操作系统版本
	 */
	public static String systemVersion() {
		// Gives the API level as a decimal string, e.g. SDK_INT 33 yields "33".
		return ConvertHelper.appendIntString(new StringBuilder(), Build.VERSION.SDK_INT, "");
	}

	/**
	 * main cpu type
	 * <p>
	 * 主要cpu
	 */
	public static String cpu() {
		String result = null;

		BufferedReader bufferedReader = null;
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(decode(new byte[]{}, new byte[]{96, 94}));

			bufferedReader = new BufferedReader(fileReader);

			String line;

			// Scans line by line and stops at the first line containing the marker. That line is
			// split on the separator and element 1 is trimmed and used as the CPU name.
			while ((line = bufferedReader.readLine()) != null) {
				// the first matching line wins
				if (line.contains(decode(new byte[]{}, new byte[]{-66, -104}))) {
					result = line.split(decode(
							new byte[]{22},
							new byte[]{44, -61}))[1].trim();
					break;
				}
			}
		} catch (IOException ignored) {

		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}

			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}

		// An unreadable file or a file with no matching line leaves result null, so Build.HARDWARE
		// is returned instead.
		if (!TextUtils.isEmpty(result)) {
			return result;
		}

		return Build.HARDWARE;
	}

	public static float cpuUsage() {
		return cpuUsage;
	}

	public static float memoryUsage() {
		return 0.0f;
	}

	private static float getMemoryKb() {
		if (memoryKb > 1.0f) {
			return memoryKb;
		}

		String memTotalStr = null;
		try {
			FileReader fr = new FileReader(decode(
					new byte[]{},
					new byte[]{-64, 30}));
			BufferedReader br = new BufferedReader(fr, 8192);
			// Only the first line of the file is used; element 1 after splitting is parsed as a
			// float, and any exception leaves the previous memoryKb in place.
			memTotalStr = br.readLine();
			memTotalStr = memTotalStr.split(decode(
					new byte[]{},
					new byte[]{90, -61}))[1];
			br.close();

			if (memTotalStr != null) {
				memoryKb = Float.valueOf(memTotalStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return memoryKb;
	}

	public static String memory() {
		// Converts kilobytes to gigabytes by dividing by 1,048,576 (1024 × 1024), then rounds up.
		// For example, 3,900,000 kB / 1,048,576 ≈ 3.72, which becomes 4 before the suffix is
		// appended.
		float gb = getMemoryKb() / 1.048576E06F;
		StringBuilder builder = ConvertHelper.newBuilderWith((int) Math.ceil(gb));
		return builder.append(decode(new byte[]{74, 87}, new byte[]{13, 21})).toString();
	}

	public static String model() {
		return Build.MODEL;
	}

	/**
	 * 设备架构
	 */
	public static String abis() {

		List<String> supportedAbis = new ArrayList<>();

		// Builds a space-separated list with no trailing space, e.g. ["arm64-v8a", "armeabi-v7a"]
		// becomes "arm64-v8a armeabi-v7a"; null is returned when the device reports no ABIs.
		supportedAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));

		int size = supportedAbis.size();

		if (size == 0) {
			return null;
		}

		StringBuilder abis = new StringBuilder();

		for (int i = 0; i < size; i++) {
			abis.append(supportedAbis.get(i));
			if (i != (size - 1)) {
				abis.append(" ");
			}
		}

		return abis.toString();
	}

	public static String gpu() {
		return null;
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String brand() {
		return Build.BRAND;
	}

	public static String appVersion() {
		// This is the only getter that tolerates a missing context. A null context or a failed
		// package lookup both fall through to the fixed fallback string.
		if (context != null) {
			PackageManager manager = context.getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				// Returns the integer versionCode as text, not the versionName.
				return Integer.toString(info.versionCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return decode(new byte[]{-85}, new byte[]{-101, -103});
	}

	public static String appPackageName() {
		return context.getPackageName();
	}

	public static String cameraInfo() {
		return null;
	}

	private static String configPath() {
		File externalDir = CacheFiles.resolveDir(context, CacheFiles.extraName);

		// Null when CacheFiles cannot resolve the directory.
		return externalDir != null ? externalDir.getAbsolutePath() : null;
	}

	private static boolean isAppForeground() {
		String currentProcName = getAppProcessName();
		// An unknown process name is treated as foreground, so no callback is registered in that
		// case.
		if (TextUtils.isEmpty(currentProcName)) {
			Logging.d(TAG, decode(new byte[]{}, new byte[]{-80, 91}));
			return true;
		}
		StringDecoder decoder = DecoderHolder.decoder;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(decoder.decode(
				new byte[]{},
				new byte[]{}));

		boolean isForeground = true;

		try {
			// Compares the package of the top activity in the most recent task with this process's
			// name. If that lookup throws, isForeground keeps its default of true.
			ComponentName topActivity = activityManager.getRunningTasks(1).get(0).topActivity;

			isForeground = currentProcName.equals(topActivity.getPackageName());

			Logging.d(TAG,
					decoder.decode(
							new byte[]{},
							new byte[]{}) + isForeground
							+ decoder.decode(
							new byte[]{},
							new byte[]{}) + currentProcName
							+ decoder.decode(
							new byte[]{},
							new byte[]{}) + topActivity.getPackageName());

			// Only a background result arms the resume listener that later reports the return to
			// the foreground.
			if (!isForeground) {
				registerActivityLifecycleCallback();
			}
		} catch (Exception ex) {
			Logging.d(TAG, decode(new byte[]{}, new byte[]{-89, -66}) + ex.getMessage());
		}

		return isForeground;
	}

	public static String getAppProcessName() {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(decode(
				new byte[]{},
				new byte[]{85, 96}));
		try {
			// Finds this process by matching its pid. The method returns an empty string when no
			// entry matches or when the query throws.
			for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
			return "";
		} catch (Exception ex) {
			Logging.d(TAG, decode(
					new byte[]{},
					new byte[]{78, -126}) + ex.getMessage());
		}
		return "";
	}


	// Guarded by the class lock in register and unregister, so the callback is registered at most
	// once at a time.
	private static boolean isLifecycleCallbackRegited = false;

	private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			Logging.d(decode(
					new byte[]{},
					new byte[]{-118, -23}), decode(
					new byte[]{},
					new byte[]{56, 100}));
			// Reports state 0 to the native side on the first resume after registration, then
			// unregisters so later resumes report nothing.
			LVJNIBridge.appStateChanged(0);
			unregisterActivityLifecycleCallback();
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	};

	private static void registerActivityLifecycleCallback() {
		Logging.d(TAG, decode(
				new byte[]{},
				new byte[]{-37, -118}));

		// The flag check and the registration happen under one lock, so concurrent background
		// checks cannot register the same callbacks twice.
		synchronized (LVAndroidDeviceInfo.class) {
			if (isLifecycleCallbackRegited) {
				return;
			}

			isLifecycleCallbackRegited = true;

			((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
		}
	}

	private static void unregisterActivityLifecycleCallback() {
		Logging.d(TAG, decode(
				new byte[]{},
				new byte[]{-93, -32}));

		// Returns early when nothing is registered, so repeated resumes or calls never unregister
		// twice.
		synchronized (LVAndroidDeviceInfo.class) {
			if (!isLifecycleCallbackRegited) {
				return;
			}

			isLifecycleCallbackRegited = false;

			((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
		}
	}

	/**
	 * XORs data in place with the repeating key and reads the result as UTF-8.
	 */
	private static String decode(byte[] data, byte[] key) {
		int keyIndex = 0;
		for (int i = 0; i < data.length; i++) {
			// Restarts the key from its first byte once it is used up. For example, 3 data bytes
			// with a 2-byte key use key[0], key[1], key[0].
			if (keyIndex >= key.length) {
				keyIndex = 0;
			}
			data[i] ^= key[keyIndex];
			keyIndex++;
		}
		return new String(data, StandardCharsets.UTF_8);
	}
}
