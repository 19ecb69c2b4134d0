/*
 * Presenter wiring for a HomeBaseFragment, matching the dialog base: onAttach sets presenter.view
 * to this fragment when a presenter is already assigned, and onDetach calls release on it.
 */
package com.lorvavan.audio.common.mvp;

import android.app.Activity;

import com.lorvavan.user.fra.HomeBaseFragment;

import app.base2.BasePresenter;
import app.base2.PresenterView;

import java.util.Objects;

public class BasePresenterFra<T extends BasePresenter> extends HomeBaseFragment implements PresenterView {

    public T presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The link is skipped while presenter is still null, so a subclass must set it before
        // attach.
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
            presenter.release();
        }
    }
}
