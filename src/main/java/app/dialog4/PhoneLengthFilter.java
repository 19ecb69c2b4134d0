/*
 * Caps input at maxChars and drops any insertion that contains a space: typing "13 8" inserts
 * nothing, while "138" is passed to the length limit.
 */
package app.dialog4;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import app.widget3.LoginInputView;

public class PhoneLengthFilter extends InputFilter.LengthFilter {
	public PhoneLengthFilter(LoginInputView owner, int maxChars) {
		super(maxChars);
	}

	@Override
	public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
		// Deletions come with an empty source, skip the scan and only meet the length check.
		if (!TextUtils.isEmpty(source)) {
			String blankMark = " ";
			for (int i = sourceStart; i < sourceEnd; i++) {
				if (blankMark.charAt(0) == source.charAt(i)) {
					return "";
				}
			}
		}
		return super.filter(source, sourceStart, sourceEnd, dest, destStart, destEnd);
	}
}
