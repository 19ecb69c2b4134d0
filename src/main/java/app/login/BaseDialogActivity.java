/*
 * Base activity for the login screens, shown as a floating dialog-style window. On creation it
 * reads sourceType and mType from the launching intent, adds a weak reference to itself to the
 * list held by the shared ChatLoader instance, and turns on closing by an outside touch.
 * sourceType is written to the saved-instance bundle and read back from it, so it survives
 * recreation. The soft keyboard is shown on resume and hidden on stop, but only when
 * keyboardAdjust is set. showPromptDialog shows at most one tip dialog at a time, behind a remote
 * config flag.
 */
package app.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorvavan.live.R;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import app.analytics3.ChatLoader;
import app.auth2.BaseLoginRequest;
import app.chat2.CodeMapper;
import app.chat2.ContextClickListener;
import app.config2.RemoteConfig;
import app.dialog4.TipDialog;
import app.log.FileLogger;
import app.session.SessionCleaner;
import app.stats.report.ShareManager;
import app.ui7.FloatingActivity;
import app.util3.SettingsKeys;

public class BaseDialogActivity extends app.ui7.FloatingActivity {
    /**
     * Assigned once, in the static initializer below, from a byte array XORed with a repeating
     * two-byte key.
     */
    public static final String LOG_TAG;
    static {
        byte[] bArr = {105, 97, 66, 103, 75, 76, 68, 125, 64, 79, 70, 122};
        byte[] bArr2 = {37, 14};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            // The key index wraps to zero when it reaches the key length, so the two key bytes
            // alternate: even positions of bArr use the first key byte, odd positions the second.
            if (i2 >= length2) i2 = 0;
            bArr[i] ^= bArr2[i2];
            i++;
            i2++;
        }
        LOG_TAG = new String(bArr, StandardCharsets.UTF_8);
    }

    /**
     * The prompt dialog that is showing now, or null. While it is non-null, showPromptDialog
     * returns without opening another; the dismiss listener sets it back to null.
     */
    public Dialog dialog;
    /**
     * Defaults to 1. readIntentExtras overwrites it from the intent and onRestoreInstanceState
     * from the saved bundle; callbacks pass it on when leaving the login flow.
     */
    public int sourceType = 1;

    /**
     * When true, onResume requests a visible soft keyboard and onStop hides it.
     */
    public boolean keyboardAdjust = false;
    public View anchorView = null;
    /** Time of the last accepted click, for the fast-click guard of the login screens. */
    public long pendingTime;
    /** Main-thread handler; screens with a message callback replace it with their own. */
    public Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Logs a tagged line, then detaches this activity from BaseLoginRequest. Outside compat mode
     * it also runs SessionCleaner's main-thread logout. RequestActivity calls it after showing a
     * failed-request popup.
     */
    public void logScreenEvent() {
        String tag = LOG_TAG;
        StringBuilder builder = new StringBuilder();
        byte[] bArr = {-37, 121, -8, 120, -45, 126, -38, 81, -43, 126, -40, 98, -58, 114, -108, 126, -57, 65, -35,
                100, -35, 99, -37, 101, -7, 120, -48, 114, -108, 42, -108};
        byte[] bArr2 = {-76, 23};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            if (i2 >= length2) i2 = 0;
            bArr[i] ^= bArr2[i2];
            i++;
            i2++;
        }
        // The message is assembled as a decoded prefix, the isCompatMode() result, a decoded
        // separator and then the concrete class's simple name.
        StringBuilder message = builder.append(new String(bArr, StandardCharsets.UTF_8)).append(isCompatMode());
        byte[] bArr3 = {-46, 50, -46};
        byte[] bArr4 = {-14, 31};
        int length3 = bArr3.length;
        int length4 = bArr4.length;
        int i3 = 0;
        int i4 = 0;
        while (i3 < length3) {
            if (i4 >= length4) i4 = 0;
            bArr3[i3] ^= bArr4[i4];
            i3++;
            i4++;
        }
        FileLogger.logTagged(tag, message.append(new String(bArr3, StandardCharsets.UTF_8))
                .append(getClass().getSimpleName()).toString());
        BaseLoginRequest.detachActivity(this);

        if (!isCompatMode()) {
            SessionCleaner.logoutOnMainThread();
        }
    }

    /**
     * Returns false only when there is no launching intent, and then sourceType and mType keep
     * their current values. The int extra falls back to 1 when absent, which matches the field
     * default.
     */
    public boolean readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            byte[] bArr = {12, 35, 7, 37, 14, 51, 16, 45, 18, 45, 13, 51, 6, 62, 15, 33};
            byte[] bArr2 = {64, 108};
            int length = bArr.length;
            int length2 = bArr2.length;
            int i = 0;
            int i2 = 0;
            while (i < length) {
                if (i2 >= length2) i2 = 0;
                bArr[i] ^= bArr2[i2];
                i++;
                i2++;
            }
            sourceType = intent.getIntExtra(new String(bArr, StandardCharsets.UTF_8), 1);
        }

        Intent sceneIntent = this.getIntent();
        boolean b = true;
        if (sceneIntent == null) {
            b = false;
        }
        else {
            // mType defaults to 0 when the intent has no EXTRA_KIND byte.
            this.mType = sceneIntent.getByteExtra(FloatingActivity.EXTRA_KIND, (byte)0);
        }

        return b;
    }

    @Override
    public void onBackPressed() {
        // While isTipShowing() returns true, the back key is ignored.
        if (!isTipShowing()) super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the intent extras before the activity registers itself with ChatLoader.
        readIntentExtras();

        // The shared ChatLoader is created lazily with argument 8 on first use. Every created
        // activity then appends itself to its payload, which is cast to LinkedList. A
        // WeakReference does not keep a finished activity from being garbage collected.
        if (ChatLoader.sCachedInstance == null) {
            ChatLoader.sCachedInstance = new ChatLoader(8);
        }
        ((LinkedList) ChatLoader.sCachedInstance.payload).add(new WeakReference<>(this));

        mHasOutsideTouchClose = true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only when a bundle exists. Bundle.getInt gives 0 when the key is absent, not
        // the intent default of 1.
        if (savedInstanceState != null) {
            byte[] bArr = {-55, -56, -62, -50, -53, -40, -43, -58, -41, -58, -56, -40, -61, -43, -54, -54};
            byte[] bArr2 = {-123, -121};
            int length = bArr.length;
            int length2 = bArr2.length;
            int i = 0;
            int i2 = 0;
            while (i < length) {
                if (i2 >= length2) i2 = 0;
                bArr[i] ^= bArr2[i2];
                i++;
                i2++;
            }
            sourceType = savedInstanceState.getInt(new String(bArr, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the soft keyboard visible only when no tip is showing, so the keyboard does not
        // open over a tip.
        if (keyboardAdjust && !isTipShowing()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores sourceType so that onRestoreInstanceState can bring it back in a recreated
        // activity.
        if (outState != null) {
            byte[] bArr = {111, 99, 100, 101, 109, 115, 115, 109, 113, 109, 110, 115, 101, 126, 108, 97};
            byte[] bArr2 = {35, 44};
            int length = bArr.length;
            int length2 = bArr2.length;
            int i = 0;
            int i2 = 0;
            while (i < length) {
                if (i2 >= length2) i2 = 0;
                bArr[i] ^= bArr2[i2];
                i++;
                i2++;
            }
            outState.putInt(new String(bArr, StandardCharsets.UTF_8), sourceType);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (keyboardAdjust) {
            hideKeyboard();
        }
    }

    /**
     * Returns without doing anything unless RemoteConfig.getInt returns 1 for the two decoded
     * keys. The default is 0, so a missing setting means no dialog. Before showing, it resets
     * ShareManager and records both codes in CodeMapper, both through saveCodes and through its
     * static fields. Callers in this package pass (301, 6) and (201, 5).
     */
    public void showPromptDialog(final int firstCode, final int secondCode) {
        String primaryKey = SettingsKeys.primaryKey;
        byte[] bArr = {-62, 78, -54, 82, -20, 84, -42, 85, -59, 78, -48, 66};
        byte[] bArr2 = {-77, 39};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            if (i2 >= length2) i2 = 0;
            bArr[i] ^= bArr2[i2];
            i++;
            i2++;
        }
        byte[] bArr3 = {11, 3, 0, 5, 9};
        byte[] bArr4 = {103, 108};
        int length3 = bArr3.length;
        int length4 = bArr4.length;
        int i3 = 0;
        int i4 = 0;
        while (i3 < length3) {
            if (i4 >= length4) i4 = 0;
            bArr3[i3] ^= bArr4[i4];
            i3++;
            i4++;
        }
        boolean z = RemoteConfig.getInt(new String(bArr, StandardCharsets.UTF_8), new String(bArr3, StandardCharsets.UTF_8), 0) == 1;
        if (!(z)) {
            return;
        }
        // Stops a second dialog from opening, and stops a window from being shown on a finishing
        // or destroyed activity.
        if (dialog != null || (isFinishing()) || (isDestroyed())) {
            return;

        }

        ShareManager.instance.reset();
        CodeMapper.saveCodes(firstCode, secondCode, 1);

        CodeMapper.firstCode = firstCode;
        CodeMapper.secondCode = secondCode;

        // The dialog is cancelable. Its bzy view gets a ContextClickListener bound to this
        // activity.
        TipDialog tipDialog = new TipDialog(this, R.style.iq);
        tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tipDialog.setCancelable(true);
        tipDialog.setContentView(R.layout.gx);

        ContextClickListener listener = new ContextClickListener(this);
        View actionView = tipDialog.findViewById(R.id.bzy);
        actionView.setOnClickListener(listener);

        tipDialog.show();
        // The field is set only after show(). Clearing it on dismiss lets the next call open a new
        // dialog.
        dialog = tipDialog;
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog = null;
            }
        });
    }

}
