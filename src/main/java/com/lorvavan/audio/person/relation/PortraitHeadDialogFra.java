/*
 * A bottom dialog that lets the user choose a portrait. On pre-create it sizes itself, wires a sex
 * switch and a tip area, shows a loading overlay, sends a head-match request built from the
 * session's avatar URL, and fills a vertical list through a SexPortraitAdapter. When a crop
 * activity returns, the cropped image is decoded and handed to avatarUploader, and
 * SessionState.avatarChanged is set. The loadingDialog field is shared with
 * PortraitHeadUploadListener, which hides and clears it after an upload, so showLoadingDialog can
 * build a fresh overlay the next time it is called.
 */
package com.lorvavan.audio.person.relation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.avatar.SexPortraitAdapter;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import app.bridge.ClickDispatcher2;
import app.crypto.ErrorReporter;
import app.config8.MainApplication;
import app.crop.CropCallback;
import app.crop.CropHelper;
import app.crop.CropParams;
import controller.DefaultDialogController;
import exec.MainThread;
import app.face.FaceUploader;
import app.common.utils.AppUtils;
import app.model3.ItemGroup;
import app.model3.StringItem;
import ui.overlay.LoadingOverlay;
import codec.StringDecoder;
import profile.SessionState;
import relation.presenter.PortraitSexCheckListener;
import relation.RelationUserView;
import app.dradario.MatchHeadRequest;
import app.session4.SessionManager;
import app.util5.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PortraitHeadDialogFra extends LMDialogFragmentProxy {

    public RecyclerView portraitList;
    /**
     * Created lazily by showLoadingDialog and set back to null by the upload listener once an
     * upload result arrives.
     */
    public LoadingOverlay loadingDialog;
    public RelationUserView userInfo;
    /**
     * Returned to CropHelper through getCropParams; its needsCompression flag also decides whether
     * a failed crop still uploads the image.
     */
    public CropParams cropRequest;

    public long lastClickTime;

    public View tipLayout;
    public Group tipGroup;
    public LMTextView tipView;
    /**
     * Read only in onPreCreate, so it must be set before the dialog's views are built to have any
     * effect.
     */
    public boolean showTip;

    public SexPortraitAdapter portraitAdapter;
    public StringDecoder portraitPresenter;
    public FaceUploader avatarUploader;

    public String avatarUrl;
    /**
     * useFirstGroup picks which of these two lists updateSelection walks; it starts as true, so
     * firstGroupItems is used by default.
     */
    public final List<ItemGroup> firstGroupItems = new ArrayList<ItemGroup>();
    public final List<ItemGroup> secondGroupItems = new ArrayList<ItemGroup>();
    public boolean useFirstGroup = true;

    @Override
    public void onPreCreate(@Nullable Bundle savedInstanceState) {
        DefaultDialogController dialogController = (DefaultDialogController) getDialogHelper();
        // The values match Android's MATCH_PARENT (-1) and WRAP_CONTENT (-2) constants for width
        // and height.
        dialogController.setSize(-1, -2);
        RadioGroup sexSwitchGroup = (RadioGroup) findViewById3(R.id.bvm);
        sexSwitchGroup.setOnCheckedChangeListener(new PortraitSexCheckListener(this));

        tipLayout = findViewById3(R.id.aih);
        tipGroup = (Group) findViewById3(R.id.aim);
        tipView = (LMTextView) findViewById3(R.id.aij);

        // showTip only switches the outer tip view; initTipLayout below runs either way and hides
        // the inner group in both cases.
        if (!showTip) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
        }

        // Must run after the three tip views are looked up, because it returns early if any of
        // them is null.
        initTipLayout();

        portraitPresenter = new StringDecoder();
        // Shown before the request is sent so the overlay covers the wait; showLoadingDialog does
        // nothing if no Activity context is available.
        showLoadingDialog();
        StringDecoder presenter = this.portraitPresenter;
        String sessionAvatar = SessionManager.instance.getSession().avatarUrl;
        AppUtils callback = new AppUtils(this);
        Objects.requireNonNull(presenter);
        // The request carries the current session's avatar URL and an AppUtils callback that wraps
        // this dialog.
        MatchHeadRequest request = new MatchHeadRequest(sessionAvatar, callback);
        HttpManager.getInstance().send(request);

        portraitList = (RecyclerView) findViewById3(R.id.bxs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        portraitList.setLayoutManager(layoutManager);
        portraitAdapter = new SexPortraitAdapter(context);
        portraitList.setAdapter(portraitAdapter);

        portraitAdapter.listener = new androidx.core.view.a_2(this, 6);
    }

    public final void initTipLayout() {
        if (tipLayout == null || tipGroup == null || tipView == null) {
            return;
        }
        SessionManager.instance.getSession();
        tipGroup.setVisibility(View.GONE);

        tipLayout.setOnClickListener(new ClickDispatcher2(this, 7));
    }

    /**
     * Every item in every group of the active list is visited; an item is selected only when its
     * value equals avatarUrl under TextUtils.equals, and every other item is cleared. For example,
     * passing "" leaves selected only items whose value is "", so the upload listener uses that
     * call to clear the visible choice. The whole list is then redrawn, so portraitAdapter must
     * exist, which means onPreCreate has run.
     */
    public final void updateSelection(String avatarUrl) {
        List<ItemGroup> itemGroupLists = useFirstGroup ? firstGroupItems : secondGroupItems;
        for (int i = 0; i < itemGroupLists.size(); i++) {
            List<StringItem> itemList = itemGroupLists.get(i).items;
            for (int j = 0; j < itemList.size(); j++) {
                StringItem item = itemList.get(j);
                if (TextUtils.equals(avatarUrl, item.value)) {
                    item.selected = true;
                } else {
                    item.selected = false;
                }
            }
        }
        portraitAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, or whose request code CropHelper does not recognise as a crop
        // request, are ignored.
        if (resultCode != Activity.RESULT_OK || !CropHelper.isCropRequest(requestCode)) {
            return;
        }
        CropHelper.dispatchActivityResult(requestCode, resultCode, data, new CropCallback() {

            @Override
            public CropParams getCropParams() {
                return cropRequest;
            }

            @Override
            public void onCropSuccess(final Uri uri) {
                // Decoded with the application instance rather than the dialog's context; the
                // avatarUploader field is dereferenced without a check, so it must be non-null by
                // the time a crop succeeds.
                Bitmap bitmap = ErrorReporter.decodeBitmapFromUri(MainApplication.instance, uri);
                SessionState.avatarChanged = true;
                avatarUploader.uploadFace(bitmap);
            }

            @Override
            public void onCropFailed(final Uri uri) {
                // On failure the image at the returned uri is still uploaded, but only when
                // cropRequest exists and needsCompression is false; otherwise nothing happens.
                // Because dismiss is posted to the main thread, it runs later, after the upload
                // has already been started.
                final CropParams crop = cropRequest;
                if (crop != null && !crop.needsCompression) {
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                    Bitmap bitmap = ErrorReporter.decodeBitmapFromUri(MainApplication.instance, uri);
                    SessionState.avatarChanged = true;
                    avatarUploader.uploadFace(bitmap);
                }
            }

            // Crop errors and cancellation leave the dialog open and do nothing.
            @Override
            public void onCropError(String msg) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public Activity getActivity() {
                // The cast throws ClassCastException if the dialog's context is not an Activity.
                return (Activity) context;
            }
        }, 4);
    }

    /**
     * An overlay is built only when none exists and the context is an Activity, and it is updated
     * only while not already visible, so repeated calls do not show it twice.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null && context != null && context instanceof Activity) {
            loadingDialog = new LoadingOverlay((Activity) context);
        }
        if (loadingDialog != null && !loadingDialog.visible) {
            loadingDialog.updateState(1, R.string.aow);
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder(context);
        // Width -1 with a fixed height of 350dp converted to pixels for the current screen
        // density.
        builder.inflateView(R.layout.fu, -1, DensityUtil.dp2px(350.0f));
        builder.setCancelable(true);
        // The dialog sits at the bottom of the screen and can be dismissed by the user.
        builder.gravity = Gravity.BOTTOM;
        return builder.build();
    }

    @Override
    public void onPreCancel() {
    }

}
