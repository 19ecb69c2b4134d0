/*
 * Base class for dialogs hosted in LMDialogFragment: each instance builds a main-thread Handler,
 * its own LMDialogLifecycleOwner and a fragment bound to itself, and writes its class name into
 * the fragment arguments. Subclasses supply the dialog through createDialogDelegate, which the
 * fragment calls during its setup, and may override the empty hook methods. cancel, dismiss and
 * the view and controller lookups all go through fragment.dialogDelegate, so they do nothing or
 * return null until the fragment has created it. showDialog adds the fragment to a FragmentManager
 * on the main thread, or restarts it when it is already added.
 */
package com.lorbenix.lmdialogcomponent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;


import controller.DialogController;

import app.bridge.DispatchRunnable;

import java.nio.charset.StandardCharsets;

/**
 * <h1>Dialog 的代理类</h1>
 */
public abstract class LMDialogFragmentProxy implements DialogInterface, LifecycleOwner, ViewModelStoreOwner {

	/**
	 * Set by the fragment during onGetLayoutInflater; null before that.
	 */
	public Context context;

	/**
	 * After recreation the fragment builds a new proxy, whose constructor makes another fragment;
	 * onGetLayoutInflater then points this field back at the recreated fragment.
	 */
	public LMDialogFragment fragment;

	/**
	 * Used to repost showDialog when it is called off the main thread.
	 */
	public Handler mainHandler;

	public boolean cancelable = true;
	/** Set once the dialog's fragment has destroyed its view: late results are then dropped. */
	public boolean destroyed;

	// 独立生命周期
	public LMDialogLifecycleOwner lifecycleOwner;

	/**
	 * The fragment is built with this proxy, so its arguments Bundle exists and the putString
	 * below has a target.
	 */
	public LMDialogFragmentProxy() {
		mainHandler = new Handler(Looper.getMainLooper());
		lifecycleOwner = new LMDialogLifecycleOwner();
		fragment = new LMDialogFragment(this);
		Bundle bundle = fragment.arguments;
		byte[] encoded = {};
		byte[] mask = {32, 77};
		for (int i = 0, k = 0; i < encoded.length; i++, k++) {
			if (k >= mask.length) {
				k = 0;
			}
			encoded[i] ^= mask[k];
		}
		bundle.putString(new String(encoded, StandardCharsets.UTF_8),
				getClass().getName());
	}

	/**
	 * Returns the dialog's own lifecycle, not the fragment's.
	 */
	@Override
	@NonNull
	public Lifecycle getLifecycle() {
		return lifecycleOwner.getLifecycle();
	}

	@MainThread
	public void onPreCreate(@Nullable Bundle savedInstanceState) {

	}

	/**
	 * 接收Fragment {@link LMDialogFragment#onSaveInstanceState(Bundle)}时机状态保存
	 *
	 * @param outState 存储状态 传递值
	 */
	@MainThread
	public void onSaveDialogState(@androidx.annotation.NonNull Bundle outState) {

	}

	@MainThread
	public void onPrepareDialog() {

	}

	@MainThread
	public void onPreShow() {

	}

	/**
	 * Called by the fragment only while it has no delegate; returning null leaves the dialog
	 * unshown, or throws when debuggable. The result is cast to Dialog2.
	 */
	public abstract DialogContract createDialogDelegate(Context context);

	/**
	 * Does nothing before the fragment has created its delegate; dismiss below behaves the same
	 * way.
	 */
	@Override
	public void cancel() {
		DialogContract delegate = fragment.dialogDelegate;
		if (delegate != null) {
			delegate.cancel();
		}
	}

	@MainThread
	public void onPreDismiss() {

	}

	@MainThread
	public void onPreCancel() {

	}

	@Override
	public void dismiss() {
		DialogContract delegate = fragment.dialogDelegate;
		if (delegate != null) {
			delegate.dismiss();
		}
	}

	/**
	 * ViewModels are therefore scoped to the hosting fragment; the fragment throws if it is not
	 * attached.
	 */
	@Override
	@NonNull
	public ViewModelStore getViewModelStore() {
		return fragment.getViewModelStore();
	}

	/**
	 * 不要修改内容
	 *
	 * @return 传递的值
	 */
	public Bundle getFragmentArguments() {
		// Reads a nested Bundle from the fragment arguments.
		byte[] encoded = {};
		byte[] mask = {98, -68};
		for (int i = 0, k = 0; i < encoded.length; i++, k++) {
			if (k >= mask.length) {
				k = 0;
			}
			encoded[i] ^= mask[k];
		}
		return fragment.arguments.getBundle(new String(encoded, StandardCharsets.UTF_8));
	}

	/**
	 * Stored in the fragment arguments, which the framework keeps across fragment recreation.
	 */
	public void saveFragmentState(Bundle bundle) {
		byte[] encoded = {};
		byte[] mask = {-110, 43};
		for (int i = 0, k = 0; i < encoded.length; i++, k++) {
			if (k >= 2) {
				k = 0;
			}
			encoded[i] ^= mask[k];
		}
		fragment.arguments.putBundle(new String(encoded, StandardCharsets.UTF_8), bundle);
	}

	// -----关联弹窗属性方法------------------Start
	/**
	 * 查找弹窗内的控件
	 *
	 * @param id 控件id
	 * @param <T> 规范泛型为View
	 * @return T 控件 or null
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById3(@IdRes int id) {
		DialogContract delegate = fragment.dialogDelegate;
		// Before the delegate exists this throws when debuggable and otherwise returns null; with
		// a delegate, the lookup searches the window container and gives null when there is no
		// window.
		if (delegate == null) {
			if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
				byte[] prefix = {};
				byte[] prefixMask = {-23, 20};
				for (int i = 0, k = 0; i < prefix.length; i++, k++) {
					if (k >= 2) {
						k = 0;
					}
					prefix[i] ^= prefixMask[k];
				}
				StringBuilder message = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8))
						.append(this);
				byte[] suffix = {};
				byte[] suffixMask = {-119, 5};
				for (int i = 0, k = 0; i < suffix.length; i++, k++) {
					if (k >= 2) {
						k = 0;
					}
					suffix[i] ^= suffixMask[k];
				}
				throw new IllegalStateException(message.append(new String(suffix, StandardCharsets.UTF_8)).toString());
			}
			return null;
		}
		// return validate id
		return ((Dialog2) delegate).window != null
				? ((Dialog2) delegate).window.getContainer().findViewById(id) : null;
	}

	/**
	 * False when no delegate has been created yet.
	 */
	public boolean isDialogShowing() {
		DialogContract delegate = fragment.dialogDelegate;
		return delegate != null && delegate.isShow();
	}

	/**
	 * Same null handling as findViewById3; otherwise returns the delegate's controller.
	 */
	public DialogController getDialogHelper() {
		DialogContract delegate = fragment.dialogDelegate;
		if (delegate == null) {
			if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
				byte[] prefix = {};
				byte[] prefixMask = {-122, -96};
				for (int i = 0, k = 0; i < prefix.length; i++, k++) {
					if (k >= prefixMask.length) {
						k = 0;
					}
					prefix[i] ^= prefixMask[k];
				}
				StringBuilder message = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8))
						.append(this);
				byte[] suffix = {};
				byte[] suffixMask = {-6, 112};
				for (int i = 0, k = 0; i < suffix.length; i++, k++) {
					if (k >= suffixMask.length) {
						k = 0;
					}
					suffix[i] ^= suffixMask[k];
				}
				throw new IllegalStateException(message.append(new String(suffix, StandardCharsets.UTF_8)).toString());
			}
			return null;
		}
		return delegate.getController();
	}

	/**
	 * The child manager is available only while the fragment is added; otherwise this throws when
	 * debuggable or returns null.
	 */
	public FragmentManager getChildManager() {
		if (!fragment.isAdded()) {
			if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
				byte[] prefix = {};
				byte[] prefixMask = {103, -88};
				for (int i = 0, k = 0; i < prefix.length; i++, k++) {
					if (k >= prefixMask.length) {
						k = 0;
					}
					prefix[i] ^= prefixMask[k];
				}
				StringBuilder message = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8))
						.append(this);
				byte[] suffix = {};
				byte[] suffixMask = {46, 83};
				for (int i = 0, k = 0; i < suffix.length; i++, k++) {
					if (k >= suffixMask.length) {
						k = 0;
					}
					suffix[i] ^= suffixMask[k];
				}
				throw new IllegalStateException(message.append(new String(suffix, StandardCharsets.UTF_8)).toString());
			}
			return null;
		}
		return fragment.isAdded() ? fragment.getChildFragmentManager() : null;
	}
	// 关联弹窗属性方法------------------End

	// ---
	// 展示Dialog 相关-----------------------------Start
	public void showDialog(FragmentManager fragmentManager, String tag) {
		// 客户端建议在主线程统一处理UI
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Calls from another thread are reposted to the main looper and this call returns, so
			// the transaction always runs on the main thread.
			mainHandler.post(new DispatchRunnable(this, fragmentManager, tag, 4));
			return;
		}
		// A null or destroyed manager throws when debuggable; otherwise the call is ignored.
		if (fragmentManager == null) {
			if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
				byte[] encoded = {};
				byte[] mask = {-42, -37};
				for (int i = 0, k = 0; i < encoded.length; i++, k++) {
					if (k >= mask.length) {
						k = 0;
					}
					encoded[i] ^= mask[k];
				}
				throw new IllegalStateException(new String(encoded, StandardCharsets.UTF_8));
			}
			return;
		}
		if (fragmentManager.isDestroyed()) {
			if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
				byte[] encoded = {};
				byte[] mask = {-122, 46};
				for (int i = 0, k = 0; i < encoded.length; i++, k++) {
					if (k >= mask.length) {
						k = 0;
					}
					encoded[i] ^= mask[k];
				}
				throw new IllegalStateException(new String(encoded, StandardCharsets.UTF_8));
			}
			return;
		}
		// An already-added fragment is only restarted: onStart clears dismissed and shows the
		// dialog again.
		if (fragment.isAdded()) {
			fragment.onStart();
		} else {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(fragment, tag);
			// The add runs synchronously instead of being scheduled, and does not throw after the
			// host has saved its state.
			transaction.commitNowAllowingStateLoss();
		}
	}

	/**
	 * Receives the results that LMDialogFragment.onActivityResult forwards.
	 */
	@Deprecated
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
	}

}
