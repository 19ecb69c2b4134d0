/*
 * Links one join message to the fade banner as a stage listener. onStageStart shows the fade
 * banner for the stored message through RoomElraVex.showBanner, and onStageStop hides the fade
 * container and drops its children. The update, end and idle callbacks do nothing.
 */
package app.elravex;

import android.view.View;

import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;

import app.data.Dimensions;
import app.data.PageInfo;
import tasks.SelriLioListener;

public class BannerCallback implements SelriLioListener {
    private final RoomElraVex banner;
    private final JoinChatRoomMsgContent content;

    public BannerCallback(RoomElraVex banner, JoinChatRoomMsgContent content) {
        this.banner = banner;
        this.content = content;
    }

    @Override
    public void onStageStart(PageInfo pageInfo) {
        RoomElraVex.showBanner(banner, content);
    }

    @Override
    public void onStageUpdate(PageInfo pageInfo, Dimensions dimensions) {

    }


    @Override
    public void onStageEnd(PageInfo pageInfo) {

    }

    @Override
    public void onStageStop(PageInfo pageInfo, Dimensions dimensions) {
        // Stopping clears only the view; the message queue is left as it is.
        if (banner.fadeView != null) {
            banner.fadeView.setVisibility(View.GONE);
            banner.fadeView.removeAllViews();
        }
    }

    @Override
    public void onIdle() {

    }
}
