/*
 * Listener for an input that is either cancelled or submitted with text; EditorActionHandler calls
 * onSubmit only with non-empty text from the search action.
 */
package app.feed3;

public interface TextInputListener {
    void onCancel();

    void onSubmit(String text);
}
