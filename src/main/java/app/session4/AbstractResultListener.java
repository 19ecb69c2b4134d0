/*
 * Abstract base for event callbacks; it declares no members of its own.
 */
package app.session4;

import app.util5.EventCallback;

public abstract class AbstractResultListener implements EventCallback {

}
