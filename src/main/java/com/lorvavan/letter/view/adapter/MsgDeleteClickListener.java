/*
 * Deletes a conversation when its row's delete control is tapped. It closes any open swipe menu,
 * removes the node at the holder's adapter position from ConversationManager's nodeList, refreshes
 * the manager, tells the MsgFragment listener that the row is gone, and clears the node's unread
 * count. It then removes the session and posts one or two intents with the conversation id to the
 * data service through ServiceBridge's handler. The intent codes depend on the node's type.
 */
package com.lorvavan.letter.view.adapter;

import app.media.SortableNode;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch3.BoolResultReceiver;
import app.dispatch3.ChatDataIntentHandler;
import app.dispatch3.ServiceBridge;
import app.dispatch3.StatusResultReceiver;
import app.dispatch3.TaskInfo;
import codec.DecoderHolder;
import app.text.UiHelper;
import chat.conversation.ConversationManager;

import com.lorvavan.letter.view.fragment.MsgFragment;

import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgDeleteClickListener implements View.OnClickListener {

    public final MsgAdapter adapter;
    public final RecyclerView.ViewHolder holder;


    public MsgDeleteClickListener(MsgAdapter adapter, RecyclerView.ViewHolder holder, SortableNode item) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // An open menu is closed, but unlike a row tap the delete still goes ahead.
        if (adapter.isMenuOpen()) {
            adapter.closeMenu();
        }
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // Disabling the tapped view keeps a second tap on it from running the delete again.
            v.setClickable(false);
            ConversationManager manager = ConversationManager.Holder.INSTANCE;
            // The adapter position is used directly as an index into the manager's nodeList, so
            // the row order must match that list; positions out of range do nothing.
            if (position >= 0 && position <= manager.nodeList.size() - 1) {
                SortableNode node = manager.nodeList.get(position);
                SortableNode removed = manager.nodeList.remove(position);
                if (removed != null) {
                    int removedType = removed.info.type;
                    // Nodes of type 1 or -5 are also dropped from nodeStore before the refresh.
                    if (removedType == 1 || removedType == -5) {
                        manager.nodeStore.remove(removed);
                    }
                    manager.refresh();
                }
                ConversationManager.Listener listener = manager.listener;
                if (listener != null) {
                    // The listener is cast to MsgFragment, whose adapter is told that the row at
                    // this position was removed.
                    MsgFragment fragment = (MsgFragment) listener;
                    fragment.adapter.notifyItemRemoved(position);
                    fragment.onItemRemoved();
                }
                // Unread messages are reported through markRead with the node's count, and the
                // count is then set to zero.
                if (node != null && node.info.count > 0) {
                    TaskInfo info = node.info;
                    manager.markRead(1, info.type, info.taskId, node.info.count);
                    node.info.count = 0;
                }
                int type = node.info.type;
                List<String> ids = Collections.singletonList(node.info.taskId);
                ArrayList<String> idList = new ArrayList<>(ids);
                // For type 2, sessions are removed and, if the id is non-empty, an intent carrying
                // the id, a StatusResultReceiver and code 8 is posted. Type 1 is handled in the
                // else branch, and other types skip this step.
                if (type != 1) {
                    if (type == 2 && idList.size() > 0) {
                        manager.removeSessions(type, idList);
                        ServiceBridge dataHandler = ServiceBridge.getInstance();
                        String id = idList.get(0);
                        if (!TextUtils.isEmpty(id)) {
                            Intent intent = new Intent();
                            byte[] bs = {};
                            StringDecoder decoder = DecoderHolder.decoder;
                            intent.putExtra(decoder.decode(bs, new byte[]{}), id);
                            intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), new StatusResultReceiver(dataHandler, null, manager));
                            intent.putExtra(decoder.decode(new byte[]{},
                                    new byte[]{}), 8);
                            ChatDataIntentHandler bridge = dataHandler.dataHandler;
                            Handler handler = bridge.handler;
                            // Intents are posted only when the bridge has a handler; otherwise
                            // they are dropped without notice.
                            if (handler != null) {
                                UiHelper.postIntent(bridge, intent, handler);
                            }
                        }
                    }
                } else {
                    // For type 1, sessions are removed and an intent carrying a true flag, a copy
                    // of the id list, a BoolResultReceiver and code 9 is posted.
                    manager.removeSessions(type, idList);
                    ServiceBridge dataHandler = ServiceBridge.getInstance();
                    ArrayList<String> copy = !idList.isEmpty() ? new ArrayList<>(idList) : idList;
                    Intent intent = new Intent();
                    byte[] bs = {};
                    StringDecoder decoder = DecoderHolder.decoder;
                    intent.putExtra(decoder.decode(bs, new byte[]{}), true);
                    intent.putExtra(decoder.decode(new byte[]{},
                            new byte[]{}), copy);
                    intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), new BoolResultReceiver(dataHandler, null, manager));
                    intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}),
                            9);
                    ChatDataIntentHandler bridge = dataHandler.dataHandler;
                    Handler handler = bridge.handler;
                    if (handler != null) {
                        UiHelper.postIntent(bridge, intent, handler);
                    }
                }
                // For every type, a final intent carrying the id list and code 17 is posted the
                // same way.
                ServiceBridge dataHandler = ServiceBridge.getInstance();
                if (!idList.isEmpty()) {
                    idList = new ArrayList<>(idList);
                }
                Intent intent = new Intent();
                byte[] firstKey = {};
                byte[] firstMask = {-17, 101};
                for (int i = 0, j = 0; i < firstKey.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    firstKey[i] ^= firstMask[j];
                }
                intent.putExtra(new String(firstKey, StandardCharsets.UTF_8), idList);
                byte[] secondKey = {};
                byte[] secondMask = {74, -64};
                for (int i = 0, j = 0; i < secondKey.length; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    secondKey[i] ^= secondMask[j];
                }
                intent.putExtra(new String(secondKey, StandardCharsets.UTF_8), 17);
                ChatDataIntentHandler bridge = dataHandler.dataHandler;
                Handler handler = bridge.handler;
                if (handler != null) {
                    UiHelper.postIntent(bridge, intent, handler);
                }
            }
        }
    }
}
