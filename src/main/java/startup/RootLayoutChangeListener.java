package startup;

import android.view.View;

import app.ui7.MainActivity;

/** Hides the bottom navigation while the soft keyboard takes the lower part of the main screen. */
public class RootLayoutChangeListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;

    public RootLayoutChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!(activity.bottomNavigation instanceof View)) {
            return;
        }
        int screenHeight = v.getRootView().getHeight();
        boolean keyboardShown = screenHeight > 0 && (bottom - top) < screenHeight * 3 / 4;
        ((View) activity.bottomNavigation).setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
    }
}
