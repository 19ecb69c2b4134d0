/*
 * Static helper for an HTTP layer: it holds a softly referenced Application and a listener that
 * supplies common request parameters, computes hex digests of bytes, strings and files, and wraps
 * request setup for download, GET, POST and upload. Each easy* method checks its arguments, builds
 * an IMHttpRequest from an optional IMHttpConfig, adds params, files and headers, and hands the
 * request to the IMHttpClient singleton. It returns true only when that client call returns 0.
 * Shorter overloads fill in a null config, null headers or built-in strings, then delegate to a
 * longer form. getApplication and getCommonParams return null until the matching setter has been
 * called.
 */
package com.im.imhttp;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class IMHttpHelper {
	
	/**
	 * Soft reference, so the Application can be collected under memory pressure; getApplication
	 * then returns null, just as it does before setApplication is called.
	 */
	private static SoftReference<Application> mApp = null;
	/**
	 * Global supplier read by getCommonParams; it is null until setCommonParamListener is called
	 * and is replaced wholesale on each later call.
	 */
	private static CMHttpCommonParamListener mCommonParamListener = null;
	
	public static void setApplication(Application app) {
		mApp = new SoftReference<Application>(app);
	}
	
	public static Application getApplication() {
		if (mApp == null) {
			return null;
		}
		return mApp.get();
	}

	/**
	 * 设置公共参数监听器
	 * 
	 * @param listener
	 */
	public static void setCommonParamListener(CMHttpCommonParamListener listener) {
		mCommonParamListener = listener;
	}

	/**
	 * 获取公共请求参数列表。
	 */
	public static Map<String, String> getCommonParams() {
		// Without a listener there are no common params, so callers get null rather than an empty
		// map.
		if (mCommonParamListener == null) {
			return null;
		}
		return mCommonParamListener.getCMHttpCommonParams();
	}

	/**
	 * 公共参数监听器
	 */
	public static interface CMHttpCommonParamListener {
		/**
		 * 获取公共参数
		 */
		public Map<String, String> getCMHttpCommonParams();
	}

	/**
	 * 二进制内容的MD5
	 * 
	 * @param content : 二进制内容
	 */
	public static String getBytesMD5(byte[] content) {
		// Empty input is treated like null and yields null instead of the digest of zero bytes.
		if (content == null || content.length <= 0) {
			return null;
		}

		MessageDigest md = null; 
		byte[] digest= null;
		try { 
			// The algorithm name is assembled at run time by XORing each byte of algorithm with
			// algorithmKey, cycling through the two key bytes (k wraps to 0 when it reaches the
			// key length).
			byte[] algorithm = {};
			byte[] algorithmKey = { 123, -82 };
			for (int i = 0, k = 0; i < algorithm.length; i++, k++) {
				if (k >= algorithmKey.length) {
					k = 0;
				}
				algorithm[i] ^= algorithmKey[k];
			}
			md = MessageDigest.getInstance(new String(algorithm, StandardCharsets.UTF_8)); 
			digest = md.digest(content);
		} catch (NoSuchAlgorithmException e) { 
			e.printStackTrace();
			return null; 
		}  catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}

		if (md == null) {
			return null;
		}

		if (digest == null || digest.length <= 0) {
			return null;
		}
		
		StringBuilder hexString = new StringBuilder();
		int len = digest.length;
		// Each byte is masked with 0xFF to drop sign extension and written as two lowercase hex
		// digits: byte -1 gives ff, and byte 10 gives a, padded to 0a. The result is therefore
		// twice as long as the digest.
		for (int i = 0; i < len; ++i) { 
			String hex = Integer.toHexString(digest[i] & 0xFF);
			if (hex.length() == 1) {
				hexString.append('0');
			}
			hexString.append(hex);
		}
		return hexString.toString();
	}

	/**
	 * 字符串内容的MD5
	 * 
	 * @param content : 字符串内容
	 */
	public static String getStringMD5(String content) {
		if (content == null || content.isEmpty()) {
			return null;
		}

		byte[] binary= null;
		try {
			// The charset name handed to getBytes is built with the same cyclic XOR scheme, here
			// against charsetKey.
			byte[] charsetName = {};
			byte[] charsetKey = { 73, -18 };
			for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
				if (k >= charsetKey.length) {
					k = 0;
				}
				charsetName[i] ^= charsetKey[k];
			}
			binary = content.getBytes(new String(charsetName, StandardCharsets.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}

		if (binary == null || binary.length <= 0) {
			return null;
		}

		// Hashing is delegated, so a string and its encoded bytes give the same digest string.
		return getBytesMD5(binary);
	}

	/**
	 * 文件内容的MD5
	 * 
	 * @param filePath : 文件路径
	 */
	public static String getFileMD5(String filePath) {
		if (filePath == null || filePath.isEmpty()) {
			return null;
		}
		
		File file = new File(filePath);
		// Missing paths and directories both return null before any stream is opened.
		if (file.exists() == false || file.isFile() == false) {
			return null;
		}
		
		// Zero-length files return null, matching the empty-array rule in getBytesMD5.
		if (file.length() <= 0) {
			return null;
		}

		MessageDigest md = null;
		try { 
			// The algorithm name is built by cyclic XOR against algorithmKey before the lookup, as
			// in getBytesMD5.
			byte[] algorithm = {};
			byte[] algorithmKey = { 110, -39 };
			for (int i = 0, k = 0; i < algorithm.length; i++, k++) {
				if (k >= algorithmKey.length) {
					k = 0;
				}
				algorithm[i] ^= algorithmKey[k];
			}
			md = MessageDigest.getInstance(new String(algorithm, StandardCharsets.UTF_8)); 
		} catch (NoSuchAlgorithmException e) { 
			e.printStackTrace();
			return null; 
		}  catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}

		if (md == null) {
			return null;
		}

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}

		if (fis == null) {
			return null;
		}

		// Buffer size grows with file size. Up to 65535 bytes it stays 32768, up to 262144 it is
		// 65536, and above that it is 262144. For example, a 100000-byte file gets a 65536 buffer
		// and needs two reads.
		int bufferSize = 32768;
		if (file.length() > 262144) { // 256KB
			bufferSize = 262144;
		} else if (file.length() > 65535) { // 64K
			bufferSize = 65536;
		}

		byte[] buffer = new byte[bufferSize];
		int offset = 0;
		// offset holds the count returned by the latest read, not a running total; the loop leaves
		// through the break on -1 at end of stream or on a read error.
		while (offset < file.length()) {
			try {
				offset = fis.read(buffer, 0, bufferSize);
			} catch (IOException e) {
				e.printStackTrace();
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			} catch (Throwable e) {
				e.printStackTrace();
				break;
			}

			if (offset < 0) { // 数据读取完
				break;
			} else if (offset == 0) { // 没有读取到数据
				continue;
			}
			// Only the bytes actually read are fed to the digest, so a short final chunk does not
			// hash leftover buffer contents.
			md.update(buffer, 0, offset);
		}

		// The stream is closed whether the loop finished or broke on an error; close failures are
		// only logged and the digest is still produced.
		try {
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		String md5 = null;
		try {
			byte[] hash = md.digest();
			// Signum 1 makes BigInteger treat the hash as unsigned, but toString(16) drops leading
			// zero digits, so the text can be shorter than 32 characters.
			md5 = new BigInteger(1, hash).toString(16); // 原始md5
			// Each pass prepends the one-character string built from padding and paddingKey until
			// the length reaches 32; if the digest step throws, md5 stays null and null is
			// returned.
			while (md5.length() < 32) {
				byte[] padding = { 86 };
				byte[] paddingKey = { 102, -47 };
				for (int i = 0, k = 0; i < padding.length; i++, k++) {
					if (k >= paddingKey.length) {
						k = 0;
					}
					padding[i] ^= paddingKey[k];
				}
				md5 = new StringBuilder().append(new String(padding, StandardCharsets.UTF_8)).append(md5).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return md5;
	}

	/**
	 * 简单下载请求，参数使用Map
	 * 
	 * @param mResponseFilePath : 下载文件保存的路径(包括文件名)
	 */
	public static boolean easyDownload(String url, Map<String, String> params, String mResponseFilePath, IMHttpClient.CMHttpEventListener listener) {
		// Delegates with a null config; all other arguments pass through unchanged.
		return easyDownload(null, url, params, mResponseFilePath, listener);
	}

	/**
	 * 简单下载请求，参数使用Map
	 * 
	 * @param config : 请求配置信息
	 * @param url : 请求的URL
	 * @param mResponseFilePath : 下载文件保存的路径(包括文件名)
	 */
	public static boolean easyDownload(IMHttpConfig config, String url, Map<String, String> params, String mResponseFilePath, IMHttpClient.CMHttpEventListener listener) {
		if (url == null || url.isEmpty()
				|| mResponseFilePath == null || mResponseFilePath.isEmpty()) {
			return false;
		}

		if (url.isEmpty()) {
			return false;
		}

		IMHttpRequest request = new IMHttpRequest(config);
		// Method code 1 is also what easyGET passes; any nonzero result from initialize aborts
		// with false before params are added.
		if (request.initialize(1, url) != 0) {
			return false;
		}

		// Params are added only when present, and a rejected putParams aborts before any network
		// call.
		if (params != null && params.isEmpty() == false) {
			if (request.putParams(params) == false) {
				return false;
			}
		}

		// 设置接收数据超时时间为3分钟
		request.setRecvTimeout(180000);

		// 构造响应类
		IMHttpResponse response = new IMHttpResponse();
		// The response carries the target file path, which sets this apart from easyGET, where a
		// null response is passed.
		response.mResponseFilePath = mResponseFilePath;

		// 创建并开始请求
		return IMHttpClient.getInstance().get(request, response, listener) == 0;
	}

	/**
	 * 简单GET请求，参数使用Map
	 */
	public static boolean easyGET(String url, Map<String, String> params, IMHttpClient.CMHttpEventListener listener) {
		return easyGET(null, url, params, listener);
	}

	/**
	 * 简单GET请求，参数使用Map
	 * 
	 * @param config : 请求配置信息
	 * @param url : 请求的URL
	 */
	public static boolean easyGET(IMHttpConfig config, String url, Map<String, String> params, IMHttpClient.CMHttpEventListener listener) {
		// Only the URL is required; a null or empty params map just sends no parameters.
		if (url == null || url.isEmpty()) {
			return false;
		}

		IMHttpRequest request = new IMHttpRequest(config);
		if (request.initialize(1, url) != 0) {
			return false;
		}

		if (params != null && params.isEmpty() == false) {
			if (request.putParams(params) == false) {
				return false;
			}
		}

		// 创建并开始请求
		return IMHttpClient.getInstance().get(request, null, listener) == 0;
	}

	/**
	 * 简单POST请求，参数使用Map，空HTTP头
	 */
	public static boolean easyPOST(String url, Map<String, String> params, IMHttpClient.CMHttpEventListener listener) {
		return easyPOST(null, url, null, params, listener);
	}

	/**
	 * 简单POST请求，参数使用Map
	 */
	public static boolean easyPOST(String url, Map<String, String> mRequestHeaders, Map<String, String> params, IMHttpClient.CMHttpEventListener listener) {
		return easyPOST(null, url, mRequestHeaders, params, listener);
	}

	/**
	 * 简单POST请求，参数使用Map
	 * 
	 * @param config : 请求配置信息
	 * @param url : 请求的URL
	 */
	public static boolean easyPOST(IMHttpConfig config, String url, Map<String, String> mRequestHeaders, Map<String, String> params, IMHttpClient.CMHttpEventListener listener) {
		if (url == null || url.isEmpty()) {
			return false;
		}

		IMHttpRequest request = new IMHttpRequest(config);
		// Method code 2 is used here and in the upload helper, unlike code 1 in the GET and
		// download helpers.
		if (request.initialize(2, url) != 0) {
			return false;
		}

		if (params != null && params.isEmpty() == false) {
			if (request.putParams(params) == false) {
				return false;
			}
		}

		// Headers replace the request's map by reference only when non-empty; a null or empty map
		// leaves whatever the request already holds.
		if (mRequestHeaders != null && !mRequestHeaders.isEmpty()) {
			request.mRequestHeaders = mRequestHeaders;
		}

		// 创建并开始请求
		return IMHttpClient.getInstance().post(request, null, listener) == 0;
	}

	/**
	 * 简单Upload请求，参数使用String，空HTTP头
	 * 
	 * @param url : 请求的URL
	 * @param params : 参数列表
	 * @param fileName : 文件名
	 * @param filePath : 文件路径
	 */
	public static boolean easyUpload(String url, Map<String, String> params,  String fileName, String filePath, IMHttpClient.CMHttpEventListener listener, IMHttpUploadFile.CMHttpUploadFileListener uploadfileListener) {
		// Two strings are decoded by cyclic XOR against their own two-byte keys, then passed with
		// fileName and filePath to the config-taking overload with a null config.
		byte[] fieldNameData = {};
		byte[] fieldNameKey = { -105, 94 };
		for (int i = 0, k = 0; i < fieldNameData.length; i++, k++) {
			if (k >= fieldNameKey.length) {
				k = 0;
			}
			fieldNameData[i] ^= fieldNameKey[k];
		}
		final String FIELD_NAME = new String(fieldNameData, StandardCharsets.UTF_8);
		byte[] contentTypeData = {};
		byte[] contentTypeKey = { 112, -44 };
		for (int i = 0, k = 0; i < contentTypeData.length; i++, k++) {
			if (k >= contentTypeKey.length) {
				k = 0;
			}
			contentTypeData[i] ^= contentTypeKey[k];
		}
		final String CONTENT_TYPE = new String(contentTypeData, StandardCharsets.UTF_8);
		return easyUpload(null, url, params, FIELD_NAME, CONTENT_TYPE, fileName, filePath, listener, uploadfileListener);
	}

	/**
	 * 简单Upload请求，参数使用String，空HTTP头
	 * 
	 * @param config : 请求配置信息
	 * @param url : 请求的URL
	 * @param params : 参数列表
	 * @param fieldName : 字段名称
	 * @param fileName : 文件名
	 * @param contentType : 上传文件类型
	 * @param filePath : 文件路径
	 */
	public static boolean easyUpload(IMHttpConfig config, String url, Map<String, String> params, String fieldName, String fileName, String contentType, String filePath, IMHttpClient.CMHttpEventListener listener, IMHttpUploadFile.CMHttpUploadFileListener uploadfileListener) {
		// Null headers are passed, so the request's own header map is left untouched.
		return easyUpload(config, url, null, params, fieldName, fileName, contentType, filePath, listener, uploadfileListener);
	}

	/**
	 * 简单Upload请求，参数使用String
	 * 
	 * @param config : 请求配置信息
	 * @param url : 请求的URL
	 * @param mRequestHeaders : 请求头
	 * @param params : 参数列表
	 * @param fieldName : 字段名称
	 * @param fileName : 文件名
	 * @param contentType : 上传文件类型
	 * @param filePath : 文件路径
	 */
	public static boolean easyUpload(IMHttpConfig config, String url, Map<String, String> mRequestHeaders, Map<String, String> params, String fieldName, String fileName, String contentType, String filePath, IMHttpClient.CMHttpEventListener listener, IMHttpUploadFile.CMHttpUploadFileListener uploadfileListener) {
		// Every string argument must be non-empty; the params map alone may be null or empty.
		if (url == null || url.isEmpty()
				|| fieldName == null || fieldName.isEmpty()
				|| fileName == null || fileName.isEmpty()
				|| contentType == null || contentType.isEmpty()
				|| filePath == null || filePath.isEmpty()) {
			return false;
		}

		IMHttpRequest request = new IMHttpRequest(config);
		if (request.initialize(2, url) != 0) {
			return false;
		}

		if (params != null && params.isEmpty() == false) {
			if (request.putParams(params) == false) {
				return false;
			}
		}

		// A file that putFile rejects fails the whole call before headers are set or the upload
		// starts.
		if (request.putFile(fieldName, fileName, contentType, filePath) == false) {
			return false;
		}
		
		if (mRequestHeaders != null && !mRequestHeaders.isEmpty()) {
			request.mRequestHeaders = mRequestHeaders;
		}

		// Both listeners go to the client's upload call, and true means only that the call
		// returned 0.
		return IMHttpClient.getInstance().upload(request, null, listener, uploadfileListener) == 0;
	}

}
