package app.bridge2;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of what users type (accounts, passwords, phone numbers, nicknames) and the short form of counts.
 */
public class InputValidator {

    /** The profile page of oneself or of another user. */
    public enum PageType {
        ME, OTHER
    }

    /** The tabs of the relation page. */
    public enum PageKind {
        FOLLOWING, FOLLOWERS, FRIENDS
    }

    /** The characters a nickname may hold: letters, digits, marks, spaces and _ . - */
    public static final Pattern pattern = Pattern.compile("[\\p{L}\\p{M}\\p{N}_ .\\-]+");

    /** Shared builders of the callers that build texts on the main thread. */
    public static final StringBuilder builder = new StringBuilder();
    public static final StringBuilder buffer = new StringBuilder();

    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 20;

    /** At least a password's shortest length: the password being typed (its field takes 20 at most) or a contact. */
    public static boolean isValid(String text) {
        return text != null && text.length() >= PASSWORD_MIN;
    }

    /** An email address. */
    public static boolean isValidAccount(String account) {
        return !TextUtils.isEmpty(account) && Patterns.EMAIL_ADDRESS.matcher(account).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= PASSWORD_MIN && password.length() <= PASSWORD_MAX;
    }

    public static boolean validatePassword(String password) {
        return isValidPassword(password);
    }

    /** A phone number that is valid for the country code (e.g. "+966" or "966"). */
    public static boolean validateAccount(String countryName, String countryCode, String account) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(countryCode)) {
            return false;
        }
        String code = countryCode.startsWith("+") ? countryCode : "+" + countryCode;
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber number = util.parse(code + account, null);
            return util.isValidNumber(number);
        } catch (NumberParseException e) {
            return false;
        }
    }

    /** A count as shown: 999, 1.2K, 3.4M. */
    public static String formatCount(long count) {
        if (count < 1000L) {
            return String.valueOf(count);
        }
        if (count < 1000000L) {
            return trim(String.format(Locale.US, "%.1f", count / 1000.0)) + "K";
        }
        return trim(String.format(Locale.US, "%.1f", count / 1000000.0)) + "M";
    }

    private static String trim(String number) {
        return number.endsWith(".0") ? number.substring(0, number.length() - 2) : number;
    }
}
