/*
 * A Runnable whose run method does nothing, for any place that needs a task object.
 */
package app.follow;

public class EmptyTask implements Runnable {

    public EmptyTask() {

    }

    @Override
    public void run() {
    }
}
