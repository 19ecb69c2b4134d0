package app.animation;

import event.AnimationEvent;

/**
 * What an animation play task tells about its request: the download finished or its archive is
 * ready to unzip, then the play's success, failure or cancellation. DEFAULT is the handler a task
 * starts with; it does nothing with these events.
 */
public class CallbackHandler {

    public static final CallbackHandler DEFAULT = new CallbackHandler();

    public void onFinished() {
    }

    public void onUnzipReady() {
    }

    public void handleSuccess(AnimationEvent event) {
    }

    public void handleFailure(AnimationEvent event) {
    }

    public void handleCancel() {
    }
}
