/*
 * Runs one user request per enqueue call and delivers its outcome to the caller's ResultCallback.
 * enqueue builds a TaskHandler, whose constructor creates a Handler on the calling thread's
 * Looper, starts RequestHelper.requestForUser with this queue's tag and forwards each event to
 * that Handler as a Message; enqueue then adds the callback to the pending list. Event 1 turns the
 * RoomBean payload into a RecordItem for every queued callback, event 2 calls onFailure on each,
 * and other ids are ignored.
 */
package app.dialog6;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;

import app.session4.RecordItem;
import app.session4.RequestHelper;
import app.session4.RoomBean;
import app.util5.EventCallback;

public class DeferredTaskQueue {
    /**
     * Read afresh on every enqueue and passed to the request as its tag.
     */
    public String tag = "";

    public final void enqueue(String roomId, ResultCallback callback, int uid) {
        TaskHandler taskHandler = new TaskHandler(this, roomId, this.tag);
        synchronized (taskHandler.pending) {
            if (taskHandler.pending == null) {
                taskHandler.pending = new LinkedList<>();
            }
            taskHandler.pending.offer(callback);
        }
    }

    public static class TaskHandler {
        public LinkedList<ResultCallback> pending;

        public TaskHandler(DeferredTaskQueue outer, String roomId, String tag) {
            // Replies arrive as Messages, so handleMessage runs only when the calling thread's
            // Looper is free; if enqueue runs on that thread, the callback is queued before any
            // reply is handled.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        RoomBean roomBean = (RoomBean) msg.obj;
                        // A null payload becomes a default RoomBean, so callbacks still get
                        // onSuccess.
                        if (roomBean == null) roomBean = new RoomBean();
                        RecordItem recordItem = new RecordItem();
                        recordItem.info = roomBean;
                        recordItem.viewCount = RoomBean.isKickedCode(roomBean.pageNo) ? 1 : 0;
                        boolean isLiked = roomBean.groupId == 2 || roomBean.groupId == 3;
                        // groupId 2 or 3 gives 257 and any other groupId 258; groupId 1, for
                        // example, yields 258.
                        recordItem.likeCount = isLiked ? 257 : 258;
                        recordItem.commentCount = roomBean.likeCount == 1 ? 1 : 0;
                        recordItem.shareCount = roomBean.shareCount == 1 ? 1 : 0;
                        // Polls until the list is empty, so each queued callback is called once
                        // and null entries are skipped.
                        while (!pending.isEmpty()) {
                            ResultCallback callback = pending.poll();
                            if (callback != null) {
                                callback.onSuccess(recordItem);
                            }
                        }
                    } else if (msg.what == 2) {
                        while (!pending.isEmpty()) {
                            ResultCallback callback = pending.poll();
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                }
            };
            pending = new LinkedList<>();
            RequestHelper.requestForUser(roomId, new EventCallback() {
                @Override
                public void onEvent(int eventId, Object eventData) {
                    handler.obtainMessage(eventId, eventData).sendToTarget();
                }
            }, tag);
        }
    }

    public interface ResultCallback {
        void onSuccess(Object result);
        void onFailure();
    }
}
