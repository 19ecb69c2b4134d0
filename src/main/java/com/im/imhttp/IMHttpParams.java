/*
 * Collects request parameters in a HashMap and serialises them either as a URL-encoded form body
 * of name=value pairs joined by & or as boundary-delimited parts. transmit then writes that text
 * to an output stream. Names and values are trimmed and URL-encoded through encode, whose charset
 * name is built at run time; decode runs the same steps in reverse. Each build stores its output
 * in mRequestContent, and each put clears it. Entry order follows HashMap iteration, not insertion
 * order.
 */
package com.im.imhttp;

import codec.DecoderHolder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class IMHttpParams {

	/**
	 * Keys are non-empty; values may be null or empty and are then written with nothing after the
	 * name.
	 */
	private Map<String, String> mParams = null;
	private String mRequestContent = null;

	public IMHttpParams() {
		mParams = new HashMap<String, String>();
	}

	/**
	 * 参数添加字段
	 * @param key
	 * @param value
	 * @return true:添加成功；false:添加失败
	 */
	public boolean put(String key, String value) {
		if (key == null || key.isEmpty()) {
			return false;
		}

		// A repeated key overwrites the earlier value.
		mParams.put(key, value);
		mRequestContent = null;
		return true;
	}

	/**
	 * 添加字段
	 * 
	 * @param key
	 * @param value
	 * @return true:添加成功；false:添加失败
	 */
	public boolean putEncoded(String key, String value) {
		if (key == null || key.isEmpty()) {
			return false;
		}

		mParams.put(key, value);
		mRequestContent = null;
		return true;
	}

	/**
	 * 参数是否为空
	 */
	public boolean isEmpty() {
		return mParams.isEmpty();
	}

	/**
	 * 创建系统默认的HTTP请求体内容
	 */
	public String buildFormContent() {
		// An empty map yields an empty string here, whereas buildBoundaryParams returns null in
		// the same case.
		if (isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		Iterator<Entry<String, String>> iter = mParams.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = (Entry<String, String>) iter.next();
			String name = entry.getKey();
			String value = entry.getValue();
			// The separator goes before every entry but the first, so {a=1, b=""} becomes a=1&b=
			// (in HashMap order).
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(name));
			sb.append('=');
			if (value != null && value.length() > 0) {
				sb.append(encode(value));
			}
		}
		mRequestContent = sb.toString();
		return mRequestContent;
	}

	/**
	 * 生成以boundary分隔的Map参数
	 * 
	 * @param boundary : 用户指定的boundary字段
	 */
	public String buildBoundaryParams(String boundary) {
		if (boundary == null || boundary.length() <= 0) {
			return null;
		}
		if (isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		Iterator<Entry<String, String>> iter = mParams.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = (Entry<String, String>) iter.next();
			String name = entry.getKey();
			String value = entry.getValue();
			// Each entry opens with a decoded prefix, the boundary and CRLF, then decoded text
			// around the encoded name, then the encoded value and a closing CRLF.
			sb.append(DecoderHolder.decoder.decode(new byte[] { -65, 79 }, new byte[] {})+boundary+"\r\n");
			sb.append(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
			sb.append(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}) + encode(name) + DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}));
			if (value != null && value.length() > 0) {
				sb.append(encode(value));
			}
			sb.append("\r\n");
		}
		mRequestContent = sb.toString();
		return mRequestContent;
	}

	public static String encode(String str) {
		if (str == null || str.isEmpty()) {
			return null;
		}
		try {
			str = str.trim();
			// The charset name for URLEncoder is built by cyclic XOR against charsetKey.
			byte[] charsetName = {};
			byte[] charsetKey = { -60, 36 };
			for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
				if (k >= charsetKey.length) {
					k = 0;
				}
				charsetName[i] ^= charsetKey[k];
			}
			return URLEncoder.encode(str, new String(charsetName, StandardCharsets.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	public static String decode(String str) {
		if (str == null || str.isEmpty()) {
			return null;
		}
		try {
			str = str.trim();
			byte[] charsetName = {};
			byte[] charsetKey = { -110, 81 };
			for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
				if (k >= charsetKey.length) {
					k = 0;
				}
				charsetName[i] ^= charsetKey[k];
			}
			return URLDecoder.decode(str, new String(charsetName, StandardCharsets.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns 0 when there is nothing to write or the write succeeded, -1 for a null stream, -2
	 * when no text was built, -10 when no bytes could be produced, and -11 to -13 by the kind of
	 * write failure.
	 */
	public int transmit(OutputStream os, String boundary) {
		if (os == null) {
			return -1;
		}

		if (isEmpty()) {
			return 0;
		}

		byte[] binBuffer = null;
		String content = null;
		// A null or empty boundary selects the form body; any other boundary selects the
		// boundary-delimited layout.
		if (boundary == null || boundary.isEmpty()) {
			content = buildFormContent();
		} else {
			content = buildBoundaryParams(boundary);
		}

		if (content == null || content.isEmpty()) {
			return -2;
		}

		try {
			byte[] charsetName = {};
			byte[] charsetKey = { 32, -96 };
			for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
				if (k >= charsetKey.length) {
					k = 0;
				}
				charsetName[i] ^= charsetKey[k];
			}
			binBuffer = content.getBytes(new String(charsetName, StandardCharsets.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		if (binBuffer == null) {
			return -10;
		}

		try {
			os.write(binBuffer);

			// With a boundary, a further byte sequence is written after the parameter bytes.
			if (boundary != null && boundary.isEmpty() == false) {
				os.write(new byte[] {});
			}

			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return -11;
		} catch (Exception e) {
			e.printStackTrace();
			return -12;
		} catch (Throwable e) {
			e.printStackTrace();
			return -13;
		}
	}

}
