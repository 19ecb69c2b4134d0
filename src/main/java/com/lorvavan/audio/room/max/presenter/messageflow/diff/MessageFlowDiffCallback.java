package com.lorvavan.audio.room.max.presenter.messageflow.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.galvatix.video.chat.msgcontent.ChatImageContent;

import java.util.List;

import messageflow.MessageItem;

/**
 * DiffUtil callback comparing two message lists position by position.
 */
public class MessageFlowDiffCallback extends DiffUtil.Callback {
    public final List<MessageItem> oldList;
    public final List<MessageItem> newList;

    public MessageFlowDiffCallback(List<MessageItem> oldList, List<MessageItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Any two rows with the same view type count as the same item, so only content checks
        // decide rebinding.
        return oldList.get(oldItemPosition).getViewType() == newList.get(newItemPosition).getViewType();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MessageItem item = newList.get(newItemPosition);
        // An image still uploading always compares unequal, so its row rebinds and shows progress.
        // Once progress reaches 100 with no upload running, the flag is set on the new item, and
        // later diffs return true while the row still holds the same message.
        if (item != null && item.message != null && item.message instanceof ChatImageContent) {
            ChatImageContent chatImageContent = (ChatImageContent) item.message;
            if (chatImageContent.isUploadFinish()) {
                return oldList.get(oldItemPosition).message == item.message;
            }

            if (!chatImageContent.isUploadFinish()) {
                if (!chatImageContent.isUploadingPic() && chatImageContent.getProgress() == 100) {
                    chatImageContent.setUploadFinish(true);
                }

                return false;
            }
        }

        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
}
