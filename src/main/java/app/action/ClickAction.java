package app.action;

/**
 * A click's work, run by ClickDispatcher2 (kind 10) for the view it is set on.
 */
public interface ClickAction {
    void perform();
}
