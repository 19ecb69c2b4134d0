/*
 * Boolean toggle callback for the video preview activity whose onToggle ignores the value, so
 * toggling has no effect here.
 */
package app.invite2;

import ox.BooleanCallback;
import app.feed.VideoPreviewActivity;

public class NoopCallback implements BooleanCallback {
    public final VideoPreviewActivity owner;

    public NoopCallback(VideoPreviewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onToggle(boolean open) {
    }
}
