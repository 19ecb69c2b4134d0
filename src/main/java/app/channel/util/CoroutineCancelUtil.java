/*
 * Cancels a receive channel with a cause. A CancellationException is passed through as is, and any
 * other non-null Throwable is wrapped in a new CancellationException that carries a fixed message
 * and has the original attached as its cause.
 */
package app.channel.util;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CancellationException;

public final class CoroutineCancelUtil {

 public final static int ERROR_NONE;

 static {
  ERROR_NONE = 0;
  byte[] data = {58, 103, 24, 97, 23, 106, 21, 47, 14, 110, 10, 47, 26, 99, 22, 124, 28, 107};
  byte[] key = {121, 15};
  for (int i = 0, k = 0; i < data.length; i++, k++) {
   if (k >= key.length) {
    k = 0;
   }
   data[i] ^= key[k];
  }
  new String(data, StandardCharsets.UTF_8);
 }

 public final static void resumeWithException(kotlinx.coroutines.channels.ReceiveChannel<?> coroutine, Throwable cause) {
  boolean exception1 = cause instanceof CancellationException;
  if (!exception1) {
   if (null != cause) {
    // The message is recovered by XOR with a repeating two-byte key.
    byte[] message = {3, 95, 33, 89, 46, 82, 44, 23, 55, 86, 51, 23, 35, 88, 46, 68, 53, 90, 37, 83, 108, 23, 35, 88, 46, 68, 53, 90, 37, 69, 96, 95, 33, 83, 96, 81, 33, 94, 44, 82, 36};
    byte[] key = {64, 55};
    for (int i = 0, k = 0; i < message.length; i++, k++) {
     if (k >= key.length) {
      k = 0;
     }
     message[i] ^= key[k];
    }
    CancellationException c = new CancellationException(new String(message, StandardCharsets.UTF_8));
    c.initCause(cause);
    coroutine.cancel(c);
    return;
   }
  }
  // Reached for a CancellationException or a null cause, and a null cause reaches cancel as null.
  coroutine.cancel((CancellationException) cause);
 }
}
