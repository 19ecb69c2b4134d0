/*
 * Wraps Dialog for callers in this app. show is skipped when the owning context is gone,
 * exceptions from show and dismiss are logged instead of propagating, and the layout direction
 * follows the locale after each setContentView. Both constructors install an internal dismiss
 * listener first. That listener forwards to the caller's listener, then recycles the Message
 * objects Dialog keeps for dismiss, show and cancel, read by reflection, and clears those fields
 * while AppUtils.enabled is false. Because setOnDismissListener is overridden to store only the
 * caller's listener, the internal cleanup stays installed for the dialog's whole life.
 * Construction also registers "MANAGER_DIALOG" with the context's ManagerHolder when the context
 * provides one.
 */
package app.ui.dialog2;

import app.text.UiHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import app.log.FileLogger;

import util.AppUtils;
import app.manager.ManagerHolder;
import app.manager.ManagerProvider;

import java.lang.reflect.Field;

public class MemoryDialog extends Dialog {
    public static final int NO_FLAG     = 0;

    /**
     * Set once by attachContext from the constructor argument, and read by isContextAlive before
     * every show.
     */
    public Context               context;
    /**
     * Holds the caller's listener. It is set through the overridden setOnDismissListener and
     * invoked by the internal listener before the message cleanup; null means no caller callback.
     */
    public OnDismissListener     dismissListener = null;

    public MemoryDialog(@NonNull Context context) {
        super(context);
        // Calls the superclass setter directly, because this class's own override only stores a
        // field; this is the single place the real Dialog listener is installed.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The caller's callback runs first, before the internal message fields are
                // touched.
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }

                // recycle the messages Dialog keeps for dismiss, show and cancel
                try {
                    // Reads the private Dialog field by reflection. If it does not exist,
                    // NoSuchFieldException is caught below and the show and cancel blocks still
                    // run, since each block has its own try.
                    Field field = Dialog.class.getDeclaredField("mDismissMessage");
                    field.setAccessible(true);
                    Message message = (Message) field.get(MemoryDialog.this);
                    if (message != null) {
                        try {
                            // recycle can throw, for example on a message still in use, so it is
                            // wrapped on its own and clearing the field can still proceed.
                            message.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The field is nulled only while AppUtils.enabled is false. When it is true,
                    // the recycled Message stays referenced by the dialog.
                    if (!AppUtils.enabled) {
                        field.set(MemoryDialog.this, null);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // Same read, recycle and clear sequence applied to the show message.
                try {
                    Field field = Dialog.class.getDeclaredField("mShowMessage");
                    field.setAccessible(true);
                    Message message = (Message) field.get(MemoryDialog.this);
                    if (message != null) {
                        try {
                            message.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!AppUtils.enabled) {
                        field.set(MemoryDialog.this, null);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // Same sequence applied to the cancel message.
                try {
                    Field field = Dialog.class.getDeclaredField("mCancelMessage");
                    field.setAccessible(true);
                    Message message = (Message) field.get(MemoryDialog.this);
                    if (message != null) {
                        try {
                            message.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!AppUtils.enabled) {
                        field.set(MemoryDialog.this, null);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
        attachContext(context);
    }

    public MemoryDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Duplicates the cleanup listener of the one-argument constructor. A change to either copy
        // must be made in both so themed and unthemed dialogs behave the same.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }

                // recycle the messages Dialog keeps for dismiss, show and cancel
                try {
                    Field field = Dialog.class.getDeclaredField("mDismissMessage");
                    field.setAccessible(true);
                    Message message = (Message) field.get(MemoryDialog.this);
                    if (message != null) {
                        try {
                            message.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!AppUtils.enabled) {
                        field.set(MemoryDialog.this, null);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                try {
                    Field field = Dialog.class.getDeclaredField("mShowMessage");
                    field.setAccessible(true);
                    Message message = (Message) field.get(MemoryDialog.this);
                    if (message != null) {
                        try {
                            message.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!AppUtils.enabled) {
                        field.set(MemoryDialog.this, null);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                try {
                    Field field = Dialog.class.getDeclaredField("mCancelMessage");
                    field.setAccessible(true);
                    Message message = (Message) field.get(MemoryDialog.this);
                    if (message != null) {
                        try {
                            message.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!AppUtils.enabled) {
                        field.set(MemoryDialog.this, null);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
        attachContext(context);
    }

    /**
     * Stores the context and, when it is a ManagerProvider with a non-null ManagerHolder,
     * registers the "MANAGER_DIALOG" name with it. Any other context is only stored.
     */
    private void attachContext(Context context) {
        this.context = context;

        if (context instanceof ManagerProvider) {
            ManagerHolder managerHolder = ((ManagerProvider) context).getManagerHolder();
            if (managerHolder != null) {
                managerHolder.register("MANAGER_DIALOG");
            }
        }
    }

    /**
     * Returns false for a null context or for an Activity that is finishing or destroyed. Any
     * non-Activity context counts as alive.
     */
    public boolean isContextAlive() {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the decor view's direction from the locale, so layouts mirror under right-to-left
     * languages. Nothing happens when getWindow returns null.
     */
    public final void applyRtlLayout() {
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        }
    }

    @Override
    public void dismiss() {
        // The log text is the runtime class name plus hash code, for example "dismiss =
        // MemoryDialog_12345"; a subclass logs its own simple name.
        FileLogger.logTagged("MemoryDialog", UiHelper.newBuilderFrom("dismiss = ").append(getClass().getSimpleName()).append("_").append(hashCode()).toString());
        // Any exception from Dialog.dismiss is printed and written to FileLogger instead of
        // reaching the caller, so dismiss can be called without a guard.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logTagged("MemoryDialog", "dismiss Exception = " + e);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // applyRtlLayout runs after the content is set, and the same pairing is used in all three
        // setContentView overloads.
        super.setContentView(layoutResID);
        applyRtlLayout();
    }

    /**
     * Does not call super, so the internal cleanup listener from the constructor is never
     * replaced. Passing null just removes the caller's callback.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void show() {
        FileLogger.logTagged("MemoryDialog", UiHelper.newBuilderFrom("show = ").append(getClass().getSimpleName()).append("_").append(hashCode()).toString());

        // The show attempt is logged before this check, so a skipped show still leaves a log line
        // but no dialog appears and no exception is thrown.
        if (!isContextAlive()) {
            return;
        }

        // Exceptions from Dialog.show are printed and logged in the same way as in dismiss.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.logTagged("MemoryDialog", "show Exception = " + e);
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        applyRtlLayout();
    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyRtlLayout();
    }

    public interface OnEventListener{
        void onEvent(String event);
    }
}
