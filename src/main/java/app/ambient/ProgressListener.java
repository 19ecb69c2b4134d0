/*
 * Callback receiving a countdown duration paired with a sound name.
 */
package app.ambient;

public interface ProgressListener {

    void onProgress(int totalDuration, String msg);
}
