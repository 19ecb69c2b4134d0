/*
 * Shows an H5Fragment as a child inside a dialog, configured by an H5ParamDialog read from the
 * arguments. The parameter sets cancelability in onCreateDialog, is handed to the child as its
 * arguments in onCreateView, and shapes the window in onStart: full width, optional height,
 * gravity and a transparent background. The child gets a dismiss callback and the JS listener
 * before it is attached, activity results are forwarded to it, and every resume after the first
 * asks it to reload when its parameter calls for that.
 */
package app.h52;

import app.ui.dialog2.MemoryDialog;
import app.callback3.ServiceCallback;
import app.widget.SafeDialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.fragment.app.Fragment;

import com.lorvavan.audio.webview.bean.H5ParamDialog;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import app.ui.tasks.DialogDismisser;
import app.ui.tasks.BackKeyListener;

public class PriroRaFragment extends SafeDialogFragment {
    public static final String dialogParamKey;
    public View dialogView;
    public H5Fragment webFragment;
    public H5ParamDialog dialogParam;
    public ServiceCallback jsListener;
    /**
     * True until the first resume, which happens right after the dialog opens and so needs no
     * reload.
     */
    public boolean skipFirstResume = true;

    static {
        str(new byte[]{}, new byte[]{-50, -118}, 19);
        // Key under which onAttach looks up the dialog parameter in the arguments.
        dialogParamKey = str(new byte[]{}, new byte[]{101, 70}, 5);
    }

    // XOR-decodes the first count bytes of data in place with a repeating key
    private static String str(byte[] data, byte[] key) {
        return str(data, key, data.length);
    }

    private static String str(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        for (int i = 0; i < count && i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public void dismissIfShowing(){
        try{
            // Dismisses only while shown, and any exception from dismissing is printed and
            // swallowed.
            if(getDialog()!=null && getDialog().isShowing()) {
                super.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isDialogShowing(){
        return getDialog()!=null && getDialog().isShowing();
    }

    //region onXxx
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(webFragment!=null){
            // Results are forwarded so the child's file chooser and listeners receive them.
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if(bundle != null){
            this.dialogParam = (H5ParamDialog) bundle.getSerializable(dialogParamKey);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        str(new byte[]{}, new byte[]{95, 93});
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        str(new byte[]{}, new byte[]{-124, -47});
        Dialog dialog = new MemoryDialog(getActivity(), getTheme());
        // dialogParam must have been set in onAttach; the same flag governs both back-key cancel
        // and touch outside.
        dialog.setCancelable(this.dialogParam.isCancelable());
        dialog.setCanceledOnTouchOutside(this.dialogParam.isCancelable());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.dialogView = inflater.inflate(R.layout.ey, container, false);

        // A view built again from its saved state takes back the web page that the child manager kept.
        Fragment kept = getChildFragmentManager().findFragmentById(R.id.qd);
        // The callback and JS listener are reassigned on every view creation, including to a kept
        // child, so they point at this dialog instance.
        this.webFragment = kept instanceof H5Fragment ? (H5Fragment) kept : new H5Fragment();
        Bundle bundle = new Bundle();
        // The dialog parameter becomes the child's arguments, which the child reads in its
        // onAttach.
        bundle.putSerializable(str(new byte[]{}, new byte[]{-126, -95}, 5), dialogParam);
        webFragment.setArguments(bundle);
        webFragment.callback = new DialogDismisser(this);
        webFragment.jsListener = jsListener;

        // Only a new child is added; a kept one is already in the container, and adding it again
        // would fail.
        if (this.webFragment != kept) {
            getChildFragmentManager().beginTransaction().add(R.id.qd, this.webFragment).commit();
        }

        if(getDialog() != null){
            getDialog().setOnKeyListener(new BackKeyListener(this));
        }

        return this.dialogView;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean firstResume = skipFirstResume;
        if(firstResume){
            skipFirstResume = false;
        }
        // Every resume after the first asks the child to reload if its parameter says so.
        if(firstResume==false){
            if(this.webFragment!=null){
                this.webFragment.reloadIfNeeded();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if(this.dialogParam != null) {
            Dialog dialog = getDialog();
            if(dialog != null){
                Window window = dialog.getWindow();
                if(window != null){
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Width always fills the screen; height is set only for a positive value,
                    // otherwise the window keeps its default.
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    if(this.dialogParam.getDialogHeight() > 0){
                        lp.height = this.dialogParam.getDialogHeight();
                    }
                    window.setAttributes(lp);
                    // A gravity of 0 means none was given, so the dialog sits at the bottom.
                    if(dialogParam.getGravity()!=0) {
                        window.setGravity(dialogParam.getGravity());
                    }else{
                        window.setGravity(Gravity.BOTTOM);
                    }
                    if(dialogParam.isWindowTransparent()){
                        window.setBackgroundDrawable(new ColorDrawable(0));
                    }
                }
            }
        }
    }
    //endregion
}
