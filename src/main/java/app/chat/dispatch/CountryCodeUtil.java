/*
 * Works out which country code the app should use. getCountryCode tries each source in a fixed
 * order and stops at the first non-empty value: the locally saved preference, overrideCountry, the
 * server-saved preference, cachedCountry, then SIM country and network country (only when a SIM
 * operator is reported), then locale country, then DEFAULT_COUNTRY. Only that last fallback chain
 * writes cachedCountry, so later calls skip the telephony and locale queries. The SIM and network
 * getters keep their first non-empty raw result in static fields and upper-case it on each return.
 * Debug output goes through logDebug, which does nothing unless AppUtils.enabled is set;
 * buildCacheKey makes a device-prefixed key from a country code.
 */
package app.chat.dispatch;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.analytics3.ParcelWriter;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.sync.DeviceInfo;
import util.AppUtils;
import app.log.FileLogger;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CountryCodeUtil {
   /**
    * Filled only by the final fallback chain in getCountryCode, so it is checked after both stored
    * preferences and overrideCountry and never overrides them.
    */
   public static String cachedCountry;
   public static String fallbackCountry;
   /**
    * When non-empty, getLocaleCountry returns it exactly as stored, without upper-casing, so
    * callers that set it must use the case they want.
    */
   public static String localeCountry;
   public static String alternateCountry;
   /**
    * Ranks second in getCountryCode: the local preference beats it, but it beats the server
    * preference and the cache.
    */
   public static String overrideCountry;
   public static final String TAG;
   public static final String DEFAULT_COUNTRY;
   /**
    * Starts empty from the static initializer, so the first getSimCountry call queries
    * TelephonyManager; after that the stored raw value is reused.
    */
   public static String simCountry;
   /**
    * Same scheme as simCountry, but filled by getNetworkCountry from the network country ISO.
    */
   public static String networkCountry;
   public static final String[] encodedStrings;
   public static List<String> codeList;
   /**
    * The final modifier fixes only the reference; the ArrayList behind it is filled with 48
    * ascending values at class load and stays mutable.
    */
   public static final List<Integer> US_SAMPLE_AREA_CODES;

   /**
    * Returns true only when the SIM operator string is non-empty; if any exception is thrown
    * during the lookup, it is logged and printed and the method returns false.
    */
   public static boolean hasSimCard() {
      try {
         TelephonyManager telephonyManager = (TelephonyManager)AppGlobals.application.getSystemService(xorDecode(new byte[]{}, new byte[]{81, -58}));
         String simOperator = telephonyManager.getSimOperator();
         logDebug((new StringBuilder()).append(xorDecode(new byte[]{}, new byte[]{-86, -24})).append(simOperator).toString());
         if (!TextUtils.isEmpty(simOperator)) {
            return true;
         }
      } catch (Exception e) {
         logDebug((new StringBuilder()).append(xorDecode(new byte[]{}, new byte[]{-65, 95})).append(e).toString());
         e.printStackTrace();
      }

      return false;
   }

   /**
    * A non-empty value from any earlier source ends the search. For example, with no local
    * preference and overrideCountry "DE", the result is "DE" and neither the server preference nor
    * the cache is read. With nothing stored, a SIM present, an empty SIM ISO and network ISO "fr",
    * the result is "FR", and that value is cached.
    */
   public static String getCountryCode() {
      String countryCode = null;

      try {
         // If reading the preference throws, countryCode stays null; TextUtils.isEmpty treats null
         // as empty, so the search moves on.
         countryCode = PrefsStore.getInstance(AppGlobals.application).getString("country_code_local", "");
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (!TextUtils.isEmpty(countryCode)) {
         return countryCode;
      } else if (!TextUtils.isEmpty(overrideCountry)) {
         return overrideCountry;
      } else {
         try {
            countryCode = PrefsStore.getInstance(AppGlobals.application).getString("server_country_code", "");
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
         } else if (!TextUtils.isEmpty(cachedCountry)) {
            return cachedCountry;
         } else {
            // Without a SIM operator, both the SIM and network lookups are skipped and the search
            // goes straight to the locale.
            if (hasSimCard()) {
               countryCode = getSimCountry();
               logDebug((new StringBuilder()).append(xorDecode(new byte[]{}, new byte[]{54, -35}, 20)).append(countryCode).toString());
               // The network country is asked for only when the SIM country comes back empty.
               if (TextUtils.isEmpty(countryCode)) {
                  countryCode = getNetworkCountry();
               }
            }

            logDebug((new StringBuilder()).append(xorDecode(new byte[]{}, new byte[]{125, -102}, 20)).append(countryCode).toString());
            if (TextUtils.isEmpty(countryCode)) {
               countryCode = getLocaleCountry();
            }

            logDebug((new StringBuilder()).append(xorDecode(new byte[]{}, new byte[]{100, -27}, 20)).append(countryCode).toString());
            if (TextUtils.isEmpty(countryCode)) {
               countryCode = DEFAULT_COUNTRY;
            }

            // Once cached, this value is returned on later calls unless a preference or
            // overrideCountry is set by then, because those are checked first.
            cachedCountry = countryCode;
            return countryCode;
         }
      }
   }

   /**
    * Returns localeCountry when it is set. Otherwise it upper-cases the country of
    * LocaleProvider's locale, or returns DEFAULT_COUNTRY if that country is empty.
    */
   public static String getLocaleCountry() {
      logDebug((new StringBuilder()).append(xorDecode(new byte[]{}, new byte[]{115, 85})).append(localeCountry).toString());
      if (!TextUtils.isEmpty(localeCountry)) {
         return localeCountry;
      } else {
         String country = LocaleProvider.getLocale().getCountry();
         logDebug((new StringBuilder()).append(xorDecode(new byte[]{}, new byte[]{80, 124})).append(country).toString());
         return !TextUtils.isEmpty(country) ? country.toUpperCase() : DEFAULT_COUNTRY;
      }
   }

   /**
    * The ISO is fetched only while ParcelWriter.isEmpty reports the stored value empty. Null or
    * empty becomes "" rather than null, so getCountryCode can test the result with
    * TextUtils.isEmpty.
    */
   public static String getNetworkCountry() {
      if (ParcelWriter.isEmpty(networkCountry)) {
         networkCountry = ((TelephonyManager)AppGlobals.application.getSystemService(xorDecode(new byte[]{}, new byte[]{119, -114}))).getNetworkCountryIso();
      }

      logDebug((new StringBuilder()).append(xorDecode(new byte[]{}, new byte[]{-26, 122})).append(networkCountry).toString());
      return !TextUtils.isEmpty(networkCountry) ? networkCountry.toUpperCase() : "";
   }

   /**
    * Mirrors getNetworkCountry but uses the SIM country ISO; for example, a stored "gb" is
    * returned as "GB" and stays stored in lower case.
    */
   public static String getSimCountry() {
      if (ParcelWriter.isEmpty(simCountry)) {
         simCountry = ((TelephonyManager)AppGlobals.application.getSystemService(xorDecode(new byte[]{}, new byte[]{46, 12}))).getSimCountryIso();
      }

      logDebug((new StringBuilder()).append(xorDecode(new byte[]{}, new byte[]{-63, 47})).append(simCountry).toString());
      return !TextUtils.isEmpty(simCountry) ? simCountry.toUpperCase() : "";
   }

   /**
    * Null or empty input gives false without decoding. Otherwise the comparison with the decoded
    * constant ignores case, so "us" and "US" give the same answer.
    */
   public static boolean isDefaultCountry(String countryCode) {
      return TextUtils.isEmpty(countryCode) ? false : countryCode.equalsIgnoreCase(xorDecode(new byte[]{50, -12}, new byte[]{123, -90}));
   }

   /**
    * Logger exceptions are swallowed here, so a logging failure never reaches the telephony or
    * preference code that calls this.
    */
   public static void logDebug(String message) {
      if (AppUtils.enabled) {
         try {
            FileLogger.logTagged(TAG, message);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   // XORs the first count bytes of data with the repeating key and reads them as UTF-8
   private static String xorDecode(byte[] data, byte[] key, int count) {
      // keyIndex moves with index and wraps to 0 when it reaches the key length. For data of
      // length 3 and a key of length 2, bytes 0, 1 and 2 use key bytes 0, 1 and 0.
      int keyIndex = 0;
      // count is capped by data.length, so a count larger than the array stops at its end instead
      // of overrunning it.
      for (int index = 0; index < count && index < data.length; index++, keyIndex++) {
         if (keyIndex >= key.length) {
            keyIndex = 0;
         }
         // The caller's array is changed in place. Whenever there is at least one byte to process,
         // the key must be non-empty, or key[0] throws.
         data[index] ^= key[keyIndex];
      }
      return new String(data, StandardCharsets.UTF_8);
   }

   /**
    * Processes the whole array by passing its full length as count.
    */
   private static String xorDecode(byte[] data, byte[] key) {
      return xorDecode(data, key, data.length);
   }

   static {
      // These run once at class load; if the decoder throws here, the class fails to initialize
      // and every static member becomes unusable.
      TAG = DecoderHolder.decoder.decode(new byte[]{-54, 11}, new byte[]{-98, 91});
      DEFAULT_COUNTRY = DecoderHolder.decoder.decode(new byte[]{51, 115}, new byte[0]);
      // Empty starting values make the first getSimCountry and getNetworkCountry calls query the
      // system.
      simCountry = "";
      networkCountry = "";
      DecoderHolder.decoder.decode(new byte[0], new byte[0]);
      DecoderHolder.decoder.decode(new byte[0], new byte[]{3, 101});
      DecoderHolder.decoder.decode(new byte[]{-35, 32}, new byte[]{-98, 122});
      DecoderHolder.decoder.decode(new byte[]{108, 125}, new byte[]{40, 54});
      DecoderHolder.decoder.decode(new byte[]{83, 106}, new byte[]{23, 47});
      DecoderHolder.decoder.decode(new byte[]{-2, 31}, new byte[]{-69, 90});
      DecoderHolder.decoder.decode(new byte[]{20, 51}, new byte[]{93, 118});
      DecoderHolder.decoder.decode(new byte[0], new byte[0]);
      DecoderHolder.decoder.decode(new byte[0], new byte[]{62, 114});
      DecoderHolder.decoder.decode(new byte[]{-77, 119}, new byte[]{-11, 37});
      DecoderHolder.decoder.decode(new byte[]{-115, -53}, new byte[0]);
      DecoderHolder.decoder.decode(new byte[0], new byte[0]);
      DecoderHolder.decoder.decode(new byte[0], new byte[0]);
      DecoderHolder.decoder.decode(new byte[]{-73, 80}, new byte[]{-5, 6});
      DecoderHolder.decoder.decode(new byte[]{-103, 103}, new byte[]{-43, 51});
      DecoderHolder.decoder.decode(new byte[0], new byte[]{-118, -26});
      DecoderHolder.decoder.decode(new byte[]{-53, 13}, new byte[]{-125, 88});
      DecoderHolder.decoder.decode(new byte[]{-37, 22}, new byte[]{-106, 66});
      DecoderHolder.decoder.decode(new byte[0], new byte[0]);
      DecoderHolder.decoder.decode(new byte[]{-125, -31}, new byte[0]);
      DecoderHolder.decoder.decode(new byte[]{-7, 49}, new byte[]{-87, 125});
      DecoderHolder.decoder.decode(new byte[0], new byte[]{-126, -35});
      DecoderHolder.decoder.decode(new byte[0], new byte[0]);
      DecoderHolder.decoder.decode(new byte[]{-81, 125}, new byte[]{-4, 52});
      DecoderHolder.decoder.decode(new byte[0], new byte[0]);
      DecoderHolder.decoder.decode(new byte[0], new byte[0]);
      DecoderHolder.decoder.decode(new byte[]{-27, -19}, new byte[0]);
      DecoderHolder.decoder.decode(new byte[0], new byte[]{72, 79});
      // Built once in this order, so each entry keeps its position as its index; the array
      // reference is final but its elements can still be reassigned.
      encodedStrings = new String[]{DecoderHolder.decoder.decode(new byte[]{-20, 105}, new byte[]{-68, 34}), DecoderHolder.decoder.decode(new byte[]{-17, 109}, new byte[]{-91, 34}), DecoderHolder.decoder.decode(new byte[]{-10, 74}, new byte[]{-91, 11}), DecoderHolder.decoder.decode(new byte[0], new byte[]{63, 85}), DecoderHolder.decoder.decode(new byte[]{-115, -79}, new byte[]{-36, -16}), DecoderHolder.decoder.decode(new byte[]{-81, -4}, new byte[0]), DecoderHolder.decoder.decode(new byte[]{-23, 99}, new byte[]{-91, 33}), DecoderHolder.decoder.decode(new byte[0], new byte[0]), DecoderHolder.decoder.decode(new byte[0], new byte[0]), DecoderHolder.decoder.decode(new byte[0], new byte[]{-116, -38}), DecoderHolder.decoder.decode(new byte[0], new byte[]{-108, -60}), DecoderHolder.decoder.decode(new byte[0], new byte[0]), DecoderHolder.decoder.decode(new byte[]{26, 47}, new byte[]{94, 117}), DecoderHolder.decoder.decode(new byte[0], new byte[0]), DecoderHolder.decoder.decode(new byte[]{-89, -18}, new byte[0]), DecoderHolder.decoder.decode(new byte[0], new byte[]{-53, -50}), DecoderHolder.decoder.decode(new byte[0], new byte[]{19, 115}), DecoderHolder.decoder.decode(new byte[0], new byte[0]), DecoderHolder.decoder.decode(new byte[0], new byte[]{-20, -13})};
      new ArrayList();
      // Starts as an empty list; nothing in this class adds to it.
      codeList = new ArrayList();
      US_SAMPLE_AREA_CODES = new ArrayList();
      US_SAMPLE_AREA_CODES.add(202);
      US_SAMPLE_AREA_CODES.add(204);
      US_SAMPLE_AREA_CODES.add(206);
      US_SAMPLE_AREA_CODES.add(208);
      US_SAMPLE_AREA_CODES.add(214);
      US_SAMPLE_AREA_CODES.add(216);
      US_SAMPLE_AREA_CODES.add(219);
      US_SAMPLE_AREA_CODES.add(222);
      US_SAMPLE_AREA_CODES.add(226);
      US_SAMPLE_AREA_CODES.add(230);
      US_SAMPLE_AREA_CODES.add(231);
      US_SAMPLE_AREA_CODES.add(232);
      US_SAMPLE_AREA_CODES.add(234);
      US_SAMPLE_AREA_CODES.add(235);
      US_SAMPLE_AREA_CODES.add(238);
      US_SAMPLE_AREA_CODES.add(240);
      US_SAMPLE_AREA_CODES.add(242);
      US_SAMPLE_AREA_CODES.add(244);
      US_SAMPLE_AREA_CODES.add(246);
      US_SAMPLE_AREA_CODES.add(247);
      US_SAMPLE_AREA_CODES.add(248);
      US_SAMPLE_AREA_CODES.add(260);
      US_SAMPLE_AREA_CODES.add(262);
      US_SAMPLE_AREA_CODES.add(266);
      US_SAMPLE_AREA_CODES.add(268);
      US_SAMPLE_AREA_CODES.add(270);
      US_SAMPLE_AREA_CODES.add(272);
      US_SAMPLE_AREA_CODES.add(273);
      US_SAMPLE_AREA_CODES.add(278);
      US_SAMPLE_AREA_CODES.add(280);
      US_SAMPLE_AREA_CODES.add(284);
      US_SAMPLE_AREA_CODES.add(288);
      US_SAMPLE_AREA_CODES.add(290);
      US_SAMPLE_AREA_CODES.add(293);
      US_SAMPLE_AREA_CODES.add(295);
      US_SAMPLE_AREA_CODES.add(308);
      US_SAMPLE_AREA_CODES.add(340);
      US_SAMPLE_AREA_CODES.add(346);
      US_SAMPLE_AREA_CODES.add(348);
      US_SAMPLE_AREA_CODES.add(350);
      US_SAMPLE_AREA_CODES.add(354);
      US_SAMPLE_AREA_CODES.add(376);
      US_SAMPLE_AREA_CODES.add(543);
      US_SAMPLE_AREA_CODES.add(546);
      US_SAMPLE_AREA_CODES.add(547);
      US_SAMPLE_AREA_CODES.add(647);
      US_SAMPLE_AREA_CODES.add(742);
      US_SAMPLE_AREA_CODES.add(750);
   }

   /**
    * Null or empty input returns "" before DeviceInfo is touched. Otherwise the result is the
    * device prefix, a decoded separator, the key upper-cased and trimmed, and a decoded suffix, so
    * " us " and "US" give the same key.
    */
   public static String buildCacheKey(String key) {
      if (TextUtils.isEmpty(key)) return "";
      StringBuilder sb = new StringBuilder();
      sb.append((new StringBuilder()).append(DeviceInfo.getPrefix()).append(xorDecode(new byte[]{}, new byte[]{-127, -122}, 14)).toString());
      // Upper-casing before trimming gives the same result as the reverse order, because only
      // surrounding whitespace is removed.
      sb.append(key.toUpperCase().trim());
      sb.append(xorDecode(new byte[]{}, new byte[]{5, -118}));
      return sb.toString();
   }
}
