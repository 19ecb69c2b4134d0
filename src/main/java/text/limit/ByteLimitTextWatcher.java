/*
 * Caps text length after each edit, counting chars by default or, when useCharCount is false, an
 * estimate where any char outside printable ASCII weighs 2. onTextChanged records the range the
 * latest edit inserted, and afterTextChanged deletes overflow inside that range, with
 * surrogateStart and surrogatePending carrying a surrogate half left at the limit across calls.
 * maxBytes is both the length limit and a character index into the text.
 */
package text.limit;

import android.text.Editable;
import android.text.TextWatcher;

import java.nio.charset.StandardCharsets;

/**
 * 校验输入文本的长度，可按字节长度而不是字符个数长度限制
 */

public class ByteLimitTextWatcher implements TextWatcher {

    /**
     * Built once by XOR-ing a byte array with a repeating two-byte key and reading the result as
     * UTF-8; endsWithSplitChar compares a char's hex code against it.
     */
    public static final String hexMarker;
    public int changeEnd = 0;
    public int maxBytes;
    public boolean useCharCount = true;
    /**
     * Set when an edit crossing the limit leaves a surrogate half at index maxBytes - 1;
     * surrogateStart then holds the text length at that moment, and both reset once a later edit
     * ends before it.
     */
    public boolean surrogatePending = false;
    public int surrogateStart = 0;
    public int changeStart = 0;

    static {
        byte[] encoded = new byte[]{(byte)83, (byte)56, (byte)81, (byte)108};
        byte[] key = new byte[]{(byte)97, (byte)8};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;

        for(int j = 0; i < length; ++j) {
            if (j >= keyLength) {
                j = 0;
            }

            encoded[i] ^= key[j];
            ++i;
        }

        hexMarker = new String(encoded, StandardCharsets.UTF_8);
    }

    public ByteLimitTextWatcher(int maxBytes) {
        this.maxBytes = Math.max(maxBytes, 0);
    }

    public ByteLimitTextWatcher(int maxBytes, boolean useCharCount) {
        this.useCharCount = useCharCount;
        this.maxBytes = Math.max(maxBytes, 0);
    }

    /**
     * With useCharCount false, "a中" gives 1 for 'a' (97) plus 2 for '中', total 3; each half of a
     * surrogate pair is above 126, so an emoji weighs 4.
     */
    public int byteLength(CharSequence inputText) {
        int len = inputText.length();
        if (useCharCount) {
            return len;
        }
        int i = 0;
        int totalBytes = 0;
        while (i < len) {
            char c = inputText.charAt(i);
            if (c < 32 || c > 126) {
                totalBytes += 2;
            } else {
                totalBytes++;
            }
            i++;
        }
        return totalBytes;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Typing "xy" at index 5 gives changeStart 5 and changeEnd 7; afterTextChanged later moves
        // changeEnd left as it deletes.
        changeEnd = start + count;
        changeStart = start;
    }

    @Override
    public void afterTextChanged(Editable input) {
        int totalBytes = byteLength(input);
        // Runs only for an overshoot of more than 10 units, such as a paste, and cuts the inserted
        // text at index maxBytes in one delete.
        if (totalBytes > maxBytes + 10) {
            if (maxBytes >= 0 && changeEnd >= 0) {
                if (maxBytes < changeEnd && changeEnd <= input.length()) {
                    if (surrogateStart > maxBytes) {
                        input.delete(surrogateStart, changeEnd);
                        return;
                    }
                    boolean split = endsWithSplitChar(input);
                    if (split) {
                        removeSplitChar(input);
                    } else {
                        input.delete(maxBytes, changeEnd);
                        changeEnd = maxBytes;
                    }
                }
            }
        }

        boolean pendingStarted = false;
        if (changeEnd > maxBytes && changeStart != maxBytes) {
            boolean newPending = Character.isHighSurrogate(input.charAt(maxBytes - 1)) ||
                    Character.isLowSurrogate(input.charAt(maxBytes - 1));
            if (newPending && surrogateStart == 0 && !surrogatePending) {
                // 记录拆分字符起始位置
                surrogateStart = input.length();
                surrogatePending = true;
                pendingStarted = true;
            }
        }
        // pendingStarted keeps state recorded in this same call from being cleared at once.
        if (!pendingStarted && changeEnd < surrogateStart && surrogatePending && surrogateStart > 0) {
            surrogateStart = 0;
            surrogatePending = false;
        }

        if (surrogatePending) {
            int currPos = byteLength(input);
            while (currPos > surrogateStart) {
                if (surrogateStart >= changeEnd) {
                    break;
                }
                // nextChangeEnd always equals surrogateStart, so each pass deletes from
                // surrogateStart to changeEnd.
                int nextChangeEnd = changeEnd - (changeEnd - surrogateStart);
                input.delete(nextChangeEnd, changeEnd);
                currPos = byteLength(input);
            }
        } else {
            // With char counting and maxBytes 5, typing "fg" after "abcde" gives changeEnd 7, and
            // unless the boundary char counts as split, this loop deletes 'g' then 'f'.
            while (byteLength(input) > maxBytes) {
                // 如果以一个拆分字符结束
                if (endsWithSplitChar(input)) {
                    removeSplitChar(input);
                    break;
                }

                // 总长度大于最大长度, 逐个删除字符
                if (changeEnd > 0) {
                    changeEnd -= 1;
                    input.delete(changeEnd, changeEnd + 1);
                } else {
                    break;
                }
            }
        }
    }

    public final boolean endsWithSplitChar(Editable s) {
        int len = s.length();
        // Needs at least maxBytes chars; Integer.toHexString is lowercase and unpadded, so only
        // that exact string matches.
        return len >= maxBytes &&
                (Character.isHighSurrogate(s.charAt(maxBytes - 1)) ||
                        Integer.toHexString(s.charAt(maxBytes - 1)).equals(hexMarker));
    }

    /**
     * Keeps text up to and including the first low surrogate between maxBytes and changeEnd and
     * deletes the rest of the edit after it; if none is found, nothing changes.
     */
    public final void removeSplitChar(Editable s) {
        // 拆分字符
        for (int i = maxBytes; i < changeEnd; i++) {
            char currChar = s.charAt(i);
            if (Character.isLowSurrogate(currChar)) {
                s.delete(i + 1, changeEnd);
                break;
            }
        }
    }
}
