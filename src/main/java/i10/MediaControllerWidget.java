package i10;

/**
 * Playback controls that a video view can be given; the view keeps the controls it is handed.
 */
public interface MediaControllerWidget {
}
