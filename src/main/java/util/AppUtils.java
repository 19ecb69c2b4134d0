/*
 * Bundles static helpers that other parts of the app call directly: building and parsing key-value
 * query strings, measuring and deleting folders, reading and writing whole text files, screen and
 * status-bar metrics, analytics events, a remote-config version check, duration formatting,
 * crash-signature hashing, null and ordinal conversions, thin coroutine wrappers, and enabling a
 * package component. The status-bar height is cached in static fields, so the first successful
 * lookup is reused by every later call. computeErrorHash passes the chosen stack frame through
 * stripAddresses before hashing, so both must agree on what counts as an address. The instance
 * side only serves as a Firebase ComponentFactory, which hands creation to the first component of
 * AnalyticsConnectorRegistrar.
 */
package util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.TypedValue;

import app.analytics.EventTracker;
import kotlin.jvm.functions.Function1;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import app.config2.RemoteConfig;
import codec.StringDecoder;
import app.bridge.ChatUtils;
import app.roommsg.GiftAnimationPresenter;
import app.context.AppGlobals;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Result;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.DispatchedTask;
import kotlinx.coroutines.DispatchedTaskKt;
import kotlinx.coroutines.JobKt;

import app.config8.MainApplication;

import app.crash.PrefsStore;

import app.crypto.ErrorReporter;

import codec.DecoderHolder;

import text.BuilderHelper;
import app.text.CommonHelper;
import app.text.ConvertHelper;


/**
 * The constructors do nothing. Instances matter only for create, and the static helpers need no
 * instance.
 */
public class AppUtils implements ComponentFactory<Object>, y0.a_2 {
	/**
	 * Keeps 50 until getStatusBarHeight finds the platform dimension. If that lookup fails,
	 * callers get this fallback.
	 */
	public static int statusBarHeight = 50; // 状态栏高度，默认50
	public static boolean statusBarHeightLoaded; // 是否已经加载过状态栏高度

	public AppUtils() {
	}

	public AppUtils(int value) {
	}

	public AppUtils(String text, int code, String key, String value, int flags) {
	}

	public AppUtils(GiftAnimationPresenter presenter) {
	}

	/**
	 * Builds one string of key, assignment mark and value for each entry, each followed by a
	 * separator. A null or empty map gives an empty string.
	 */
	public static String buildQueryString(Map param) {
		if (param != null && param.size() > 0) {
			String retval = "";
			// Pairs come out in the map's key-set order, so a HashMap gives no fixed order.
			for (String key : (Set<String>) param.keySet()) {
				final String value = (String) param.get(key);

				// Only non-empty values are URL-encoded. If encoding throws, encodedValue stays
				// empty and the key is still written with an empty value.
				if (!TextUtils.isEmpty(value)) {
					String encodedValue = "";
					try {
						byte[] charsetName = {};
						byte[] charsetKey = {-44, 47};
						for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
							if (k >= 2) {
								k = 0;
							}
							charsetName[i] ^= charsetKey[k];
						}
						encodedValue = URLEncoder.encode(value, new String(charsetName, StandardCharsets.UTF_8));
					} catch (UnsupportedEncodingException e) {
					}

					// Each single-byte array is XORed once with the first byte of its key array to
					// form a one-character delimiter before it is appended.
					StringBuilder builder = app.text.UiHelper.newBuilderConcat(retval, key);
					byte[] assign = {125};
					byte[] assignKey = {64, 13};
					for (int i = 0, k = 0; i < 1; i++, k++) {
						if (k >= 2) {
							k = 0;
						}
						assign[i] ^= assignKey[k];
					}
					StringBuilder withValue = builder.append(new String(assign, StandardCharsets.UTF_8)).append(encodedValue);
					byte[] separator = {-12};
					byte[] separatorKey = {-46, 20};
					for (int i = 0, k = 0; i < 1; i++, k++) {
						if (k >= 2) {
							k = 0;
						}
						separator[i] ^= separatorKey[k];
					}
					retval = withValue.append(new String(separator, StandardCharsets.UTF_8)).toString();
				} else {
					// Empty values are appended as they are, without encoding.
					StringBuilder builder = app.text.UiHelper.newBuilderConcat(retval, key);
					byte[] assign = {13};
					byte[] assignKey = {48, -98};
					for (int i = 0, k = 0; i < 1; i++, k++) {
						if (k >= 2) {
							k = 0;
						}
						assign[i] ^= assignKey[k];
					}
					StringBuilder withValue = builder.append(new String(assign, StandardCharsets.UTF_8)).append(value);
					byte[] separator = {-12};
					byte[] separatorKey = {-46, -50};
					for (int i = 0, k = 0; i < 1; i++, k++) {
						if (k >= 2) {
							k = 0;
						}
						separator[i] ^= separatorKey[k];
					}
					retval = withValue.append(new String(separator, StandardCharsets.UTF_8)).toString();
				}
			}

			// Every pair ends with a separator, so the accumulated string goes through
			// CommonHelper.trimString before it is returned.
			return CommonHelper.trimString(retval, 1, 0);
		}
		return "";
	}

	// 将键值对字符串解析为 HashMap，只有键的项对应空字符串
	public static HashMap parseQueryString(String url) {
		final HashMap retval = new HashMap();

		if (TextUtils.isEmpty(url)) {
			return retval;
		}

		byte[] pairSeparator = {-112};
		byte[] pairSeparatorKey = {-74, 110};
		for (int i = 0, k = 0; i < pairSeparator.length; i++, k++) {
			if (k >= pairSeparatorKey.length) {
				k = 0;
			}
			pairSeparator[i] ^= pairSeparatorKey[k];
		}
		// String.split treats the decoded delimiter as a regular expression.
		String[] keyValuePairs = url.split(new String(pairSeparator, StandardCharsets.UTF_8));
		for (int i = 0; i < keyValuePairs.length; i++) {
			String keyValuePair = keyValuePairs[i];
			byte[] valueSeparator = {106};
			byte[] valueSeparatorKey = {87, 126};
			for (int j = 0, k = 0; j < valueSeparator.length; j++, k++) {
				if (k >= valueSeparatorKey.length) {
					k = 0;
				}
				valueSeparator[j] ^= valueSeparatorKey[k];
			}
			// Split drops trailing empty strings, so a pair that ends with the delimiter yields
			// one part and is stored with an empty value.
			String[] keyValue = keyValuePair.split(new String(valueSeparator, StandardCharsets.UTF_8));
			// A pair that splits into more than two parts matches neither branch and is dropped.
			if (keyValue.length == 2) {
				retval.put(keyValue[0], keyValue[1]);
			} else if (keyValue.length == 1) {
				retval.put(keyValue[0], "");
			}
		}
		return retval;
	}

	/**
	 * Uses the shared secondaryDecoder, not primaryDecoder or the separate decoder field.
	 */
	public static String decodeString(byte[] buf, byte[] encodeKey) {
		return secondaryDecoder.decode(buf, encodeKey);
	}

	/**
	 * Adds up the lengths of all files below f, recursing into subdirectories.
	 */
	public static long getFolderSize(File f) {
		long size = 0;
		try {
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFolderSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			return 0L;
		}
		return size;
	}

	/**
	 * Acts only on an existing directory. A plain file or a missing path is left untouched.
	 */
	public static void deleteFile(File f) {
		if (!f.exists() || !f.isDirectory()) {
			return;
		}
		File[] flist = null;
		try {
			flist = f.listFiles();
		} catch (Throwable t) {
		}
		if (null != flist) {
			for (int i = 0; i < flist.length; i++) {
				File nextFile = flist[i];
				// A subdirectory has to be emptied first, because File.delete cannot remove a
				// directory that still has entries.
				if (nextFile.isDirectory()) {
					deleteFile(nextFile);
				}
				nextFile.delete();
			}
		}

		// The directory itself is removed last, once its children are gone.
		f.delete();
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static final boolean isOneOrTwo(int value) {
		boolean result = false;
		if ((1 == value) || (2 == value)) {
			result = true;
		}

		return result;
	}

	/**
	 * Synchronized so concurrent first callers do not race on the two cache fields.
	 */
	public static synchronized int getStatusBarHeight(Context ctx) {
		if (!statusBarHeightLoaded) {
			int resourceId = ctx.getResources().getIdentifier(
					"status_bar_height", "dimen", "android");
			// A zero identifier means the dimension was not found. The flag then stays false, so
			// the next call tries again.
			if (resourceId > 0) {
				statusBarHeight = ctx.getResources().getDimensionPixelSize(
						resourceId);
				statusBarHeightLoaded = true;
				String.format("Get status bar height %d", statusBarHeight);
			}
		}
		return statusBarHeight;
	}

	/**
	 * Returns -1 for schemes other than content and file, and when the query returns no cursor.
	 */
	public static long getFileSize(Uri uri, ContentResolver resolver) {
		long size = -1;
		String scheme = uri.getScheme();
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = resolver.query(uri, null, null, null, null);
			if (cursor != null) {
				try {
					// The size comes from the OpenableColumns.SIZE column of the first row. The
					// cursor is closed in finally even if reading fails.
					int columnIndex = cursor
							.getColumnIndex(OpenableColumns.SIZE);
					cursor.moveToFirst();
					size = cursor.getLong(columnIndex);
				} finally {
					cursor.close();
				}
			}
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			// File URIs are measured on disk. File.length gives 0 for a path that does not exist.
			File file = new File(uri.getPath());
			size = file.length();
		}
		return size;
	}

	/**
	 * Converts density-independent pixels using the display density, for example 10 dp at density
	 * 2.0 gives 20 px.
	 */
	public static float dpToPx(Context context, float dp) {
		Resources r = context.getResources();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
	}

	/**
	 * Computes the Euclidean distance, for example (0,0) to (3,4) gives 5.0. The differences are
	 * widened to double before squaring.
	 */
	public static float distance(int x1, int y1, int x2, int y2) {
		double dx = x1 - x2;
		double dy = y1 - y2;
		return (float) Math.sqrt(dy * dy + dx * dx);
	}

	/**
	 * Builds an analytics event and fills it in this order: history flag, file type, then document
	 * extension as a string parameter. dispatch sends it once all parameters are set.
	 */
	public static void storeSimpleStatistics(int historyFlag, int fileType, String docExt) {
		byte[] eventName = {};
		StringDecoder decoder = DecoderHolder.decoder;
		EventTracker tracker = EventTracker.create(decoder.decode(eventName, new byte[]{}));
		String historyKey = decoder.decode(new byte[]{}, new byte[]{});
		tracker.params.put(historyKey, Integer.valueOf(historyFlag));
		String fileTypeKey = decoder.decode(new byte[]{}, new byte[]{});
		tracker.params.put(fileTypeKey, Integer.valueOf(fileType));
		tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), docExt);
		tracker.dispatch();
	}

	/**
	 * Does the same as storeSimpleStatistics and adds source, character count and word count
	 * before dispatch.
	 */
	public static void storeStatistics(int historyFlag, int fileType, String docExt, int source,
			int characterCount, int wordCount) {
		byte[] eventName = {};
		StringDecoder decoder = DecoderHolder.decoder;
		EventTracker tracker = EventTracker.create(decoder.decode(eventName, new byte[]{}));
		String historyKey = decoder.decode(new byte[]{}, new byte[]{});
		tracker.params.put(historyKey, Integer.valueOf(historyFlag));
		String fileTypeKey = decoder.decode(new byte[]{}, new byte[]{});
		tracker.params.put(fileTypeKey, Integer.valueOf(fileType));
		tracker.putString(decoder.decode(new byte[]{}, new byte[]{}), docExt);
		String sourceKey = decoder.decode(new byte[]{}, new byte[]{});
		tracker.params.put(sourceKey, Integer.valueOf(source));
		String characterCountKey = decoder.decode(new byte[]{}, new byte[]{});
		tracker.params.put(characterCountKey, Integer.valueOf(characterCount));
		String wordCountKey = decoder.decode(new byte[]{}, new byte[]{});
		tracker.params.put(wordCountKey, Integer.valueOf(wordCount));
		tracker.dispatch();
	}

	/**
	 * Normalises a stack-frame or message string so instance-specific parts do not change its
	 * hash. For example "Obj@1a2b3c4d" becomes "Obj -ADDR-".
	 */
	public static String stripAddresses(String message) {
		String finalMessage = message;
		// {...}
		int AnonymousIndexB = finalMessage.indexOf("{");
		int AnonymousIndexE = finalMessage.indexOf("}");
		// Replaces the text from the first '{' through the first '}'. String.replace replaces
		// every occurrence of that text.
		if (AnonymousIndexB != -1 && AnonymousIndexE != -1) {
			String tempDestr = finalMessage.substring(AnonymousIndexB,
					((AnonymousIndexE + 1 > finalMessage.length()) ? finalMessage.length()
							: AnonymousIndexE + 1));
			finalMessage = finalMessage.replace(tempDestr, " -ADDR- ")
					.trim();
		}

		// @0x123456
		int AddressIndex = finalMessage.indexOf("@");
		// Takes '@' plus the next eight characters, clipped at the end of the string, and replaces
		// every occurrence with the marker.
		if (AddressIndex != -1) {
			String tempDestr = finalMessage.substring(AddressIndex,
					((AddressIndex + 9 > finalMessage.length()) ? finalMessage.length()
							: AddressIndex + 9));
			finalMessage = finalMessage.replace(tempDestr, " -ADDR- ")
					.trim();
		}

		// (Foo.java:123): drop everything from the last ':'
		if (finalMessage.indexOf("(") != -1) {
			// When a '(' is present, everything from the last ':' on is dropped. For example "at
			// a.B.c(B.java:42)" becomes "at a.B.c(B.java".
			int UnknowIndex = finalMessage.lastIndexOf(":");
			if (UnknowIndex != -1) {
				finalMessage = finalMessage.substring(0, UnknowIndex).trim();
			}
		}
		return finalMessage;
	}

	/**
	 * Reads the context held by ErrorReporter rather than taking one as a parameter.
	 */
	public static boolean isNetworkConnected() {

		Context context = ErrorReporter.context;
		// Returns true when the context or the connectivity service is unavailable, so an unknown
		// state is reported as connected.
		if (context == null) {
			return true;
		}

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return true;
		}

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Returns false only when there is no active network or the active network is not
		// connected.
		if (activeNetwork == null) {
			return false;
		}

		if (activeNetwork.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * 检查数组指定范围内是否不存在1
	 * 
	 * @param bytes
	 *            数组
	 * @param from
	 *            开始位置
	 * @param to
	 *            结束位置（不含）
	 * @return 范围内没有1时返回 true
	 */
	public static boolean noOnesInRange(byte[] bytes, int from, int to) {
		if (from < 0) {
			from = 0;
		}
		// The end is clipped to the array length. If from ends up at or past to, the loop does not
		// run and the result is true.
		to = Math.min(to, bytes.length);
		for (int i = from; i < to; i++) {
			if (bytes[i] == 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks column col in rows from up to, but not including, to. The row range is clipped to the
	 * row count, but col must be valid in every row checked.
	 */
	public static boolean noOnesInColumn(byte[][] bytes, int col, int from,
			int to) {
		if (from < 0) {
			from = 0;
		}
		to = Math.min(to, bytes.length);
		for (int row = from; row < to; row++) {
			if (bytes[row][col] == 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The two decoders and the two instances are separate objects. decodeString uses only
	 * secondaryDecoder.
	 */
	public static final StringDecoder primaryDecoder = new StringDecoder();
	public static final AppUtils sharedInstance = new AppUtils();
	public static final StringDecoder secondaryDecoder = new StringDecoder();
	public static final AppUtils defaultInstance = new AppUtils();

	/**
     * 计算矩阵横向或纵向的惩罚分：
     * 连续相同的像素达到五个时计3分，每多一个再加1分
     */
    public static int calcPenaltyScore(com.google.zxing.qrcode.encoder.ByteMatrix matrix, boolean horizontal) {

        // Adds 3 for every run of five or more equal cells, plus 1 for each cell past five. A run
        // of 7 scores 3 + 2 = 5.
        int score = 0;
        // When horizontal is true, the outer loop goes over rows and the inner loop over columns.
        // Otherwise the two are swapped.
        int Counts = horizontal ? matrix.getHeight() : matrix.getWidth();
        int Counts2 = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] bytes = matrix.getArray();
        for (int i = 0; i < Counts; ++i) {
            // A run starts at -1 with length 0. The first cell therefore gets length 1 whether or
            // not it equals -1.
            byte DotType = -1;
            int Recurrent = 0;

            for (int j = 0; j < Counts2; ++j) {

                // 取得行列上的像素类型
                byte value = horizontal ? bytes[i][j] : bytes[j][i];

                if (value == DotType) {
                    // 如果行列上的像素类型是相同特征的，就增加其距离
                    ++Recurrent;
                } else {
                    // 行列上一旦开始出现像素类型不同，就开始计算
                    if (Recurrent >= 5) {
                        // A run is scored when a different cell ends it. The run length then
                        // restarts at 1 for the new value.
                        score += (3 + (Recurrent - 5));
                    }
                    DotType = value;
                    Recurrent = 1;
                }
            }

            // A run that reaches the end of the line has no cell after it, so it is scored here.
            if (Recurrent >= 5) {
                score += (3 + (Recurrent - 5));
            }
        }

        return score;
    }

    public static boolean flagSet = true;
    /** Set when a paid recharge's source is not to be copied onto its pay manager. */
    public static boolean sourceDisabled;

	// The remote-config client's switch (CommonInitTask hands it on; the client is there only when it is on).
	public static boolean enabled = true;
	public static boolean isDebug;
	public static boolean debug;
	public static boolean isTestMode;
	public static final StringDecoder decoder = new StringDecoder();
	public static final codec.CrashPreferences crashPreferences = new codec.CrashPreferences();

	/**
	 * Stores the time under the key uid + "_" + "room_follow_user_guide_times", per user.
	 */
	public static void storeRoomFollowGuideTime(String uid, long time) {
		PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
		prefs.putLong(CommonHelper.concatThree(uid, "_", "room_follow_user_guide_times"), time);
	}

	/**
	 * The count uses a separate key, uid + "_room_follow_user_guide_count", so it never overwrites
	 * the stored time.
	 */
	public static void storeRoomFollowGuideCount(String uid, int count) {
		PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
		prefs.putInt(uid + "_room_follow_user_guide_count", count);
	}

	public static long lastTimestamp;

	// 远程配置中的版本号高于本地版本号时返回 true
	public static boolean isUpdateAvailable() {
		byte[] configKey = {};
		StringDecoder decoder = DecoderHolder.decoder;
		// The first argument to RemoteConfig.getString is the key. The other two decoded strings
		// are also passed along.
		String str = RemoteConfig.getString(decoder.decode(configKey, new byte[]{}),
				decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
		if (TextUtils.isEmpty(str)) {
			return false;
		}

		String last_version = decoder.decode(new byte[]{}, new byte[]{});
		if (TextUtils.isEmpty(last_version)) {
			return false;
		}

		// Strings of different length are never compared, and the result is false.
		if (last_version.length() != str.length()) {
			return false;
		}

		String[] curVersionStrs = str.split(decoder.decode(new byte[]{}, new byte[]{}));
		String[] configVersionStrs = last_version.split(decoder.decode(new byte[]{}, new byte[]{}));
		// Both strings must split into exactly three parts.
		if (configVersionStrs != null
				&& curVersionStrs != null
				&& curVersionStrs.length == 3
				&& configVersionStrs.length == 3
				&& curVersionStrs.length == configVersionStrs.length) {

			int last_verion_number = 0;
			int cur_verion_number = 0;
			try {
				// Weights the parts by 1000, 100 and 10, so parts 1, 2, 3 give 1230 and parts 1,
				// 2, 4 give 1240.
				cur_verion_number = Integer.valueOf(curVersionStrs[0]) * 1000
						+ Integer.valueOf(curVersionStrs[1]) * 100
						+ Integer.valueOf(curVersionStrs[2]) * 10;
				last_verion_number = Integer.valueOf(configVersionStrs[0])
						* 1000 + Integer.valueOf(configVersionStrs[1]) * 100
						+ Integer.valueOf(configVersionStrs[2]) * 10;
			} catch (Exception ex) {
				// If the remote parts fail to parse, cur stays 0 and the result is false. If only
				// the local parts fail, the remote number is compared with 0.
				last_verion_number = 0;
			}

			if (cur_verion_number > last_verion_number) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces any existing content with str, encoded in the platform default charset. Failures
	 * are printed and not thrown.
	 */
	public static void writeStringToFile(String str, String fileName) {

		if (TextUtils.isEmpty(fileName)) {
			return;
		}

		try {
			File logFile = new File(fileName);

			// Parent directories are created before the file, because createNewFile fails when its
			// directory is missing.
			if (!logFile.exists()) {

				// create the parent directories before the file
				File parent = new File((logFile.getParent()));
				parent.mkdirs();
				logFile.createNewFile();
			}

			FileOutputStream fos;

			fos = new FileOutputStream(logFile);

			fos.write(str.getBytes());
			fos.close();

		} catch (FileNotFoundException ex) {
			ex.printStackTrace();

		} catch (IOException ioe) {

			ioe.printStackTrace();
		}

	}

	/**
	 * Line separators are dropped because each line is appended without one. For example "a\nb"
	 * reads back as "ab".
	 */
	public static String readFileToString(String fileName) {

		BufferedReader reader = null;
		String laststr = "";
		try {
			reader = new BufferedReader(new FileReader(new File(fileName)));
			String tempString = null;
			StringBuffer sb = new StringBuffer();
			while ((tempString = reader.readLine()) != null) {
				sb.append(tempString);

			}
			laststr = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing file, returns null, while an empty file returns an
			// empty string.
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return laststr;
	}

	public static boolean pokerPageActy;

	/**
	 * Directories count as absent, so this is true only for a path that exists and is not a
	 * directory.
	 */
	public static boolean isFileExists(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		File file = new File(path);
		return file.exists() && !file.isDirectory();
	}

	/**
	 * Wraps the password bytes unchanged as key material for the named algorithm. Nothing is
	 * hashed or derived.
	 */
	public static SecretKey createSecretKey(String password, String encryptionAlgorithm) {
		SecretKey key = null;
		try {
			byte[] charsetName = {};
			byte[] charsetKey = {-15, -100};
			for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
				if (k >= charsetKey.length) {
					k = 0;
				}
				charsetName[i] ^= charsetKey[k];
			}
			byte[] passwordBytes = password.getBytes(new String(charsetName, StandardCharsets.UTF_8));
			key = new SecretKeySpec(passwordBytes, encryptionAlgorithm);
		} catch (UnsupportedEncodingException e) {
			// If the bytes cannot be produced, the exception is printed and null is returned.
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * Splits milliseconds into parts. For example 3,725,000 ms is 3725 s, which gives 62 minutes
	 * and 5 seconds, and then 1 hour, 2 minutes and 5 seconds.
	 */
	public static String format(long duration) {
		long totalSeconds = duration / 1000;
		long minute = totalSeconds / 60;
		long second = totalSeconds % 60;
		long hour;
		// Under an hour, only minutes and seconds are passed to the formatter.
		if (minute < 60) {
			return String.format(Locale.getDefault(), "",
					minute, second);
		}
		hour = minute / 60;
		minute = minute % 60;
		return String.format(Locale.getDefault(), "",
				hour, minute, second);
	}

	/**
	 * Chooses a layout by range: 1 to 59 seconds, under an hour, or an hour or more. Zero and
	 * negative values use the fallback at the end.
	 */
	public static String formatSeconds(long seconds) {
		if (seconds > 0L && seconds < 60L) {
			StringBuilder builder = new StringBuilder();
			byte[] prefix = {};
			byte[] prefixKey = {20, 6};
			for (int i = 0, k = 0; i < prefix.length; i++, k++) {
				if (k >= prefixKey.length) {
					k = 0;
				}
				prefix[i] ^= prefixKey[k];
			}
			StringBuilder result = builder.append(new String(prefix, StandardCharsets.UTF_8));
			Object secondPart;
			// Values under 10 get a decoded padding prefix before the number.
			if (seconds < 10L) {
				StringBuilder padded = new StringBuilder();
				byte[] pad = {-27};
				byte[] padKey = {-43, 39};
				for (int i = 0, k = 0; i < pad.length; i++, k++) {
					if (k >= padKey.length) {
						k = 0;
					}
					pad[i] ^= padKey[k];
				}
				secondPart = CommonHelper.appendStringLong(padded, new String(pad, StandardCharsets.UTF_8), seconds);
			} else {
				secondPart = seconds;
			}
			return result.append(secondPart).toString();
		}
		if (seconds >= 60L && seconds < 3600L) {
			// For example 125 s gives minutes 2 and rest 5, and each is padded because it is under
			// 10.
			int minutes = (int) Math.floor(seconds / 60L);
			int rest = (int) Math.floor(seconds % 60L);
			StringBuilder builder = new StringBuilder();
			byte[] prefix = {};
			StringDecoder decoder = DecoderHolder.decoder;
			StringBuilder result = builder.append(decoder.decode(prefix, new byte[]{}));
			Object minutePart;
			if (minutes < 10) {
				StringBuilder padded = new StringBuilder();
				minutePart = ChatUtils.appendDecodedNumber(decoder, new byte[]{-50}, new byte[]{}, padded, minutes);
			} else {
				minutePart = minutes;
			}
			StringBuilder withMinutes = result.append(minutePart).append(decoder.decode(new byte[]{}, new byte[]{}));
			Object secondPart;
			if (rest < 10) {
				StringBuilder padded = new StringBuilder();
				secondPart = ChatUtils.appendDecodedNumber(decoder, new byte[]{-126}, new byte[]{}, padded, rest);
			} else {
				secondPart = rest;
			}
			return withMinutes.append(secondPart).toString();
		}
		if (seconds >= 3600L) {
			// For example 3725 s gives hours 1 and remainder 125, which splits into minutes 2 and
			// rest 5.
			int hours = (int) Math.floor(seconds / 3600L);
			int remainder = (int) Math.floor(seconds % 3600L);
			int minutes = (int) Math.floor(remainder / 60);
			int rest = (int) Math.floor(remainder % 60);
			StringBuilder builder = new StringBuilder();
			Object hourPart;
			if (hours < 10) {
				StringBuilder padded = new StringBuilder();
				byte[] pad = {96};
				byte[] padKey = {80, -72};
				for (int i = 0, k = 0; i < pad.length; i++, k++) {
					if (k >= padKey.length) {
						k = 0;
					}
					pad[i] ^= padKey[k];
				}
				hourPart = BuilderHelper.appendInt(padded, new String(pad, StandardCharsets.UTF_8), hours);
			} else {
				hourPart = hours;
			}
			StringBuilder result = builder.append(hourPart);
			byte[] separator = {-115};
			StringDecoder decoder = DecoderHolder.decoder;
			StringBuilder withHours = result.append(decoder.decode(separator, new byte[]{}));
			Object minutePart;
			if (minutes < 10) {
				StringBuilder padded = new StringBuilder();
				minutePart = ChatUtils.appendDecodedNumber(decoder, new byte[]{124}, new byte[]{}, padded, minutes);
			} else {
				minutePart = minutes;
			}
			StringBuilder withMinutes = withHours.append(minutePart).append(decoder.decode(new byte[]{}, new byte[]{}));
			Object secondPart;
			if (rest < 10) {
				StringBuilder padded = new StringBuilder();
				secondPart = ChatUtils.appendDecodedNumber(decoder, new byte[]{-105}, new byte[]{-89, -14}, padded, rest);
			} else {
				secondPart = rest;
			}
			return withMinutes.append(secondPart).toString();
		}
		// Reached only when seconds is zero or negative.
		byte[] fallback = {};
		byte[] fallbackKey = {-113, -89};
		for (int i = 0, k = 0; i < fallback.length; i++, k++) {
			if (k >= fallbackKey.length) {
				k = 0;
			}
			fallback[i] ^= fallbackKey[k];
		}
		return new String(fallback, StandardCharsets.UTF_8);
	}

	/**
	 * Returns -1 when there is no context.
	 */
	public static int getPlayServicesStatus(Context ctx) {
		if (ctx == null) {
			return -1;
		}
		int clientVersion = com.google.android.gms.common.GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
		int localVersion = com.google.android.gms.common.GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(ctx, 12451000);
		// Returns 0 when Play services are usable. Any other status code is offset by 100, so
		// status 2 becomes 102.
		return localVersion == 0 ? 0
				: 100 + localVersion;
	}

    /**
     * Produces a CRC32 decimal string from the first useful stack frame and the exception's
     * message. Similar crashes therefore share a signature even when object addresses differ.
     */
    public static String computeErrorHash(Throwable ex) {

    	String errorMessage = null;
    	Throwable curException = ex;
    	StackTraceElement[] eles = null;
    	// Walks the cause chain, so eles ends up holding the stack trace of the deepest cause.
    	while (curException != null) {

        	eles = curException.getStackTrace();

        	curException = curException.getCause();

    	}

		// Only a null exception reaches "1001", because any exception sets eles, even to an empty
		// array.
		if (null == ex && null == eles) {

			return "1001"; // 没有异常信息

		}

		// pick up stack trace
		if (null == eles || eles.length == 0) {
            // Falls back to the top exception's own trace when the deepest cause has none.
            eles = ex.getStackTrace();
        }

		if (null == eles || eles.length == 0) {

			return "1002"; // 没有堆栈信息
		}

		// build error message
		if (!TextUtils.isEmpty(ex.toString())) {
			// Throwable.toString gives the class name, then ": " and the message when there is
			// one. Cutting at the first ':' keeps just the class name.
			int IndexEx = ex.toString().indexOf(":");
			if (IndexEx != -1) {
				errorMessage = ex.toString().substring(0, IndexEx);
			}
        }

		String em = ex.getLocalizedMessage();
		if (!TextUtils.isEmpty(em)) {
			// The localized message is appended after the class name, so the hash changes when the
			// message text changes.
			errorMessage = CommonHelper.concatStrings(errorMessage, em);
		}

		// get line number
        String lineNumber = "";

        boolean lineNumberFound = false;

		// Takes the first frame that is not blank and does not mention android.os.Parcel or
		// AsyncTaskEx.java. After that, every frame is skipped.
		for (StackTraceElement ste : eles) {
			if (TextUtils.isEmpty(ste.toString())) {
				continue;
			}

			if (ste.toString().contains("android.os.Parcel")) {
				continue;
			}

			if (ste.toString().contains("AsyncTaskEx.java")) {
				continue;
			}

			if (!TextUtils.isEmpty(lineNumber) || lineNumberFound) {
				continue;

			} else {
                lineNumber = ste.toString();
                lineNumberFound = true;
			}

		}

		String hashedLineNumber = "";
		if (!TextUtils.isEmpty(lineNumber)) {
			hashedLineNumber = stripAddresses(lineNumber);
		} else {
			hashedLineNumber = stripAddresses(lineNumber);
        }

		// The hash input is frame + "|" + message, or the frame alone when there is no message.
		String hashTarget = !TextUtils.isEmpty(errorMessage)
				? CommonHelper.concatThree(hashedLineNumber, "|", errorMessage)
				: hashedLineNumber;

		CRC32 crc = new CRC32();
		// getBytes uses the platform default charset, so non-ASCII text can hash differently
		// across devices.
		crc.update(hashTarget.getBytes());

		String crcStr = Long.toString(crc.getValue());

		return crcStr;

	}

    /**
     * Maps true to 1, false to 0 and null to -1. fromOrdinal reverses this.
     */
    public static byte toOrdinal(Boolean bool) {
        return bool != null ? bool.booleanValue() ? (byte) 1 : (byte) 0 : (byte) -1;
    }

    /**
     * Any byte other than 0 or 1, including -1, maps back to null.
     */
    public static Boolean fromOrdinal(byte b) {
        if (b == (byte) 0) {
            return Boolean.FALSE;
        }
        if (b == (byte) 1) {
            return Boolean.TRUE;
        }
        return null;
    }

    /**
     * Shifts 0 through 4 up by one. Every other input, including negatives, gives 0.
     */
    public static int toOneBased(int value) {
        switch (value) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 0;
        }
    }

	public static final kotlin.Lazy lazy(kotlin.jvm.functions.Function0 initializer) {
		l3.b_2.g(initializer, "initializer");
		// Delegates to LazyKt.lazy, which uses that function's default synchronized mode.
		return kotlin.LazyKt.lazy(initializer);
	}

	/**
	 * Scans only the first count slots and throws on the first null, with that index in the
	 * message. A count larger than the array throws ArrayIndexOutOfBoundsException.
	 */
	public static Object[] ensureNotNullElements(Object[] elements, int count) {
		for (int index = 0; index < count; index++) {
			if (elements[index] == null) {
				throw new NullPointerException(ChatUtils.buildString(20, "at index ", index));
			}
		}
		return elements;
	}

    /**
     * The message names the parameter, for example Argument 'uid' cannot be null.
     */
    public static void checkNotNullParameter(Object obj, String name) {
        if (obj == null) {
            throw new NullPointerException(CommonHelper.concatThree("Argument '", name, "' cannot be null"));
        }
    }

    public static final Object recoverResult(Object state, Continuation continuation) {
        return CompletionStateKt.recoverResult(state, continuation);
    }

    public static final Object queryResultSafe(Object successClass, Function1 onCancelListener) {
        return CompletionStateKt.toState(successClass, onCancelListener);
    }

    /**
     * Always passes null as the cancel listener. The given listener and mask are ignored.
     */
    public static Object queryResultSafe$default(Object successClass, Function1 onCancelListener, int mask) {
        return queryResultSafe(successClass, null);
    }

	/**
	 * Passes straight through to DispatchedTaskKt.resume.
	 */
	public static final void resumeCoroutine(DispatchedTask task,
			Continuation dispatchedContinuation, boolean doResume) {
		DispatchedTaskKt.resume(task, dispatchedContinuation, doResume);
	}

    public static final void ensureActive(CoroutineContext coroutineContext) {
        // Throws the job's cancellation exception when the coroutine context's job is no longer
        // active.
        JobKt.ensureActive(coroutineContext);
    }

    public static int getScreenOrientationFlag() {
        // Returns 1 only when a top activity exists and its state reported by MainApplication
        // equals 2. Otherwise it returns 0.
        Activity activity = MainApplication.instance.getTopActivity();
        return (activity == null || MainApplication.instance.getActivityState(activity) != 2) ? 0 : 1;
    }

    /**
     * The returned list is a read-only view, so later changes to the original list still show
     * through it.
     */
    public static List unmodifiableOrEmpty(List list) {
        if (list == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(list);
    }

    // 组件未被显式启用且在清单中不可用时，将其设为启用
    public static void enableComponent(PackageManager manager, ComponentName name) {
        // A component already explicitly enabled is left alone.
        int state = manager.getComponentEnabledSetting(name);
        if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return;
        }
        // An explicitly disabled component skips the manifest check and is enabled directly.
        if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            String packageName = name.getPackageName();
            String className = name.getClassName();
            try {
                PackageInfo packageInfo = manager.getPackageInfo(packageName, 527);
                // Searches activities, services and providers in that order and stops at the first
                // name match.
                ComponentInfo[][] groups = {packageInfo.activities, packageInfo.services, packageInfo.providers};
                ComponentInfo found = null;
                search:
                for (ComponentInfo[] group : groups) {
                    if (group != null) {
                        for (ComponentInfo info : group) {
                            if (info.name.equals(className)) {
                                found = info;
                                break search;
                            }
                        }
                    }
                }
                // A component enabled in the manifest is left in its default state. A component
                // that is not found, or whose package lookup fails, falls through to being
                // enabled.
                if (found != null && found.isEnabled()) {
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // DONT_KILL_APP keeps the app's process running while the setting changes.
        manager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public Object create(ComponentContainer request) {
        // Builds the registrar's component list on each call and uses the factory of its first
        // entry to create the result.
        return new AnalyticsConnectorRegistrar().getComponents().get(0).getFactory().create(request);
    }
}
