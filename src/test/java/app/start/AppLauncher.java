package app.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManagerGlobal;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric: the manifest's application, then its launcher activity, then each activity
 * that the running one starts, as Android would. Not a test (surefire's patterns don't match it): run it with
 * LaunchApp (README). Leaves target/screenshot.png and prints the activity reached; where the app throws, prints
 * the crash as Android would and stops there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        for (int hops = 0; intent != null && hops < 5; hops++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("starting " + type.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            activity = controller.get();
            try {
                controller.create().start().postCreate(null).resume().visible();
                ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            } catch (RuntimeException crash) {
                // As Android would: the app's process stops on an uncaught exception; report it and the screen reached.
                System.out.println("FATAL EXCEPTION in " + type.getName());
                crash.printStackTrace(System.out);
                break;
            }
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        System.out.println("reached " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            // Each other window (a dialog, a panel the app adds), drawn over the screen where Android shows it.
            View top = WindowManagerGlobal.getInstance().getRootView(name);
            if (top == root || top.getVisibility() != View.VISIBLE) {
                continue;
            }
            System.out.println("window " + name);
            if (top.getWidth() == 0) {
                top.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
                top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
            }
            int[] at = new int[2];
            top.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0] != 0 || at[1] != 0 ? at[0] : (root.getWidth() - top.getWidth()) / 2f,
                    at[0] != 0 || at[1] != 0 ? at[1] : (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot " + out);
    }
}
