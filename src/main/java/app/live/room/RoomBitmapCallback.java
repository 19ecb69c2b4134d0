/*
 * Places a loaded bitmap into the live renderer as a render object. It creates the object, reuses
 * or creates a texture for it, binds the texture, and then sets the object's priority and
 * visibility. Each step runs only if the previous controller lookup or call succeeded.
 */
package app.live.room;

import android.graphics.Bitmap;

import app.chat.AudienceControlFragment;
import app.common.utils.LiveRoomManager;
import app.imageload.PkBattleView;

import com.lorbenix.lmlivecorecomponent.render.LMRenderObjectConfig;
import com.lorbenix.lmlivecorecomponent.render.LMRenderObjectController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderTextureController;

import java.util.Objects;

public class RoomBitmapCallback implements PkBattleView.Callback {
    public final PkGameView host;

    public RoomBitmapCallback(PkGameView pkGameView) {
        this.host = pkGameView;
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        PkGameView.PkListener pkListener = this.host.listener;
        if (pkListener != null) {
            // The cast throws if the host's listener is not an AudienceControlFragment, so the
            // rest runs only for that listener type.
            Objects.requireNonNull((AudienceControlFragment) pkListener);
            LiveRoomManager manager = LiveRoomManager.getInstance();
            // An invalid manager, a null bitmap or a recycled bitmap stops the work before any
            // render call.
            if (!manager.isInvalid() && bitmap != null && !bitmap.isRecycled()) {
                LMRenderTextureController renderTextureController = manager.liveCore.getRenderTextureController();
                if (renderTextureController != null) {
                    LMRenderObjectController renderObjectController = manager.liveCore.getRenderObjectController();
                    if (renderObjectController != null) {
                        LMRenderObjectConfig lMRenderObjectConfig = new LMRenderObjectConfig();
                        lMRenderObjectConfig.mObjectName = LiveRoomManager.ALT_OBJECT_NAME;
                        lMRenderObjectConfig.mLayoutName = LiveRoomManager.LAYOUT_NORMAL;
                        lMRenderObjectConfig.mPriority = 9;
                        lMRenderObjectConfig.mVisible = true;
                        // The texture and binding steps run only when createObject returns 0.
                        if (renderObjectController.createObject(lMRenderObjectConfig) == 0) {
                            // The texture name is ALT_OBJECT_NAME followed by the manager's
                            // textureSuffix. An existing texture with that name is reused rather
                            // than created again from this bitmap.
                            if (!renderTextureController.isHaveTexture(LiveRoomManager.ALT_OBJECT_NAME + manager.textureSuffix)) {
                                renderTextureController.createBitmapTexture(LiveRoomManager.ALT_OBJECT_NAME + manager.textureSuffix, bitmap, false);
                            }
                            LMRenderObjectController renderObjectController2 = manager.liveCore.getRenderObjectController();
                            // Priority 9 and visibility are applied only after the texture binding
                            // returns 0, which matches the values put in the object config above.
                            if (renderObjectController2 != null && renderObjectController2.setObjectTexture(LiveRoomManager.ALT_OBJECT_NAME, LiveRoomManager.ALT_OBJECT_NAME + manager.textureSuffix) == 0) {
                                renderObjectController2.setObjectPriority(LiveRoomManager.ALT_OBJECT_NAME, 9);
                                renderObjectController2.setObjectVisible(LiveRoomManager.ALT_OBJECT_NAME, true);
                            }
                        }
                    }
                }
            }
        }
    }
}
