/*
 * Runnable that compares the device's current country code with a code saved in preferences. When
 * the two differ, it logs a tagged message and submits a push request carrying the registered
 * channel id. It does nothing when the target string given at construction is null or empty, or
 * when no preference store is returned.
 */
package app.settings.notify;

import android.text.TextUtils;

import app.chat.dispatch.CountryCodeUtil;
import app.common.PrefsStore;
import app.config8.MainApplication;
import app.integrity.ContextHolder;
import app.log.FileLogger;
import app.network.params.PushManager;

import auth.Preferences;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ReportTargetRunnable implements Runnable {
  
  public final String target;
  
  public ReportTargetRunnable(String s) {
    target = s;
  }
  
  public void run() {
    String s1 = target;
    String tag = ContextHolder.decodedText;
    // The target only decides whether the check runs; its text is not passed on.
    if (!TextUtils.isEmpty(s1)) {
      PrefsStore prefsstore;
      prefsstore = PrefsStore.getInstance(MainApplication.instance);
      if (prefsstore != null) {
        byte[] savedKey = {};
        byte[] savedMask = {-36, 125};
        int keyIndex = 0;
        int maskIndex = 0;
        // XOR the key bytes with the repeating two-byte mask
        while (keyIndex < savedKey.length) {
          if (maskIndex >= 2) {
            maskIndex = 0;
          }
          savedKey[keyIndex] ^= savedMask[maskIndex];
          keyIndex++;
          maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String s2;
        // A missing preference reads as the empty default, so any non-empty current country code
        // then counts as different.
        s2 = prefsstore.getString(new String(savedKey, charset), "");
        String countryCode = CountryCodeUtil.getCountryCode();
        // A null country code skips the report. The comparison ignores case, so US and us count as
        // equal and nothing is sent.
        if (countryCode != null && !countryCode.equalsIgnoreCase(s2)) {
          tag = ContextHolder.decodedText;
          byte[] messageBytes = {};
          byte[] messageMask = {-111, -27};
          int messageIndex = 0;
          int messageMaskIndex = 0;
          // XOR the message bytes with the repeating two-byte mask
          while (messageIndex < messageBytes.length) {
            if (messageMaskIndex >= 2) {
              messageMaskIndex = 0;
            }
            messageBytes[messageIndex] ^= messageMask[messageMaskIndex];
            messageIndex++;
            messageMaskIndex++;
          }
          Charset messageCharset = StandardCharsets.UTF_8;
          FileLogger.logTagged(tag, new String(messageBytes, messageCharset));
          String pushTag = PushManager.TAG;
          PushManager pushmanager = PushManager.SingletonHolder.INSTANCE;
          String preferencesTag = Preferences.TAG;
          // The request is submitted with type 1 and code 20002. The saved code is not rewritten
          // here, so each run compares against the same stored value.
          pushmanager.submitRequest(1, Preferences.ChannelRegistry.instance.getChannelId(), 20002);
        }
      }
    }
    
  }
}
