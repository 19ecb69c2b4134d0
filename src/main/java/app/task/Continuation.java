package app.task;

/**
 * Represents an action to run when a task finishes or is cancelled.
 *
 * @param <TTaskResult> input.
 * @param <TContinuationResult> output
 */
public interface Continuation<TTaskResult, TContinuationResult> {
    /**
     * Handle the completed or cancelled task. Return value or throw exceptions
     * to be delivered to the returned task.
     * @param task completed task.
     * @return Result of continuation.
     * @throws Exception in case of error.
     */
    TContinuationResult then(Task2<TTaskResult> task) throws Exception;
}
