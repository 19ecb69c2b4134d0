/*
 * Text helpers for display: one colors and bolds a range of a string, the other shortens counts
 * above 99999 into thousands, a fixed piece of text, the hundreds digit and a second fixed piece
 * of text.
 */
package app.text6;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;

import java.nio.charset.StandardCharsets;

public class TextStyleUtils {

    /**
     * Both spans cover the same range from start up to start + length; start must be at least 0
     * and start + length at most source.length(), or setSpan throws IndexOutOfBoundsException.
     * Example: "abcdef" with start 2 and length 3 styles "cde".
     */
    public static CharSequence highlightText(String source, @ColorInt int color, int start, int length) {
        SpannableString spannableString = new SpannableString(source);
        spannableString.setSpan(new ForegroundColorSpan(color), start, start + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    // Counts above 99999 are built from the thousands and the hundreds digit
    public static String formatCount(int count) {
        String str;
        // Values up to 99999, including zero and negatives, print unchanged. Example: 123456 gives
        // 123456 / 1000 = 123 and 123456 / 100 % 10 = 4, joined as 123, the first fixed text, 4,
        // then the second; the digit is truncated, not rounded, so 123999 yields 123 and 9.
        if (count <= 99999) {
            str = "" + count;
        } else {
            int hundredsDigit = count / 100 % 10;
            StringBuilder stringBuilder = new StringBuilder().append(count / 1000);
            byte[] middleBytes = {93};
            byte[] middleKey = {115, -104};
            int middleLength = middleBytes.length;
            int middleKeyLength = middleKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < middleLength) {
                if (keyIndex >= middleKeyLength) {
                    keyIndex = 0;
                }
                // Each one-byte buffer is XORed in place with the first key byte only, since the
                // key index never passes 0 for a single data byte.
                middleBytes[index] ^= middleKey[keyIndex];
                index++;
                keyIndex++;
            }
            stringBuilder.append(new String(middleBytes, StandardCharsets.UTF_8)).append(hundredsDigit);
            byte[] endBytes = {124};
            byte[] endKey = {23, -100};
            int endLength = endBytes.length;
            int endKeyLength = endKey.length;
            int endIndex = 0;
            int endKeyIndex = 0;
            while (endIndex < endLength) {
                if (endKeyIndex >= endKeyLength) {
                    endKeyIndex = 0;
                }
                endBytes[endIndex] ^= endKey[endKeyIndex];
                endIndex++;
                endKeyIndex++;
            }
            str = stringBuilder.append(new String(endBytes, StandardCharsets.UTF_8)).toString();
        }
        return str;
    }
}
