/*
 * Builds a status from a response code and message, substituting a description looked up in
 * decoded lists when the message is blank, and formats both in toString. Codes at or below -1000
 * index a second list, other codes index the first. Codes outside a list's range fall back to the
 * code followed by a decoded suffix.
 */
package app.billing;

import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;

import com.galvatix.money.util.IabHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StatusInfo {
    public int code;
    public String message;
    public String label;

  public StatusInfo(int responseCode, String message) {
    this.code = responseCode;
    // trim() makes a whitespace-only message count as blank, so it gets replaced.
    if (message != null && message.trim().length() != 0) {
      this.message = message;
    } else {
      // reading the static field keeps IabHelper's class initialisation
      int initMarker = IabHelper.initMarker;
      String[] descriptions = DecoderHolder.decode(new byte[]{}, new byte[]{})
          .split(DecoderHolder.decode(new byte[]{}, new byte[]{}));
      String[] extraDescriptions = DecoderHolder.decode(new byte[]{}, new byte[]{})
          .split(DecoderHolder.decode(new byte[]{}, new byte[]{}));
      String description;
      // codes of -1000 and below are looked up in the second list
      if (responseCode <= -1000) {
        // Example: -1000 maps to index 0 and -1003 to index 3, so in this branch the index is
        // never negative.
        int index = -1000 - responseCode;
        description = index >= 0 && index < extraDescriptions.length ? extraDescriptions[index]
            : String.valueOf(responseCode) + DecoderHolder.decode(new byte[]{}, new byte[]{});
      } else {
        // Codes from -999 to -1 fail the >= 0 test and take the fallback text, as do codes past
        // the end of the first list.
        description = responseCode >= 0 && responseCode < descriptions.length ? descriptions[responseCode]
            : String.valueOf(responseCode) + DecoderHolder.decode(new byte[]{}, new byte[]{});
      }
      this.message = description;
    }

    // Runs when the chosen text came out empty, for example from an empty list entry, and replaces
    // it with bytes XORed against the repeating two-byte key and read as UTF-8.
    if (TextUtils.isEmpty(this.message)) {
      byte[] value = {};
      byte[] key = {-4, -34};
      int valueLen = value.length;
      int keyLen = key.length;
      int valueIndex = 0;
      int keyIndex = 0;
      while (valueIndex < valueLen) {
        if (keyIndex >= keyLen) {
          keyIndex = 0;
        }
        value[valueIndex] ^= key[keyIndex];
        valueIndex++;
        keyIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      this.message = new String(value, charset);
    }

  }

  @Override
  public String toString() {
    byte[] value = {};
    StringDecoder decoder = DecoderHolder.decoder;
    // Concatenates decoded fragments around the code and the message, appends a quote after the
    // message and ends with the literal 0}.
    return decoder.decode(value, new byte[]{}) + this.code
        + decoder.decode(new byte[]{}, new byte[]{}) + this.message
        + "'" + decoder.decode(new byte[]{}, new byte[]{}) + "0}";
  }
}
