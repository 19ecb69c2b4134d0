/*
 * Pairs an AnimationPlayTask with a Runnable, both fixed at construction, so the pair can be
 * passed wherever a DownloadTarget or RequestGroup is expected.
 */
package app.animation;

import app.request4.DownloadTarget;

import com.lorvavan.animation.AnimationPlayTask;

public class AnimationTask implements DownloadTarget, app.request4.RequestGroup {

    public final Runnable action;
    public final AnimationPlayTask animationHost;

    public AnimationTask(AnimationPlayTask playTask, Runnable runnable) {
        animationHost = playTask;
        action = runnable;
    }
}
