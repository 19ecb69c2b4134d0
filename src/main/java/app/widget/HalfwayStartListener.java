/*
 * Calls the layout's animListener onStart once, the first time the flip progress reaches 0.5. If
 * no callback is set at that moment, triggered stays false and a later frame can still fire it.
 */
package app.widget;

public class HalfwayStartListener implements Flip3DAnimation.ProgressListener {

    public final AnimationLayout toggleView;
    public boolean triggered;

    public HalfwayStartListener(AnimationLayout layout) {
        toggleView = layout;
    }

    @Override
    public void onProgress(float progress) {
        if (!triggered && progress >= 0.5f) {
            AnimationLayout.AnimationCallback callback = toggleView.animListener;
            if (callback != null) {
                triggered = true;
                callback.onStart();
            }
        }
    }


}
