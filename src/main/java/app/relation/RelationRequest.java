package app.relation;

import com.lorvavan.follow.ServerReturnCode;

import app.callback.ResultCallback;
import app.follow.FollowActions;

/**
 * Follows a user from a relation task: the follow goes through FollowActions, and the task's callback
 * hears onResult on success and onFinish after every answer.
 */
public class RelationRequest {
    /** The relation a task asks for: follow. */
    public static int mode = 1;

    public static class Task {
        public final int timeoutMs;
        public final String targetId;
        public final int type;
        public final int source;
        public final String extra;
        public final RelationCallback callback;

        public Task(int timeoutMs, String targetId, int type, int source, String extra, RelationCallback callback) {
            this.timeoutMs = timeoutMs;
            this.targetId = targetId;
            this.type = type;
            this.source = source;
            this.extra = extra;
            this.callback = callback;
        }

        public static void submit(final Task task, boolean follow) {
            if (task == null || task.targetId == null || !follow) {
                return;
            }
            FollowActions.followUser(task.targetId, new ResultCallback<Boolean, ServerReturnCode>() {
                @Override
                public void onResult(Boolean success, ServerReturnCode code) {
                    boolean done = success != null && success;
                    if (task.callback != null) {
                        if (done) {
                            task.callback.onResult(code, true);
                        }
                        task.callback.onFinish(code, done);
                    }
                }
            });
        }
    }
}
