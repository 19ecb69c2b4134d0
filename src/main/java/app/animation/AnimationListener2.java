/*
 * Callbacks for an animation's lifecycle and outcome; onError and onResult carry an untyped
 * cookie.
 */
package app.animation;

public interface AnimationListener2 {

    void onStart();

    void onCancel();

    void onRelease();

    void onReset();

    void onError(Object cookie);

    void onAnimationStart();

    void onResult(Object cookie);

    void onAnimationEnd();
}
