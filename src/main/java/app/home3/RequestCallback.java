/*
 * Handles the result of a message request sent for one offer in the recommendation list.
 * buildMessage returns null in every case. Its real work is posted to the fragment's handler, and
 * nothing is posted once the activity is gone. Status 262 sets the offer's greetState to 1,
 * refreshes its row in both adapters and queues a MessageItem built from the request and the
 * offer. Status 100004 opens a prompt dialog, and any other status does nothing.
 */
package app.home3;

import com.lorvavan.live.R;

import app.context.AppGlobals;

import app.live.config.ToastUtils;

import java.util.Objects;

import app.dispatch3.MessageItem;
import app.dispatch3.ServiceBridge;
import app.dispatch3.TaskInfo;

import models.MediaInfo;
import app.ad.Offer;

import app.request6.MessageRequest2;

import app.analytics3.MessageBuilder;

import app.report3.AsyncConsumer;

import app.bridge2.AppBridge;

public class RequestCallback implements MessageBuilder {

    public final RecommendFragment fragment;
    public final int requestId;
    public final Offer match;

    public RequestCallback(RecommendFragment fragment, int requestId, Offer match) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.match = match;
    }


    @Override
    public TaskInfo buildMessage(final int status, final MessageRequest2 request) {
        if (!fragment.isActivityAlive()) {
            return null;
        }
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (status == 262) {
                    ToastUtils.showToastRes(fragment.activity, R.string.aew, 0);
                    if (match != null) {
                        match.greetState = 1;
                        // The position must be no greater than the items size and less than the
                        // single-column adapter's count. For example, with 10 items and 10 adapter
                        // rows, position 10 passes the first check but fails the second, so no row
                        // is refreshed.
                        if (requestId >= 0 && requestId <= fragment.items.size() && requestId < fragment.singleColumnAdapter.getItemCount()) {
                            // Both the single-column and the double-column adapter are notified at
                            // the same position.
                            fragment.singleColumnAdapter.notifyItemChanged(requestId);
                            fragment.doubleColumnAdapter.notifyItemChanged(requestId);
                        }
                    }
                    String content = request.content;
                    long expireTime = request.expireTime;
                    Objects.requireNonNull(fragment);
                    TaskInfo task = new TaskInfo();
                    // Fields are copied in order. An exception, such as a null match or a
                    // non-numeric typeCode from Integer.parseInt, stops the copy, and the task is
                    // still queued with whatever was set before it.
                    try {
                        task.productId = match.productId;
                        task.avatar = match.avatar;
                        task.name = match.name;
                        task.content = content;
                        task.expireTime = expireTime;
                        task.label = match.label;
                        MediaInfo media = match.media;
                        if (media != null) {
                            task.mediaData = MediaInfo.serialize(media);
                        }
                        task.typeCode = Integer.parseInt(match.typeCode);
                    } catch (Exception e) {
                        // fields after a failing one stay unset
                    }
                    ServiceBridge bridge = ServiceBridge.getInstance();
                    MessageItem item = new MessageItem(request, task, status, request.timestamp);
                    AsyncConsumer consumer = bridge.consumer;
                    // The item is not queued when the bridge has no consumer.
                    if (consumer != null) {
                        consumer.enqueue(item);
                    }
                } else if (status == 100004) {
                    ((AppBridge) AppGlobals.settings).showPromptDialog(fragment.getChildFragmentManager(), null, 12, 12);
                }
            }
        });
        return null;
    }
}
