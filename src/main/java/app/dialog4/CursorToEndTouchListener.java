/*
 * Moves the caret of the owner's hidden input field to the end of its text on each touch.
 */
package app.dialog4;

import android.view.MotionEvent;
import android.view.View;

import app.widget3.IdentifyingCodeView;

public class CursorToEndTouchListener implements View.OnTouchListener {
	public final IdentifyingCodeView owner;

	public CursorToEndTouchListener(IdentifyingCodeView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		String text = owner.hiddenEdit.getText().toString();
		// 这里就不用考虑焦点情况，不管焦点一律拉回最后
		owner.hiddenEdit.setSelection(text.length());
		// Returning false leaves the touch unconsumed, so the view still handles it as usual.
		return false;
	}
}
