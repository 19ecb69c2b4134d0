/*
 * Shows a dialog, built by an LMDialogFragmentProxy, inside a Fragment so that the dialog follows
 * the fragment lifecycle and its state survives recreation. onGetLayoutInflater does the setup: it
 * rebuilds the proxy by reflection if needed, obtains the delegate, sets shown, and wraps the
 * delegate's listeners so that dismiss and hide remove the fragment. onCreateView then hands the
 * dialog window's view to the fragment, onStart shows the dialog, onSaveInstanceState stores proxy
 * and view state under KEY_STATE, and onDestroyView dismisses it. The dismissed and shown flags
 * are shared across these callbacks to guard removal and display.
 */
package com.lorbenix.lmdialogcomponent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleEventObserver;


import codec.DecoderHolder;
import codec.StringDecoder;

import dialogsupport.ClickListenerFactory;
import dialogsupport.LifecycleObserverImpl;
import dialogsupport.ObserverFactory;

import app.window.WindowHost;

import java.nio.charset.StandardCharsets;

import listeners.ShowListenerFactory;

import textformat.DecodedText;

import textutil.StringBuilders;

/**
 * 使用fragment 承载真实 dialog 对象
 */
public class LMDialogFragment extends Fragment {

	// fragment 保存状态
	public static final String KEY_STATE = DecoderHolder.decoder.decodeText(new byte[]{}, new byte[]{});

	// dialog 实例 保存状态
	public static final String KEY_PROXY_STATE = DecoderHolder.decoder.decodeText(new byte[]{}, new byte[]{});

	// dialog View 保存状态
	public static final String KEY_VIEW_STATE = DecoderHolder.decoder.decodeText(new byte[]{}, new byte[]{});

	static {
		// 解码结果未使用
		DecoderHolder.decoder.decodeText(new byte[]{}, new byte[]{});
	}

	// 代理类名
	public static final String KEY_PROXY_CLASS = DecoderHolder.decoder.decodeText(new byte[]{}, new byte[]{});

	/**
	 * Bundle read from KEY_STATE of the saved instance state; cleared on every inflater request
	 * and in onDestroyView, so it only ever holds the latest restore.
	 */
	public Bundle savedState;

	/**
	 * Set by the constructor, or rebuilt in onGetLayoutInflater after the framework recreated the
	 * fragment through the no-arg constructor; while null nothing is shown.
	 */
	public LMDialogFragmentProxy proxy;

	/**
	 * Created once per fragment instance by proxy.createDialogDelegate and cast to Dialog2
	 * throughout, so any delegate must be a Dialog2.
	 */
	public DialogContract dialogDelegate;

	/**
	 * Added to the proxy's lifecycle owner only when the proxy is an LMDialogFragmentStateProxy.
	 */
	public LifecycleEventObserver lifecycleObserver = new LifecycleObserverImpl(this);

	/**
	 * The same Bundle given to setArguments, so whatever the proxy writes here ends up in the
	 * fragment arguments; after recreation it is reassigned from getArguments().
	 */
	public Bundle arguments;

	// 避免重复移除fragment
	public boolean dismissed;

	// dialog 是否被展示
	public boolean shown;

	/**
	 * Used by the framework on recreation; proxy and arguments stay null until onGetLayoutInflater
	 * restores them.
	 */
	public LMDialogFragment() {
		this(null);
	}

	/**
	 * An arguments Bundle is made only when a proxy is given, so the proxy constructor can write
	 * into it right after this returns.
	 */
	public LMDialogFragment(LMDialogFragmentProxy proxy) {
		this.proxy = proxy;
		if (proxy != null) {
			arguments = new Bundle();
			setArguments(arguments);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		// Nothing is saved unless a proxy exists and its lifecycle owner reports attached.
		if (proxy != null) {
			if (proxy.lifecycleOwner.attached) {
				// 1.当前fragment状态存储
				Bundle state = new Bundle();

				// 2.代理类状态存储
				Bundle ps = new Bundle();
				// The proxy fills its own Bundle first, stored under KEY_PROXY_STATE.
				proxy.onSaveDialogState(ps);
				state.putBundle(KEY_PROXY_STATE, ps);

				// 3.dialog 的view的状态保存
				Dialog2 dialog = (Dialog2) dialogDelegate;
				Bundle view = new Bundle();
				// View state is collected only for a created dialog with a window; otherwise
				// KEY_VIEW_STATE holds an empty Bundle.
				if (dialog.created) {
					WindowHost window = dialog.window;
					if (window != null) {
						Bundle windowState = new Bundle();
						View content = window.getView();
						if (content != null) {
							SparseArray<Parcelable> hierarchy = new SparseArray<>();
							// saveHierarchyState records the state of each view that has an id,
							// keyed by that id.
							content.saveHierarchyState(hierarchy);
							windowState.putSparseParcelableArray(WindowHost.decodedConstantA, hierarchy);
							View focused = content.findFocus();
							// The focused view is recorded only when it has an id, since NO_ID
							// cannot be looked up again on restore.
							if (focused != null && focused.getId() != View.NO_ID) {
								windowState.putInt(WindowHost.decodedConstantB, focused.getId());
							}
						}
						view.putBundle(Dialog2.LABEL, windowState);
					}
				}
				state.putBundle(KEY_VIEW_STATE, view);

				outState.putBundle(KEY_STATE, state);
			}
		}

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// If setup did not set shown, or there is no delegate or window, the fragment removes
		// itself with commitAllowingStateLoss and returns a bare placeholder View.
		if (dialogDelegate == null || ((Dialog2) dialogDelegate).window == null || !shown) {
			removeFromManager(true);
			return new View(getContext());
		}
		View view = ((Dialog2) dialogDelegate).window.getView();
		// A window without a view throws even when not debuggable.
		if (view == null) {
			byte[] encoded = {};
			byte[] mask = {117, 12};
			for (int i = 0, k = 0; i < encoded.length; i++, k++) {
				if (k >= mask.length) {
					k = 0;
				}
				encoded[i] ^= mask[k];
			}
			throw new IllegalStateException(new String(encoded, StandardCharsets.UTF_8));
		}
		return view;
	}

	//---
	// getLayoutInflater 创建方法---------------------Start
	@NonNull
	@Override
	public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
		LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
		// 永远记录最新的获取的状态
		savedState = null;
		shown = false;
		final Context context = getContext();
		// Without a context this throws in debuggable mode; otherwise it returns with shown false,
		// and onCreateView then removes the fragment.
		if (context == null) {
			if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
				byte[] prefix = {};
				byte[] prefixMask = {-55, -114};
				for (int i = 0, k = 0; i < prefix.length; i++, k++) {
					if (k >= prefixMask.length) {
						k = 0;
					}
					prefix[i] ^= prefixMask[k];
				}
				StringBuilder message = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8))
						.append(this);
				byte[] suffix = {};
				byte[] suffixMask = {-102, 120};
				for (int i = 0, k = 0; i < suffix.length; i++, k++) {
					if (k >= suffixMask.length) {
						k = 0;
					}
					suffix[i] ^= suffixMask[k];
				}
				throw new IllegalStateException(message.append(new String(suffix, StandardCharsets.UTF_8)).toString());
			}
			return layoutInflater;
		}

		// 如果引用回收后重建，重新初始化fragment
		boolean initialized = proxy != null;
		// A recreated fragment has no proxy; one is built from the class name under
		// KEY_PROXY_CLASS, which needs a public no-arg constructor.
		if (!initialized) {
			arguments = getArguments();
			if (arguments != null) {
				String proxyClz = arguments.getString(KEY_PROXY_CLASS);
				try {
					Class<?> clz = context.getClassLoader().loadClass(proxyClz);
					proxy = (LMDialogFragmentProxy) clz.getConstructor().newInstance();
					initialized = true;
				} catch (Exception exceptionc) {
					StringDecoder decoder = DecoderHolder.decoder;
					decoder.decodeText(new byte[]{}, new byte[]{});
					exceptionc.toString();
					if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
						StringBuilder message = StringBuilders.newBuilder(proxyClz);
						StringBuilders.appendDecoded(decoder, new byte[]{}, new byte[]{}, message, proxyClz);
						throw new IllegalStateException(
								DecodedText.appendAndBuild(decoder, new byte[]{}, new byte[]{}, message));
					}
				}
			}
		}
		// Returning here leaves shown false, which makes onCreateView remove the fragment.
		if (!initialized) {
			return layoutInflater;
		}
		// The proxy is rebound to the current context and fragment on each pass.
		proxy.context = context;
		proxy.fragment = this;

		// A delegate built earlier is reused, so it is created at most once per fragment instance.
		if (dialogDelegate == null) {
			dialogDelegate = proxy.createDialogDelegate(context);
		}

		if (dialogDelegate == null) {
			if (DialogManager.SingletonHolder.INSTANCE.debuggable) {
				byte[] encoded = {};
				byte[] mask = {9, 59};
				for (int i = 0, k = 0; i < encoded.length; i++, k++) {
					if (k >= mask.length) {
						k = 0;
					}
					encoded[i] ^= mask[k];
				}
				throw new IllegalStateException(new String(encoded, StandardCharsets.UTF_8));
			}
			return layoutInflater;
		}

		// 如果是 strict 模式下
		if (DialogManager.SingletonHolder.INSTANCE.strict && dialogDelegate.getContext().isInvalid()) {
			// In strict mode an invalid delegate context stops setup with shown false.
			return layoutInflater;
		}

		shown = true;

		// Saved state is read only once the dialog is going to be shown.
		if (savedInstanceState != null) {
			savedState = savedInstanceState.getBundle(KEY_STATE);
		}

		// 克隆原始监听，类似门面模式
		Dialog2 dialog = (Dialog2) this.dialogDelegate;
		final DialogContract.OnViewCreatedListener oldListener = dialog.viewCreatedListener;
		final LMDialogFragmentProxy localProxy = proxy;
		// 这里dialog 被fragment管理，需要重写生命周期方法，用于控制属于管理器
		final boolean enableRestoreState = localProxy instanceof LMDialogFragmentStateProxy;
		if (enableRestoreState) {
			// fragment 生命周期绑定
			localProxy.lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
			// fragment 绑定
			proxy.lifecycleOwner.attach(getLifecycle());
		}
		// The replacement listeners are given the previous listener and whether state restore is
		// enabled.
		dialog.viewCreatedListener = new ObserverFactory(this, oldListener, enableRestoreState);
		dialog.closeListener = new dialogsupport.DismissListenerImpl(this, enableRestoreState);

		// 封装外部监听
		final DialogContract.OnDismissListener oldDismissListener = dialog.dismissListener;
		// The previous dismiss listener runs first; then removeFromManager(false) removes the
		// fragment with a plain commit.
		dialog.setOnDismissListener(dialog1 -> {
			if (oldDismissListener != null) {
				oldDismissListener.onDismiss(dialog1);
			}
			removeFromManager(false); // 隐藏后移除内容
		});

		// 封装外部监听
		final DialogContract.OnHideListener oldHideListener = dialog.hideListener;
		// Hiding removes the fragment just as dismissing does.
		dialog.setOnHideListener(dialog1 -> {
			if (oldHideListener != null) {
				oldHideListener.onHide(dialog1);
			}
			removeFromManager(false); // 隐藏后移除内容
		});

		final DialogContract.OnCancelListener oldCancelListener = dialog.cancelListener;
		// The cancel listener is wrapped around the previous one.
		dialog.setOnCancelListener(new ClickListenerFactory(this, oldCancelListener));

		// 封装外部监听
		final DialogContract.OnShowListener oldListener1 = dialog.showListener;
		dialog.setOnShowListener(new ShowListenerFactory(this, oldListener1));

		// 拦截按键事件
		final DialogContract.OnKeyInterceptor keyListener = dialog.keyInterceptor;
		dialog.keyInterceptor = new com.facebook.appevents.codeless.a_2(this, keyListener);

		// 焦点是否获取失效
		final DialogContract.WindowFocusListener listener = dialog.focusListener;
		dialog.focusListener = new com.facebook.login.d_2(this, listener, 4);

		return layoutInflater;
	}
	// getLayoutInflater 创建方法---------------------End

	@Override
	public void onDestroyView() {
		// dismissed is set before the delegate is dismissed, so the dismiss listener's
		// removeFromManager call returns at once instead of committing a second removal.
		super.onDestroyView();
		dismissed = true;
		if (proxy != null) {
			proxy.destroyed = true;
		}
		shown = false;
		savedState = null;
		if (dialogDelegate != null) {
			dialogDelegate.dismiss();
		}
	}

	/**
	 * DialogFragment销毁
	 */
	public final void removeFromManager(boolean immediately) {
		// 避免重复移除
		if (dismissed) {
			return;
		}
		// The flag is set before the transaction, so nested calls from listeners do nothing.
		dismissed = true;
		FragmentManager manager = getParentFragmentManager();
		if (manager != null) {
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.remove(this);
			// commitAllowingStateLoss does not throw after the host saved its state; commit()
			// throws IllegalStateException in that case.
			if (immediately) {
				transaction.commitAllowingStateLoss();
			} else {
				transaction.commit();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (dialogDelegate != null) {
			// Clearing dismissed lets a later dismiss or hide remove the fragment again; dialogs
			// of LMDialogFragmentStateProxy are not shown from here.
			if (shown) {
				// 显示dialog
				dismissed = false;
				if (!(proxy instanceof LMDialogFragmentStateProxy)) {
					dialogDelegate.show();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the proxy's deprecated onActivityResult.
		if (proxy != null) {
			proxy.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
