/*
 * Wraps a DialogContract, created lazily by the subclass's createDialog, as a DialogInterface and
 * LifecycleOwner. The constructor requires DialogManager to be initialized and, in debuggable
 * mode, an Activity context. It then subscribes a HostLifecycleObserver to the lifecycle owner
 * registered for that Activity. The first show creates the dialog, wraps its callbacks in adapters
 * that receive this proxy and the original listener, and then shows it. Before that first show,
 * cancel and dismiss do nothing and isShowing and getHelper return false or null. getLifecycle
 * exposes the proxy's own LMDialogLifecycleOwner rather than the host's.
 */
package com.lorbenix.lmdialogcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.bridge.CallbackAdapter;

import callback.ShowListenerFactory;

import helper.ClickListenerFactory;
import controller.DialogController;
import helper.HostLifecycleObserver;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import util.ActivityUtils;

import app.window.WindowHost;

/**
 * Dialog的代理类
 */
public abstract class LMDialogProxy implements DialogInterface, LifecycleOwner {

    public Context context;
    public DialogContract dialog;

    /**
     * The host lifecycle found in the constructor; it stays null when the context is not an
     * Activity or no owner is registered for it.
     */
    public Lifecycle lifecycle;
    /**
     * Created during field initialisation, before the constructor body runs, so it already exists
     * when the constructor registers it.
     */
    public LifecycleEventObserver lifecycleObserver = new HostLifecycleObserver(this);
    public LMDialogLifecycleOwner lifecycleOwner;

    public DialogInterface.OnCancelListener onCancelListener;
    public DialogInterface.OnDismissListener onDismissListener;
    public boolean cancelable = true;

    public LMDialogProxy(Context context) {
        DialogManager manager = DialogManager.SingletonHolder.INSTANCE;
        // An uninitialised manager throws even in release builds. The message is bs XORed with the
        // cycling two-byte key bs1 and decoded as UTF-8.
        if (!manager.initialized) {
            byte[] bs = {-28, -2, -20, -38, -55, -33, -57, -44, -27, -46, -58, -46, -49, -42, -38, -109, -63, -64,
                    -120, -35, -57, -57, -120, -38, -58, -38, -36, -38, -55, -33, -63, -55, -51, -41};
            byte[] bs1 = {-88, -77};
            int length = bs.length;
            int length1 = bs1.length;
            int i1 = 0;
            int i2 = 0;
            while (i1 < length) {
                if (i2 >= length1) {
                    i2 = 0;
                }
                bs[i1] ^= bs1[i2];
                i1++;
                i2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            throw new IllegalStateException(new String(bs, charset));
        }
        // A non-Activity context is rejected only in debuggable mode. In release it is accepted,
        // the lookup below is skipped, and lifecycle stays null.
        if (manager.debuggable && !(context instanceof Activity)) {
            byte[] bs = {-62, -118, -17, -111, -28, -99, -11, -59, -24, -106, -95, -117, -18, -111, -95, -92, -30,
                    -111, -24, -109, -24, -111, -8};
            byte[] bs1 = {-127, -27};
            int length = bs.length;
            int length1 = bs1.length;
            int i1 = 0;
            int i2 = 0;
            while (i1 < length) {
                if (i2 >= length1) {
                    i2 = 0;
                }
                bs[i1] ^= bs1[i2];
                i1++;
                i2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            throw new IllegalStateException(new String(bs, charset));
        }
        this.context = context;
        this.lifecycleOwner = new LMDialogLifecycleOwner();
        //按Activity查找宿主的生命周期
        LifecycleOwner hostLifecycleOwner = null;
        if (context instanceof Activity) {
            // The Activity maps to an int key, and lifecycleOwners is looked up by that key; with
            // no match, no host observer is added.
            int key = ActivityUtils.getActivityKey((Activity) context);
            hostLifecycleOwner = manager.lifecycleOwners.get(key);
        }
        if (hostLifecycleOwner != null) {
            lifecycle = hostLifecycleOwner.getLifecycle();
            lifecycle.addObserver(lifecycleObserver);
        }
    }

    /**
     * 查找弹窗内容view中的子view
     */
    public <T extends View> T findViewById(@IdRes int id) {
        // The check runs only in debuggable mode; in release a null dialog makes this method
        // return null.
        if (DialogManager.SingletonHolder.INSTANCE.debuggable && dialog == null) {
            StringBuilder builder = new StringBuilder();
            byte[] bs = {99, 117, 107, 81, 78, 84, 64, 95, 127, 74, 64, 64, 86, 24};
            byte[] bs1 = {47, 56};
            int i2 = 0;
            int i3 = 0;
            while (i2 < 14) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bs[i2] ^= bs1[i3];
                i2++;
                i3++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder builder1 = builder.append(new String(bs, charset)).append(this);
            byte[] bs2 = {-96, 115, -31, 104, -96, 121, -27, 126, -18, 59, -28, 126, -13, 111, -14, 116, -7, 126, -28};
            byte[] bs3 = {-128, 27};
            int i4 = 0;
            int i5 = 0;
            while (i4 < 19) {
                if (i5 >= 2) {
                    i5 = 0;
                }
                bs2[i4] ^= bs3[i5];
                i4++;
                i5++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            throw new IllegalStateException(builder1.append(new String(bs2, charset1)).toString());
        }
        View view = null;
        if (dialog != null) {
            // Assumes the dialog is a Dialog2, as in show. The result is null when there is no
            // dialog or window, or when no child has the id.
            WindowHost windowHost = ((Dialog2) dialog).window;
            if (windowHost != null) {
                view = windowHost.getView().findViewById(id);
            }
        }
        // Unchecked cast: asking for the wrong T surfaces as a ClassCastException at the caller's
        // assignment.
        return (T) view;
    }


    public DialogController getHelper() {
        // Returns null until the first show has created the dialog.
        return dialog != null ? dialog.getController() : null;
    }

    @Override
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShow();
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 弹窗的创建由子类实现
     */
    public void show() {
        // The dialog is created only once; later calls reuse it together with the wrappers
        // installed below.
        if (dialog == null) {
            dialog = createDialog(context);
            // In release, a null from createDialog leaves dialog null, so nothing is shown and the
            // next show tries to create it again.
            if (DialogManager.SingletonHolder.INSTANCE.debuggable && dialog == null) {
                byte[] bs = {-110, 118, -108, 101, -123, 97, -75, 109, -112, 104, -98, 99, -39, 71, -98, 106, -123, 97,
                        -119, 112, -40, 36, -100, 97, -123, 108, -98, 96, -47, 103, -112, 106, -97, 107, -123, 36,
                        -125, 97, -123, 113, -125, 106, -47, 106, -124, 104, -99};
                byte[] bs1 = {-15, 4};
                int length = bs.length;
                int length1 = bs1.length;
                int i1 = 0;
                int i2 = 0;
                while (i1 < length) {
                    if (i2 >= length1) {
                        i2 = 0;
                    }
                    bs[i1] ^= bs1[i2];
                    i1++;
                    i2++;
                }
                Charset charset = StandardCharsets.UTF_8;
                throw new IllegalStateException(new String(bs, charset));
            }
            //包装弹窗原有的回调，交给代理类处理
            if (dialog != null) {
                // Each original listener is read before it is replaced, so its wrapper can pass
                // the call on; swapping the order would wrap the new listener or lose the old one.
                Dialog2 dialogImpl = (Dialog2) dialog;
                DialogContract.OnViewCreatedListener viewCreatedListener = dialogImpl.viewCreatedListener;
                dialogImpl.viewCreatedListener = new ClickListenerFactory(this, viewCreatedListener);
                // The close listener is replaced without keeping the previous one.
                dialogImpl.closeListener = new CallbackAdapter(this);
                DialogContract.OnDismissListener dismissListener = dialogImpl.dismissListener;
                dialogImpl.setOnDismissListener(new com.facebook.appevents.codeless.a_2(this, dismissListener));
                DialogContract.OnHideListener hideListener = dialogImpl.hideListener;
                dialogImpl.setOnHideListener(new com.facebook.login.d_2(this, hideListener, 5));
                DialogContract.OnCancelListener cancelListener = dialogImpl.cancelListener;
                dialogImpl.setOnCancelListener(new com.facebook.share.internal.c_2(this, cancelListener, 6));
                DialogContract.OnShowListener showListener = dialogImpl.showListener;
                dialogImpl.setOnShowListener(new ClickListenerFactory(this, showListener));
                DialogContract.OnKeyInterceptor keyListener = dialogImpl.keyInterceptor;
                dialogImpl.keyInterceptor = new ShowListenerFactory(this, keyListener);
                DialogContract.WindowFocusListener focusListener = dialogImpl.focusListener;
                dialogImpl.focusListener = new com.facebook.appevents.codeless.a_2(this, focusListener);
            }

        }
        // Shown on every call, whether just created or reused.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Empty hooks that subclasses may override.
     */
    @MainThread
    public void onCreate() {
    }

    @MainThread
    public void onDestroy() {
    }

    /**
     * The returned object must be a Dialog2, because show and findViewById cast it.
     */
    public abstract DialogContract createDialog(Context context);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Returns the proxy's own lifecycle, which the constructor always creates, not the host
        // lifecycle stored in the lifecycle field.
        return lifecycleOwner.getLifecycle();
    }
}
