/*
 * Builds text in which one matched phrase is replaced and styled, either colored or colored and
 * clickable. Both paths find the first occurrence of the match, replace every occurrence, and span
 * the replacement's length from the first match's start. setClickableText also installs a movement
 * method on the input view so that span clicks can be handled.
 */
package ui.style;

import app.context.AppGlobals;
import app.text.SpanClickMovement;
import app.widget.BaseInputView;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.ColorRes;

import java.nio.charset.StandardCharsets;

public class TextColorHelper {

    public static final int NO_COLOR = 0;

    static { final byte[] obfuscationKeys = {72, -78}; final byte[] obfuscatedBytes = {43, -35, 37, -33, 39, -36, 23, -58, 41, -43}; for(int i = 0, i2 = 0; i < 10; i++, i2++ ) { if(i2 >= obfuscationKeys.length) { i2 = 0; } obfuscatedBytes[i] ^= obfuscationKeys[i2]; } new String(obfuscatedBytes, StandardCharsets.UTF_8); }

    public static int getColor3(@ColorRes int colorId) {
        return AppGlobals.getContext().getResources().getColor(colorId);
    }

    public static CharSequence buildHighlightedText(String content, String matchContent,
                                                    String replaceStr, @ColorRes int colorRes) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        if (TextUtils.isEmpty(matchContent) || TextUtils.isEmpty(replaceStr)) {
            return content;
        }
        int start = content.indexOf(matchContent);
        if (start < 0) {
            return content;
        }
        // The end uses the replacement's length because the span covers the replaced text. For
        // example, content "Hi NAME!", match "NAME" and replacement "Bob" give start 3 and end 6,
        // which covers "Bob".
        int end = start + replaceStr.length();
        // Every occurrence is replaced, but only the first one receives the span.
        String replaceContent = content.replace(matchContent, replaceStr);
        SpannableStringBuilder spannedContent = new SpannableStringBuilder(replaceContent);
        // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span and text at
        // its end does not.
        spannedContent.setSpan(new ForegroundColorSpan(getColor3(colorRes)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannedContent;
    }

    public static void setClickableText(BaseInputView inputView, String content, String matchContent, String replaceStr,
                                        @ColorRes int colorRes, View.OnClickListener clickListener) {
        CharSequence text = content;
        // A null view returns before any text is built.
        if (inputView == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
            text = content;
        } else if (!TextUtils.isEmpty(matchContent) && !TextUtils.isEmpty(replaceStr)) {
            int start = content.indexOf(matchContent);
            // When there is no match, or the match or replacement is empty, the plain content is
            // shown unstyled.
            if (start >= 0) {
                int end = start + replaceStr.length();
                String replaceContent = content.replace(matchContent, replaceStr);
                SpannableStringBuilder spannedContent = new SpannableStringBuilder(replaceContent);
                spannedContent.setSpan(new ColoredLinkSpan(clickListener, colorRes), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                text = spannedContent;
            }
        }
        // The movement method is installed on every path, including plain text, before the text is
        // set.
        inputView.setLinkTouchMovementMethod(new SpanClickMovement());
        inputView.setText(text);
    }
}
