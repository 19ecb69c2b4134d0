/*
 * Dialog fragment base that ties a public presenter to its lifecycle: onAttach points the
 * presenter's view back at this fragment and onDetach releases it. A subclass must assign
 * presenter before the fragment attaches for that link to form. showToast gives the presenter a
 * short toast from a string resource.
 */
package com.lorvavan.audio.common.mvp;

import app.widget.SafeDialogFragment;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import app.base2.BasePresenter;
import app.base2.PresenterView;

import app.live.config.ToastUtils;

import java.util.Objects;

public class BaseDialogPresenterFra<T extends BasePresenter> extends SafeDialogFragment implements PresenterView {

    public T presenter;

    public void showToast(@StringRes int resId) {
        ToastUtils.showToastRes(getContext(), resId, Toast.LENGTH_SHORT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A presenter assigned after attach is never given this view.
        if (null != presenter) {
            presenter.view = this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            Objects.requireNonNull(presenter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != presenter) {
            // The presenter is released only after the fragment itself has detached.
            presenter.release();
        }
    }
}
