/*
 * Declares two callbacks, onError and onFinish, with no arguments and no return values.
 */
package ui.videolist;

public interface LoadCallback {
    void onError();

    void onFinish();
}
