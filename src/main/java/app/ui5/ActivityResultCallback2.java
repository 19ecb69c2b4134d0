/*
 * Receives the outcome of a form submission made from a FormActivity. Both outcomes clear the
 * activity's isSubmitting flag. A failure only shows the given message as a toast. A success may
 * show an icon toast when the response code matches a decoded value. It then hands the activity's
 * formValue, formContent and formExtra back to the caller in an Intent with result code 104, and
 * closes the activity.
 */
package app.ui5;

import android.content.Intent;

import com.sobot.chat.api.model.CommonModel;

import app.common.utils.AppUtils;
import app.http3.ResultListener;
import app.util.InputUtils;
import app.viewer.FormActivity;

import codec.StringDecoder;

import codec.DecoderHolder;

import java.util.Objects;

import utils.ResourceUtils;
import app.live.config.ToastUtils;

public class ActivityResultCallback2 implements ResultListener {

    public final FormActivity activity;
    public ActivityResultCallback2(FormActivity formActivity) {
        this.activity=formActivity;
    }

    @Override
    public void onFailure(Exception e, String message) {
        // Cleared before the toast so that the form can be submitted again after a failure.
        activity.isSubmitting=false;
        ToastUtils.showToast(activity.getApplicationContext(), message);
    }

    @Override
    public void onSuccess(Object o) {
        // A non-CommonModel result throws ClassCastException here. A null result skips the toast
        // but still returns the form data.
        CommonModel ca = (CommonModel) o;

        activity.isSubmitting=false;
        if (ca != null) {
            StringDecoder decoder = DecoderHolder.decoder;
            if (decoder.decode(new byte[] {-99}, new byte[] {}).equals(ca.getCode())) {
                AppUtils.makeCustomToastWithIcon(activity.getBaseContext(),
                        ResourceUtils.getString(activity.getBaseContext(), decoder.decode(new byte[] {}, new byte[] {})),
                        1000,
                        ResourceUtils.getDrawableId(activity.getBaseContext(), decoder.decode(new byte[] {}, new byte[] {}))).show();
            }
        }
        Objects.requireNonNull(activity);
        // Any exception from hiding the keyboard or building the result is swallowed, so in that
        // case the activity stays open and no result is set.
        try {
            InputUtils.hideKeyboard(activity.getCurrentFocus());
            // hand the form values back to the caller and close
            Intent intent = new Intent();
            StringDecoder decoder = DecoderHolder.decoder;
            intent.putExtra(decoder.decode(new byte[] {}, new byte[] {91, -63}), activity.formValue);
            intent.putExtra(decoder.decode(new byte[] {}, new byte[] {}), activity.formContent);
            intent.putExtra(decoder.decode(new byte[] {}, new byte[] {}), activity.formExtra);
            // setResult is called before finish so that the caller receives this intent and code
            // when the activity closes.
            activity.setResult(104, intent);
            activity.finish();
        } catch (Exception e) {
        }

    }

}
