/*
 * Screen that holds back a video-match fragment until notification permissions are granted.
 * Callers open it through start, which first releases the match dialog manager and finishes any
 * copies of this activity in the global activity list. On create it requests the notification
 * permissions if any are denied; otherwise it adds the content fragment straight away. A
 * permission result (request code 987) and a return from app settings (request code 5) both check
 * the permissions again. A denial shows the permission dialog, and a grant dismisses that dialog
 * and adds the fragment.
 */
package app.home3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.lorvavan.live.R;
import com.lorvavan.match.dialog.MatchNoPermissionDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.floating2.MatchDialogManager;

import app.ui7.FloatingActivity;

import app.bridge2.PermissionHelper;

import app.context.AppGlobals;

import app.exposure.EventReporter;

import app.live.config.ThreadHandlers;

import immersive.ImmersiveUtil;

import app.location.LocationUtil;

import app.log.FileLogger;

public class NoPermissionActivity extends FloatingActivity {

    /**
     * Intent extra key for the fromLaunch flag, built in the static block by XORing each byte with
     * a two-byte key that wraps around.
     */
    public static final String EXTRA_FROM_LAUNCH;

    /**
     * Read from the intent in onCreate and copied to the fragment's autoStart when the fragment is
     * first created.
     */
    public boolean fromLaunch;

    /**
     * Dialog currently on screen; set back to null after a grant dismisses it, so the next denial
     * builds a fresh one.
     */
    public MatchNoPermissionDialog permissionDialog;

    /**
     * Created once by showContentFragment; while it is non-null no second fragment is added, and
     * onBackPressed consults it.
     */
    public VideoMatchFragment contentFragment;

    /**
     * Dialog callbacks: only the settings choice acts, while confirm and cancel do nothing.
     */
    public PermissionHelper.PermissionDialogListener
            permissionCallback = new PermissionHelper.PermissionDialogListener() {
        @Override
        public void onConfirm() {
        }

        @Override
        public void onSettings() {
            // Request code 5 is the one onActivityResult matches to check the permissions again on
            // return from settings.
            PermissionHelper.openAppSettings(NoPermissionActivity.this, 5);
        }

        @Override
        public void onCancel() {
        }
    };

    static {
        // XOR-decoded with a repeating key
        byte[] bs = {};
        byte[] key = {-23, 75};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            // Wraps the key index so the two key bytes repeat over the whole input.
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        EXTRA_FROM_LAUNCH = new String(bs, charset);
    }

    public static void start(@NonNull Context context, boolean fromLaunch) {
        MatchDialogManager.getInstance().release(false);
        List<Activity> l = AppGlobals.activities;
        if (l != null) {
            // Walks the tracked activities from the end and finishes every existing instance of
            // this class, so the new launch does not sit on top of an old one.
            for (int i = l.size(); --i >= 0; ) {
                if (AppGlobals.activities.get(i).getClass().equals(NoPermissionActivity.class)){
                    AppGlobals.activities.get(i).finish();
                }
            }
        }
        Intent intent = new Intent(context, NoPermissionActivity.class);
        // Any context that is not an AppCompatActivity gets FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when starting an activity from outside an activity.
        if (!(context instanceof AppCompatActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_FROM_LAUNCH, fromLaunch);
        // CLEAR_TOP reuses an instance already in the task and clears the activities above it
        // instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bz);

        Intent intent = getIntent();
        // Defaults to false when the extra is absent.
        fromLaunch = intent.getBooleanExtra(EXTRA_FROM_LAUNCH, false);

        ImmersiveUtil.applyStatusBarColor(getWindow(), Color.WHITE);
        ImmersiveUtil.applyNavBarInsets(findViewById(R.id.bhm));

        // Request code 987 is matched in onRequestPermissionsResult, and the fragment is shown
        // only once no notification permission is denied.
        if (PermissionHelper.anyPermissionDenied(PermissionHelper.getNotificationPermissions())) {
            ActivityCompat.requestPermissions(this, PermissionHelper.getNotificationPermissions(), 987);
        } else {
            showContentFragment();
        }

        // XOR-decoded with a repeating key
        byte[] bs = {81, 63};
        byte[] key = {20, 112};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(bs, charset);
        // The log message is the text from the second XOR loop followed by the stack trace of a
        // new Throwable, so the call path that created this screen is recorded under the tag.
        StringBuilder builder = new StringBuilder();
        byte[] bs2 = {};
        byte[] key2 = {89, 72};
        int length2 = bs2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= keyLength2) {
                j2 = 0;
            }
            bs2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        FileLogger.logTagged(tag, builder.append(new String(bs2, charset1)).append(Log.getStackTraceString(new Throwable())).toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Restarts the location provider on the IO handler, off the main thread, each time the
        // activity comes back from the stopped state.
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                LocationUtil.getInstance().provider.start(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user may have changed permissions in app settings, so they are checked again on
        // return.
        if (requestCode == 5) {
            if (PermissionHelper.anyPermissionDenied(PermissionHelper.getNotificationPermissions())) {
                showPermissionDialog();
            } else {
                // Dismisses a dialog that is still showing and clears the field before the content
                // is added.
                if (permissionDialog != null && permissionDialog.isDialogShowing()) {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }
                showContentFragment();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 987) {
            if (PermissionHelper.anyPermissionDenied(PermissionHelper.getNotificationPermissions())) {
                showPermissionDialog();
            } else {
                if (permissionDialog != null && permissionDialog.isDialogShowing()) {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }
                showContentFragment();
            }
        }
    }

    public final void showPermissionDialog() {
        if (!isActive()) {
            return;
        }
        // Builds and shows a new dialog when none exists or the last one is no longer showing;
        // otherwise it refreshes the one on screen instead of stacking a second copy.
        if (permissionDialog == null || !permissionDialog.isDialogShowing()) {
            permissionDialog = new MatchNoPermissionDialog(permissionCallback);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // XOR-decoded with a repeating key
            byte[] bs = {};
            byte[] key = {93, -36};
            int i = 0;
            int j = 0;
            while (i < bs.length) {
                if (j >= 2) {
                    j = 0;
                }
                bs[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            permissionDialog.showDialog(fragmentManager, new String(bs, charset));
        } else {
            permissionDialog.refreshVisibility();
        }
    }

    public final void showContentFragment() {
        // Records the event count on every call, even when the fragment already exists.
        EventReporter.saveCounts(2, 422);
        if (contentFragment == null) {
            contentFragment = new VideoMatchFragment();
            // autoStart is set before the transaction is committed.
            contentFragment.autoStart = fromLaunch;

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.zy, contentFragment);
            // Caps the fragment's lifecycle at RESUMED.
            transaction.setMaxLifecycle(contentFragment, Lifecycle.State.RESUMED);
            // commitAllowingStateLoss does not throw when this runs from a permission or result
            // callback that arrives after the state is saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        if (contentFragment != null) {
            // When the fragment reports that it can swipe back, the back press is consumed and the
            // activity stays open.
            if (contentFragment.canSwipeBack()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
