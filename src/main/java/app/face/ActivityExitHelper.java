/*
 * Decides where the app goes from a given activity. A new user, or a session that still needs
 * profile setup, is sent to PortraitEditActivity; otherwise the activities tracked by ChatLoader
 * are finished, and MainActivity may be opened first. exitApp logs a tracker event and a
 * splash-open mark, routes, then sets the static hasLaunched flag and calls onRefresh on each
 * listener in the ListenerRegistry singleton. finishAllActivities can also stop early with an
 * alert dialog when PhoneUtils reports the device as forbidden, in which case nothing is launched
 * or finished.
 */
package app.face;

import android.app.Activity;

import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import app.analytics3.ChatLoader;

import app.config8.MainApplication;

import app.dialog6.DialogFactory;

import app.http.PhoneUtils;

import app.ui7.MainActivity;

import app.crash.PrefsStore;

import app.portrait.PortraitEditActivity;

import app.config8.ListenerRegistry;

import app.callback4.RoomCallback;

import app.session4.SessionManager;

import app.stats.StatsReporter;

import app.util3.LaunchTracker;

import app.text.UiHelper;

public class ActivityExitHelper {

    /**
     * Set to true by every exitApp call that passes the null check, whichever screen was chosen;
     * this class never resets it.
     */
    public static boolean hasLaunched;

    /**
     * A null activity returns at once, so the flag and the listeners are left untouched.
     */
    public static void exitApp(Activity activity , int animType) {
        if (activity == null) {
            return;
        }
        // Tracking failures are caught and printed, so they cannot stop the routing below.
        try {
            LaunchTracker tracker = LaunchTracker.getInstance(MainApplication.instance.getApplicationContext());
            // The event name is built by XORing each byte of bs with the key bs1, the key index
            // wrapping back to 0 after two bytes.
            byte[] bs = {};
            byte[] bs1 = {-113, 109};
            int i = 0;
            int i1 = 0;
            while (i < bs.length) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            tracker.logEvent(new String(bs, charset), null, null);
            LaunchTracker.getInstance(MainApplication.instance.getApplicationContext()).trackSplashOpen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new-user preference is checked before the session is consulted; only when both
        // checks fail does finishAllActivities run and error code 6 get reported.
        if (PrefsStore.getInstance(MainApplication.instance.getApplicationContext()).isNewUser()) {
            PortraitEditActivity.launch(activity, animType);
        } else {
            if (SessionManager.instance.getSession().needsProfileSetup()) {
                PortraitEditActivity.launch(activity, animType);
            }  else {
                finishAllActivities(activity , animType);
                StatsReporter.logError(6);
            }
        }

        hasLaunched = true;
        // Listeners are notified after routing. The size is read once, so listeners added during
        // the loop are not called, and each entry is cast to RoomCallback.
        ListenerRegistry registry = ListenerRegistry.SingletonHolder.INSTANCE;
        int size = registry.listeners.items.size();
        for (int i = 0; i < size; i++) {
            ((RoomCallback) registry.listeners.items.get(i)).onRefresh();
        }
    }


    /**
     * Launches MainActivity unless the session weight is 1, then finishes each still-alive
     * activity held weakly in the shared ChatLoader payload and empties that list.
     */
    public static void finishAllActivities(Activity activity, int animType) {
        if (PhoneUtils.isDeviceForbidden()) {
            // The alert text is the R.string.jd label, a one-byte XOR-decoded separator, the SDK
            // version name and another one-byte XOR-decoded suffix.
            StringBuilder builder = new StringBuilder();
            UiHelper.appendLabel(R.string.jd, builder);
            byte[] bs = {105};
            byte[] bs1 = {65, 3};
            int i = 0;
            int i1 = 0;
            while (i < 1) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder builder1 = builder.append(new String(bs, charset));
            String appLabel = AppInfoHelper.TAG;
            StringBuilder builder2 = builder1.append(CommonsSDK.getVersionName());
            byte[] bs2 = {37};
            byte[] bs3 = {12, 100};
            int i2 = 0;
            int i3 = 0;
            while (i2 < 1) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            DialogFactory.createAlertDialog(activity, builder2.append(new String(bs2, charset1)).toString()).show();
            return;
        }

        // A weight of 1 skips launching MainActivity; any other value, including 0, launches it
        // before the old activities are finished.
        int weight = SessionManager.instance.getSession().weight;
        byte[] bs = {};
        byte[] bs1 = {110, 60};
        int i = 0;
        int i1 = 0;
        while (i < bs.length) {
            if (i1 >= 2) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        byte[] bs2 = {};
        byte[] bs3 = {-18, 7};
        int i2 = 0;
        int i3 = 0;
        while (i2 < bs2.length) {
            if (i3 >= 2) {
                i3 = 0;
            }
            bs2[i2] ^= bs3[i3];
            i2++;
            i3++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(bs2, charset1);
        if (weight != 1) {
            MainActivity.launchWithType(activity, animType);
        }
        // The ChatLoader cache is created lazily with argument 8, so the loop below always has an
        // instance to read.
        if (ChatLoader.sCachedInstance == null) {
            ChatLoader.sCachedInstance = new ChatLoader(8);
        }
        ChatLoader chatLoader = ChatLoader.sCachedInstance;
        // The payload is walked as a LinkedList of WeakReference to Activity; cleared references
        // and destroyed activities are skipped rather than finished.
        for (WeakReference reference : (LinkedList<WeakReference>) chatLoader.payload) {
            if (reference.get() != null && !((Activity) reference.get()).isDestroyed()) {
                ((Activity) reference.get()).finish();
            }
        }
        ((LinkedList) chatLoader.payload).clear();
    }
}
