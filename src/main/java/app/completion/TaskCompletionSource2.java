package app.completion;

import app.task.Task2;

/**
 * The producer side of a Task2: completes its task exactly once.
 */
public class TaskCompletionSource2 {

    public final Task2<Object> task = new Task2<>();

    public void setResult(Object result) {
        if (!task.trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    public void setError(Exception error) {
        if (!task.trySetError(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

    public void setCancelled() {
        if (!task.trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }
}
