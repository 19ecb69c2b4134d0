/*
 * Handles the dialog's buttons by view id. atf and ato only dismiss, while yl and auv first
 * require a non-null listener before dismissing. Before it dismisses, auv resets the
 * ConversationManager singleton: unread counters go to zero, the cache is cleared, every entry's
 * priority is set to 0, one looked-up entry loses its pending items, an attached MsgFragment is
 * told to update and three message types are fetched again; other ids are ignored.
 */
package app.dialog6;

import android.app.Dialog;
import android.view.View;

import com.lorvavan.letter.view.fragment.MsgFragment;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import chat.conversation.ConversationManager;
import app.media.EntryStore;
import app.media.SortableNode;

public class DialogButtonClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogFactory.DialogCallback listener;

    public DialogButtonClickListener(Dialog dialog, DialogFactory.DialogCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.atf) {
            dialog.dismiss();
        } else if (i == R.id.ato) {
            dialog.dismiss();
        } else if (i == R.id.yl) {
            // requireNonNull throws before dismiss, so with a null listener the dialog stays open;
            // the listener itself is never called.
            Objects.requireNonNull(listener);
            dialog.dismiss();
        } else if (i == R.id.auv) {
            Objects.requireNonNull(listener);
            int type = ConversationManager.DEFAULT_TYPE;
            ConversationManager conversationManager = ConversationManager.InstanceHolder.INSTANCE;
            conversationManager.notifyUpdate();
            conversationManager.unreadChatCount = 0;
            conversationManager.unreadSystemCount = 0;
            // Both unread fields are zeroed directly and then also passed as 0 to
            // updateUnreadCount.
            conversationManager.updateUnreadCount(0, 0);
            conversationManager.messageCache.clear();
            for (int position = 0; position < conversationManager.messages.size(); position++) {
                conversationManager.messages.get(position).setPriority(0);
            }
            EntryStore messages = conversationManager.messages;
            byte[] data = {};
            byte[] key = {55, -83};
            int index = 0;
            int keyIndex = 0;
            while (index < data.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Looks up the type-9 entry under the XOR-decoded string; when none is found, the
            // clearing is skipped.
            SortableNode conversationItem = messages.find(9, new String(data, charset));
            if (conversationItem != null) {
                conversationItem.pending.clear();
            }
            if (conversationManager.view != null) {
                ((MsgFragment) conversationManager.view).postUpdate();
            }
            // Reloads types 2, 1 and 3 in that order, each with a null second argument.
            conversationManager.fetchMessages(2, null);
            conversationManager.fetchMessages(1, null);
            conversationManager.fetchMessages(3, null);
            dialog.dismiss();
        }
    }
}
