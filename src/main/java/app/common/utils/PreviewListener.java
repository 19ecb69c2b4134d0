package app.common.utils;

/** Told when the live room's preview stream starts and stops; screens that show no preview ignore it. */
public interface PreviewListener {
    default void onStreamStart() {
    }

    default void onStreamStop() {
    }
}
