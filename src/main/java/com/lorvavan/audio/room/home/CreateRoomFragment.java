/*
 * Builds the create-room form, checks its inputs on submit and sends a create request through the
 * inherited presenter, which the constructor sets to a RoomCreateRequesterImpl. onCreateView wires
 * the name, tag and password fields and an avatar button. onClick either validates and calls
 * createRoom, or opens a picker dialog backed by the shared CropParams in imagePicker. The picked
 * image returns through onActivityResult, whose crop callback hands the Uri to uploadCover, which
 * decodes a Bitmap and asks the presenter to upload it.
 */
package com.lorvavan.audio.room.home;

import app.widget.ShapeImageView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.bean.RoomInfo;
import room.home.listener.RoomCoverUploadCallback;
import room.home.listener.RoomCreateRequester;
import room.home.listener.RoomCreateRequesterImpl;
import room.home.listener.RoomEditorDoneListener;
import room.home.listener.RoomNameLimit100Watcher;
import room.home.listener.RoomNameLimit40Watcher;
import room.home.listener.RoomTagPickAltListener;
import room.home.listener.RoomTagPickListener;
import room.home.listener.CreateRoomCloseListener;
import room.home.listener.CreateRoomResultCallback;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;
import helper.BitmapDecoder;
import app.crypto.UiUtils;
import app.bridge.ViewUtils;
import app.crop.CropCallback;
import app.crop.CropHelper;
import app.crop.CropParams;
import app.picker.dialog.PickerDialogFactory;
import app.context.AppGlobals;
import app.resource.ResourceHelper;
import app.util5.DensityUtil;
import ui.overlay.LoadingOverlay;
import text.limit.ByteLimitTextWatcher;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CreateRoomFragment extends BaseRoomFragment
        implements View.OnClickListener {

    /**
     * Created on the first avatar click and reused after that, so the crop callback in
     * onActivityResult reads the same params the picker dialog was given; it is null if the avatar
     * was never tapped.
     */
    public CropParams imagePicker;

    public View rootView;
    public ShapeImageView avatarButton;
    public ShapeImageView extraView;
    public String password;
    public String roomName2;
    public String defaultPassword;
    public LoadingOverlay loadingOverlay;

    static {
        // XOR-decode two strings; the results are not kept
        byte[] data = {-118, -54, -105, -56, -89, -64, -100, -52, -116, -6, -109, -64, -127};
        byte[] key = {-8, -91};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            // The key index wraps back to zero, so the two-byte key is applied cyclically across
            // the whole array, which is changed in place.
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] data2 = {-32, 124, -3, 126, -51, 118, -10, 122, -26, 76, -26, 106, -30, 118};
        byte[] key2 = {-110, 19};
        int dataLength2 = data2.length;
        int keyLength2 = key2.length;
        int k = 0;
        int l = 0;
        while (k < dataLength2) {
            if (l >= keyLength2) {
                l = 0;
            }
            data2[k] ^= key2[l];
            k++;
            l++;
        }
        new String(data2, charset);
    }

    public CreateRoomFragment() {
        // The RoomCreateRequester casts in onClick and uploadCover rely on this assignment.
        presenter = new RoomCreateRequesterImpl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated only once per fragment instance and then reused, but the lookups
        // and listener wiring below run on every call.
        if (rootView == null) {
            // Inflated with no parent, then given a minimum width equal to the screen width.
            rootView = inflater.inflate(R.layout.kb, null);
            rootView.setMinimumWidth(DensityUtil.getScreenWidth());
        }
        submitButton = rootView.findViewById(R.id.div);
        // The submit button starts disabled; nothing in this method enables it again.
        submitButton.setEnabled(false);
        submitButton.setTextAllCap(false);
        submitButton.setBtnText(R.string.bdg);
        submitButton.setOnClickListener(this);
        rootView.findViewById(R.id.fj).setOnClickListener(new CreateRoomCloseListener(this));

        avatarButton = rootView.findViewById(R.id.arj);
        extraView = rootView.findViewById(R.id.aob);
        extraView.setVisibility(View.VISIBLE);
        avatarButton.setOnClickListener(this);

        // name
        nameEditText = rootView.findViewById(R.id.cax).findViewById(R.id.dix);
        // The name field gets two watchers, one built with this fragment twice and one with the
        // limit 40; the description field below gets the same pair with 100.
        nameEditText.addTextChangedListener(new RoomNameLimit40Watcher(this, this));
        nameEditText.addTextChangedListener(new ByteLimitTextWatcher(40));
        nameEditText.setOnEditorActionListener(new RoomEditorDoneListener(this));
        // tag
        View tagLayout = rootView.findViewById(R.id.cat);
        emptyTagLayout = tagLayout.findViewById(R.id.cbs);
        emptyTagLayout.setOnClickListener(new RoomTagPickListener(this));
        selectedTagLayout = tagLayout.findViewById(R.id.cbt);
        selectedTagLayout.setOnClickListener(new RoomTagPickAltListener(this));
        tagChip = tagLayout.findViewById(R.id.cau);
        bindTag(null);

        // password
        View passwordInputContainer = rootView.findViewById(R.id.caj);
        // The password field is prefilled with this resource string, so the empty-password check
        // in onClick fails only if the user clears it.
        defaultPassword = ResourceHelper.getInstance().getString(R.string.bna);
        descEditText = passwordInputContainer.findViewById(R.id.diw);
        descEditText.addTextChangedListener(new ByteLimitTextWatcher(100));
        descEditText.addTextChangedListener(new RoomNameLimit100Watcher(this, this));
        descEditText.setOnEditorActionListener(new RoomEditorDoneListener(this));
        if (descEditText != null) descEditText.setAppText(defaultPassword);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order and stop at the first failure, each with its own toast: name
        // text, selected tag, inherited roomName, then password. For example, a filled name with
        // no tag shows the second toast and sends nothing.
        if (v.getId() == R.id.div) {   // Create
            roomName2 = ViewUtils.getTrimmedText(nameEditText);
            if (TextUtils.isEmpty(roomName2)) {
                showToast(R.string.bdt);
                return;
            }

            if (selectedTag == null) {
                showToast(R.string.bdh);
                return;
            }

            // roomName is not declared in this class or read from any view here; it is the
            // inherited field and is distinct from roomName2, which comes from the name field.
            if (TextUtils.isEmpty(roomName)) {
                showToast(R.string.bbs);
                return;
            }

            password = ViewUtils.getTrimmedText(descEditText);
            if (TextUtils.isEmpty(password)) {
                showToast(R.string.bbg);
                return;
            }

            // The overlay is built once, and only while an activity is attached; if it cannot be
            // built, the request is still sent without it.
            if (loadingOverlay == null) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    loadingOverlay = new LoadingOverlay(activity);
                }
            }

            if (loadingOverlay != null && !loadingOverlay.visible) {
                loadingOverlay.updateState(1, R.string.aow);
            }
            ((RoomCreateRequester) presenter).createRoom(
                    RoomInfo.RoomType.Common_10.getType(),
                    roomName,
                    roomName2,
                    selectedTag.getTagId(),
                    password,
                    new CreateRoomResultCallback(this));
        } else if (v.getId() == R.id.arj) {    // avatar
            // Returns before hiding the keyboard or creating any dialog when CommonsSDK reports
            // that clicks are blocked.
            if (CommonsSDK.isClickBlocked()) return;
            hideKeyboard();
            if (imagePicker == null) {
                imagePicker = new CropParams(getActivity());
            }
            LMDialogFragmentProxy dialogFragProxy = PickerDialogFactory.createDialog(
                    getActivity(),
                    imagePicker,
                    new UiUtils(CreateRoomFragment.this),
                    null);
            // The dialog is shown on the child fragment manager, with a tag produced by the same
            // in-place XOR loop.
            FragmentManager childFragmentManager = getChildFragmentManager();
            // XOR-decode the string
            byte[] encoded = {44, 85, 19, 73, 19, 121, 21, 92, 16, 82, 27, 104, 8, 84, 16, 78};
            byte[] key = {124, 61};
            int i = 0;
            int j = 0;
            while (i < encoded.length) {
                if (j >= key.length) {
                    j = 0;
                }
                encoded[i] ^= key[j];
                i++;
                j++;
            }
            dialogFragProxy.showDialog(childFragmentManager, new String(encoded, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with a request code that CropHelper recognises are handled; all others
        // go only to the superclass.
        if (resultCode == Activity.RESULT_OK && CropHelper.isCropRequest(requestCode)) {
            CropHelper.dispatchActivityResult(requestCode, resultCode, data, new CropCallback() {
                @Override
                public CropParams getCropParams() {
                    return imagePicker;
                }

                @Override
                public Activity getActivity() {
                    return CreateRoomFragment.this.getActivity();
                }

                @Override
                public void onCropSuccess(Uri uri) {
                    CreateRoomFragment.uploadCover(CreateRoomFragment.this, uri);
                }

                @Override
                public void onCancel() {

                }

                // After a failed crop, the original Uri is uploaded only if the params exist and
                // needsCompression is false; otherwise nothing happens, the same as for cancel and
                // error.
                @Override
                public void onCropFailed(Uri uri) {
                    if (imagePicker != null && !imagePicker.needsCompression) {
                        uploadCover(CreateRoomFragment.this, uri);
                    }
                }

                @Override
                public void onCropError(String message) {

                }
            }, 4);
        }
    }

    /**
     * Decodes the image with the application context on the calling thread and passes the same
     * Bitmap to both the upload request and its result callback.
     */
    public static void uploadCover(CreateRoomFragment fragment, Uri uri) {
        Bitmap bitmap = BitmapDecoder.decode(AppGlobals.getContext(), uri);
        ((RoomCreateRequester) fragment.presenter).uploadRoomCover(bitmap, new RoomCoverUploadCallback(fragment, bitmap));
    }
}
