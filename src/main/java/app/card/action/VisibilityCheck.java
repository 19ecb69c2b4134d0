/*
 * Declares a single query for whether something is currently visible to the user.
 */
package app.card.action;

public interface VisibilityCheck {
    boolean isVisibleToUser();
}
