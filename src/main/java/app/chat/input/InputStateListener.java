/*
 * Lets a view attached through attachButton be told to clear input or redraw.
 */
package app.chat.input;

public interface InputStateListener{

    void clearInput();

    void refreshView();
}
