/*
 * Holds one shared StringDecoder, created at class load, and forwards static decode calls to it,
 * so callers need no instance of their own.
 */
package app.util.crypto;

import codec.StringDecoder;

public final class StringDecoderHolder {

  public static final StringDecoder decoder = new StringDecoder();

  public static String decode(byte[] input, byte[] seed) {
    return decoder.decode(input, seed);
  }
}
