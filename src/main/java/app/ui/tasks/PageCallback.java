package app.ui.tasks;

/** Told about an H5 page's progress by the page that hosts it. */
public interface PageCallback {
}
