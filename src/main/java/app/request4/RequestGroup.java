package app.request4;

/**
 * The task that a queued download request was made for (RequestInfo.session); the animation
 * downloads read it back as their AnimationTask.
 */
public interface RequestGroup {
}
