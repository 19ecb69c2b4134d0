/*
 * Full-screen, bottom-anchored dialog that shows a notification layout and can be closed by
 * tapping its content or touching outside it. Closing through dismiss first sets a duration of 1
 * on a clone of the current session's extra room info and then stores that clone back. The back
 * key does not close the dialog while its window keeps a reference to this fragment.
 */
package com.lorvavan.audio.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

import app.ui.dialog2.MemoryDialog;

import app.session4.LiveRoomInfo;
import app.session4.RoomBean;
import app.session4.SessionManager;

import app.util5.DensityUtil;

public class NotificationFansDialog extends CustomDialogFragment {
  static {
    // decodes an obfuscated string; the result is not kept
    byte[] bs = {-4, -21, -58, -19, -44, -19, -47, -27, -58, -19, -35, -22, -12, -27, -36, -9, -10, -19, -45, -24,
        -35, -29};
    byte[] key = {-78, -124};
    // XORs each byte in place with the key, cycling through its two bytes: byte 0 with key[0],
    // byte 1 with key[1], byte 2 with key[0] again, and so on for all 22 bytes.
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

  @Override public void dismiss() {
    RoomBean session = SessionManager.instance.getSession().clone();
    LiveRoomInfo roomInfo = session.roomExtraInfo;
    // Sessions without extra room info are stored back unchanged.
    if (roomInfo != null) {
      roomInfo.duration = 1;
    }
    SessionManager.instance.updateSession(session);

    super.dismiss();
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    final FansDialogWindow dialog =
        new FansDialogWindow(getActivity(), R.style.adp, NotificationFansDialog.this);
    // Android requires the title feature to be requested before the dialog's content is set, and
    // that happens later in the fragment lifecycle.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(true);
    final Window window = dialog.getWindow();
    if (window != null) {
      // A transparent background and zero decor padding let the layout itself fill the whole
      // window edge to edge.
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

  public class FansDialogWindow extends MemoryDialog {
    /**
     * onCreateDialog always passes this fragment, so back presses are swallowed for every dialog
     * this class builds.
     */
    public NotificationFansDialog owner;

    public FansDialogWindow(Context context, int themeResId, NotificationFansDialog owner) {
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

    // Inflated with no parent, so no container layout params apply. The minimum width is the
    // screen width. Tapping the content view dismisses, which also applies the session update.
    contentView = inflater.inflate(R.layout.qo, null);
    contentView.setMinimumWidth(DensityUtil.getScreenWidth());
    contentView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    return contentView;
  }
}
