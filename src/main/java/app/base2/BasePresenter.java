/*
 * Presenters hold a view until release nulls it; overrides must call super.
 */
package app.base2;

import androidx.annotation.CallSuper;

public abstract class BasePresenter<T extends PresenterView> {

    public T view;

    @CallSuper
    public void release() {
        this.view = null;
    }
}
