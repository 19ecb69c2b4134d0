/*
 * Hosts a dialog inside a fragment and shows it. showDialog moves to the main thread, adds the
 * fragment through showInternal when it is not yet added, and then shows the fragment's delegate
 * if one exists and the fragment's shown flag is set. When pendingView is set, the content view is
 * first made visible and detached from its old parent. stateSaved records that an add transaction
 * was committed, so the fragment is not added twice. In debuggable mode a repeated add, a null
 * manager or a destroyed manager throws IllegalStateException; otherwise these cases return
 * silently.
 */
package com.lorbenix.lmdialogcomponent;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.window.WindowHost;

public abstract class LMDialogFragmentStateProxy extends LMDialogFragmentProxy {
    /**
     * 已经向FragmentManager提交过添加fragment的事务
     */
    public boolean stateSaved = false;
    /**
     * 为true时，下次显示前先把内容view从原来的父布局中移除
     */
    public boolean pendingView = false;

    @Override
    public void showDialog(final FragmentManager manager, final String tag) {
        // A call from another thread is reposted to mainHandler with the same arguments and
        // returns at once, so all fragment and view work below runs on the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> {
                showDialog(manager, tag);
            });
            return;
        }
        // showInternal commits synchronously when already on the main thread, so the fragment has
        // been added by the time the delegate check below runs.
        if (!fragment.isAdded()) {
            showInternal(manager, tag);
        }
        // Nothing is shown unless both the delegate exists and shown is true.
        if (fragment.dialogDelegate != null && fragment.shown) {
            //内容view重新可见，并脱离原父布局
            if (pendingView) {
                // The cast assumes the delegate is a Dialog2; any other type throws
                // ClassCastException.
                WindowHost windowHost = ((Dialog2) fragment.dialogDelegate).window;
                // Each link is null-checked, so a missing window or content view skips the detach
                // but still clears pendingView.
                if (windowHost != null) {
                    View contentView = windowHost.getView();
                    if (contentView != null) {
                        contentView.setVisibility(View.VISIBLE);
                        // A view with a non-null parent cannot be added to another one, so it is
                        // removed from its current parent; the instanceof test also skips a null
                        // parent.
                        if (contentView.getParent() instanceof ViewGroup) {
                            ViewGroup parent = (ViewGroup) contentView.getParent();
                            parent.removeView(contentView);
                        }
                    }
                }
                // pendingView is cleared only inside this branch, so a value set while the
                // delegate is missing or not shown stays pending for a later call.
                pendingView = false;
            }
            fragment.dialogDelegate.show();
        }
    }


    /**
     * Adds the fragment under tag with a synchronous commit that allows state loss, at most once
     * per proxy as tracked by stateSaved.
     */
    public void showInternal(final FragmentManager manager, final String tag) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showInternal(manager, tag);
                }
            });
        } else {
            //已经提交过添加事务，不再重复添加
            if (stateSaved) {
                // Debuggable builds fail loudly. The message XORs each byte of bs with bs1, whose
                // index i1 wraps back to 0 after 2, decodes the result as UTF-8, and appends this
                // proxy and a second suffix decoded the same way. Release builds just return.
                if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
                    StringBuilder builder = new StringBuilder();
                    byte[] bs = {26, 12, 18, 40, 55, 45, 57, 38, 16, 51, 55, 38, 59, 36, 56, 53, 5, 53, 55, 53, 51, 17,
                            36, 46, 46, 56};
                    byte[] bs1 = {86, 65};
                    int i = 0;
                    int i1 = 0;
                    while (i < 26) {
                        if (i1 >= 2) {
                            i1 = 0;
                        }
                        bs[i] ^= bs1[i1];
                        i++;
                        i1++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    StringBuilder builder1 = builder.append(new String(bs, charset)).append(this);
                    byte[] bs2 = {-36, -62, -109, -61, -113, -122, -110, -55, -120, -122, -99, -54, -112, -55, -117,
                            -122, -114, -61, -116, -61, -99, -46, -103, -62, -36, -42, -114, -61, -112, -55, -99, -62,
                            -107, -56, -101};
                    byte[] bs3 = {-4, -90};
                    int i2 = 0;
                    int i3 = 0;
                    while (i2 < 35) {
                        if (i3 >= 2) {
                            i3 = 0;
                        }
                        bs2[i2] ^= bs3[i3];
                        i2++;
                        i3++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    throw new IllegalStateException(builder1.append(new String(bs2, charset1)).toString());
                }
                return;
            }
            // A null manager gets the same treatment: a decoded message is thrown in debuggable
            // mode, and the call returns silently otherwise.
            if (manager == null) {
                if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
                    byte[] bs = {48, -28, 23, -15, 27, -13, 24, -30, 59, -9, 24, -9, 17, -13, 4, -74, 21, -9, 24, -8,
                            25, -30, 86, -12, 19, -74, 19, -5, 6, -30, 15};
                    byte[] bs1 = {118, -106};
                    int i = 0;
                    int i1 = 0;
                    while (i < 31) {
                        if (i1 >= 2) {
                            i1 = 0;
                        }
                        bs[i] ^= bs1[i1];
                        i++;
                        i1++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    throw new IllegalStateException(new String(bs, charset));
                }
                return;
            }
            // A destroyed manager cannot take a new transaction, so the add is skipped.
            if(manager.isDestroyed()){
                if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
                    byte[] bs = {-8, -13, -33, -26, -45, -28, -48, -11, -13, -32, -48, -32, -39, -28, -52, -95, -42,
                            -32, -51, -95, -36, -28, -37, -17, -98, -27, -37, -14, -54, -13, -47, -8, -37, -27};
                    byte[] bs1 = {-66, -127};
                    int i = 0;
                    int i1 = 0;
                    while (i < 34) {
                        if (i1 >= 2) {
                            i1 = 0;
                        }
                        bs[i] ^= bs1[i1];
                        i++;
                        i1++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    throw new IllegalStateException(new String(bs, charset));
                }
                return;
            }
            if (!fragment.isAdded()) {
                // The flag is set before the commit, so if the commit throws, later calls still
                // take the early return above.
                stateSaved = true;
                manager.beginTransaction().add(fragment, tag).commitNowAllowingStateLoss();
            }
        }
    }
}
