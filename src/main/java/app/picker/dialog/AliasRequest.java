package app.picker.dialog;

/**
 * What the photo picker dialog's camera option runs before it opens the camera (callers may pass none).
 */
public interface AliasRequest {
    void execute();
}
