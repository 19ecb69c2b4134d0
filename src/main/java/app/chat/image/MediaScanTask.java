/*
 * Runnable posted after a camera capture that logs the owner's capture output path through
 * AppInfo.logUpload, if an output URI is set.
 */
package app.chat.image;

import app.util5.AppInfo;

public class MediaScanTask implements Runnable {

    public final ImageSendPresenter owner;

    public MediaScanTask(ImageSendPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.tempImage.outputUri != null) {
            AppInfo.logUpload(owner.tempImage.outputUri.getPath(), "", "");
        }
    }

}
