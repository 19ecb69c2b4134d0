/*
 * Serves as the abstract base dialog fragment for the room creation form, with a
 * RoomCreateRequesterImpl presenter created in the constructor. It holds the name and description
 * fields, the selected tag and the submit button, and enables submit only when a room name, both
 * trimmed fields and a tag are all present. bindTag shows either the chip for the selected tag or
 * the empty-tag layout. onActivityResult takes the first tag returned for the RoomCreate request
 * code and binds it. onStart makes the window transparent, full width, bottom-aligned and as tall
 * as DensityUtil.getWindowHeight().
 */
package com.lorvavan.audio.room.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.bean.TagInfo;
import com.lorvavan.audio.common.mvp.BaseDialogPresenterFra;
import com.lorvavan.audio.tag.request.TagRequest;
import com.lorvavan.live.R;

import app.widget3.ButtonView;

import app.tag.ui.TagDrawableFactory;

import app.util5.DensityUtil;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import room.home.listener.RoomCreateRequester;
import room.home.listener.RoomCreateRequesterImpl;

public abstract class BaseRoomFragment extends BaseDialogPresenterFra<RoomCreateRequester>
                implements callback.ChildFragmentCallback{
    public static final int DEFAULT_TYPE = 0;

    public TagInfo selectedTag;

    public LMEditText nameEditText;
    public LMEditText descEditText;

    public View emptyTagLayout;
    public View selectedTagLayout;
    public LMTextView tagChip;

    public String roomName;

    public ButtonView submitButton;

    static {
        // Obfuscated string decoding; the result is discarded.
        byte[] encoded = {-33, -58, -18, -62, -49, -56, -14, -54, -37, -43, -4, -64, -16, -62, -13, -45};
        // Each byte is XORed with the two-byte mask in turn; k wraps to 0 at maskLength.
        byte[] mask = {-99, -89};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= maskLength) {
                k = 0;
            }
            encoded[i] ^= mask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    public BaseRoomFragment() {
        new Handler(Looper.getMainLooper());
        // The presenter is created in the constructor, so it exists before any lifecycle callback
        // runs.
        presenter = new RoomCreateRequesterImpl();
    }

    /**
     * Submit is enabled only when roomName is non-empty, both edit texts are non-empty after
     * trimming, and a tag is selected. For example, a description of only spaces trims to "" and
     * disables the button.
     */
    public void updateSubmitState() {
        // Returns while the submit button is not yet bound; once it is bound, nameEditText and
        // descEditText must be bound too.
        if (submitButton == null) return;

        if (TextUtils.isEmpty(roomName) || TextUtils.isEmpty(nameEditText.getText().toString().trim())
                || selectedTag == null || TextUtils.isEmpty(descEditText.getText().toString().trim())) {
            submitButton.setEnabled(false);
            return;
        }
        submitButton.setEnabled(true);
    }

    /**
     * A null tag shows emptyTagLayout and hides selectedTagLayout; a non-null tag does the
     * reverse. Both layouts must be bound before this is called.
     */
    public void bindTag(TagInfo tagInfo) {
        selectedTag = tagInfo;
        boolean isTagListEmpty = tagInfo == null;
        selectedTagLayout.setVisibility(isTagListEmpty ? View.GONE : View.VISIBLE);
        emptyTagLayout.setVisibility(isTagListEmpty ? View.VISIBLE : View.GONE);

        if (selectedTag != null) {
            // Submit state is recomputed here only for a non-null tag.
            updateSubmitState();

            // The chip background is built from the tag itself, and its text is the tag's
            // getTagText.
            tagChip.setBackground(TagDrawableFactory.createDrawable(tagInfo, 12));
            tagChip.setAppText(tagInfo.getTagText());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the RoomCreate tag request code are handled; other request codes pass
        // through after the super call.
        if (requestCode == TagRequest.Type.RoomCreate.getRequestCode()) {
            // Without result data the current selection is kept.
            if (data == null) return;
            // Decode the name of the extra holding the selected tags
            byte[] encoded = {48, 69, 34, 127, 40, 69, 55, 69, 56, 84, 62, 68, 4, 82, 62, 83, 46, 76, 47};
            byte[] mask = {91, 32};
            int i = 0;
            int k = 0;
            // The literals 19 and 2 match the lengths of encoded and mask.
            while (i < 19) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= mask[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The decoded string names the extra. A missing extra or a non-ArrayList value fails
            // the instanceof check and leaves the selection as it was.
            Serializable selectTags = data.getSerializableExtra(new String(encoded, charset));
            if (selectTags instanceof ArrayList) {
                ArrayList list = (ArrayList) selectTags;
                // An empty list clears the selection; otherwise only the first element is used.
                // For example, a result of [A, B] selects A. Each element must be a TagInfo, or
                // the cast throws ClassCastException.
                if (list.isEmpty()) selectedTag = null;
                else selectedTag = (TagInfo) list.get(0);
                // bindTag assigns the same value again and refreshes the tag views.
                bindTag(selectedTag);
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean isCreate = this instanceof CreateRoomFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a no-title style, like BaseRoomEditFragment, but with a different style
        // resource.
        setStyle(STYLE_NO_TITLE, R.style.aej);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // With no dialog or window, for example when not shown as a dialog, the window setup is
        // skipped.
        if (dialog == null) return;

        final Window window = dialog.getWindow();
        if (window == null) return;

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        // Unlike the edit base, the height comes from DensityUtil.getWindowHeight() rather than
        // MATCH_PARENT.
        attributes.height = DensityUtil.getWindowHeight();
        window.setAttributes(attributes);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back key event is matched, and it does not dismiss here.
                // Returning false lets the dialog's default key handling see the event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    Objects.requireNonNull(BaseRoomFragment.this);
                }
                return false;
            }
        });
    }

    /**
     * Returns false without dismissing, unlike BaseRoomEditFragment.onBackPress.
     */
    @Override
    public boolean onBackPress() {
        return false;
    }
}
