package app.chat3;

import com.galvatix.video.chat.msgcontent.ChatImageContent;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;

import messageflow.MessageItem;

/**
 *
 * 聊天消息的管理器
 *
 */
public interface ChatMessageStore {

    /**
     *
     * @param callback 监听消息变化，通过回调通知数据变化
     */
    void addListener(MessageListCallback callback);

    /**
     *
     * @param callback 移除监听
     */
    void removeListener(MessageListCallback callback);

    /**
     *
     * @return 获取所有的消息
     */
    ArrayList<MessageItem> getMessages();

    /**
     * 添加一条消息
     *
     * @param message 消息实体
     */
    void addMessage(MessageContent message);

    /**
     * 获取所有的图片消息
     *
     * @return 图片消息列表
     */
    ArrayList<ChatImageContent> getImageMessages();
}
