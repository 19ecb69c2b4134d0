package resource;

import video.PathUtils;

/**
 * Runs when the worker has loaded a play state's resources: the state is finished as ready, then
 * the play task's finish step runs, the same end as when there was nothing to load.
 */
public class TaskCallback implements Runnable {

    public final PathUtils state;
    public final Runnable finishTask;

    public TaskCallback(PathUtils state, Runnable finishTask) {
        this.state = state;
        this.finishTask = finishTask;
    }

    @Override
    public void run() {
        state.finish(true);
        finishTask.run();
    }
}
