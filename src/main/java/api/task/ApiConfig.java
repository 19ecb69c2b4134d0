/*
 * Exposes a zero constant and a shared instance created with a null helper when the nested holder
 * class is first initialized.
 */
package api.task;

import java.nio.charset.StandardCharsets;

import app.network3.NetConfig;

import app.chat.report.ViewHelper;

public class ApiConfig {

  public static final int NONE;

  public ApiConfig(ViewHelper helper) {}

  public static class InstanceHolder {
    public static ApiConfig INSTANCE;

    static {
      INSTANCE = new ApiConfig(null);
    }
  }

  static {
    NONE = 0;
    NetConfig.getBaseUrl();
    byte[] data = new byte[] {};
    byte[] key = new byte[] { 105, -74 };
    int i = data.length;
    int j = key.length;
    int b = 0;
    int k = 0;
    // Repeating XOR: byte k of data is combined with key[k mod key length], and the key index
    // wraps back to 0.
    while (k < i) {
      if (b >= j) {
        b = 0;
      }
      data[k] = (byte)(data[k] ^ key[b]);
      k++;
      b++;
    }
    new String(data, StandardCharsets.UTF_8);
  }
}
