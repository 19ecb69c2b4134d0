/*
 * MessageSender that forwards each send to the StickerManager singleton. It passes the room id, a
 * decoded text, the caller's download listener and a one-character decoded string to addSticker.
 */
package app.report4;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.download2.DownloadStateListener;
import app.request4.MessageSender;
import app.sticker.StickerManager;

public class ReportSender implements MessageSender {
  @Override
  public void send(@NonNull String roomId,
      DownloadStateListener downloadStateListener) {
    StickerManager stickerManager = StickerManager.Holder.INSTANCE;
    // Both strings are decoded by XOR with a two-byte key repeated over the bytes. The second
    // string has a single byte, so only the first byte of its key is used.
    byte[] bytes = {};
    byte[] key = {-128, -101};
    int i = 0;
    int j = 0;
    while (i < bytes.length) {
      if (j >= 2) {
        j = 0;
      }
      bytes[i] ^= key[j];
      i++;
      j++;
    }
    Charset charset = StandardCharsets.UTF_8;
    String text = new String(bytes, charset);
    byte[] bytes2 = {-46};
    byte[] key2 = {-31, 109};
    int i2 = 0;
    int j2 = 0;
    while (i2 < 1) {
      if (j2 >= 2) {
        j2 = 0;
      }
      bytes2[i2] ^= key2[j2];
      i2++;
      j2++;
    }
    Charset charset2 = StandardCharsets.UTF_8;
    stickerManager.addSticker(roomId, text, downloadStateListener, new String(bytes2, charset2));
  }
}
