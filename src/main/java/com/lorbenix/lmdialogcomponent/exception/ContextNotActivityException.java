/*
 * A checked exception whose message is built at construction by XOR-ing a fixed 23-byte array with
 * a two-byte key and reading the result as UTF-8. The decoding runs again for each new instance.
 */
package com.lorbenix.lmdialogcomponent.exception;

import java.nio.charset.StandardCharsets;

public class ContextNotActivityException extends Exception {

  public ContextNotActivityException() {
    super(decode());
  }

  private static String decode() {
    byte[] data = new byte[]{
        -102,
        -11,
        -73,
        -18,
        -68,
        -30,
        -83,
        -70,
        -80,
        -23,
        -7,
        -12,
        -74,
        -18,
        -7,
        -37,
        -70,
        -18,
        -80,
        -20,
        -80,
        -18,
        -96,
    };
    byte[] key = new byte[]{
        -39,
        -102,
    };

    byte[] source = data;
    byte[] opKey = key;
    byte[] result = new byte[source.length];
    int opLength = opKey.length;
    // j wraps at the key length, so result[0] = data[0]^key[0], result[1] = data[1]^key[1],
    // result[2] = data[2]^key[0].
    for (int i = 0, j = 0; i < result.length; ++i, ++j) {
      if (j >= opLength) {
        j = 0;
      }
      result[i] = (byte) (source[i] ^ opKey[j]);
    }
    return new String(result, StandardCharsets.UTF_8);
  }
}
