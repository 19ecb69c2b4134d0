/*
 * When then is called with a finished task, this schedules an UnwrapContinuationRunnable on the
 * executor, and that runnable later completes tcs from the Task2 the wrapped continuation returns.
 * If execute throws, tcs gets an ExecutorException that wraps the cause. then always returns null,
 * so the outcome reaches callers only through tcs.
 */
package app.task;

import bolts.ExecutorException;

import java.util.concurrent.Executor;

import app.completion.TaskCompletionSource2;
import app.metadata.ValueHolder;

public class ExecutorChainedContinuation implements Continuation<Object, Task2<Object>> {
    public final TaskCompletionSource2 tcs;
    public final Continuation<Object, Task2<Object>> continuation;
    public final Executor executor;
    public final ValueHolder cancellationToken;

    public ExecutorChainedContinuation(Task2 task, TaskCompletionSource2 tcs,
                                       Continuation<Object, Task2<Object>> continuation, Executor executor,
                                       ValueHolder cancellationToken) {
        this.tcs = tcs;
        this.continuation = continuation;
        this.executor = executor;
        this.cancellationToken = cancellationToken;
    }

    @Override
    public Task2<Object> then(Task2 task) throws Exception {
        try {
            executor.execute(new UnwrapContinuationRunnable(cancellationToken, tcs, continuation, task));
        } catch (Exception e) {
            tcs.setError(new ExecutorException(e));
        }
        return null;
    }
}
