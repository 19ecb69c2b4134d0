package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.crash.PrefsStore;
import app.home3.WebViewFragment;
import app.ui7.MainActivity;
import com.lorvavan.live.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The screens within a few touches of the start, on a phone of 360 by 740 dp and drawn as the device draws them:
 * the consent dialog, the home screen's five tabs, the search that the home tab's icon opens and the sign-in screen
 * that the personal tab opens for a guest.
 * Every control shown on each of them has a size, lies whole on the screen and takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Test
    public void everyControlOnTheWayInIsShownWholeAndTakesATouch() throws Exception {
        DialogHost.watchActivities();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        View agree = null;
        for (View window : windows()) {
            agree = agree != null ? agree : window.findViewById(R.id.usage_confirm);
        }
        checkControls("consent");
        touch(agree);

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        MainActivity home = (MainActivity) open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        int[] tabs = {R.id.biw, R.id.age, R.id.afx, R.id.agi, R.id.agc};
        for (int tab : tabs) {
            touch(home.findViewById(tab));
            if (tab == R.id.afx) {
                // The web tab's loading cover stays till its page ends; the host's web view ends it here (its
                // address is hidden, README).
                WebView page = ((WebViewFragment) home.fragments.get(6)).webFragment.webView;
                Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, "");
            }
            checkControls("tab " + home.getResources().getResourceEntryName(tab));
        }
        // The personal tab asks a guest to sign in first; the home tab's search icon opens the search.
        Intent signIn = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("app.login.PhoneLoginActivity", signIn.getComponent().getClassName());
        touch(home.findViewById(R.id.bww));
        next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("match.search.MatchSearchActivity", next.getComponent().getClassName());
        open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        checkControls("search");
        open(Class.forName(signIn.getComponent().getClassName()).asSubclass(Activity.class), signIn);
        checkControls("sign-in");
        assertEquals("", faults.toString());
    }

    private final StringBuilder faults = new StringBuilder();

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        try {
            controller.start();
        } catch (IllegalArgumentException hiddenReminderId) {
            // A first launch's reminder is refused for its hidden push id (README); the screen goes on.
        }
        controller.postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root.isShown()) {
                roots.add(root);
            }
        }
        return roots;
    }

    /** The topmost window's controls (the screen, or the dialog over it). */
    private void checkControls(String screen) {
        List<View> roots = windows();
        View root = roots.get(roots.size() - 1);
        Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
        root.getGlobalVisibleRect(window);
        for (View control : controls(root, root, new ArrayList<>())) {
            String name = screen + ": " + control.getClass().getSimpleName() + " "
                    + (control.getId() == View.NO_ID ? "" : control.getResources().getResourceEntryName(control.getId()));
            Rect shown = new Rect();
            if (control.getWidth() == 0 || control.getHeight() == 0) {
                faults.append(name).append(" is 0 px\n");
            } else if (!control.getGlobalVisibleRect(shown) || !window.contains(shown)
                    || !inScroller(control) && control.getWidth() * control.getHeight() != shown.width() * shown.height()) {
                faults.append(name).append(" is off the screen\n");
            } else if (!takesTouch(control, shown)) {
                faults.append(name).append(" is covered\n");
            }
        }
    }

    private static List<View> controls(View root, View view, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view.isClickable() && view != root) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                controls(root, ((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static boolean inScroller(View view) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof RecyclerView || parent instanceof AbsListView || parent instanceof ScrollView
                    || parent instanceof NestedScrollView || parent instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    /**
     * A touch put down at the centre of the control's shown part presses it, a view inside it, or a smaller control
     * that lies on it (a bar's buttons on the bar).
     */
    private static boolean takesTouch(View control, Rect shown) {
        View root = control.getRootView();
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        float x = shown.exactCenterX() - at[0];
        float y = shown.exactCenterY() - at[1];
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        View hit = pressed(root);
        if (hit == null && !control.isEnabled()) {
            // A control that is off for now takes the touch without a pressed state: the view the window hands it to.
            hit = root;
            while (hit instanceof ViewGroup && ReflectionHelpers.getField(hit, "mFirstTouchTarget") != null) {
                hit = ReflectionHelpers.getField(ReflectionHelpers.getField(hit, "mFirstTouchTarget"), "child");
            }
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0));
        if (hit == null || hit == root) {
            return false;
        }
        Rect hitShown = new Rect();
        hit.getGlobalVisibleRect(hitShown);
        for (View view = hit; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view == control) {
                return true;
            }
        }
        return shown.contains(hitShown) && !(control instanceof ViewGroup && ((ViewGroup) control).indexOfChild(hit) >= 0);
    }

    /** The innermost view that the touch pressed (a view in a scrolling list is pre-pressed for a moment first). */
    private static View pressed(View view) {
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View inner = pressed(((ViewGroup) view).getChildAt(i));
                if (inner != null) {
                    return inner;
                }
            }
        }
        boolean prePressed = (ReflectionHelpers.<Integer>getField(view, "mPrivateFlags") & 0x02000000) != 0;
        return view.isPressed() || prePressed ? view : null;
    }

    private static void touch(View control) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = control.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @After
    public void forgetConsent() {
        PrefsStore store = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        store.cache.remove("privacy_authorized");
        store.editor.remove("privacy_authorized").commit();
    }
}
