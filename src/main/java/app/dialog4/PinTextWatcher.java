/*
 * Drives a row of digit boxes from one hidden input field that normally holds a single space.
 * Typed text is trimmed, passed to owner.setText, and the field goes back to the space. A delete
 * turns the space into empty text, which this watcher detects to empty the rightmost filled box
 * and move the focus look back to it.
 */
package app.dialog4;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import app.widget3.IdentifyingCodeView;

import app.bridge.ViewUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PinTextWatcher implements TextWatcher {
	public final IdentifyingCodeView owner;
	/**
	 * Hidden field text captured before each change; a lone space here followed by empty text
	 * marks a delete.
	 */
	public String prevText;
	public String ed;

	public PinTextWatcher(IdentifyingCodeView owner) {
		this.owner = owner;
		prevText = "";
		ed = "";
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Reads the owner's field rather than s, so it sees the full text before the change.
		prevText = owner.hiddenEdit.getText().toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		ed = owner.hiddenEdit.getText().toString();

		// When the field holds more than blank text, the trimmed text goes to the owner and the
		// space sentinel is restored.
		String trimText = ViewUtils.getTrimmedText(owner.hiddenEdit);
		if (!TextUtils.isEmpty(trimText)) {
			owner.setText(trimText);

			// 为了判断是删除动作
			owner.hiddenEdit.setAppText(" ");
			owner.hiddenEdit.setSelection(1);
		}

		// 补偿那一位空格引起的删除问题
		if (" ".equals(prevText) &&
			"".equals(ed)) {

			// 删除上一个可见位数
			for (int i = owner.digitViews.length - 1; i >= 0; i--) {
				// Scans from the last box backwards: with boxes "1","2","","", index 1 is emptied
				// and index 2 loses its focus look.
				TextView view = owner.digitViews[i];
				String text = view.getText().toString();
				String trim = text.trim();
				if (!trim.equals("")) {
					// 不是空白就将本位删除
					view.setText("");
					if (owner.inputCompleteListener != null) {
						owner.inputCompleteListener.onInputCleared();
					}
					// The emptied box becomes the current one and takes focusedBackground plus a
					// hint.
					view.setBackground(owner.focusedBackground);
					// 解码提示文字
					byte[] hintBytes = {-94};
					byte[] hintKey = {-34, -68};
					int j = 0;
					int k = 0;
					while (j < 1) {
						if (k >= 2) {
							k = 0;
						}
						hintBytes[j] ^= hintKey[k];
						j++;
						k++;
					}
					Charset charset = StandardCharsets.UTF_8;
					view.setHint(new String(hintBytes, charset));
					// 显示新的一位为焦点
					if (i < owner.codeLength - 1) {
						owner.digitViews[i + 1].setBackground(owner.normalBackground);
						owner.digitViews[i + 1].setHint("");
					}
					// Only one box is emptied for each delete.
					break;
				}
			}

			// Restoring the sentinel lets the next delete be seen; the nested watcher call this
			// triggers sees blank text and a prevText that is not a space, so it does nothing.
			owner.hiddenEdit.setAppText(" ");
			owner.hiddenEdit.setSelection(1);
		}
	}
}
