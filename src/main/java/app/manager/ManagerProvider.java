package app.manager;

/**
 * A context (an activity) that keeps track of the managers working for it.
 */
public interface ManagerProvider {
    ManagerHolder getManagerHolder();
}
