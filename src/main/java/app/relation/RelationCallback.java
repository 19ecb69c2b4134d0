package app.relation;

/**
 * Answer to a relation (follow) task: onResult when the follow went through, onFinish once the task is
 * over either way; data is the server's return code and done whether the follow went through.
 */
public interface RelationCallback {
    void onResult(Object data, boolean done);

    void onFinish(Object data, boolean done);
}
