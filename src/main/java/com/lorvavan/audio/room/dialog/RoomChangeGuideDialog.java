/*
 * Full-screen, bottom-anchored guide dialog. Its one wired view, found by id, hands its touches to
 * a touch listener that receives this fragment. The window is set up with no title, a transparent
 * background, zero padding and a match-parent size. The back key is swallowed while the window
 * holds its owner.
 */
package com.lorvavan.audio.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.CustomDialogFragment;

import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.dialog.listener.RoomChangeGuideTouchListener;

import app.ui.dialog2.MemoryDialog;

import app.util5.DensityUtil;

public class RoomChangeGuideDialog extends CustomDialogFragment {
  static {
    // decodes an obfuscated string; the result is not kept
    byte[] bs = {-45, -71, -18, -69, -62, -66, -32, -72, -26, -77, -58, -93, -24, -78, -28, -110, -24, -73, -19,
        -71, -26};
    byte[] key = {-127, -42};
    // XORs each of the 21 bytes in place with the repeating two-byte key: even indices use key[0]
    // and odd indices use key[1]. The result is then read as UTF-8.
    int length = bs.length;
    int keyLength = key.length;
    int i = 0;
    int keyIndex = 0;
    while (i < length) {
      if (keyIndex >= keyLength) {
        keyIndex = 0;
      }
      bs[i] ^= key[keyIndex];
      i++;
      keyIndex++;
    }
    Charset charset = StandardCharsets.UTF_8;
    new String(bs, charset);
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    final GuideDialogWindow dialog =
            new GuideDialogWindow(getActivity(), R.style.adp, RoomChangeGuideDialog.this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(true);
    final Window window = dialog.getWindow();
    if (window != null) {
      // A color value of 0 is fully transparent, the same as Color.TRANSPARENT.
      window.setBackgroundDrawable(new ColorDrawable(0));
      window.setGravity(Gravity.BOTTOM);
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams lp = window.getAttributes();
      // set width and height
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.MATCH_PARENT;

      window.setAttributes(lp);
    }
    return dialog;
  }

  public class GuideDialogWindow extends MemoryDialog {
    /**
     * Set from onCreateDialog to this fragment, so the back key does nothing for dialogs this
     * class builds.
     */
    public RoomChangeGuideDialog owner;

    public GuideDialogWindow(Context context, int themeResId, RoomChangeGuideDialog owner) {
      super(context, themeResId);
      this.owner = owner;
    }

    @Override public void onBackPressed() {
      if (owner != null) {
        // back presses are ignored while the owner is set
      }
      else {
        super.onBackPressed();
      }
    }
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // Inflated with no parent, so no container layout params apply; the minimum width is set to
    // the screen width.
    contentView = inflater.inflate(R.layout.so, null);
    contentView.setMinimumWidth(DensityUtil.getScreenWidth());

    View tv_ok = contentView.findViewById(R.id.atu);
    // A touch listener rather than a click listener, so the handler receives each motion event
    // instead of only completed clicks.
    tv_ok.setOnTouchListener(new RoomChangeGuideTouchListener(this));

    return contentView;
  }

}
