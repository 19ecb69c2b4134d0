/*
 * Declares a single zero constant. Its static block XORs a byte array against a repeating two-byte
 * key and builds a UTF-8 string from the result.
 */
package api.task;

import java.nio.charset.StandardCharsets;

public final class ApiConstants {

  public static final int NONE;

  static {
    NONE = 0;
    byte[] data = new byte[] {};
    byte[] key = new byte[] { 81, -17 };
    int i = data.length;
    int j = key.length;
    int b = 0;
    int k = 0;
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
