/*
 * Predicate over an IM message, given an extra int named left.
 */
package app.route;

import io.rong.imlib.model.Message;

public interface MessageFilter {
    boolean matches(Message msg, int left);
}
