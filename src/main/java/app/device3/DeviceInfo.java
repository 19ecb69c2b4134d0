/*
 * Static helpers that report the app's label and package name, check network connectivity, and
 * produce a persistent device id. getDeviceId first returns the in-memory id if there is one.
 * Otherwise it reads a stored id from SharedPreferences and from a file under a cache directory
 * from AppUtils, preferring the preference value. When neither exists it builds a new id from
 * clock bytes plus a hex digest of the package name (via getPackageName) and a random UUID. It
 * then writes the chosen id back to whichever store lacked or disagreed with it.
 */
package app.device3;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import codec.StringDecoder;
import codec.DecoderHolder;
import app.text.UiHelper;
import app.util4.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceInfo
{
	/**
	 * Shared by every caller in the process; once non-empty, getDeviceId returns it without
	 * touching preferences or files.
	 */
	public static String cachedDeviceId;
	/**
	 * Lookup table indexed by a nibble value 0 to 15 when rendering digest bytes as text.
	 */
	public static final char[] HEX_CHARS;

	static {
		byte[] bytes = {};
		byte[] bytes2 = {-70, -78};
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (bytes[i] ^ bytes2[i % 2]);
		}
		new String(bytes, StandardCharsets.UTF_8);
		cachedDeviceId = "";
		HEX_CHARS = new char[]{};
	}

	/**
	 * Returns the label of the calling app's own package; a null context, a failed lookup or a
	 * failed cast of the label to String all give the empty default.
	 */
	public static String getAppName(Context context) {
		String appName = "";
		if (context != null) {
			try {
				PackageManager packageManager = context.getPackageManager();
				appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return appName;
	}

	/**
	 * Context must be non-null, since it is used for preferences without a check.
	 */
	public static String getDeviceId(Context context) {
		String cached = cachedDeviceId;
		if (cached != null && cached.length() > 0) {
			return cachedDeviceId;
		}
		// If no cache directory is available, nothing is generated and the empty cached value is
		// returned, so the next call tries again.
		File cacheDir = AppUtils.getCacheDir("", true, false);
		if (cacheDir == null) {
			return cachedDeviceId;
		}
		byte[] bytes = {};
		StringDecoder decoder = DecoderHolder.decoder;
		SharedPreferences sharedPreferences = context.getSharedPreferences(decoder.decode(bytes, new byte[]{}), 0);
		// An absent key yields the empty default, so absent and empty are treated alike by the
		// length checks below.
		String storedId = sharedPreferences.getString(decoder.decode(new byte[]{}, new byte[]{}), "");
		String fileId = null;
		try
		{
			String absolutePath = cacheDir.getAbsolutePath() + decoder.decode(new byte[]{}, new byte[]{});
			File file = new File(absolutePath);
			if (file.exists())
			{
				FileInputStream fileInputStream = new FileInputStream(file);
				// The whole file is read into one buffer sized by available(); an empty file
				// leaves fileId null.
				int available = fileInputStream.available();
				if (available > 0)
				{
					byte[] buffer = new byte[available];
					fileInputStream.read(buffer);
					String charsetName = decoder.decode(new byte[]{}, new byte[]{});
					fileId = new String(buffer, charsetName);
				}
				fileInputStream.close();
			}
		} catch (Exception e) {
			byte[] bytes5 = {};
			byte[] bytes6 = {17, -110};
			for (int i2 = 0; i2 < bytes5.length; i2++) {
				bytes5[i2] = (byte) (bytes5[i2] ^ bytes6[i2 % 2]);
			}
			new String(bytes5, StandardCharsets.UTF_8);
			e.getMessage();
		}
		String deviceId;
		// When both stores hold an id and they differ, the preference value wins and the file is
		// overwritten below.
		if (storedId != null && storedId.length() > 0) {
			deviceId = storedId;
		} else if (fileId != null && fileId.length() > 0) {
			deviceId = fileId;
		} else {
			deviceId = null;
		}
		if (deviceId == null || deviceId.length() == 0) {
			// New id: clock values followed by a digest of the package name and a random UUID
			long currentTimeMillis = System.currentTimeMillis();
			long elapsedRealtime = SystemClock.elapsedRealtime();
			String packageName = getPackageName(context);
			String prefix = "";
			// Takes the six low-order bytes of the wall-clock time, most significant first; for
			// example i3 = 5 shifts right 40 bits. Each byte is formatted with the decoded pattern
			// and appended.
			for (int i3 = 5; i3 >= 0; i3--) {
				StringBuilder stringBuilder2 = UiHelper.newBuilderFrom(prefix);
				byte[] bytes7 = {};
				byte[] bytes8 = {58, 95};
				for (int i4 = 0; i4 < bytes7.length; i4++) {
					bytes7[i4] = (byte) (bytes7[i4] ^ bytes8[i4 % 2]);
				}
				Object[] args = new Object[1];
				// The mask keeps one byte, but the cast to byte makes values above 127 negative,
				// so 200 is passed as -56.
				args[0] = Byte.valueOf((byte) (int) ((currentTimeMillis >> (i3 * 8)) & 255));
				prefix = stringBuilder2.append(String.format(new String(bytes7, StandardCharsets.UTF_8), args)).toString();
			}
			// Appends the four low-order bytes of elapsedRealtime the same way; i5 = 3 shifts
			// right 24 bits.
			for (int i5 = 3; i5 >= 0; i5--) {
				StringBuilder stringbuilder2 = UiHelper.newBuilderFrom(prefix);
				byte[] bytes7 = {};
				byte[] bytes8 = {-62, -33};
				for (int i4 = 0; i4 < bytes7.length; i4++) {
					bytes7[i4] = (byte) (bytes7[i4] ^ bytes8[i4 % 2]);
				}
				Object[] args = new Object[1];
				args[0] = Byte.valueOf((byte) (int) ((elapsedRealtime >> (i5 * 8)) & 255));
				prefix = stringbuilder2.append(String.format(new String(bytes7, StandardCharsets.UTF_8), args)).toString();
			}
			StringBuilder stringBuilder3 = UiHelper.newBuilderFrom(prefix);
			// The random UUID makes each generated seed distinct even for the same package and
			// clock values.
			String seed = UiHelper.newBuilderFrom(packageName).append(UUID.randomUUID().toString()).toString();
			String hash;
			if (seed != null) {
				try {
					byte[] bytes7 = {};
					byte[] bytes8 = {-114, 91};
					for (int i6 = 0; i6 < bytes7.length; i6++) {
						bytes7[i6] = (byte) (bytes7[i6] ^ bytes8[i6 % 2]);
					}
					MessageDigest instance = MessageDigest.getInstance(new String(bytes7, StandardCharsets.UTF_8));
					byte[] bytes9 = {};
					byte[] bytes10 = {-53, 111};
					for (int i7 = 0; i7 < bytes9.length; i7++) {
						bytes9[i7] = (byte) (bytes9[i7] ^ bytes10[i7 % 2]);
					}
					byte[] digest = instance.digest(seed.getBytes(new String(bytes9, StandardCharsets.UTF_8)));
					// Every digest byte becomes two characters, so the output is twice the digest
					// length.
					char[] hexChars = new char[(digest.length << 1)];
					int i8 = 0;
					for (int i9 = 0; i9 < digest.length; i9++) {
						int i10 = i8 + 1;
						// The high nibble comes first: byte 0xA7 looks up index 10, then index 7
						// on the next line.
						hexChars[i8] = HEX_CHARS[(digest[i9] & 255) >>> 4];
						i8 = i10 + 1;
						hexChars[i10] = HEX_CHARS[digest[i9] & 15];
					}
					hash = new String(hexChars);
				} catch (Exception e) {
					e.printStackTrace();
					hash = "";
				}
			} else {
				hash = "";
			}
			deviceId = stringBuilder3.append(hash).toString();
		}
		// Cached before persisting, so later calls in this process return the same id even if the
		// writes below fail.
		cachedDeviceId = deviceId;
		byte[] bytes11 = {};
		StringDecoder decoder2 = DecoderHolder.decoder;
		decoder2.decode(bytes11, new byte[]{});
		// The file is rewritten only when it was missing, unreadable, empty or different. A
		// directory is created first with a single-level mkdir, then the file.
		if (fileId == null || !fileId.equals(deviceId)) {
			try {
				String dirPath = cacheDir.getAbsolutePath() + decoder2.decode(new byte[]{}, new byte[]{});
				File file2 = new File(dirPath);
				if (!file2.exists()) {
					file2.mkdir();
				}
				String filePath = cacheDir.getAbsolutePath() + decoder2.decode(new byte[]{}, new byte[]{});
				File file3 = new File(filePath);
				if (!file3.exists()) {
					file3.createNewFile();
				}
				FileOutputStream fileOutputStream = new FileOutputStream(file3);
				fileOutputStream.write(deviceId.getBytes());
				fileOutputStream.close();
			} catch (Exception e) {
				byte[] bytes14 = {};
				byte[] bytes15 = {88, -128};
				for (int i11 = 0; i11 < bytes14.length; i11++) {
					bytes14[i11] = (byte) (bytes14[i11] ^ bytes15[i11 % 2]);
				}
				new String(bytes14, StandardCharsets.UTF_8);
				e.getMessage();
			}
		}
		// The preference is written only when it differs; commit() writes synchronously.
		if (storedId == null || !storedId.equals(deviceId)) {
			SharedPreferences.Editor edit = sharedPreferences.edit();
			byte[] bytes16 = {};
			byte[] bytes17 = {-59, -8};
			for (int i12 = 0; i12 < bytes16.length; i12++) {
				bytes16[i12] = (byte) (bytes16[i12] ^ bytes17[i12 % 2]);
			}
			edit.putString(new String(bytes16, StandardCharsets.UTF_8), deviceId);
			edit.commit();
		}
		return cachedDeviceId;
	}

	// Mobile subtypes map to 2 (LTE), 3 (3G) and 4 (2G); anything else is 0
	public static int getNetworkType(Context context) {
		byte[] bytes = {};
		StringDecoder decoder = DecoderHolder.decoder;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decoder.decode(bytes, new byte[]{}));
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
			return 0;
		}
		String typeName = activeNetworkInfo.getTypeName();
		byte[] bytes2 = {};
		if (typeName.equalsIgnoreCase(decoder.decode(bytes2, new byte[]{}))) {
			return 1;
		}
		byte[] bytes3 = {};
		if (!typeName.equalsIgnoreCase(decoder.decode(bytes3, new byte[]{}))) {
			return 0;
		}
		// Type 0 is ConnectivityManager.TYPE_MOBILE; the info is fetched again by that type and
		// must report it. For example subtype 15 gives 3, and subtype 16 falls to 0.
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
		if (networkInfo == null || networkInfo.getType() != 0) {
			return 0;
		}
		switch (networkInfo.getSubtype()) {
			case 1:
			case 2:
			case 4:
			case 7:
			case 11:
				return 4;
			case 3:
			case 5:
			case 6:
			case 8:
			case 9:
			case 10:
			case 12:
			case 14:
			case 15:
				return 3;
			case 13:
				return 2;
			default:
				return 0;
		}
	}

	/**
	 * Used as the seed prefix in getDeviceId; a null context or failed lookup returns the empty
	 * string, leaving only the UUID in the seed.
	 */
	public static String getPackageName(Context context) {
		String packageName = "";
		if (context != null) {
			try {
				PackageManager packageManager = context.getPackageManager();
				packageName = packageManager.getPackageInfo(context.getPackageName(), 0).packageName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return packageName;
	}

	/**
	 * True only when the manager exists and the active network is both connected and in state
	 * CONNECTED. The context must be non-null.
	 */
	public static boolean isNetworkConnected(Context context) {
		byte[] bytes = {};
		byte[] bytes2 = {42, -52};
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (bytes[i] ^ bytes2[i % bytes2.length]);
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(new String(bytes, StandardCharsets.UTF_8));
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}
}
