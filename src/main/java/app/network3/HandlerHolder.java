/*
 * Holds the Task2 subclass that ShareChannelPresenter instantiates reflectively, plus an empty
 * listener interface.
 */
package app.network3;

public class HandlerHolder {
    public static Class<? extends Task2> handlerClass;

    public interface HandlerListener {
    }
}
