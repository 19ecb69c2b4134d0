package anim;

import app.animation.CallbackHandler;

import event.AnimationEvent;

/**
 * What the letters screen hears about one gift animation: the download of its resource, then the
 * play. It is the play task's callbacks (AnimationPlayTask.callbacks): a resource ready to unzip
 * counts as downloaded, and the play's success, failure or cancel ends the play.
 */
public abstract class AnimationListener extends CallbackHandler {

    public abstract void onStart();

    public abstract void onDownloading();

    public abstract void onDownloaded();

    public abstract void onDownloadFailed();

    public abstract void onPrepared();

    public abstract void onDecoded(Object result);

    public abstract void onFailed(Object error);

    @Override
    public void onUnzipReady() {
        onDownloaded();
    }

    @Override
    public void handleSuccess(AnimationEvent event) {
        onDecoded(event);
        onFinished();
    }

    @Override
    public void handleFailure(AnimationEvent event) {
        onFailed(event);
        onFinished();
    }

    @Override
    public void handleCancel() {
        onFinished();
    }
}
