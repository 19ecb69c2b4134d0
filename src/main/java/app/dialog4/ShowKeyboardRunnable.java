/*
 * Focuses the owner's hidden input field and asks the input method manager to show the soft
 * keyboard for it with SHOW_FORCED. The manager comes from the application object held in
 * AppGlobals, and its service name is built at run time.
 */
package app.dialog4;

import android.app.Application;
import android.view.inputmethod.InputMethodManager;

import app.widget3.IdentifyingCodeView;
import app.context.AppGlobals;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ShowKeyboardRunnable implements Runnable {
	public final IdentifyingCodeView owner;

	public ShowKeyboardRunnable(IdentifyingCodeView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Focus comes first because showSoftInput acts on the view that currently receives input.
		owner.hiddenEdit.requestFocus();
		Application application = AppGlobals.application;
		// 解码系统服务名
		byte[] serviceBytes = {};
		byte[] serviceKey = {-72, -114};
		int j = 0;
		int k = 0;
		// XORs serviceBytes in place against serviceKey, with k wrapping to 0 at the key length.
		while (j < serviceBytes.length) {
			if (k >= serviceKey.length) {
				k = 0;
			}
			serviceBytes[j] ^= serviceKey[k];
			j++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		final InputMethodManager inputManager = (InputMethodManager) application
																			 .getSystemService(new String(serviceBytes, charset));
		// SHOW_FORCED keeps the keyboard up until it is hidden on purpose, not only while focus
		// stays.
		inputManager.showSoftInput(owner.hiddenEdit,
								   InputMethodManager.SHOW_FORCED);
	}
}
