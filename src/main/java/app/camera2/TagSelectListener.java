package app.camera2;

/**
 * Camera information given with the preview settings; its size chooser decides the preview size.
 */
public interface TagSelectListener {
}
