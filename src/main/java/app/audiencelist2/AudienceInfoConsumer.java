/*
 * Consumes the audience list result that the panel asks the view model to load. A null result, or
 * a null join-message list inside it, ends the call early.
 */
package app.audiencelist2;

import androidx.core.util.Consumer;

import com.zalvirix.immsgmodel.JoinChatRoomMsgContent;
import com.lorvavan.audio.bean.AudienceListInfo;

import java.util.List;

public class AudienceInfoConsumer implements Consumer {
    public AudienceInfoConsumer(AudienceListPanel ap) {}

    @Override
    public void accept(Object obj) {
        // The cast throws ClassCastException if anything other than an AudienceListInfo is passed
        // in.
        AudienceListInfo info = (AudienceListInfo) obj;
        if (info == null) return;

        List<JoinChatRoomMsgContent> contents = info.getJoinChatRoomMsgContentList();
        if (contents == null) return;

        for (int i = 0, count = contents.size(); i < count; i++) {
        }
    }
}
