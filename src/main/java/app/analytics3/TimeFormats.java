/*
 * Holds shared date formats that are built once when the class loads, plus two helpers that choose
 * among them. Most patterns come from the StringDecoder held in DecoderHolder, given a data array
 * and a key array. The constructor locale differs by field: none, Locale.getDefault(), or
 * Locale.US for shortDateFormat and usMonthFormat. formatDate picks usDateFormat or dateTimeFormat
 * by matching a string against a fixed set of candidates. formatDateRelative picks a time, a
 * resource string or the system date by comparing two dates. Every format is a static object
 * shared by all callers.
 */
package app.analytics3;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.context.AppGlobals;
import utils.ResourceUtils;
import codec.StringDecoder;
import codec.DecoderHolder;

public class TimeFormats {
    /**
     * formatDateRelative uses this when both dates fall on the same calendar day.
     */
    public static final SimpleDateFormat timeFormat;
    /**
     * Typed as java.text.DateFormat because it comes from Android's DateFormat.getDateFormat,
     * which follows the device's date setting rather than a fixed pattern. formatDateRelative uses
     * it for dates that are neither the same day as the other date nor the day before.
     */
    public static final java.text.DateFormat dateFormat;
    public static final SimpleDateFormat monthDayFormat;
    /**
     * formatDate falls back to this when no candidate matches, or when the matched index is 5 or
     * higher.
     */
    public static final SimpleDateFormat dateTimeFormat;
    /**
     * formatDate uses this only for match indexes 0 to 4.
     */
    public static final SimpleDateFormat usDateFormat;
    public static final SimpleDateFormat longDateFormat;
    /**
     * Built with Locale.US in the static block, as is usMonthFormat, so any month or day names
     * these patterns print do not follow the device language.
     */
    public static final SimpleDateFormat shortDateFormat;
    public static final SimpleDateFormat yearMonthFormat;
    public static final SimpleDateFormat usMonthFormat;
    public static final SimpleDateFormat weekdayFormat;
    public static final SimpleDateFormat hourFormat;
    public static final SimpleDateFormat minuteFormat;
    public static final SimpleDateFormat secondFormat;
    /** The letter list's full dates, by language group (patterns hidden like the others). */
    public static final SimpleDateFormat fullDateFormat = new SimpleDateFormat(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
    public static final SimpleDateFormat fullDateFormatShort = new SimpleDateFormat(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
    public static final SimpleDateFormat fullDateFormatLong = new SimpleDateFormat(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
    public static final SimpleDateFormat fullDateFormatDefault = new SimpleDateFormat(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());
    /** The time on a letter card. */
    public static final SimpleDateFormat cardTimeFormat = new SimpleDateFormat(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault());

    static {
        // The same data and key variables are reassigned before each decode call. Each pair
        // therefore has to be set immediately before the decode that uses it, or a format would be
        // built from the previous pattern.
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.decoder;
        byte[] keyBytes = {};
        String pattern = decoder.decode(data, keyBytes);
        timeFormat = new SimpleDateFormat(pattern);
        // Reads AppGlobals.application while the class is loading, so that field must already hold
        // the application before TimeFormats is first touched.
        dateFormat = DateFormat.getDateFormat(AppGlobals.application);
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        SimpleDateFormat localFormat = new SimpleDateFormat(pattern);
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        monthDayFormat = new SimpleDateFormat(pattern);
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        SimpleDateFormat secondLocalFormat = new SimpleDateFormat(pattern);
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        SimpleDateFormat thirdLocalFormat = new SimpleDateFormat(pattern);
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        SimpleDateFormat fourthLocalFormat = new SimpleDateFormat(pattern);
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        SimpleDateFormat fifthLocalFormat = new SimpleDateFormat(pattern);
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        dateTimeFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        usDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        longDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        // Locale.US fixes the language of any names this pattern prints, whatever the device is
        // set to.
        shortDateFormat = new SimpleDateFormat(pattern, Locale.US);
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        yearMonthFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        usMonthFormat = new SimpleDateFormat(pattern, Locale.US);
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        weekdayFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        hourFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        minuteFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        data = new byte[]{};
        keyBytes = new byte[]{};
        pattern = decoder.decode(data, keyBytes);
        secondFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // Second pass: each format reads its pattern back in its locale's localized pattern
        // letters and applies that text again as a standard pattern. It comes after all the
        // constructors because every line needs its format to exist already.
        timeFormat.applyPattern(timeFormat.toLocalizedPattern());
        localFormat.applyPattern(localFormat.toLocalizedPattern());
        monthDayFormat.applyPattern(monthDayFormat.toLocalizedPattern());
        secondLocalFormat.applyPattern(secondLocalFormat.toLocalizedPattern());
        thirdLocalFormat.applyPattern(thirdLocalFormat.toLocalizedPattern());
        fourthLocalFormat.applyPattern(fourthLocalFormat.toLocalizedPattern());
        fifthLocalFormat.applyPattern(fifthLocalFormat.toLocalizedPattern());
        dateTimeFormat.applyPattern(dateTimeFormat.toLocalizedPattern());
        usDateFormat.applyPattern(usDateFormat.toLocalizedPattern());
        longDateFormat.applyPattern(longDateFormat.toLocalizedPattern());
        shortDateFormat.applyPattern(shortDateFormat.toLocalizedPattern());
        yearMonthFormat.applyPattern(yearMonthFormat.toLocalizedPattern());
        usMonthFormat.applyPattern(usMonthFormat.toLocalizedPattern());
        weekdayFormat.applyPattern(weekdayFormat.toLocalizedPattern());
        hourFormat.applyPattern(hourFormat.toLocalizedPattern());
        minuteFormat.applyPattern(minuteFormat.toLocalizedPattern());
        secondFormat.applyPattern(secondFormat.toLocalizedPattern());
    }

    /**
     * Returns the date formatted by usDateFormat when str matches one of five candidates (indexes
     * 0 to 4), and by dateTimeFormat otherwise. A null or empty str is first replaced by a decoded
     * default, and the choice then depends on that default. The shared formats are used without
     * locking, unlike in formatDateRelative.
     */
    public static String formatDate(String str, Date date) {
        // Starts at 0, and one candidate keeps that 0 on a match because its case breaks without
        // assigning anything.
        int matchIndex = 0;
        String value;
        // TextUtils.isEmpty treats null and a zero-length string the same way, so both take the
        // decoded default.
        if (TextUtils.isEmpty(str)) {
            byte[] data = {};
            // Decoding XORs each data byte with the key byte at the same position modulo the key
            // length, then reads the bytes as UTF-8. With this two-byte key, bytes 0, 2 and 4 use
            // key[0], and bytes 1, 3 and 5 use key[1].
            byte[] keyBytes = new byte[]{-47, 114};
            int x = data.length;
            int length = keyBytes.length;
            int index = 0;
            int keyIndex = 0;
            while (index < x) {
                // Sends the key index back to 0 after the last key byte, so the key repeats across
                // data of any length.
                if (keyIndex >= length) {
                    keyIndex = 0;
                }
                data[index] = (byte) (data[index] ^ keyBytes[keyIndex]);
                index++;
                keyIndex++;
            }
            value = new String(data, StandardCharsets.UTF_8);
        } else {
            value = str;
        }
        // Each case decodes its candidate pattern and compares it with the value.
        switch (value.hashCode()) {
            // Every case has this shape, each with its own two-byte key, so the candidates are
            // decoded independently of one another.
            case 2029807: {
                byte[] data = {};
                byte[] keyBytes = {92, -120};
                int x = data.length;
                int length = keyBytes.length;
                int index = 0;
                int keyIndex = 0;
                while (index < x) {
                    if (keyIndex >= length) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ keyBytes[keyIndex]);
                    index++;
                    keyIndex++;
                }
                // equals confirms the match, because different strings can share a hashCode and
                // the switch alone would accept them.
                if (value.equals(new String(data, StandardCharsets.UTF_8))) {
                    matchIndex = 8;
                    break;
                }
                // -1 sends the date to dateTimeFormat at the return, so a hash collision with a
                // different string behaves like no match.
                matchIndex = -1;
                break;
            }
            case 2029838: {
                byte[] data = {};
                byte[] keyBytes = {11, -10};
                int x = data.length;
                int length = keyBytes.length;
                int index = 0;
                int keyIndex = 0;
                while (index < x) {
                    if (keyIndex >= length) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ keyBytes[keyIndex]);
                    index++;
                    keyIndex++;
                }
                if (value.equals(new String(data, StandardCharsets.UTF_8))) {
                    matchIndex = 3;
                    break;
                }
                matchIndex = -1;
                break;
            }
            case 2029871: {
                byte[] data = {};
                byte[] keyBytes = {-77, -116};
                int x = data.length;
                int length = keyBytes.length;
                int index = 0;
                int keyIndex = 0;
                while (index < x) {
                    if (keyIndex >= length) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ keyBytes[keyIndex]);
                    index++;
                    keyIndex++;
                }
                if (value.equals(new String(data, StandardCharsets.UTF_8))) {
                    matchIndex = 5;
                    break;
                }
                matchIndex = -1;
                break;
            }
            case 2029887: {
                byte[] data = {};
                byte[] keyBytes = {-22, 62};
                int x = data.length;
                int length = keyBytes.length;
                int index = 0;
                int keyIndex = 0;
                while (index < x) {
                    if (keyIndex >= length) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ keyBytes[keyIndex]);
                    index++;
                    keyIndex++;
                }
                if (value.equals(new String(data, StandardCharsets.UTF_8))) {
                    matchIndex = 2;
                    break;
                }
                matchIndex = -1;
                break;
            }
            case 2029977: {
                byte[] data = {};
                byte[] keyBytes = {-37, -16};
                int x = data.length;
                int length = keyBytes.length;
                int index = 0;
                int keyIndex = 0;
                while (index < x) {
                    if (keyIndex >= length) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ keyBytes[keyIndex]);
                    index++;
                    keyIndex++;
                }
                if (value.equals(new String(data, StandardCharsets.UTF_8))) {
                    matchIndex = 4;
                    break;
                }
                matchIndex = -1;
                break;
            }
            case 2030041: {
                byte[] data = {};
                byte[] keyBytes = {28, -37};
                int x = data.length;
                int length = keyBytes.length;
                int index = 0;
                int keyIndex = 0;
                while (index < x) {
                    if (keyIndex >= length) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ keyBytes[keyIndex]);
                    index++;
                    keyIndex++;
                }
                if (value.equals(new String(data, StandardCharsets.UTF_8))) {
                    matchIndex = 1;
                    break;
                }
                matchIndex = -1;
                break;
            }
            case 2030051: {
                byte[] data = {};
                byte[] keyBytes = {0, 36};
                int x = data.length;
                int length = keyBytes.length;
                int index = 0;
                int keyIndex = 0;
                while (index < x) {
                    if (keyIndex >= length) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ keyBytes[keyIndex]);
                    index++;
                    keyIndex++;
                }
                if (value.equals(new String(data, StandardCharsets.UTF_8))) {
                    matchIndex = 7;
                    break;
                }
                matchIndex = -1;
                break;
            }
            case 2030084: {
                byte[] data = {};
                byte[] keyBytes = {115, -19};
                int x = data.length;
                int length = keyBytes.length;
                int index = 0;
                int keyIndex = 0;
                while (index < x) {
                    if (keyIndex >= length) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ keyBytes[keyIndex]);
                    index++;
                    keyIndex++;
                }
                if (value.equals(new String(data, StandardCharsets.UTF_8))) {
                    // No index is set on this match, so matchIndex keeps its starting 0 and this
                    // candidate selects usDateFormat.
                    break;
                }
                matchIndex = -1;
                break;
            }
            case 2030397: {
                byte[] data = {};
                byte[] keyBytes = {-19, -25};
                int x = data.length;
                int length = keyBytes.length;
                int index = 0;
                int keyIndex = 0;
                while (index < x) {
                    if (keyIndex >= length) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ keyBytes[keyIndex]);
                    index++;
                    keyIndex++;
                }
                if (value.equals(new String(data, StandardCharsets.UTF_8))) {
                    matchIndex = 10;
                    break;
                }
                matchIndex = -1;
                break;
            }
            case 2030428: {
                byte[] data = {};
                byte[] keyBytes = {33, 36};
                int x = data.length;
                int length = keyBytes.length;
                int index = 0;
                int keyIndex = 0;
                while (index < x) {
                    if (keyIndex >= length) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ keyBytes[keyIndex]);
                    index++;
                    keyIndex++;
                }
                if (value.equals(new String(data, StandardCharsets.UTF_8))) {
                    matchIndex = 6;
                    break;
                }
                matchIndex = -1;
                break;
            }
            case 2030454: {
                byte[] data = {};
                byte[] keyBytes = {-52, 3};
                int x = data.length;
                int length = keyBytes.length;
                int index = 0;
                int keyIndex = 0;
                while (index < x) {
                    if (keyIndex >= length) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ keyBytes[keyIndex]);
                    index++;
                    keyIndex++;
                }
                if (value.equals(new String(data, StandardCharsets.UTF_8))) {
                    matchIndex = 9;
                    break;
                }
                matchIndex = -1;
                break;
            }
            // A hash outside the table also gives -1, which means dateTimeFormat.
            default:
                matchIndex = -1;
                break;
        }
        // Indexes 0 to 4 pick usDateFormat; -1 and 5 to 10 pick dateTimeFormat. For example, a
        // value matching the case that sets 3 gets usDateFormat.format(date), while one matching
        // the case that sets 8 gets dateTimeFormat.format(date).
        return matchIndex != 0 && matchIndex != 1 && matchIndex != 2 && matchIndex != 3 && matchIndex != 4
                ? dateTimeFormat.format(date)
                : usDateFormat.format(date);
    }

    /**
     * Describes date relative to other: the same calendar day gives the time, the previous day
     * within the same month gives a resource string, and anything else gives the system date.
     * Because the method is synchronized, calls take turns on the class lock; the shared format
     * objects hold mutable state while they format.
     */
    public static synchronized String formatDateRelative(final Date date, final Date other) {
        String today;
        // The deprecated Date getters read fields in the default time zone. getYear counts from
        // 1900, but both sides use it, so the comparison is not affected.
        if (date.getYear() == other.getYear()
                && date.getMonth() == other.getMonth()
                && date.getDate() == other.getDate()) {
            // For example, date at 09:30 and other at 18:00 on the same day take this branch and
            // print through timeFormat.
            today = TimeFormats.timeFormat.format(date);
        } else if (date.getYear() == other.getYear()
                && date.getMonth() == other.getMonth()
                && date.getDate() == other.getDate() - 1) {
            // Reached when the year and month match and date's day is one less than other's, such
            // as the 14th against the 15th. When other is the 1st, a date on the last day of the
            // previous month is not matched here and falls through to dateFormat.
            byte[] data = new byte[]{};
            byte[] keyBytes = new byte[]{-10, -80};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] = (byte) (data[index] ^ keyBytes[keyIndex]);
                index++;
                keyIndex++;
            }
            // The decoded text goes to ResourceUtils.getString together with the app context, and
            // whatever that returns is the result.
            today = ResourceUtils.getString(app.context.AppGlobals.getContext(), new String(data, StandardCharsets.UTF_8));
        } else {
            // Covers dates in another year or month, dates two or more days earlier, and any date
            // later than other.
            today = TimeFormats.dateFormat.format(date);
        }
        return today;
    }
}
