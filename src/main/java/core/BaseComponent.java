package core;

/**
 * The base of the app's components (app.base4.AppBase); it holds no state of its own.
 */
public class BaseComponent {
}
