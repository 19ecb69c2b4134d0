/*
 * Describes one outgoing HTTP request and writes its body. initialize checks the method code and
 * address, merges the address's query parameters into mParams and, for GET, rebuilds the URL with
 * them. Callers then add form parameters and upload files and tune the clamped timeouts. transmit
 * writes the body: a form, optionally followed by multipart file parts, for POST, or one raw local
 * file for PUT. Along the way, the nested CMHttpMonitorData record collects the request's address,
 * result codes and timings, which refreshMonitorData resets on each successful initialize.
 */
package com.im.imhttp;

import app.text.ConvertHelper;

import android.text.TextUtils;

import app.crypto.UiUtils;

import codec.CrashPreferences;
import codec.DecoderHolder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.analytics3.ParcelWriter;

/**
 * An instance is meant for a single initialize call: once method, URL and config are all set,
 * isInvalid is false and initialize refuses with -4, so a new address needs a new request object.
 */
public class IMHttpRequest {
	/**
	 * Method names indexed by the CMHTTP_REQUEST_METHOD_* codes. initialize stores the entry for
	 * its code in mMethod, and the is*Mode checks compare mMethod against the entry for their
	 * code.
	 */
	public final static String[] CMHTTP_REQUEST_METHODS = new String[]{};
	/**
	 * Multipart boundary handed to mParams and to every upload file, but only when transmitPost
	 * has files to send; a plain form is written with a null boundary.
	 */
	public final static String BOUNDARY = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
	
	/**
	 * Method codes; initialize accepts only values strictly between NONE and MAX, that is 1 to 6.
	 */
	public static final int CMHTTP_REQUEST_METHOD_NONE = 0;
	public static final int CMHTTP_REQUEST_METHOD_GET = 1;
	public static final int CMHTTP_REQUEST_METHOD_POST = 2;
	public static final int CMHTTP_REQUEST_METHOD_PUT = 3;
	public static final int CMHTTP_REQUEST_METHOD_DELETE = 4;
	public static final int CMHTTP_REQUEST_METHOD_HEAD = 5;
	public static final int CMHTTP_REQUEST_METHOD_OPTIONS = 6;
	public static final int CMHTTP_REQUEST_METHOD_MAX = 7;
	
	/**
	 * Default timeouts in milliseconds, copied into the instance by the constructor; the setters
	 * clamp any later value.
	 */
	public static final int CMHTTP_CONNECT_TIMEOUT = 10000;
	public static final int CMHTTP_RECV_TIMEOUT = 15000;
	public static final int CMHTTP_CACHE_TIMEOUT = 0;
	
	/**
	 * Files added by putFile in call order. transmitPost sends them after the form fields, and
	 * transmitPut requires exactly one entry.
	 */
	private List<IMHttpUploadFile> mUploadFiles;
	/**
	 * Form parameters. For GET they are also encoded into mUrl's query, for other methods they
	 * stay in the body.
	 */
	private IMHttpParams mParams;
	/**
	 * Null until initialize parses an address; isInvalid, isHttps and refreshMonitorData all treat
	 * null as not ready.
	 */
	private URL mUrl;
	private String mMethod;
	public long mRequestTimestamp;
	
	public Map<String, String> mRequestHeaders;
	
	public IMHttpConfig mHttpConfig;
	private int mConnectTimeout;
	private int mRecvTimeout;
	private int mCacheTimeout;
	/**
	 * Created once per request and reused: refreshMonitorData clears it in place rather than
	 * replacing it.
	 */
	public final CMHttpMonitorData mMonitorData;
	
	/**
	 * Diagnostic record of one request: the address parts, error and response codes, byte counts,
	 * a timestamp per stage with a matching duration, and the proxy settings in use.
	 */
	public static class CMHttpMonitorData {
		/**
		 * Stage codes in the order a request passes through them; FINISHED stands apart at 100
		 * rather than following RECEIVING at 8.
		 */
		public static final int CMHTTP_MONITOR_DATA_STEP_NONE = 0;
		public static final int CMHTTP_MONITOR_DATA_STEP_INIT = 1;
		public static final int CMHTTP_MONITOR_DATA_STEP_WAITING = 2;
		public static final int CMHTTP_MONITOR_DATA_STEP_PARSING = 3;
		public static final int CMHTTP_MONITOR_DATA_STEP_CONNECTING = 4;
		public static final int CMHTTP_MONITOR_DATA_STEP_REQUESTING = 5;
		public static final int CMHTTP_MONITOR_DATA_STEP_RESPONSING = 6;
		public static final int CMHTTP_MONITOR_DATA_STEP_RECEIVING = 7;
		public static final int CMHTTP_MONITOR_DATA_STEP_FINISHED = 100;
		
		//---------------------------------------------------------------------
		public String key;
		public int step;
		public String proto;
		public String method;
		public String ip;
		public String host;
		public int port;
		public String path;
		public String params;
		public Throwable exception;
		public long ecode;
		public String emsg;
		public long rcode;
		public String rmsg;
		public long contentLength;
		public long receiveLength;
		public long dataCRC32;
		//---------------------------------------------------------------------
		public long parseTime;
		public long connectTime;
		public long requestTime;
		public long responseTime;
		public long dataTime;
		public long doneTime;
		public long initTime;
		
		/**
		 * Replaced with a fresh object by clear, so a reference held from before a clear keeps the
		 * old settings.
		 */
		public IMHttpConnection.CMProxySettings mProxySetting;
		
		public long allDur;
		public long parseDur;
		public long connectDur;
		public long requestDur;
		public long responseDur;
		public long dataDur;
		
		public CMHttpMonitorData() {
			super();
			mProxySetting = new IMHttpConnection.CMProxySettings();
		}
		
		/**
		 * step, port and exception are not reset here. refreshMonitorData sets step and port right
		 * after calling clear, while exception keeps whatever it held before.
		 */
		public void clear() {
			this.key = null;
			this.proto = null;
			this.method = null;
			this.ip = null;
			this.host = null;
			this.path = null;
			this.params = null;
			this.ecode = 0;
			this.emsg = null;
			this.rcode = 0;
			this.rmsg = null;
			this.contentLength = 0;
			this.receiveLength = 0;
			this.dataCRC32 = 0;
			this.initTime = 0;
			this.parseTime = 0;
			this.parseDur = 0;
			this.connectTime = 0;
			this.connectDur = 0;
			this.requestTime = 0;
			this.requestDur = 0;
			this.responseTime = 0;
			this.responseDur = 0;
			this.dataTime = 0;
			this.dataDur = 0;
			this.doneTime = 0;
			this.allDur = 0;
			this.mProxySetting = new IMHttpConnection.CMProxySettings();
		}
		
		/**
		 * Joins proto, a separator and host, then a separator and the port only when it is
		 * positive and not 80, then path if non-empty. An unset port from java.net.URL is -1 and
		 * is skipped; 8080 is appended, and so is 443, since only 80 is left out. The query in
		 * params is never added.
		 */
		public String getFullUrlNoParams() {
			String url = ParcelWriter.newBuilder(UiUtils.joinText(this.proto, decodeXor(new byte[]{}, new byte[]{-1, 79}))).append(this.host).toString();
			if (this.port > 0 && 80 != this.port) {
				url = ParcelWriter.newBuilder(UiUtils.joinText(url, decodeXor(new byte[]{-10}, new byte[]{-52, 23}))).append(this.port).toString();
			}
			if (!TextUtils.isEmpty(this.path)) {
				url = ParcelWriter.newBuilder(url).append(this.path).toString();
			}
			return url;
		}
		
		/**
		 * Builds one labelled line of proxy state, protocol, method, codes, the six durations and
		 * the address, and passes it to ConvertHelper.writeLog with the false flag.
		 */
		public void show() {
			CrashPreferences decoder = DecoderHolder.decoder;
			StringBuilder buffer = ParcelWriter.newBuilder(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.mProxySetting.mVPNState);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.mProxySetting.mHttpHost);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.mProxySetting.mHttpPort);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.mProxySetting.mHttpsHost);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.mProxySetting.mHttpsPort);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.proto);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.method);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.ecode);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.rcode);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.rmsg);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.allDur);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.parseDur);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.connectDur);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.requestDur);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.responseDur);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.dataDur);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.host);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.ip);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.port);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.path);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.params);
			ConvertHelper.writeLog(decoder, new byte[]{-43}, new byte[]{-4, 124}, buffer, false);
		}
		
		@Override
		public String toString() {
			CrashPreferences decoder = DecoderHolder.decoder;
			StringBuilder buffer = ParcelWriter.newBuilder(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.key).append('\'');
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.step);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.proto).append('\'');
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.method).append('\'');
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.ip).append('\'');
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.host).append('\'');
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.port);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.path).append('\'');
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.params).append('\'');
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.ecode);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.emsg).append('\'');
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.rcode);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.rmsg).append('\'');
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.contentLength);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.receiveLength);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.dataCRC32);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.initTime);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.parseTime);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.parseDur);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.connectTime);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.connectDur);
			buffer.append(decoder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.requestTime);
			buffer.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.requestDur);
			buffer.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.responseTime);
			buffer.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.responseDur);
			buffer.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.dataTime);
			buffer.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.dataDur);
			buffer.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.doneTime);
			buffer.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.allDur);
			buffer.append(DecoderHolder.decode(new byte[]{}, new byte[]{}));
			buffer.append(this.mProxySetting);
			buffer.append('}');
			return buffer.toString();
		}
		
	}
	
	/**
	 * A null config falls back to IMHttpConfig.defaultConfig, so mHttpConfig is never null right
	 * after construction.
	 */
	public IMHttpRequest(IMHttpConfig config) {
		super();
		this.mMethod = decodeXor(new byte[]{}, new byte[]{-37, -53});
		this.mParams = new IMHttpParams();
		this.mUploadFiles = new ArrayList<IMHttpUploadFile>();
		this.mConnectTimeout = CMHTTP_CONNECT_TIMEOUT;
		this.mRecvTimeout = CMHTTP_RECV_TIMEOUT;
		this.mCacheTimeout = CMHTTP_CACHE_TIMEOUT;
		this.mMonitorData = new CMHttpMonitorData();
		if (null == config) {
			this.mHttpConfig = IMHttpConfig.defaultConfig();
		} else {
			this.mHttpConfig = config;
		}
	}
	
	/**
	 * Does nothing before a URL exists. Otherwise it restarts the record at stage INIT with the
	 * current time, and takes host, port and path from mUrl. java.net.URL reports -1 for the port
	 * when the address gives none.
	 */
	private void refreshMonitorData() {
		if (null == mUrl) {
			return;
		}
		this.mMonitorData.clear();
		this.mMonitorData.step = CMHttpMonitorData.CMHTTP_MONITOR_DATA_STEP_INIT;
		this.mMonitorData.initTime = System.currentTimeMillis();
		this.mMonitorData.method = this.mMethod;
		this.mMonitorData.proto = this.isHttps() ? decodeXor(new byte[]{}, new byte[]{-114, 123}) : decodeXor(new byte[]{}, new byte[]{25, -22});
		this.mMonitorData.host = mUrl.getHost();
		this.mMonitorData.port = mUrl.getPort();
		this.mMonitorData.path = mUrl.getPath();
		if (null == mParams || mParams.isEmpty()) {
			this.mMonitorData.params = null;
		} else {
			this.mMonitorData.params = mParams.buildFormContent();
		}
	}
	
	/**
	 * Returns 0 on success; -1 or -2 for a method code out of range, -3 for an empty address, -4
	 * if already initialized, -11 if a query parameter is refused, and -10 if the address cannot
	 * be parsed by IMUrl or by java.net.URL.
	 */
	public int initialize(int method, String url) {
		if (method <= CMHTTP_REQUEST_METHOD_NONE) {
			return -1;
		} else if (method >= CMHTTP_REQUEST_METHOD_MAX) {
			return -2;
		} else if (null == url || url.isEmpty()) {
			return -3;
		}
		if (!isInvalid()) {
			return -4;
		}
		IMUrl imUrl = new IMUrl(url);
		if (imUrl.isInvalid()) {
			return -10;
		}
		// On a first call mUrl is still null, so putParam only stores each value and does not
		// rebuild the URL; the GET address is built once below from all of mParams.
		if (!this.putParams(imUrl.mParams)) {
			return -11;
		}
		String params = mParams.buildFormContent();
		try {
			// getUrl(true, false) yields the address without its query; for GET the encoded
			// mParams are joined to it with a separator. For example, with query parameters a and
			// b on a GET address, both end up in mParams and are written back once in the rebuilt
			// query.
			String baseUrl = imUrl.getUrl(true, false);
			// Only GET requests take the rebuilt address; other methods keep the given one
			if (CMHTTP_REQUEST_METHOD_GET == method) {
				if (null != params && !params.isEmpty()) {
					url = baseUrl + decodeXor(new byte[]{-126}, new byte[]{-67, -73}) + params;
				} else {
					url = baseUrl;
				}
			}
			mUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Any parse failure above is only printed, leaving mUrl null, which is mapped to -10 here.
		if (null == mUrl) {
			return -10;
		}
		// The method name is set only after the URL succeeded, so a failed call leaves mMethod as
		// it was.
		mMethod = CMHTTP_REQUEST_METHODS[method];
		this.refreshMonitorData();
		return 0;
	}
	
	public int getCacheTimeout() {
		return this.mCacheTimeout;
	}
	
	public int getConnectTimeout() {
		return this.mConnectTimeout;
	}
	
	public String getMethod() {
		return this.mMethod;
	}
	
	/**
	 * An empty parameter set is reported as null, so callers can test for absence alone.
	 */
	public IMHttpParams getParams() {
		if (null != this.mParams && this.mParams.isEmpty()) {
			return null;
		}
		return this.mParams;
	}
	
	public int getRecvTimeout() {
		return this.mRecvTimeout;
	}
	
	public URL getUrl() {
		return this.mUrl;
	}
	
	public boolean isGetMode() {
		if (null == this.mMethod || this.mMethod.isEmpty()) {
			return false;
		}
		return CMHTTP_REQUEST_METHODS[CMHTTP_REQUEST_METHOD_GET].contentEquals(this.mMethod);
	}
	
	/**
	 * Compares the URL scheme case-insensitively against a decoded name. A URL that cannot be
	 * turned into a URI counts as not secure.
	 */
	public boolean isHttps() {
		if (null == this.mUrl) {
			return false;
		}
		try {
			URI uri = this.mUrl.toURI();
			if (null != uri) {
				if (decodeXor(new byte[]{}, new byte[]{-77, 73}).equalsIgnoreCase(uri.getScheme())) {
					return true;
				}
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * True while any of method name, URL or config is missing; transmitPost and transmitPut refuse
	 * to write in that case.
	 */
	public boolean isInvalid() {
		if (null == mMethod || mMethod.isEmpty()) {
			return true;
		}
		if (null == mUrl) {
			return true;
		}
		if (null == mHttpConfig) {
			return true;
		}
		return false;
	}
	
	public boolean isPostMode() {
		if (null == this.mMethod || this.mMethod.isEmpty()) {
			return false;
		}
		return CMHTTP_REQUEST_METHODS[CMHTTP_REQUEST_METHOD_POST].contentEquals(this.mMethod);
	}

	public boolean isPutMode() {
		if (null == this.mMethod || this.mMethod.isEmpty()) {
			return false;
		}
		return CMHTTP_REQUEST_METHODS[CMHTTP_REQUEST_METHOD_PUT].contentEquals(this.mMethod);
	}

	/**
	 * Each overload adds the file only when IMHttpUploadFile.initialize returns 0. The list does
	 * not check for repeated keys, so the same key can be sent twice.
	 */
	public boolean putFile(String key, String fileName) {
		IMHttpUploadFile uploadFile = new IMHttpUploadFile();
		int result = uploadFile.initialize(key, fileName);
		if (0 != result) {
			return false;
		}
		mUploadFiles.add(uploadFile);
		return true;
	}
	
	public boolean putFile(String key, String remoteFileName, String localFileName) {
		IMHttpUploadFile uploadFile = new IMHttpUploadFile();
		int result = uploadFile.initialize(key, remoteFileName, localFileName);
		if (0 != result) {
			return false;
		}
		mUploadFiles.add(uploadFile);
		return true;
	}
	
	public boolean putFile(String key, String fileName, String mimeType, String content) {
		IMHttpUploadFile uploadFile = new IMHttpUploadFile();
		int result = uploadFile.initialize(key, fileName, mimeType, content);
		if (0 != result) {
			return false;
		}
		mUploadFiles.add(uploadFile);
		return true;
	}
	
	/**
	 * Refused when no method name is set. For GET with a URL already built, the query is rebuilt
	 * from the whole of mParams on each call, which replaces the old query rather than appending
	 * to it; if the new address fails to parse, the previous mUrl is kept.
	 */
	public boolean putParam(String key, String value) {
		if (null == this.mMethod || this.mMethod.isEmpty()) {
			return false;
		}
		if (!mParams.put(key, value)) {
			return false;
		}
		if (null == this.mUrl) {
			return true;
		}
		if (!CMHTTP_REQUEST_METHODS[CMHTTP_REQUEST_METHOD_GET].contentEquals(this.mMethod)) {
			return true;
		}
		String url = this.mUrl.toString();
		IMUrl imUrl = new IMUrl(url);
		if (imUrl.isInvalid()) {
			return false;
		}
		try {
			url = imUrl.getUrl(true, false);
			url += decodeXor(new byte[]{-109}, new byte[]{-84, 3}) + mParams.buildFormContent();
			this.mUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null != this.mUrl;
	}
	
	/**
	 * Stops at the first refused entry, leaving the entries added before it in mParams. A null or
	 * empty map succeeds without change.
	 */
	public boolean putParams(Map<String, String> values) {
		if (null == values || values.isEmpty()) {
			return true;
		}
		String key;
		String value;
		for (Map.Entry<String, String> entry : values.entrySet()) {
			key = entry.getKey();
			value = entry.getValue();
			if (!this.putParam(key, value)) {
				return false;
			} 
		}
		return true;
	}
	
	/**
	 * Re-copies the encoded form into the monitor record, for parameters added after initialize
	 * took its snapshot.
	 */
	public void refreshMonitorParams() {
		if (null == mParams || mParams.isEmpty()) {
			mMonitorData.params = null;
		} else {
			mMonitorData.params = mParams.buildFormContent();
		}	
	}
	
	/**
	 * For example, 999 becomes 0 (no caching), while 1000 is kept as is.
	 */
	public void setCacheTimeout(int timeout) {
		if (timeout < 1000) {//小于1秒,取消缓存
			this.mCacheTimeout = CMHTTP_CACHE_TIMEOUT;
		} else {
			this.mCacheTimeout = timeout;
		}
	}
	
	/**
	 * Clamped to 5000–60000 ms: 3000 becomes 5000, 90000 becomes 60000, 20000 is kept.
	 */
	public void setConnectTimeout(int timeout) {
		if (timeout < 5000) {//小于5秒,纠正为5秒
			this.mConnectTimeout = 5000;
		} else if (timeout > 60000) {//大于60秒,纠正为60秒
			this.mConnectTimeout = 60000;
		} else {
			this.mConnectTimeout = timeout;
		}
	}

	/**
	 * Clamped to 5000–300000 ms: 1000 becomes 5000, 400000 becomes 300000.
	 */
	public void setRecvTimeout(int timeout) {
		if (timeout < 5000) {//小于5秒,纠正为5秒
			this.mRecvTimeout = 5000;
		} else if (timeout > 300000) {//大于300秒,纠正为300秒
			this.mRecvTimeout = 300000;
		} else {
			this.mRecvTimeout = timeout;
		}
	}
	
	/**
	 * Only POST and PUT have a body to write; any other method returns -1000 without touching the
	 * stream.
	 */
	public int transmit(OutputStream stream, IMHttpUploadFile.CMHttpUploadFileListener listener) {
		if (isPostMode()) {
			return this.transmitPost(stream, listener);
		} else if (isPutMode()) {
			return this.transmitPut(stream, listener);
		}
		return -1000;
	}
	
	/**
	 * Writes the form fields first, then each file part in list order, then a closing trailer. A
	 * non-POST request returns 0 without writing. A failure partway leaves the stream partly
	 * written, with -101 for the form, -110 to -113 for a file, and -200 to -202 for the trailer.
	 */
	private int transmitPost(OutputStream stream, IMHttpUploadFile.CMHttpUploadFileListener listener) {
		if (null == stream) {
			return -1;
		} else if (this.isInvalid()) {
			return -2;
		} else if (!this.isPostMode()) {
			return 0;
		}
		final boolean hasFiles = (null != mUploadFiles && !mUploadFiles.isEmpty());
		int len;
		if (hasFiles) {
			len = mParams.transmit(stream, BOUNDARY);
		} else {
			len = mParams.transmit(stream, null);
		}
		if (0 != len) {
			return -101;
		}
		if (hasFiles) {
			IMHttpUploadFile uploadFile;
			for (int i = 0; i < mUploadFiles.size(); i++) {
				uploadFile = mUploadFiles.get(i);
				if (null == uploadFile || uploadFile.isInvalid()) {
					return -110;
				} else if (!uploadFile.refresh(BOUNDARY)) {
					return -111;
				} else if (!uploadFile.beginTransmit(listener)) {
					return -112;
				}
				// Each file is written in chunks until it reports its end; endTransmit runs on
				// both the failure and the success path, so a file's source is closed before the
				// next one begins.
				do {
					len = uploadFile.transmit(stream);
					if (0 != len) {
						uploadFile.endTransmit();
						return -113;
					}
				} while (!uploadFile.isTransmitEnded());
				uploadFile.endTransmit();
			}
			// The trailer is written only when files were sent, since a plain form has no
			// multipart boundary to close.
			String trailer = decodeXor(new byte[]{}, new byte[]{2, 94});
			try {
				stream.write(trailer.getBytes(decodeXor(new byte[]{}, new byte[]{55, 124})));
			} catch (IOException e) {
				e.printStackTrace();
				return -200;
			} catch (Exception e) {
				e.printStackTrace();
				return -201;
			} catch (Throwable e) {
				e.printStackTrace();
				return -202;
			}
		} 
		return 0;
	}
	
	/**
	 * Sends the single upload file's bytes as the whole body, with no boundary or form fields.
	 * Returns -4 unless exactly one file was added, -6 if it cannot be opened, and -100 if fewer
	 * bytes than getFileSize were sent.
	 */
	private int transmitPut(OutputStream stream, IMHttpUploadFile.CMHttpUploadFileListener listener) {
		if (null == stream) {
			return -1;
		} else if (this.isInvalid()) {
			return -2;
		} else if (!this.isPutMode()) {
			return -3;
		} else if (1 != mUploadFiles.size()) {
			return -4;
		} 
		IMHttpUploadFile uploadFile = mUploadFiles.get(0);
		if (null == uploadFile) {
			return -5;
		}
		FileInputStream fileStream = null;
		try {
			fileStream = new FileInputStream(uploadFile.getLocalFileName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (null == fileStream) {
			return -6;
		}
		// Copies in 64 KiB reads until the total reaches the recorded size. A 150000-byte file
		// takes reads of 65536, 65536 and 18928. A zero-length read retries, end of file or any
		// exception stops the loop, and a file longer than the recorded size may still have its
		// whole last buffer written.
		int total = 0;
		byte[] buffer = new byte[65536];
		do {
			try {
				int len = fileStream.read(buffer);
				if (len < 0) {
					break ;
				} else if (len == 0) {
					continue ;
				}
				stream.write(buffer, 0, len);
				total += len;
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
		} while (total < uploadFile.getFileSize());
		// The input file is closed whether the copy finished or not, before the byte count is
		// checked.
		try {
			fileStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (total < uploadFile.getFileSize()) {
			return -100;
		}
		return 0;
	}
	
	// XORs the data with the repeating key and reads the result as UTF-8
	private static String decodeXor(byte[] data, byte[] key) {
		// The data array is overwritten in place, so each call site passes a freshly built literal
		// array. The key index k wraps back to 0 once it reaches the key length.
		int length = data.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		while (i < length) {
			if (k >= keyLength) {
				k = 0;
			}
			data[i] ^= key[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		return new String(data, charset);
	}
	
}
