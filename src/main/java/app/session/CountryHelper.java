/*
 * Works out the user's country, both as an upper-cased ISO code and as a display name. The code
 * comes from the stored preference "country_code_local" or, failing that, from a fallback chain: a
 * cached value, the SIM, the network, an alternate value, the locale, and finally a default. The
 * first non-empty result wins, and it is cached in CountryCodeUtil.fallbackCountry so later calls
 * skip the chain. The code is then looked up in the string array R.array.a to find its name. The
 * static fallback string is the name part of the pair returned whenever no code or no matching
 * name is found.
 */
package app.session;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import app.chat.dispatch.CountryCodeUtil;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.log.FileLogger;
import app.text.UiHelper;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class CountryHelper {

    /**
     * Built once in the static block below. It is the second element of both "not found" pairs
     * returned by getLocalCountry.
     */
    public static final String fallback;

    static {
        byte[] data = {-124};
        byte[] key = {-75, -91};
        for (int di = 0, ki = 0; di < data.length; di++, ki++) {
            if (ki >= key.length) {
                ki = 0;
            }
            data[di] ^= key[ki];
        }
        fallback = new String(data, StandardCharsets.UTF_8);
    }


    /**
     * Reads the SIM country through the TelephonyManager service and upper-cases it. If the
     * service is unavailable, the literal empty string is returned. A null or empty SIM value is
     * returned unchanged.
     */
    public static String getSimCountry() {
        Context appContext = AppGlobals.getContext();
        byte[] data = {};
        byte[] key = {-17, -107};
        for (int di = 0, ki = 0; di < data.length; di++, ki++) {
            if (ki >= key.length) {
                ki = 0;
            }
            data[di] ^= key[ki];
        }
        // The service name passed to getSystemService is built by the XOR loop just above.
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(new String(data, StandardCharsets.UTF_8));
        String simCountry = "";
        if (tm != null) {
            simCountry = tm.getSimCountryIso();
            if (simCountry != null && !TextUtils.isEmpty(simCountry)) {
                simCountry = simCountry.toUpperCase();
            }
        }
        return simCountry;
    }


    /**
     * Returns a pair of (code, name). The stored preference is tried first, then the fallback
     * chain below, and the resulting code is matched against R.array.a.
     */
    public static Pair<String, String> getLocalCountry() {
        String countryTag = CountryCodeUtil.TAG;
        String countryCode = null;
        try {
            // If reading the preference throws, countryCode stays null. TextUtils.isEmpty treats
            // null as empty, so the fallback chain still runs.
            countryCode = PrefsStore.getInstance(AppGlobals.application).getString("country_code_local", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // no stored code: try SIM, network, locale and finally the default, logging each step
        if (TextUtils.isEmpty(countryCode)) {
            // A value cached by an earlier call is reused, which skips both the chain and its
            // logging.
            if (!TextUtils.isEmpty(CountryCodeUtil.fallbackCountry)) {
                countryCode = CountryCodeUtil.fallbackCountry;
            } else {
                StringBuilder builder = new StringBuilder();
                // The network country is tried only when a SIM is present and the SIM country came
                // back empty. Without a SIM, the chain goes straight to the alternate value.
                if (CountryCodeUtil.hasSimCard()) {
                    countryCode = CountryCodeUtil.getSimCountry();
                    byte[] data = {};
                    byte[] key = {-79, 57};
                    for (int di = 0, ki = 0; di < data.length; di++, ki++) {
                        if (ki >= 2) {
                            ki = 0;
                        }
                        data[di] ^= key[ki];
                    }
                    builder.append(new String(data, StandardCharsets.UTF_8)).append(countryCode).append(" ");
                    if (TextUtils.isEmpty(countryCode)) {
                        countryCode = CountryCodeUtil.getNetworkCountry();
                        byte[] networkData = {};
                        byte[] networkKey = {51, -45};
                        for (int di = 0, ki = 0; di < networkData.length; di++, ki++) {
                            if (ki >= 2) {
                                ki = 0;
                            }
                            networkData[di] ^= networkKey[ki];
                        }
                        UiHelper.appendThree(builder, new String(networkData, StandardCharsets.UTF_8), countryCode, " ");
                    }
                }
                // Each later step runs only if every step before it left the code empty. Every
                // step that runs adds a labelled part to builder.
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = CountryCodeUtil.alternateCountry;
                    byte[] data = {};
                    byte[] key = {-61, -27};
                    for (int di = 0, ki = 0; di < data.length; di++, ki++) {
                        if (ki >= 2) {
                            ki = 0;
                        }
                        data[di] ^= key[ki];
                    }
                    UiHelper.appendThree(builder, new String(data, StandardCharsets.UTF_8), countryCode, " ");
                }

                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = CountryCodeUtil.getLocaleCountry();
                    byte[] data = {};
                    byte[] key = {127, 72};
                    for (int di = 0, ki = 0; di < data.length; di++, ki++) {
                        if (ki >= 2) {
                            ki = 0;
                        }
                        data[di] ^= key[ki];
                    }
                    UiHelper.appendThree(builder, new String(data, StandardCharsets.UTF_8), countryCode, " ");
                }

                // DEFAULT_COUNTRY is the last resort in the chain.
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = CountryCodeUtil.DEFAULT_COUNTRY;
                    byte[] data = {};
                    byte[] key = {-108, -47};
                    for (int di = 0, ki = 0; di < data.length; di++, ki++) {
                        if (ki >= 2) {
                            ki = 0;
                        }
                        data[di] ^= key[ki];
                    }
                    builder.append(new String(data, StandardCharsets.UTF_8)).append(countryCode);
                }

                byte[] tagData = {};
                byte[] tagKey = {-83, -1};
                for (int di = 0, ki = 0; di < tagData.length; di++, ki++) {
                    if (ki >= 2) {
                        ki = 0;
                    }
                    tagData[di] ^= tagKey[ki];
                }
                // The whole chain trace is written as a single log entry, under a tag built by the
                // XOR loop above.
                FileLogger.logTagged(new String(tagData, StandardCharsets.UTF_8), builder.toString());
                // The result is cached even when it is still empty, so later calls with no stored
                // preference reuse it instead of querying the SIM or locale again.
                CountryCodeUtil.fallbackCountry = countryCode;
            }
        }

        // Without a code, the name lookup is skipped and a fixed pair built from the bytes below
        // is returned.
        if (TextUtils.isEmpty(countryCode)) {
            byte[] data = {-47, 26};
            byte[] key = {-124, 73};
            for (int di = 0, ki = 0; di < data.length; di++, ki++) {
                if (ki >= key.length) {
                    ki = 0;
                }
                data[di] ^= key[ki];
            }
            return new Pair<>(new String(data, StandardCharsets.UTF_8), fallback);
        } else {
            // The code is upper-cased before matching, so a stored "us" matches an entry whose
            // code field trims to "US".
            countryCode = countryCode.toUpperCase();
            String searchKey = countryCode;
            String countryName = "";
            // Every entry is expected to hold a name, a separator and a code. parts[1] is read
            // without a length check, so an entry with no separator throws.
            String[] countryArray = AppGlobals.getContext().getResources().getStringArray(R.array.a);

            for (int index = 0; index < countryArray.length; ++index) {
                String country = countryArray[index];
                byte[] data = {-7};
                byte[] key = {-43, 82};
                for (int di = 0, ki = 0; di < data.length; di++, ki++) {
                    if (ki >= key.length) {
                        ki = 0;
                    }
                    data[di] ^= key[ki];
                }
                // String.split treats the separator as a regular expression. For example, with the
                // separator written as SEP, "Name SEP US" splits into "Name " and " US", and
                // trim() makes the code comparison ignore the spaces.
                String[] parts = country.split(new String(data, StandardCharsets.UTF_8));
                if (parts[1].trim().equals(searchKey.trim())) {
                    countryName = parts[0];
                    break;
                }
            }

            // If no entry matches the code, the same kind of fixed pair is returned as when no
            // code was found.
            if (TextUtils.isEmpty(countryName)) {
                byte[] data = {74, 14};
                byte[] key = {31, 93};
                for (int di = 0, ki = 0; di < data.length; di++, ki++) {
                    if (ki >= key.length) {
                        ki = 0;
                    }
                    data[di] ^= key[ki];
                }
                return new Pair<>(new String(data, StandardCharsets.UTF_8), fallback);
            } else {
                // On a match, the upper-cased code is returned with the name taken from the first
                // matching entry.
                return new Pair<>(countryCode, countryName);
            }
        }
    }
}
